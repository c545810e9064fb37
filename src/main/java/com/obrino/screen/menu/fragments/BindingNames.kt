package com.obrino.screen.menu.fragments

import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.FragmentHistoryBinding
import app.binding.FragmentIdeaBinding
import app.binding.FragmentAiFriendBinding

// The menu tabs' views under the names the fragments read; each is the view the fragment bound
// in that place.

val FragmentHistoryBinding.close: ImageButton get() = firstButton
val FragmentHistoryBinding.delete: ImageButton get() = secondButton
val FragmentHistoryBinding.deleteFairy: LinearLayout get() = linearContainer
val FragmentHistoryBinding.selectDeleteIconContainer: ConstraintLayout get() = firstConstraint
val FragmentHistoryBinding.newChatIconContainer: ConstraintLayout get() = secondConstraint
val FragmentHistoryBinding.searchBar: EditText get() = inputEditText

val FragmentIdeaBinding.chatInput: TextView get() = titleView
val FragmentIdeaBinding.messageTemplateListView: RecyclerView get() = firstRecyclerView
val FragmentIdeaBinding.sendButton: RelativeLayout get() = relativeContainer
val FragmentIdeaBinding.topicListView: RecyclerView get() = secondRecyclerView

val FragmentAiFriendBinding.rvAiList: RecyclerView get() = recyclerView
