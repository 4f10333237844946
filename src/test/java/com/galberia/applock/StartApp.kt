/*
 * Renders a scripted walk through the app into numbered PNGs. Each save idles the main looper two
 * seconds ahead, draws the given view into a bitmap of its size and writes it under a running
 * index, so the files sort in the order the screens were reached. The script depends on state
 * carrying over: the PIN set during the first launch is what the second launch asks for. Native
 * graphics mode makes draw produce real pixels.
 */
package com.galberia.applock

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.core.view.GravityCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.galberia.applock.services.AppLockLiteService
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The start command (see README): starts the app from its launcher intent on a Robolectric
 * device with a few apps installed, does what a user does, and saves each screen it reaches as a
 * PNG under target/screens/. Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The counter is pre-incremented, so the first file is 01-set-pin.png.
     */
    private var shot = 0

    private fun idle() = Device.idle(2)

    private fun save(activity: Activity, name: String) = save(activity.window.decorView, name)

    private fun save(view: View, name: String) {
        idle()
        // Width and height are raised to at least 1 because Bitmap.createBitmap rejects a zero
        // size, which a view that was never laid out would give.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val dir = File("target/screens").apply { mkdirs() }
        File(dir, "%02d-%s.png".format(++shot, name)).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun press(root: View, label: String) {
        // Depth-first search for the first Button whose text equals label.
        fun find(view: View): View? = when {
            view is Button && view.text.toString() == label -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        // The !! fails the run if no such button exists.
        find(root)!!.performClick()
        Device.idle()
    }

    @Test
    fun start() {
        // Old screens are removed so the numbering starts clean.
        File("target/screens").deleteRecursively()
        Device.installApps("com.example.mail" to "Mail", "com.example.bank" to "Bank", "com.example.photos" to "Photos")

        // First start: set the PIN, twice.
        val first = Device.startFromLauncher()
        save(first, "set-pin")
        // The PIN is entered twice, to set it and then to confirm it, each time followed by next.
        first.findViewById<EditText>(R.id.pass_input).setText("1234")
        first.findViewById<View>(R.id.btn_next).performClick()
        first.findViewById<EditText>(R.id.pass_input).setText("1234")
        first.findViewById<View>(R.id.btn_next).performClick()
        save(first, "permissions")
        first.findViewById<View>(R.id.btn_how_to_accessibility).performClick()
        // The help opens as a dialog, so it is captured from that dialog's own window rather than
        // from the activity.
        val help = ShadowDialog.getLatestDialog()
        save(help.window!!.decorView, "accessibility-help")
        help.dismiss()
        first.onBackPressedDispatcher.onBackPressed()
        save(first, "app-list")

        // Next start: the app's own lock.
        val main = Device.startFromLauncher()
        save(main, "locked")
        "1234".forEach { press(main.findViewById(R.id.pin_pad), it.toString()) }
        main.supportFragmentManager.popBackStack()
        save(main, "unlocked")
        main.binding.root.openDrawer(GravityCompat.START)
        save(main, "drawer")
        // The drawer closes without animation so the next screenshot does not catch it mid-slide.
        main.binding.root.closeDrawer(GravityCompat.START, false)
        val list = main.findViewById<RecyclerView>(R.id.recyclerView)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // This pauses the test thread so work off the main thread can finish before the next save
        // idles the looper.
        Thread.sleep(300)
        save(main, "app-locked")
        main.binding.viewPager.currentItem = 1
        save(main, "settings-page")
        main.binding.navigationView.menu.performIdentifierAction(R.id.navigation_layout_settings, 0)
        save(main, "lock-settings")
        main.findViewById<View>(R.id.btn_set_pattern).performClick()
        save(main, "set-pattern")
        main.onBackPressedDispatcher.onBackPressed()
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        // The third back press, made after the screens above have gone, is the one that raises the
        // exit_dialog fragment fetched below.
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        val exit = (main.supportFragmentManager.findFragmentByTag("exit_dialog") as DialogFragment).requireDialog()
        save(exit.window!!.decorView, "exit-question")
        exit.dismiss()

        // The locked app (Bank) comes to the front: the lock service shows its lock over it.
        val service = Robolectric.buildService(AppLockLiteService::class.java).create().get()
        // The service's detector is fed a change to the Bank app directly, as a foreground signal
        // would do.
        service.overlayController.detector.handleAppChange("com.example.bank", "com.example.bank.MainActivity")
        idle()
        val lockView = service.lockScreenController.lockView
        // The lock view has no laid-out window here, so it is measured and laid out at the
        // activity's decor size before drawing.
        lockView.measure(View.MeasureSpec.makeMeasureSpec(main.window.decorView.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(main.window.decorView.height, View.MeasureSpec.EXACTLY))
        lockView.layout(0, 0, lockView.measuredWidth, lockView.measuredHeight)
        save(lockView, "app-lock-over-bank")
    }
}
