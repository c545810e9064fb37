/*
 * Shows two selectable grids, one of age options and one of duration options, both backed by the
 * activity-scoped FairyChatViewModel. onCreateView must build the binding first, because
 * onViewCreated reads it to attach both adapters. The duration grid is refilled from the view
 * model's uiState flow while the view is resumed. The age grid is filled once from
 * viewModel.ageOptions. A tap on an age cell rebuilds that list with only the tapped index marked,
 * writes it back to the view model, launches UpdateAgeCoroutine and redraws the grid.
 */
package com.obrino.screen.writer.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import com.gpt.myquyou.R
import app.fairy.model.AgeFairyModel
import app.fairy.model.FairyDurationOption
import com.obrino.util.GradientTextView
import app.binding.FragmentSecondChatFairyBinding
import app.chat.fairy.SecondFairyClickListener
import app.chat.fairy.SecondFairySelectHandler
import app.chat.fairy.UpdateAgeCoroutine
import kotlinx.coroutines.launch
import app.chat.ui.ChatActionClickListener

class SecondChatFairyFragment : Fragment() {

    companion object {
        val defaultIndex = 0

    }

    lateinit var ageAdapter: AgeAdapter
    lateinit var timeAdapter: TimeAdapter
    /**
     * Assigned only when every required child is found in onCreateView. onViewCreated reads it
     * without a check, so it depends on onCreateView having returned normally.
     */
    lateinit var binding: FragmentSecondChatFairyBinding

