package com.obrino

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.speech.RecognizerIntent
import android.speech.tts.TextToSpeech
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The host's part of running the app under Robolectric: launches the launcher activity, follows the
 * activities it starts and finishes, lets time pass, and finds, taps and types into views. Started
 * intents that leave the app (links, share, store page, speech) are kept in [opened], as a device
 * shows them opening, and the app's own screen stays where it is; a permission the app asks for is
 * allowed, as a person would in the system's dialog. An open speech recogniser is answered by [say];
 * what the app's text-to-speech speaks is kept in [spoken].
 */
class Host {
    val app: android.app.Application = RuntimeEnvironment.getApplication()
    val stack = ArrayList<ActivityController<out Activity>>()
    val current: Activity get() = stack.last().get()
    private val graced = HashSet<Activity>()
    /** Finished activities under the next screen, each with when it goes: as on a device, a moment later. */
    private val leaving = LinkedHashMap<ActivityController<out Activity>, Long>()

    /** What opened over the app, as a device shows it: each intent started for another app (action, address, text), each permission dialog. */
    val opened = ArrayList<String>()
    private var told = 0
    private val allowed = ArrayList<Any>()
    private var toasts = 0
    private var toastUntil = 0L
    /** What the app's text-to-speech spoke, in order. */
    val spoken = ArrayList<String>()
    private var toldSpoken = 0
    private var voice: TextToSpeech? = null
    private var voiced = 0
    /** The open speech recogniser's request and the activity that asked for it. */
    private var listening: Pair<Activity, Intent>? = null

    /** Starts the app from its launcher, as a tap on its icon does; while it is open, that changes nothing. */
    fun launch(): Host {
        if (stack.isEmpty()) open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        return settle()
    }

