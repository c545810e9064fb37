package trial

import app.paywall.Tier

/**
 * The tier whose free-trial offer the GPT-4 dialog sells.
 */
data class TrialDetails(val tier: Tier)

/**
 * State of the GPT-4 dialog: a purchase or the trial lookup is running, the trial found (null
 * when none is offered) and whether the user has just taken the trial.
 */
data class TrialState(
    val isLoading: Boolean = false,
    val trialDetails: TrialDetails? = null,
    val userHasTrial: Boolean = false
)
