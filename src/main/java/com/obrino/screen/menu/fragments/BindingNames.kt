package com.obrino.screen.menu.fragments

import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.FragmentIdeaBinding
import app.binding.FragmentAiFriendBinding

// The menu tabs' views under the names the fragments read; each is the view the fragment bound
// in that place.


val FragmentIdeaBinding.chatInput: TextView get() = titleView
val FragmentIdeaBinding.messageTemplateListView: RecyclerView get() = firstRecyclerView
val FragmentIdeaBinding.sendButton: RelativeLayout get() = relativeContainer
val FragmentIdeaBinding.topicListView: RecyclerView get() = secondRecyclerView

val FragmentAiFriendBinding.rvAiList: RecyclerView get() = recyclerView