    /**
     * Scoped to the host activity, so ageOptions and uiState are shared with the other fragments
     * of that activity and survive recreation of this fragment's view.
     */
    val viewModel: FairyChatViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_second_chat_fairy, container, false)
        // Every required child must be present; the first missing one is reported by name
        var missingId = R.id.ageGridView
        val ageGridView = ViewBindings.findChildViewById<GridView>(view, R.id.ageGridView)
        if (ageGridView != null) {
            // The chatPartner layouts and texts are only checked for presence. The binding keeps
            // just the two grids.
            missingId = R.id.chatPartner1
            if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.chatPartner1) != null) {
                missingId = R.id.chatPartner2
                if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.chatPartner2) != null) {
                    missingId = R.id.chatPartnerText1
                    if (ViewBindings.findChildViewById<GradientTextView>(view, R.id.chatPartnerText1) != null) {
                        missingId = R.id.chatPartnerText2
                        if (ViewBindings.findChildViewById<GradientTextView>(view, R.id.chatPartnerText2) != null) {
                            missingId = R.id.timeGridView
                            val timeGridView = ViewBindings.findChildViewById<GridView>(view, R.id.timeGridView)
                            if (timeGridView != null) {
                                // The inflated root is cast to LinearLayout, so a layout with any
                                // other root type fails here with a ClassCastException.
                                binding = FragmentSecondChatFairyBinding(view as LinearLayout, ageGridView, timeGridView)
                                return binding.root
                            }
                        }
                    }
                }
            }
        }
        // missingId always holds the id of the check that failed, so if only timeGridView is
        // absent the message names the timeGridView resource.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val clickHandler = SecondFairySelectHandler(this)
        timeAdapter = TimeAdapter(clickHandler)
        binding.timeGridView.adapter = timeAdapter
        // Collection pauses whenever the view lifecycle drops below RESUMED and is cancelled when
        // the view is destroyed. Each emission replaces the whole duration list, including its
        // clicked flags.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            viewModel.uiState.collect { state ->
                timeAdapter.items.clear()
                timeAdapter.items.addAll(state.timeOptions)
                timeAdapter.notifyDataSetChanged()
            }
        }

        // The first lambda argument is ignored and the selection is rebuilt from the index. With
        // three options and pos 1, the new list has clicked false, true, false, so exactly one age
        // stays selected.
        ageAdapter = AgeAdapter { _, pos ->
            val ageOptions = viewModel.ageOptions
                .mapIndexed { index, it ->
                    AgeFairyModel(
                        ageRange = it.ageRange,
                        id = it.id,
                        clicked = index == pos,
                        isPro = it.isPro
                    )
                }

            with(viewModel) {
                this.ageOptions = ageOptions
                // This runs in viewModelScope, which is tied to the view model, not to this view.
                // UpdateAgeCoroutine receives the view model, the tapped index and null.
                viewModelScope.launch(block = asJob(UpdateAgeCoroutine(viewModel, pos, null)))
            }
            // The grid is redrawn right away from the same list instead of waiting for any flow to
            // emit.
            ageAdapter.items.clear()
            ageAdapter.items.addAll(ageOptions)
            ageAdapter.notifyDataSetChanged()
        }
        binding.ageGridView.adapter = ageAdapter
        // This is the initial fill. Because the view model outlives the view, a selection made
        // earlier reappears when the view is recreated.
        val ageOptions = viewModel.ageOptions
        ageAdapter.items.clear()
        ageAdapter.items.addAll(ageOptions)
        ageAdapter.notifyDataSetChanged()
    }

    class AgeAdapter(
        val onItemClick: (AgeFairyModel, Int) -> Unit
    ) : BaseAdapter() {


        private companion object {
            const val defaultIndex = 0
        }

        /**
         * The fragment owns the contents. It clears and refills this list, then calls
         * notifyDataSetChanged; the adapter never copies it.
         */
        val items = ArrayList<AgeFairyModel>()

        override fun getCount() = items.size
        override fun getItem(position: Int) = items[position]
        override fun getItemId(position: Int) = items[position].id.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // A recycled cell is reused. Its child views are looked up again on every bind, with
            // no cached holder.
            val view = convertView ?: LayoutInflater.from(parent?.context)
                .inflate(R.layout.item_text_grid, parent, false)

            val textView = view.findViewById<TextView>(R.id.textView)
            val rlBackground = view.findViewById<RelativeLayout>(R.id.rlBackground)
            val proBadge = view.findViewById<ImageView>(R.id.ivPro)

            val item = items[position]

            textView.text = view.context.getString(R.string.label_year_old, item.ageRange)
            // Every bind sets both the border and the badge visibility, so a recycled cell never
            // keeps the state of the item it showed before.
            if (!item.clicked) {
                rlBackground.setBackgroundResource(R.drawable.bg_border_gray)
            } else {
                rlBackground.setBackgroundResource(R.drawable.bg_border_rainbow)
            }
            view.setOnClickListener(ChatActionClickListener(position, this, item, 1))
            if (item.isPro) {
                proBadge.visibility = View.VISIBLE
            } else {
                proBadge.visibility = View.GONE
            }
            return view
        }

    }

    /**
     * Unlike AgeAdapter, this adapter never marks a selection itself. The clicked flags arrive
     * already set in state.timeOptions.
     */
    class TimeAdapter(
        val onItemClick: (FairyDurationOption, Int) -> Unit
    ) : BaseAdapter() {
        val items = ArrayList<FairyDurationOption>()

        override fun getCount() = items.size
        override fun getItem(position: Int) = items[position]
        override fun getItemId(position: Int) = items[position].id.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view = convertView ?: LayoutInflater.from(parent?.context)
                .inflate(R.layout.item_text_grid, parent, false)

            val textView = view.findViewById<TextView>(R.id.textView)
            val rlBackground = view.findViewById<RelativeLayout>(R.id.rlBackground)
            val proBadge = view.findViewById<ImageView>(R.id.ivPro)

            val option = items[position]

            // The duration value is formatted into the label_minutes string resource.
            textView.text = view.context.getString(R.string.label_minutes, option.duration)
            if (!option.clicked) {
                rlBackground.setBackgroundResource(R.drawable.bg_border_gray)
            } else {
                rlBackground.setBackgroundResource(R.drawable.bg_border_rainbow)
            }
            if (option.isPro) {
                proBadge.visibility = View.VISIBLE
            } else {
                proBadge.visibility = View.GONE
            }

            view.setOnClickListener(SecondFairyClickListener(this, option, position))
            return view
        }

    }
}
