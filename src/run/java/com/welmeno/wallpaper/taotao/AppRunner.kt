package com.welmeno.wallpaper.taotao

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Environment
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsSpinner
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.welmeno.wallpaper.taotao.ui.splash.SplashActivityZs
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testing.Device
import testing.MediaProvider
import java.io.File
import java.time.Duration

/**
 * The app's start: Robolectric hosts SplashActivityZs with the stand-in server up and plays a
 * person's steps from the system property `steps`, separated by ';':
 *   tap ID[#N]     taps the N-th (from 0) showing view with that id, in an open dialog first;
 *                  with no such view, the one whose text is ID
 *   type ID TEXT   types TEXT into a field
 *   pick ID N      chooses item N (from 0) of the list or spinner with that id
 *   back           presses Back
 *   wait SECONDS   lets time pass, on the main looper and for real
 * It is the device too: four pictures in its media store, and a person who grants the permissions
 * that the app asks for. After each step it prints the screen in front, an open dialog, the texts
 * that show and a new toast, and writes target/run/step-N.png. Surefire leaves it out of the test
 * run; see the README.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRunner {
    /**
     * One started activity: its controller, the request code it was started with (-1 for none),
     * and its intent for handing back a result.
     */
    private class Screen(val controller: ActivityController<out Activity>, val requestCode: Int, val intent: Intent)

    /**
     * Back stack in start order; the last entry is the screen in front.
     */
    private val screens = ArrayDeque<Screen>()
    private var lastToast: Toast? = null
    /**
     * Throws once the stack is empty, so callers check screens first.
     */
    private val front get() = screens.last().controller.get()

    @Test
    fun run() {
        // Storage and pictures exist before the splash starts.
        Device.addStorage()
        addPictures()
        val server = Device.startServer()
        println("stand-in server at ${server.url}")
        open(Intent(RuntimeEnvironment.getApplication(), SplashActivityZs::class.java), -1)
        // Empty parts are dropped, so a trailing or doubled ';' adds no step.
        val steps = System.getProperty("steps", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }
        println("== step 0: start")
        report(0)
        steps.forEachIndexed { index, step ->
            if (screens.isEmpty()) return@forEachIndexed
            println("== step ${index + 1}: $step")
            perform(step)
            report(index + 1)
        }
        server.stop()
    }

    private fun perform(step: String) {
        // At most three words, so text given to type keeps its own spaces.
        val words = step.split(Regex("\\s+"), limit = 3)
        // Looked up once per step; a dialog that has closed counts as none.
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        when (words[0]) {
            "tap" -> find(words[1], dialog)?.let { view ->
                var target: View? = view
                // Climbs to the nearest parent with a click listener, so tapping a label inside a
                // clickable row clicks the row.
                while (target != null && !target.hasOnClickListeners()) target = target.parent as? View
                (target ?: view).performClick()
            }
            "type" -> (find(words[1], dialog) as? EditText)?.setText(words.getOrElse(2) { "" })
            "pick" -> {
                // A missing or non-numeric item number throws and ends the run.
                val item = words[2].toInt()
                // AbsSpinner is an AdapterView too, so it must be matched first to be selected
                // rather than clicked. A RecyclerView row that is not bound is skipped.
                when (val view = find(words[1], dialog)) {
                    is AbsSpinner -> view.setSelection(item)
                    is AdapterView<*> -> view.performItemClick(null, item, view.getItemIdAtPosition(item))
                    is RecyclerView -> view.findViewHolderForAdapterPosition(item)?.itemView?.performClick()
                }
            }
            "back" -> if (dialog != null) dialog.onBackPressed() else {
                // Both down and up, as one key press.
                front.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
                front.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
            }
            "wait" -> pass(Duration.ofMillis((words[1].toDouble() * 1000).toLong()))
            else -> println("unknown step: $step")
        }
        // Every step ends with one more second before the report.
        pass(Duration.ofSeconds(1))
    }

    /** Lets the same time pass on the main looper and for real (network, coroutines), doing the host's part. */
    private fun pass(time: Duration) {
        val end = System.nanoTime() + time.toNanos()
        var last = System.nanoTime()
        while (last < end && screens.isNotEmpty()) {
            // 20 ms slices, each moving the looper clock by the real time passed, capped at end:
            // wait 0.5 takes about 25 slices.
            Thread.sleep(20)
            val now = minOf(System.nanoTime(), end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - last))
            last = now
            // Starts or finishes the activities the app asked for during this slice.
            host()
        }
    }

    /** Four small pictures, each its own colour, in the device's camera folder and media store. */
    private fun addPictures() {
        val folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).apply { mkdirs() }
        MediaProvider.install(listOf(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW).mapIndexed { i, colour ->
            val file = File(folder, "picture-${i + 1}.png")
            // 120 × 160 pixels, one colour each, so the four tell apart in screenshots.
            val bitmap = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888).apply { eraseColor(colour) }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            file.path
        })
    }

    /**
     * Starts the activities that were asked for and closes the finished ones, as Android does;
     * grants a permission request as a person would, and names the other system screens.
     */
    private fun host() {
        // At most one started activity per call; another waits for the next slice.
        val started = shadowOf(front).nextStartedActivityForResult
        if (started != null) return when {
            // Permission requests are answered at once and never opened as screens.
            started.intent.action == PackageManager.ACTION_REQUEST_PERMISSIONS -> grant(started.intent)
            // An intent with no component names no class to build, so it is only printed.
            started.intent.component == null -> println("-- system screen ${started.intent.action} ${started.intent.data ?: ""} (not opened)")
            else -> open(started.intent, started.requestCode)
        }
        // Reached only when nothing was started in this call.
        if (front.isFinishing) {
            val closed = screens.removeLast()
            val activity = closed.controller.get()
            closed.controller.pause().stop().destroy()
            if (screens.isEmpty()) return println("-- the app has closed")
            // Only screens started for a result (code 0 or more) hand it back.
            if (closed.requestCode >= 0) {
                shadowOf(front).receiveResult(closed.intent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
            }
            // Resumes the screen below, undoing the pause in open.
            screens.last().controller.resume()
        }
    }

    private fun grant(request: Intent) {
        val names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*names)
        println("-- the person allows ${names.joinToString()}")
        // Reports every requested name as granted, in the request's order.
        shadowOf(front).receiveResult(request, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(names.size) { PackageManager.PERMISSION_GRANTED }))
    }

    private fun open(intent: Intent, requestCode: Int) {
        // The front screen pauses before the new one is built.
        screens.lastOrNull()?.controller?.pause()
        val activityClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        screens.add(Screen(Robolectric.buildActivity(activityClass, intent).setup(), requestCode, intent))
        // Runs work posted during startup before the next step.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun find(name: String, dialog: Dialog?): View? {
        // "ID#2" gives key ID and index 2; with no '#', index 0.
        val key = name.substringBefore('#')
        // 0 when no id of that name exists; only the text match can then apply.
        val id = front.resources.getIdentifier(key, "id", front.packageName)
        val index = name.substringAfter('#', "0").toInt()
        val roots = listOfNotNull(dialog?.window?.decorView, front.window.decorView)
        // The first root with any match decides, and index picks among its matches, so an index
        // past the dialog's matches gives null rather than trying the activity.
        fun first(match: (View) -> Boolean) = roots.asSequence()
            .map { views(it).filter { v -> v.isShown && match(v) }.toList() }
            .firstOrNull { it.isNotEmpty() }?.getOrNull(index)
        // The text match is used only when the id gives no view.
        return (first { id != 0 && it.id == id } ?: first { (it as? TextView)?.text?.toString() == key })
            .also { if (it == null) println("no view $name on screen") }
    }

    private fun views(root: View): Sequence<View> = sequence {
        // Depth first, parent before children.
        yield(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) yieldAll(views(root.getChildAt(i)))
    }

    private fun report(number: Int) {
        if (screens.isEmpty()) return
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        println("screen: ${front.javaClass.simpleName}" + (dialog?.let { " | dialog: ${it.javaClass.simpleName.ifEmpty { "Dialog" }}" } ?: ""))
        listOfNotNull(front.window.decorView, dialog?.window?.decorView).forEach { root ->
            views(root).filter { it is TextView && it.isShown && it.text.isNotBlank() }.forEach {
                val text = (it as TextView).text.toString().replace('\n', ' ')
                // A view with no id, or an id with no resource name, prints as '-'.
                val name = if (it.id > 0) runCatching { it.resources.getResourceEntryName(it.id) }.getOrNull() else null
                val state = if (it is CompoundButton) (if (it.isChecked) " [x]" else " [ ]") else ""
                println("  ${name ?: "-"}: $text$state" + if (it is EditText) " (field)" else "")
            }
        }
        // Compared by identity, so each toast prints only in the step it appeared.
        ShadowToast.getLatestToast()?.takeIf { it !== lastToast }?.let {
            lastToast = it
            println("toast: ${ShadowToast.getTextOfLatestToast()}")
        }
        // One PNG per step; step-0.png is the start.
        screenshot(dialog, File("target/run/step-$number.png"))
    }

    /** Draws the activity's window, and an open dialog over it, into a PNG. */
    private fun screenshot(dialog: Dialog?, file: File) {
        val metrics = front.resources.displayMetrics
        val bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        draw(front.window.decorView, canvas, metrics.widthPixels, metrics.heightPixels, false)
        dialog?.window?.decorView?.let {
            // Black at alpha 0x99 (about 60%) dims the activity under the dialog.
            canvas.drawColor(0x99000000.toInt())
            draw(it, canvas, metrics.widthPixels, metrics.heightPixels, true)
        }
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun draw(view: View, canvas: Canvas, width: Int, height: Int, centred: Boolean) {
        // An unlaid view is measured to the screen; a dialog is always re-measured at most screen
        // size, so it keeps its own size.
        if (view.width == 0 || centred) {
            val mode = if (centred) View.MeasureSpec.AT_MOST else View.MeasureSpec.EXACTLY
            view.measure(View.MeasureSpec.makeMeasureSpec(width, mode), View.MeasureSpec.makeMeasureSpec(height, mode))
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
        canvas.save()
        // Centres the dialog: 600 px wide on a 1080 px screen shifts it 240 px.
        if (centred) canvas.translate((width - view.width) / 2f, (height - view.height) / 2f)
        view.draw(canvas)
        // Restoring keeps the shift from reaching later drawing.
        canvas.restore()
    }
}
