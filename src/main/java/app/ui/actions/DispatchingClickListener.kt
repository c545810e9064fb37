/*
 * Routes a click to one of several screen actions chosen by the integer action code, casting
 * target to the type that branch expects. Codes 0 to 8 each map to a fixed screen or adapter, and
 * any other code finishes a chat-history activity. Most branches log an analytics event, then
 * start a coroutine, start an activity or call a method on the target. Activities started with
 * startActivity go through the companion's safeStartActivity, which ignores a null intent.
 */
package app.ui.actions

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.speech.RecognizerIntent
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import app.chat.model.Topic
import app.consent.coroutines.ConsentCoroutine
import app.menu.coroutines.tryFreeSubscriptionCoroutine
import app.paywall.ErrorMessageHandler
import app.paywall.PurchaseSuccessAction
import app.translation.coroutines.SpeechFirstUseCoroutine
import app.translation.coroutines.SttFirstUseRunner
import com.gpt.myquyou.R
import com.obrino.AiTasksFragment
import com.obrino.ConsentActivity
import com.obrino.ForceUpdateActivity
import com.obrino.PaywallActivity
import com.obrino.SettingActivity
import com.obrino.SpecialOfferActivity
import com.obrino.SplashActivity
import com.obrino.screen.menu.fragments.HomeFragment
import com.obrino.screen.menu.fragments.MenuAdapter
import com.obrino.screen.settings.language.SettingLanguageActivity
import com.obrino.screen.translation.fragments.TranslationFragment
import com.obrino.screen.writer.history.FairyChatHistoryActivity
import com.safedk.android.utils.Logger
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Click listener shared by several screens; [action] selects the behaviour and
 * [target] is the screen or adapter it acts on.
 */
