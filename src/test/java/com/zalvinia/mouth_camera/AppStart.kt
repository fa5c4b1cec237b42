/*
 * Starts the launcher activity that the manifest declares, under Robolectric with the manifest's
 * application. It drains the main looper, then prints the application and activity class names.
 * Last it prints the non-empty texts of shown views, on the screen and in every dialog still
 * showing.
 */
package com.zalvinia.mouth_camera

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The host's part only: starts the manifest's launcher activity with the manifest's application,
 * runs the main looper and prints what is on screen. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Fails with a NullPointerException if the manifest declares no launcher activity.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, intent).setup().get()
        // Runs work the activity posted during setup, so texts and dialogs it shows later are
        // included.
        shadowOf(Looper.getMainLooper()).idle()
        println("Application: ${app.javaClass.name}")
        println("Activity: ${activity.javaClass.name}")
        println("Texts: ${visibleTexts(activity.window.decorView)}")
        // Only dialogs still showing are printed. Dismissed ones stay in the shown list but are
        // skipped.
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach {
            println("Dialog texts: ${visibleTexts(it.window!!.decorView)}")
        }
    }

    private fun visibleTexts(view: View): List<String> = when {
        // A hidden view hides its whole subtree, so the walk stops there.
        !view.isShown -> emptyList()
        // A TextView counts as a leaf, including subclasses such as Button. An empty text adds
        // nothing.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
