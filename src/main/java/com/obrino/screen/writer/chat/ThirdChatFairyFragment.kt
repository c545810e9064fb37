/*
 * Shows a grid of themes backed by the activity-scoped FairyChatViewModel. onCreateView checks the
 * required children and builds the binding, which onViewCreated then needs. onViewCreated attaches
 * ThemeFairyAdapter, with a ThirdFairySelectHandler for this fragment as its click callback. While
 * the view is resumed it runs collectThemes with this fragment. Each theme cell caches its child
 * views in a ViewHolder stored in the view's tag.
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
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.gpt.myquyou.R
import app.fairy.model.ThemeFairyModel as ThemeFairy
import com.obrino.util.GradientTextView
import app.binding.FragmentThirdChatFairyBinding
import app.chat.fairy.ThirdFairyClickListener
import app.chat.fairy.ThirdFairySelectHandler

class ThirdChatFairyFragment : Fragment() {

    val viewModel: FairyChatViewModel by activityViewModels()
    lateinit var themeAdapter: ThemeFairyAdapter
    lateinit var binding: FragmentThirdChatFairyBinding


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_third_chat_fairy, container, false)
        // Every required child must be present; the first missing one is reported by name
        var missingId = R.id.chatPartner1
        // chatPartner1 and chatPartnerText1 are only checked for presence. The binding keeps just
        // the theme grid.
        if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.chatPartner1) != null) {
            missingId = R.id.chatPartnerText1
            if (ViewBindings.findChildViewById<GradientTextView>(view, R.id.chatPartnerText1) != null) {
                missingId = R.id.themeGridView
                val themeGridView = ViewBindings.findChildViewById<GridView>(view, R.id.themeGridView)
                if (themeGridView != null) {
                    // The root is cast to LinearLayout, so any other root type throws a
                    // ClassCastException.
                    binding = FragmentThirdChatFairyBinding(view as LinearLayout, themeGridView)
                    return binding.root
                }
            }
        }
        // missingId names the check that failed. If only themeGridView is absent, the message
        // names that resource.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val clickHandler = ThirdFairySelectHandler(this)
        themeAdapter = ThemeFairyAdapter(clickHandler)
        binding.themeGridView.adapter = themeAdapter

        // The block is suspended while the view is below RESUMED and cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            collectThemes(this@ThirdChatFairyFragment)
        }
    }

    /**
     * The callback takes only a position, unlike the adapters that also pass the model.
     */
    class ThemeFairyAdapter(
        val onItemClick: (Int) -> Unit
    ) : BaseAdapter() {

        val items = ArrayList<ThemeFairy>()

        override fun getCount() = items.size
        override fun getItem(position: Int) = items[position]
        /**
         * The position is used as the id, so ids follow list order and are not tied to any
         * particular theme when the list changes.
         */
        override fun getItemId(position: Int) = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // A new cell gets a ViewHolder stored in its tag. A recycled cell must carry that tag,
            // or the cast below throws a ClassCastException.
            val (view, holder) = if (convertView == null) {
                val newView =
                    LayoutInflater.from(parent?.context).inflate(R.layout.item_theme_grid, parent, false)
                val newHolder = ViewHolder(newView)
                newView.tag = newHolder
                newView to newHolder
            } else {
                val existingHolder = convertView.tag as ViewHolder
                convertView to existingHolder
            }

            val item = items[position]
            holder.title.text = item.text
            holder.themeImage.setImageResource(item.themeResource)


            // The listener is attached to the inner llTheme container, not to the whole cell.
            holder.themeContainer.setOnClickListener(ThirdFairyClickListener(this, position))

            // Both branches always set the border and the badge, so recycled cells show only the
            // current item's state. An unselected theme uses a surface border, not the gray one
            // used in the other grids.
            if (!item.clicked) {
                holder.background.setBackgroundResource(R.drawable.bg_border_surface)
            } else {
                holder.background.setBackgroundResource(R.drawable.bg_border_rainbow)
            }
            if (item.isPro) {
                holder.proBadge.visibility = View.VISIBLE
            } else {
                holder.proBadge.visibility = View.GONE
            }
            return view
        }

        /**
         * All five lookups happen once, when a cell is inflated. If any id is missing from
         * item_theme_grid, construction fails there, not later during binding.
         */
        class ViewHolder(view: View) {
            val title: TextView = view.findViewById(R.id.tvTitle)
            val themeImage: ImageView = view.findViewById(R.id.ivTheme)
            val themeContainer: LinearLayoutCompat = view.findViewById(R.id.llTheme)
            val background: RelativeLayout = view.findViewById(R.id.rlBackground)
            val proBadge: ImageView = view.findViewById(R.id.ivPro)
        }
    }
}
