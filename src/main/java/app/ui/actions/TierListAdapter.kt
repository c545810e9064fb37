/*
 * Renders subscription tiers as selectable cards in a RecyclerView. The owner submits
 * TierSelection items; DiffUtil matches them by tier and rebinds them when TierSelection's equals
 * reports a change. Binding derives the badge, plan label, trial or auto-renew text and price from
 * the tier, parsing periods written like P1W. Taps only call onTierSelected; the highlighted card
 * changes only when a new list with updated isSelected flags is submitted.
 */
package app.ui.actions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.paywall.Tier
import app.paywall.TierSelection
import app.pricing.formatPrice
import com.gpt.myquyou.R

class TierListAdapter(
    private val onTierSelected: (Tier) -> Unit
) : ListAdapter<TierSelection, RecyclerView.ViewHolder>(TierDiffCallback) {

    /**
     * Identity is the tier, so a selection change on the same tier is an in-place update rather
     * than a remove and insert; content equality uses TierSelection's equals.
     */
    private object TierDiffCallback : DiffUtil.ItemCallback<TierSelection>() {
        override fun areItemsTheSame(
            oldItem: TierSelection,
            newItem: TierSelection
        ): Boolean {
            return oldItem.tier == newItem.tier
        }

        override fun areContentsTheSame(
            oldItem: TierSelection,
            newItem: TierSelection
        ): Boolean {
            return oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_tier_new, parent, false)
        return TierViewHolder(view, onTierSelected)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever builds a TierViewHolder, whatever
        // the viewType.
        val tierHolder = holder as TierViewHolder
        val tierSelection = getItem(position)
        val context = tierHolder.itemView.context

        // Set the background based on selection
        val backgroundResId = if (tierSelection.isSelected) {
            R.drawable.selected_tier_background_new
        } else {
            R.drawable.tier_background
        }
        tierHolder.paywallBackground.background =
            AppCompatResources.getDrawable(context, backgroundResId)
        // Set a click listener to notify the selection callback
        tierHolder.itemView.setOnClickListener {
            tierHolder.onSelected(tierSelection.tier)
        }


        val tier = tierSelection.tier

        // Popular tiers hide the discount badge even when they carry a discount; other tiers show
        // it only for a positive percentage, e.g. 0 hides it and 20 fills the tag string with 20.
        if (tier.isPopular) {
            tierHolder.discountBadge.visibility = View.GONE
            tierHolder.popularBadge.visibility = View.VISIBLE
        } else {
            tierHolder.popularBadge.visibility = View.GONE

            val discountPercentage = tier.discountPercentage
            if (discountPercentage > 0) {
                tierHolder.discountBadge.visibility = View.VISIBLE

                tierHolder.discountText.text =
                    tierHolder.itemView.context.getString(
                        R.string.label_subscription_discont_tag,
                        discountPercentage
                    )
            } else {
                tierHolder.discountBadge.visibility = View.GONE
            }
        }

        // Set tier name text
        val billingPeriod = tier.billingPeriod
        // Only one-unit weekly or yearly periods get a plan name: P1W and P1Y map to their
        // strings, while P1M, P3M, P1D, P123D or a null period give an empty label, because the
        // pattern allows one or two digits and one of D, W, M, Y.
        val planText =
            if (billingPeriod != null && billingPeriod.matches("P\\d{1,2}[DWMY]".toRegex())) {
                val period = billingPeriod[billingPeriod.lastIndex].toString()
                // Stripping the leading P and the trailing unit letter leaves the count, e.g. P12M
                // becomes 12.
                if (billingPeriod.removePrefix("P").removeSuffix(period) == "1") {
                    try {
                        when (period) {
                            "W" -> tierHolder.itemView.context.getString(R.string.label_subscription_paywall_billing_period_weekly_description_new)
                            "Y" -> tierHolder.itemView.context.getString(R.string.label_subscription_paywall_billing_period_annual_description_new)
                            else -> ""
                        }
                    } catch (e: Exception) {
                        ""
                    }
                } else {
                    ""
                }
            } else {
                ""
            }
        tierHolder.tierName.text = planText

        // Offer type 1 carries the free trial period
        val freeTrialOffer = tier.offers.find { it.offerType == 1 }

        // A trial offer takes the place of the auto-renew row; both branches set both views, so a
        // recycled card never shows the two at once.
        if (freeTrialOffer != null) {
            tierHolder.autoRenewLayout.visibility = View.GONE
            tierHolder.trialText.visibility = View.VISIBLE

            tierHolder.trialText.text = try {
                val trialPeriod = freeTrialOffer.trialPeriod
                // Days and weeks show their count, e.g. P7D gives the n-days string with 7; a
                // month or year trial, an unmatched period or a formatting exception all fall back
                // to the generic free-trial text.
                if (trialPeriod.matches("P\\d{1,2}[DWMY]".toRegex())) {
                    val period = trialPeriod[trialPeriod.lastIndex].toString()
                    val cleanTrialPeriod = trialPeriod.removePrefix("P").removeSuffix(period)
                    when (period) {
                        "D" -> tierHolder.itemView.context.getString(
                            R.string.label_subscription_n_days_free_trial,
                            cleanTrialPeriod
                        )

                        "W" -> tierHolder.itemView.context.getString(
                            R.string.label_subscription_n_weeks_free_trial,
                            cleanTrialPeriod
                        )

                        else -> tierHolder.itemView.context.getString(R.string.label_subscription_paywall_free_trial)
                    }
                } else {
                    tierHolder.itemView.context.getString(R.string.label_subscription_paywall_free_trial)
                }
            } catch (e: Exception) {
                tierHolder.itemView.context.getString(R.string.label_subscription_paywall_free_trial)
            }
        } else {
            tierHolder.autoRenewLayout.visibility = View.VISIBLE
            tierHolder.trialText.visibility = View.GONE

            // For P1W, P1M and P1Y a fixed auto-renew string is used; longer weekly or monthly
            // periods, e.g. P3M, pass the count 3 into a per-month string. Days, multi-year
            // periods, a null or unmatched period and any exception yield null, which the elvis
            // turns into empty text.
            tierHolder.chargeDescription.text =
                (if (billingPeriod != null && billingPeriod.matches("P\\d{1,2}[DWMY]".toRegex())) {
                    val period = billingPeriod[billingPeriod.lastIndex].toString()
                    val cleanBillingPeriod = billingPeriod.removePrefix("P").removeSuffix(period)
                    try {
                        if (cleanBillingPeriod == "1") {
                            when (period) {
                                "W" -> tierHolder.itemView.context.getString(R.string.label_auto_renewing_weekly)
                                "M" -> tierHolder.itemView.context.getString(R.string.label_auto_renewing_monthly)
                                "Y" -> tierHolder.itemView.context.getString(R.string.label_auto_renewing_yearly)
                                else -> null
                            }
                        } else {
                            when (period) {
                                "W" -> tierHolder.itemView.context.getString(
                                    R.string.label_auto_renewing_per_week,
                                    cleanBillingPeriod
                                )

                                "M" -> tierHolder.itemView.context.getString(
                                    R.string.label_auto_renewing_per_month,
                                    cleanBillingPeriod
                                )

                                else -> null
                            }
                        }
                    } catch (e: Exception) {
                        null
                    }
                } else {
                    null
                }) ?: ""
        }

        // The price string comes from formatPrice in app.pricing, given the raw billing period and
        // the store-formatted price.
        tierHolder.price.text =
            context.formatPrice(billingPeriod, tier.priceFormatted)
        // The radio button only mirrors isSelected; the adapter never toggles it itself.
        tierHolder.radioButton.isChecked = tierSelection.isSelected
    }

    /**
     * Looks up every child view once at creation; the !! makes a layout missing any of these IDs
     * fail here instead of at bind time.
     */
    class TierViewHolder(view: View, val onSelected: (Tier) -> Unit) : RecyclerView.ViewHolder(view) {
        val tierName: TextView = itemView.findViewById<TextView>(R.id.tierNameText)!!
        val price: TextView = itemView.findViewById<TextView>(R.id.priceText)!!
        val paywallBackground: ConstraintLayout = itemView.findViewById<ConstraintLayout>(R.id.paywallBackground)!!
        val discountBadge: CardView = itemView.findViewById<CardView>(R.id.discountBadge)!!
        val popularBadge: CardView = itemView.findViewById<CardView>(R.id.popularBadge)!!
        val discountText: TextView = itemView.findViewById<TextView>(R.id.discountText)!!
        val radioButton: RadioButton = itemView.findViewById<RadioButton>(R.id.radioButton)!!
        val chargeDescription: TextView = itemView.findViewById<TextView>(R.id.chargePeriodDescriptionText)!!
        val autoRenewLayout: LinearLayout = itemView.findViewById<LinearLayout>(R.id.autoRenewLayout)!!
        val trialText: TextView = itemView.findViewById<TextView>(R.id.trialText)!!
    }
}