    /** Opens an activity by intent, as another app or a notification would. */
    fun start(intent: Intent): Host {
        open(intent)
        return settle()
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent) {
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0) {
            val at = stack.indexOfLast { it.get().javaClass == cls }
            while (at >= 0 && stack.size > at) stack.removeAt(stack.size - 1).pause().stop().destroy()
        }
        // Under the next screen a finished activity goes a moment later, as on a device, so a write it
        // left running can complete; settle() stops and destroys it then.
        while (stack.lastOrNull()?.get()?.isFinishing == true) leaving[stack.removeAt(stack.size - 1).pause()] = System.currentTimeMillis() + 1500
        stack.lastOrNull()?.pause()?.stop()
        stack.add(Robolectric.buildActivity(cls, intent).setup())
    }

    /**
     * Runs the main looper and follows started and finished activities until nothing changes; notes
     * a toast that shows, for as long as it shows, and what text-to-speech spoke.
     */
    fun settle(): Host {
        follow()
        leaving.filterValues { it <= System.currentTimeMillis() }.keys.forEach { leaving.remove(it); it.stop().destroy() }
        ShadowTextToSpeech.getLastTextToSpeechInstance()?.let { tts ->
            if (tts !== voice) { voice = tts; voiced = 0 }
            shadowOf(tts).spokenTextList.let { spoken.addAll(it.drop(voiced)); voiced = it.size }
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount()
            val long = ShadowToast.getLatestToast().duration == Toast.LENGTH_LONG
            toastUntil = SystemClock.uptimeMillis() + if (long) 3500 else 2000
        }
        return this
    }

    private fun follow() {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            val started = shadowOf(app).nextStartedActivity
            if (started != null && started.component?.packageName == app.packageName) {
                open(started)
                return@repeat
            }
            if (started != null) {
                // The permission dialog is answered below.
                if (started.action != "android.content.pm.action.REQUEST_PERMISSIONS") opened.add(opening(started))
                if (started.action == RecognizerIntent.ACTION_RECOGNIZE_SPEECH) listening = current to started
                return@repeat
            }
            val asked = stack.lastOrNull()?.let { shadowOf(it.get()).lastRequestedPermission }
            if (asked != null && allowed.none { it === asked }) {
                // The system's dialog asks, and a person allows it.
                allowed.add(asked)
                shadowOf(app).grantPermissions(*asked.requestedPermissions)
                current.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
                opened.add("permission dialog " + asked.requestedPermissions.joinToString() + ": allowed")
                return@repeat
            }
            val top = stack.lastOrNull() ?: return
            if (top.get().isFinishing) {
                // As on a device, a finished activity goes a moment later, so a coroutine it left
                // waiting on IO can still open the next screen.
                // Under load that IO can take a while: wait up to 1.5 s for a start.
                if (graced.add(top.get())) {
                    val until = System.currentTimeMillis() + 1500
                    while (System.currentTimeMillis() < until && shadowOf(app).peekNextStartedActivity() == null) {
                        Thread.sleep(50)
                        shadowOf(Looper.getMainLooper()).idle()
                    }
                    return@repeat
                }
                val result = shadowOf(top.get()).resultIntent
                val code = shadowOf(top.get()).resultCode
                stack.removeAt(stack.size - 1).pause().stop().destroy()
                val below = stack.lastOrNull() ?: return
                shadowOf(below.get()).receiveResult(top.get().intent, code, result)
                below.restart().resume()
                return@repeat
            }
            return
        }
    }

    /** Lets [ms] milliseconds pass, on the clock and for real, so that background work completes. */
    fun pass(ms: Long): Host {
        var left = ms
        while (left > 0) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            settle()
            left -= 50
        }
        return this
    }

    /** Answers the open speech recogniser with [text], as the device's recogniser does when it hears it. */
    fun say(text: String): Host {
        val (asker, request) = listening?.takeIf { (a, _) -> stack.any { it.get() === a } }
            ?: throw IllegalStateException("no speech recogniser is open")
        listening = null
        shadowOf(asker).receiveResult(request, Activity.RESULT_OK, Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf(text)))
        return settle()
    }

    /** How a device shows [intent] opening another app: its action, address and text; a chooser, its inner intent. */
    private fun opening(intent: Intent): String {
        val inner = if (intent.action == Intent.ACTION_CHOOSER) intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) else null
        return inner?.let { opening(it) } ?: listOfNotNull(intent.action, intent.dataString,
            intent.getCharSequenceExtra(Intent.EXTRA_TEXT)?.let { "\"$it\"" }).joinToString(" ")
    }

    private fun roots(): List<View> {
        val dialog: Dialog? = ShadowDialog.getLatestDialog()
        val views = mutableListOf(current.window.decorView)
        if (dialog != null && dialog.isShowing) views.add(dialog.window!!.decorView)
        return views
    }

    private fun all(v: View, out: MutableList<View> = ArrayList()): List<View> {
        out.add(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) all(v.getChildAt(i), out)
        return out
    }

    private fun idName(v: View): String =
        if (v.id == View.NO_ID) "" else runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault("")

    /** A shown view by its id name or, failing that, by its text. */
    fun find(key: String): View = roots().flatMap { all(it) }.filter { it.isShown }.let { views ->
        views.lastOrNull { idName(it) == key } ?: views.lastOrNull { it is TextView && it.text.toString() == key }
            ?: throw NoSuchElementException("no shown view '$key' on ${current.javaClass.simpleName}")
    }

    /**
     * Taps [key] as a touch would: the nearest view around the one found that takes taps (the row,
     * chip or grid cell around a text), preferring a shown view that has one. A text that a list holds
     * below the fold is scrolled to first; with [listId], the text is looked for in that list.
     */
    fun tap(key: String, listId: String? = null): Host {
        val views = if (listId == null) roots().flatMap { all(it) }.filter { it.isShown } else emptyList()
        val found = views.filter { idName(it) == key }.ifEmpty { views.filter { it is TextView && it.text.toString() == key } }
        val view = found.lastOrNull { taker(it) != null }
            ?: scrollTo(key, listId?.let { listOf(find(it) as RecyclerView) } ?: views.filterIsInstance<RecyclerView>())
            ?: find(key)
        (taker(view) ?: view).performClick()
        return settle()
    }

    /** The nearest view from [view] outwards that takes a tap, as a touch finds it; null when none does. */
    private fun taker(view: View): View? {
        var v: View? = view
        while (v != null && !v.isClickable && !v.hasOnClickListeners()) v = v.parent as? View
        return v
    }

    /** Scrolls [lists] along their items until one lays out a shown text [text], and returns that view. */
    private fun scrollTo(text: String, lists: List<RecyclerView>): View? {
        fun held(): View? = lists.flatMap { all(it) }.lastOrNull { it is TextView && it.isShown && it.text.toString() == text }
        for (list in lists) {
            var at = 0
            while (held() == null && at < (list.adapter?.itemCount ?: 0)) {
                list.scrollToPosition(at++)
                settle()
                list.measure(list.width or View.MeasureSpec.EXACTLY, list.height or View.MeasureSpec.EXACTLY)
                list.layout(list.left, list.top, list.right, list.bottom)
            }
        }
        return held()
    }

    fun type(key: String, text: String): Host {
        (find(key) as EditText).setText(text)
        return settle()
    }

    fun back(): Host {
        current.onBackPressed()
        return settle()
    }

    /**
     * The current screen: each shown view with its id and text, or that the app has closed; then the
     * toast that shows, what was opened in other apps and what was spoken since the last description.
     */
    fun describe(): String = buildString {
        if (stack.isEmpty()) append("app closed\n")
        else append("screen: ").append(current.javaClass.name).append('\n')
        for (root in if (stack.isEmpty()) emptyList() else roots()) for (v in all(root)) {
            if (!v.isShown || (idName(v).isEmpty() && (v !is TextView || v.text.isNullOrEmpty()))) continue
            append("  ").append(v.javaClass.simpleName)
            if (idName(v).isNotEmpty()) append(" #").append(idName(v))
            if (v is TextView && !v.text.isNullOrEmpty()) append(" \"").append(v.text).append('"')
            append('\n')
        }
        if (toasts > 0 && SystemClock.uptimeMillis() < toastUntil) append("toast: \"").append(ShadowToast.getTextOfLatestToast()).append("\"\n")
        while (told < opened.size) append("opened: ").append(opened[told++]).append('\n')
        while (toldSpoken < spoken.size) append("spoken: \"").append(spoken[toldSpoken++]).append("\"\n")
    }

    fun screenshot(file: File) {
        val root = current.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
