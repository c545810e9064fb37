/*
 * Shows a list of display or voice languages, chosen by the setting_language_type extra, which
 * defaults to display. onCreate binds the views, then starts two coroutines: one renders the view
 * model's state, and the other asks the view model to build the list. When the state requests a
 * voice check, an ordered broadcast queries the speech recognizer. LanguageReceiver passes its
 * reply to VoiceLanguageParser.
 */
package com.obrino.screen.settings.language

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.ActivitySettingLanguageBinding
import com.gpt.myquyou.R
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.settings.SettingLanguageAdapter
import app.settings.SettingLanguageBaseActivity
import app.settings.VoiceLanguageParser
import tracking.EventTracker

class SettingLanguageActivity: SettingLanguageBaseActivity() {
	companion object {
		private const val TYPE = "setting_language_type"
		private const val VALUE_DEFAULT = "display"
	}

	private lateinit var binding: ActivitySettingLanguageBinding

	/**
	 * This is read lazily once the intent exists, and any value other than display gets the voice
	 * title.
	 */
	val settingLanguageType: String by lazy {
		intent?.extras?.getString(TYPE) ?: VALUE_DEFAULT
	}
	private val languageReceiver: BroadcastReceiver = LanguageReceiver()
	val viewModel: SettingLanguageViewModel by viewModels()

	// Saves the picked language and closes the screen
	private val listAdapter by lazy {
		SettingLanguageAdapter(LanguageSelectAction(this))
	}
	var eventTracker: EventTracker = EventTracker(this)
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// The layout is inflated without a parent and each child is looked up by id; a missing one
		// throws NullPointerException naming that resource.
		val view: View = layoutInflater.inflate(R.layout.activity_setting_language, null, false)
		val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_language_list)
			?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.rv_language_list))
		val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
			?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.toolbar))
		val textView = ViewBindings.findChildViewById<TextView>(view, R.id.tv_title)
			?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_title))
		binding = ActivitySettingLanguageBinding(view as ConstraintLayout, recyclerView, toolbar, textView)
		setContentView(binding.root)

		setSupportActionBar(binding.toolbar)
		supportActionBar?.apply {
			setDisplayHomeAsUpEnabled(true)
			setHomeAsUpIndicator(R.drawable.ic_back)
		}

		binding.textView.text =
			if (settingLanguageType == VALUE_DEFAULT) {
				getString(R.string.label_display_language)
			} else {
				getString(R.string.label_voice_language)
			}

		binding.recyclerView.apply {
			layoutManager = LinearLayoutManager(this@SettingLanguageActivity)
			adapter = listAdapter
		}

		// The block runs only while the activity is resumed, so the recognizer query is sent only
		// while the screen is in front.
		lifecycleScope.launchWhenResumed {
			viewModel.uiState.collect { state ->
				if (state.languageList.isNotEmpty()) {
					listAdapter.submitList(state.languageList)
					// indexOfFirst gives -1 when no item is selected, and then scrolling is
					// skipped.
					val index = state.languageList.indexOfFirst { it.isSelected }
					if (index != -1) {
						binding.recyclerView.smoothScrollToPosition(index)
					}
				}

				// Ask the speech recognizer for its supported languages
				if (state.voiceLanguageCheck) {
					try {
						sendOrderedBroadcast(
							RecognizerIntent.getVoiceDetailsIntent(this@SettingLanguageActivity),
							null,
							languageReceiver,
							null,
							Activity.RESULT_OK,
							null,
							null
						)
					} catch (ignored: Throwable) {
					}
					// Clearing the flag stops later emissions from sending the query again; it is
					// cleared even when sending threw.
					viewModel._state.update { it.copy(voiceLanguageCheck = false) }
				}
			}
		}

		// initLanguageList stores the type before it launches the initializer.
		lifecycleScope.launch {
			viewModel.initLanguageList(settingLanguageType)
		}
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		return when (item.itemId) {
			android.R.id.home -> {
				finish()
				true
			}
			else -> super.onOptionsItemSelected(item)
		}
	}
	
	private inner class LanguageReceiver : BroadcastReceiver() {


		override fun onReceive(context: Context?, intent: Intent?) {
			// With true, an empty bundle comes back instead of null, so the key check covers a
			// reply without extras.
			val results: Bundle = getResultExtras(true)
			if (results.containsKey(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES)) {
				val voiceLanguageList = results.getStringArrayList(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES)

				if (voiceLanguageList != null) {
					// Parsing runs in the view model's scope rather than the activity's.
					viewModel.viewModelScope.launch { VoiceLanguageParser(viewModel, voiceLanguageList).parse() }
				}
			}
		}
	}
}
