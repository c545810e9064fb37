/*
 * Shows the home menu as a list in which every item is itself a list of topics. Position 0 uses a
 * header layout with translator and grammar buttons, and later positions use a two-column grid. On
 * bind, each row's inner TopicAdapter receives that item's topics. A tap inside the grid goes
 * through TopicClickHandler back to this adapter's callback, which is the HomeMenuCallback passed
 * in.
 */
package com.obrino.screen.menu.fragments

import app.lorvario.ListDiffCallback
import app.lorvario.TopicAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.gpt.myquyou.R
import app.chat.model.Topic
import app.image.ImageLoader

class MenuAdapter(val imageLoader: ImageLoader, callback: HomeMenuCallback) :
    ListAdapter<List<*>, RecyclerView.ViewHolder>(ListDiffCallback()) {

    val callback: MenuActionListener = callback

    interface MenuActionListener {
        fun onTopicClick(topic: Topic)
        fun onTranslatorClick()
        fun onGrammarClick()
    }

    /**
     * Only position 0 is a header; every other position is type 1, a grid row.
     */
    override fun getItemViewType(position: Int) = if (position == 0) headerViewType else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            headerViewType -> MenuViewHolder(
                imageLoader,
                LayoutInflater.from(parent.context).inflate(R.layout.item_menu_header, parent, false),
                viewType
            )
            1 -> MenuViewHolder(
                imageLoader,
                LayoutInflater.from(parent.context).inflate(R.layout.item_recyclerview, parent, false),
                viewType
            )
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as MenuViewHolder
        val item = getItem(position)

        // Each holder's inner adapter gets the item's topics, the header included, though this
        // code attaches the header's adapter to no RecyclerView.
        viewHolder.innerAdapterProvider.value.submitList(item as List<Topic>)
    }

    companion object {
        const val headerViewType = 0
    }

    inner class MenuViewHolder(val imageLoader: ImageLoader, view: View, viewType: Int) :
        RecyclerView.ViewHolder(view) {
        /**
         * Built on first use, either when init wires a grid row or on the first bind.
         */
        val innerAdapterProvider: Lazy<TopicAdapter> = lazy {
            TopicAdapter(imageLoader, TopicClickHandler(this@MenuAdapter))
        }

        /**
         * Views are looked up as nullable, so a layout that lacks a button or the list just leaves
         * that part unwired.
         */
        init {
            val translateButton: ConstraintLayout? = view.findViewById(R.id.btnTranslate)
            val grammarButton: ConstraintLayout? = view.findViewById(R.id.btnGrammar)
            val recyclerView: RecyclerView? = view.findViewById(R.id.rvList)

            when (viewType) {
                headerViewType -> {
                    with(translateButton) {
                        this?.setOnClickListener { callback.onTranslatorClick() }
                    }
                    with(grammarButton) {
                        this?.setOnClickListener { callback.onGrammarClick() }
                    }
                }
                1 -> {
                    with(recyclerView) {
                        this?.layoutManager = GridLayoutManager(view.context, 2)
                        this?.adapter = innerAdapterProvider.value
                    }
                }
            }
        }
    }
}
