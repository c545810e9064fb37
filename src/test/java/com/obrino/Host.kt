package com.obrino

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The host's part of running the app under Robolectric: launches the launcher activity, follows the
 * activities it starts and finishes, lets time pass, and finds, taps and types into views.
 */
class Host {
    val app: android.app.Application = RuntimeEnvironment.getApplication()
    val stack = ArrayList<ActivityController<out Activity>>()
    val current: Activity get() = stack.last().get()
    private val graced = HashSet<Activity>()

    fun launch(): Host {
        open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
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
        while (stack.lastOrNull()?.get()?.isFinishing == true) stack.removeAt(stack.size - 1).pause().stop().destroy()
        stack.lastOrNull()?.pause()?.stop()
        stack.add(Robolectric.buildActivity(cls, intent).setup())
    }

    /** Runs the main looper and follows started and finished activities until nothing changes. */
    fun settle(): Host {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            val started = shadowOf(app).nextStartedActivity
            if (started != null && started.component != null) {
                open(started)
                return@repeat
            }
            val top = stack.lastOrNull() ?: return this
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
                val below = stack.lastOrNull() ?: return this
                shadowOf(below.get()).receiveResult(top.get().intent, code, result)
                below.restart().resume()
                return@repeat
            }
            return this
        }
        return this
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

    fun tap(key: String): Host {
        find(key).performClick()
        return settle()
    }

    fun type(key: String, text: String): Host {
        (find(key) as EditText).setText(text)
        return settle()
    }

    fun back(): Host {
        current.onBackPressed()
        return settle()
    }

    /** The current screen: each shown view with its id and text. */
    fun describe(): String = buildString {
        append("screen: ").append(current.javaClass.name).append('\n')
        for (root in roots()) for (v in all(root)) {
            if (!v.isShown || (idName(v).isEmpty() && (v !is TextView || v.text.isNullOrEmpty()))) continue
            append("  ").append(v.javaClass.simpleName)
            if (idName(v).isNotEmpty()) append(" #").append(idName(v))
            if (v is TextView && !v.text.isNullOrEmpty()) append(" \"").append(v.text).append('"')
            append('\n')
        }
    }

    fun screenshot(file: File) {
        val root = current.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
