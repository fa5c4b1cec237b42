/*
 * Checks several pieces in isolation: library helpers for renaming a file with a main-thread
 * callback and for reading a file's extension, the title bar widget, the generated list item
 * binding, and ImageListAdapter's size formatter. Files are made in the app's files folder.
 * Layouts are inflated through a context that wraps the application in AppTheme.
 */
package com.zalvinia.mouth_camera

import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.zalvinia.mouth_camera.callback.CommonAdapterItemClickListener
import com.zalvinia.mouth_camera.databinding.ItemImageOrVideoBindingImpl
import com.zalvinia.mouth_camera.ui.adapter.ImageListAdapter
import com.velveza.totalandroidlib.utils.MyFileUtils
import com.velveza.totalandroidlib.utils.OnCommonCallback
import com.velveza.totalandroidlib.witget.BaseTitleLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

class LibraryTest : AppTest() {
    /**
     * A new wrapper is created on each access, so each inflation gets AppTheme applied on top of
     * the application context.
     */
    private val context get() = ContextThemeWrapper(app, R.style.AppTheme)
    private val dir get() = app.filesDir

    @Test
    fun renameFileNameRenamesInTheSameFolderAndReportsOnTheMainThread() {
        File(dir, "a.txt").writeText("a")
        // Each entry pairs the callback's result with whether the callback ran on the main looper.
        val results = mutableListOf<Pair<Any?, Boolean>>()
        val callback = object : OnCommonCallback {
            override fun onResult(result: Any?) {
                results += result to (Looper.myLooper() == Looper.getMainLooper())
            }
        }
        MyFileUtils.renameFileName(File(dir, "a.txt").path, "b.txt", callback)
        // The rename reports later, so the test polls until one result has arrived.
        waitUntil { results.size == 1 }
        // A successful rename reports true on the main thread, keeps the content under the new
        // name and removes the old name.
        assertEquals(true to true, results[0])
        assertEquals("a", File(dir, "b.txt").readText())
        assertFalse(File(dir, "a.txt").exists())

        // A missing source reports false, still delivered on the main thread.
        MyFileUtils.renameFileName(File(dir, "missing.txt").path, "c.txt", callback)
        waitUntil { results.size == 2 }
        assertEquals(false to true, results[1])
    }

    @Test
    fun fileExtensionNeedsAnExistingFileAndATextAfterTheDot() {
        // All three files exist. a.txt gives txt, while a trailing dot or no dot gives an empty
        // string, as does a path whose file is missing.
        val names = listOf("a.txt", "a.", "a").onEach { File(dir, it).writeText("") }
        assertEquals(listOf("txt", "", ""), names.map { MyFileUtils.getFileExtension(File(dir, it).path) })
        assertEquals("", MyFileUtils.getFileExtension(File(dir, "missing.txt").path))
    }

    @Test
    fun titleLayoutShowsItsTitleAndKeepsItsListeners() {
        val page = LayoutInflater.from(context).inflate(R.layout.activity_setting, null)
        val title = page.findViewById<BaseTitleLayout>(R.id.fl_title)
        // The title comes from the settings layout. Setting it to null must read back as an empty
        // string.
        assertEquals("设置", title.getTitle())
        title.setTitle(null)
        assertEquals("", title.getTitle())

        // Setting the first right-hand text makes that view visible with the given text.
        title.setRightText1("编辑")
        val right = title.findViewById<TextView>(R.id.tv_right_text1)
        assertEquals(View.VISIBLE, right.visibility)
        assertEquals("编辑", right.text)

        val clicks = mutableListOf<String>()
        title.setLeftIconClickListener { clicks += "left" }
        title.setRightText1ClickListener { clicks += "right" }
        // Passing null does not clear the listeners: both clicks still reach the earlier lambdas.
        title.setLeftIconClickListener(null)
        title.setRightText1ClickListener(null)
        title.findViewById<View>(R.id.img_left).performClick()
        right.performClick()
        assertEquals(listOf("left", "right"), clicks)
    }

    @Test
    fun itemBindingShowsTheFileNameAndForwardsClicks() {
        val root = LayoutInflater.from(context).inflate(R.layout.item_image_or_video, null)
        // The binding is built directly on the inflated root with no component.
        val binding = ItemImageOrVideoBindingImpl(null, root)
        val file = File(dir, "Img_1.jpg")
        binding.setItemFile(file)
        idle()
        assertEquals("Img_1.jpg", root.findViewById<TextView>(R.id.tv_file_name).text)
        // Clicking before any listener is set must not throw.
        root.performClick()

        val clicks = mutableListOf<Pair<Int, Any?>>()
        // With a position and listener set, a click passes both position 3 and the bound file to
        // itemClick.
        binding.setPosition(3)
        binding.setItemClick(object : CommonAdapterItemClickListener {
            override fun itemClick(position: Int, itemData: Any?) {
                clicks += position to itemData
            }

            override fun onCheckChanged(checkedFileList: List<File>) {}
        })
        root.performClick()
        assertEquals(listOf(3 to file), clicks)
    }

    @Test
    fun fileSizesStepBy1024() {
        // Units step by 1024. KB is shown whole, so 1536 bytes, which is 1.5 KB, shows as 1 KB.
        // Larger units keep two decimals: 1572864 is 1.5 × 1024² and shows 1.50 MB, and 3221225472
        // is 3 × 1024³ and shows 3.00 GB.
        assertEquals(listOf("500 B", "1 KB", "1.50 MB", "3.00 GB"),
            listOf(500L, 1536L, 1572864L, 3221225472L).map { ImageListAdapter.formatFileSize(it) })
    }
}
