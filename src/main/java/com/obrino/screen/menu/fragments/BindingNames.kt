package com.obrino.screen.menu.fragments

import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.ChatInputBinding
import app.binding.DualRecyclerBinding
import app.binding.RecyclerRootBinding

// The menu tabs' views under the names the fragments read; each is the view the fragment bound
// in that place.

val ChatInputBinding.close: ImageButton get() = firstButton
val ChatInputBinding.delete: ImageButton get() = secondButton
val ChatInputBinding.deleteFairy: LinearLayout get() = linearContainer
val ChatInputBinding.selectDeleteIconContainer: ConstraintLayout get() = firstConstraint
val ChatInputBinding.newChatIconContainer: ConstraintLayout get() = secondConstraint
val ChatInputBinding.searchBar: EditText get() = inputEditText

val DualRecyclerBinding.chatInput: TextView get() = titleView
val DualRecyclerBinding.messageTemplateListView: RecyclerView get() = firstRecyclerView
val DualRecyclerBinding.sendButton: RelativeLayout get() = relativeContainer
val DualRecyclerBinding.topicListView: RecyclerView get() = secondRecyclerView

val RecyclerRootBinding.rvAiList: RecyclerView get() = recyclerView
