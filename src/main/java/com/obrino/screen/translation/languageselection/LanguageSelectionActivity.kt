/*
 * Shows a searchable list of languages for one list type and returns the picked language code to
 * the caller. onCreate finds the required child views by hand, throws if any is missing, then
 * builds the binding from them. It wires the list adapter, a debounced search box and the back and
 * up handlers, then starts two coroutines: one collects state while resumed and one loads
 * languages. A tapped item saves the choice through the view model, sets an OK result holding the
 * list type and code, and finishes the activity.
 */
package com.obrino.screen.translation.languageselection

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.ActivityLanguageSelectionBinding
import app.text.DebouncingTextWatcher
import app.ui.languageselection.BaseLanguageActivity
import app.ui.languageselection.LanguageSearchListener
import app.ui.languageselection.LanguageSelectionAdapter
import app.ui.languageselection.LanguageStateCollector
import app.ui.languageselection.SaveSelectedLanguageCoroutine
import app.ui.languageselection.LanguageListBackCallback
import app.ui.languageselection.LoadLanguagesCoroutine
import com.gpt.myquyou.R
import kotlinx.coroutines.launch

class LanguageSelectionActivity : BaseLanguageActivity() {

    lateinit var binding: ActivityLanguageSelectionBinding

    val viewModelLazy = viewModels<LanguageSelectionViewModel>()
    private val viewModel: LanguageSelectionViewModel by viewModelLazy

    /**
     * Lazy, so the intent is read on first use, after the activity is attached. A missing extra
     * falls back to "source_language".
     */
    val languageTypeLazy = lazy {
        intent?.extras?.getString("list_type") ?: "source_language"
    }

    val selectedLanguageLazy = lazy {
        intent?.extras?.getString("selected_language") ?: ""
    }

    private val listType: String by languageTypeLazy

    private val selectedLanguage: String by selectedLanguageLazy

    /**
     * The save is launched in the view model's scope. The result is then set and finish() is
     * called at once, without waiting for the save. The result echoes list_type so the caller can
     * tell which list the code came from.
     */
    val adapterLazy = lazy {
        LanguageSelectionAdapter(onItemClick = { item ->
            viewModel.viewModelScope.launch {
                SaveSelectedLanguageCoroutine(
                    listType, viewModel, item.language.code
                ).run()
            }
            Intent().apply {
                putExtra("list_type", listType)
                putExtra("result", item.language.code)
                setResult(RESULT_OK, this)
            }
            finish()
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent, so setContentView supplies the root's layout params.
        val view = layoutInflater.inflate(R.layout.activity_language_selection, null, false)

        // Reports a required child view that the inflated layout lacks
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Each required view is looked up by ID, and a missing one throws with its resource name.
        // tv_title must exist even though the binding keeps no reference to it.
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_language_list)
            ?: throw missingView(R.id.rv_language_list)
        val searchBar = ViewBindings.findChildViewById<EditText>(view, R.id.search_bar)
            ?: throw missingView(R.id.search_bar)
        val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
            ?: throw missingView(R.id.toolbar)
        ViewBindings.findChildViewById<TextView>(view, R.id.tv_title)
            ?: throw missingView(R.id.tv_title)
        // The root must be a ConstraintLayout, or this cast throws.
        binding = ActivityLanguageSelectionBinding(view as ConstraintLayout, recyclerView, searchBar, toolbar)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back)

        // Passing this as the lifecycle owner removes the callback when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, LanguageListBackCallback(this))

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapterLazy.value

        // Search runs only after typing pauses for 500 ms, not on every keystroke.
        binding.inputEditText.addTextChangedListener(
            DebouncingTextWatcher(
                delayMillis = 500L,
                onTextChanged = LanguageSearchListener(this)
            )
        )

        // The collector suspends whenever the activity drops below resumed. The loader keeps
        // running and is cancelled only on destroy.
        lifecycleScope.launchWhenResumed { LanguageStateCollector(this@LanguageSelectionActivity).run() }
        lifecycleScope.launch { LoadLanguagesCoroutine(this@LanguageSelectionActivity).run() }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow leaves with RESULT_CANCELED and no code. Returning true consumes the event.
        if (item.itemId == android.R.id.home) {
            val intent = Intent()
            setResult(RESULT_CANCELED, intent)
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