class DispatchingClickListener(
   val target: Any,
   val action: Int,
) : View.OnClickListener {

   override fun onClick(v: View) {
      // Each branch casts target without a check, so pairing an action code with the wrong target
      // type throws ClassCastException when the view is clicked.
      when (action) {
         0 -> {
            val fragment = target as AiTasksFragment
            fragment.eventTracker.logEvent("DirectTrialOpen", mapOf("source" to "try-free-banner-ai-tasks"))
            val activity = fragment.activity
            // The try-free coroutine needs a live activity; when the fragment is detached only the
            // event is logged.
            if (activity != null) {
               val viewModel = fragment.menuViewModel.value
               viewModel.viewModelScope.launch {
                  tryFreeSubscriptionCoroutine(viewModel, activity)
               }
            }
         }
         1 -> {
            val activity = target as ConsentActivity
            val viewModel = activity.viewModel
            // The consent coroutine is launched without waiting, so the splash screen is started
            // while it may still be running.
            viewModel.viewModelScope.launch { ConsentCoroutine(viewModel) }
            // Fails early if the A/B values have not been initialised yet
            activity.abValues
            val intent = Intent(activity, SplashActivity::class.java)
            intent.putExtra("skipVersionCheck", true)
            safeStartActivity(activity, intent)
            activity.finish()
         }
         2 -> {
            val activity = target as ForceUpdateActivity
            activity.declineOptionalUpdate()
         }
         3 -> {
            val activity = target as PaywallActivity
            val model = activity.viewModel
            model.eventTracker.logEvent("Tap_On_Continue", emptyMap())
            val currentState = model.state
            // With no tier selected the click stops here, before the loading flag is set or a
            // purchase starts.
            val selectedTierData = currentState.value.tiers.firstOrNull { it.isSelected } ?: return
            // Nothing in this branch clears the loading flag again once it is set.
            currentState.update { it.copy(isLoading = true) }
            val selectedTier = selectedTierData.tier
            val offer = selectedTier.findOfferOfType1()
            // When the tier has no matching offer, an empty string is passed as the base plan id.
            val planId = offer?.offerToken ?: ""
            model.subscriptionManager.purchase(
               activity = activity,
               productId = selectedTier.productId,
               basePlanId = planId,
               onSuccess = PurchaseSuccessAction(model),
               onError = ErrorMessageHandler(model)
            )
         }
         4 -> {
            val activity = target as SettingActivity
            activity.eventTracker.logEvent("Voice_Language", emptyMap())
            val voiceStyleIntent = Intent(activity, SettingLanguageActivity::class.java)
            // The "voice" value of setting_language_type opens the language settings screen in its
            // voice mode.
            voiceStyleIntent.putExtra("setting_language_type", "voice")
            safeStartActivity(activity, voiceStyleIntent)
         }
         5 -> {
            val activity = target as SpecialOfferActivity
            activity.eventTracker.logEvent("SpecialOffer_Close", emptyMap())
            activity.openMenuAndFinish()
         }
         6 -> {
            val fragment = target as HomeFragment
            val currentList = fragment.menuAdapter.currentList
            // Takes the adapter's second entry as a list and its first element as the topic; fewer
            // than two entries or an empty section leave pendingTopic null, while a non-null entry
            // of another type throws.
            val section = currentList.getOrNull(1) as List<*>?
            fragment.pendingTopic = section?.getOrNull(0) as Topic?
            fragment.eventTracker.logEvent("ChatOpen", mapOf("topic" to "message"))
            fragment.eventTracker.logEvent("ChatInput", emptyMap())
            // pendingTopic is stored first, so it is already set by the time showAds runs for the
            // home placement.
            fragment.showAds("home")
         }
         7 -> {
            val adapter = target as MenuAdapter
            adapter.callback.onTranslatorClick()
         }
         8 -> {
            val fragment = target as TranslationFragment
            try {
               val activity: ContextWrapper? = fragment.activity
               // Null means the fragment has no activity; null and false both fall through to the
               // permission request below.
               val hasPermission: Boolean? = if (activity != null) {
                  val baseContext = activity.baseContext
                  ContextCompat.checkSelfPermission(
                     baseContext,
                     android.Manifest.permission.RECORD_AUDIO
                  ) == PackageManager.PERMISSION_GRANTED
               } else {
                  null
               }
               if (hasPermission == true) {
                  val model = fragment.viewModel
                  // runBlocking holds the click thread until the first-use check returns; only a
                  // true result logs STT_FirstUse and launches the first-use coroutine.
                  if (runBlocking { SttFirstUseRunner(model).run() }) {
                     fragment.eventTracker.logEvent("STT_FirstUse", emptyMap())
                     val firstUseModel = fragment.viewModel
                     firstUseModel.viewModelScope.launch { SpeechFirstUseCoroutine(firstUseModel)() }
                  }
                  fragment.eventTracker.logEvent("STT_Use", mapOf("feature" to "translator"))
                  val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
                     putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                     // Recognition starts in the selected source language, while detection and
                     // switching are limited to the codes in sourceLanguageList.
                     putExtra(RecognizerIntent.EXTRA_LANGUAGE, fragment.viewModel.stateFlow.value.selectedSourceLanguage.code)
                     // Fragment.getString needs an attached context, so the prompt extra is added
                     // only when the fragment has one.
                     if (fragment.context != null) {
                        putExtra(RecognizerIntent.EXTRA_PROMPT, fragment.getString(R.string.label_speech_to_text_say_something))
                     }
                     putExtra(RecognizerIntent.EXTRA_ENABLE_LANGUAGE_DETECTION, true)
                     putExtra(RecognizerIntent.EXTRA_ENABLE_LANGUAGE_SWITCH, RecognizerIntent.LANGUAGE_SWITCH_HIGH_PRECISION)
                     val allowed = fragment.viewModel.stateFlow.value.sourceLanguageList.map { it.code }.toTypedArray()
                     putExtra(RecognizerIntent.EXTRA_LANGUAGE_SWITCH_ALLOWED_LANGUAGES, allowed)
                  }
                  // The recogniser's result comes back through the fragment's registered result
                  // launcher.
                  fragment.speechActivityResultLauncher.launch(intent)
               } else {
                  // Requests RECORD_AUDIO with request code 100; a fragment with no activity skips
                  // the request, so the click then does nothing.
                  fragment.activity?.let {
                     ActivityCompat.requestPermissions(
                        it,
                        arrayOf(android.Manifest.permission.RECORD_AUDIO),
                        100
                     )
                  }
               }
            } catch (e: Throwable) {
               // Speech input is optional; failures are ignored
            }
         }
         else -> {
            // Any code outside 0 to 8, including negative ones, lands here.
            val activity = target as FairyChatHistoryActivity
            activity.finish()
         }
      }
   }

   companion object {
      @JvmStatic
      fun safeStartActivity(context: Context, intent: Intent?) {
         Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
         // A null intent is dropped silently instead of reaching startActivity.
         if (intent == null) {
            return
         }
         context.startActivity(intent)
      }
   }
}
