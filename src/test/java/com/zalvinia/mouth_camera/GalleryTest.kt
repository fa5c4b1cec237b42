/*
 * Exercises the gallery screens: the picture and video lists built from files in
 * Constants.DIR_CAMERA, and ticking rows to reveal the delete action. It also covers confirming or
 * cancelling deletes through an AlertDialog, the viewer opened by tapping a picture and the player
 * opened by tapping a video. Files are seeded with the files helper before a screen launches. Rows
 * are reached through item, which scrolls first so that a view holder exists even for rows past
 * the first screen. names sorts the labels so that assertions do not depend on adapter order.
 */
package com.zalvinia.mouth_camera

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvinia.mouth_camera.ui.activity.CameraActivity
import com.zalvinia.mouth_camera.ui.activity.PicAndVideoActivity
import com.zalvinia.mouth_camera.ui.activity.PictureActivity
import com.zalvinia.mouth_camera.ui.activity.VideoActivity
import com.zalvinia.mouth_camera.ui.activity.VideoPlayerActivity
import com.zalvinia.mouth_camera.utils.Constants
import com.lxj.xpopup.core.ImageViewerPopupView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

class GalleryTest : AppTest() {

    /**
     * Writes 16 bytes to each named file in the camera folder, which is enough for it to exist and
     * be listed, though not to decode as an image.
     */
    private fun files(vararg names: String) = names.forEach { File(Constants.DIR_CAMERA, it).writeBytes(ByteArray(16)) }

    private fun RecyclerView.item(position: Int): View {
        // Scrolling first makes the RecyclerView bind a holder for the position. Without it,
        // findViewHolderForAdapterPosition gives null for off-screen rows and the !! throws.
        scrollToPosition(position)
        idle()
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Sorts the row labels as strings, so uppercase sorts first: IMG_AUSBC_2.jpg comes before
     * Img_1.jpg because M precedes m.
     */
    private fun RecyclerView.names() = (0 until adapter!!.itemCount).map {
        item(it).findViewById<TextView>(R.id.tv_file_name).text.toString()
    }.sorted()

    /**
     * Presses the given button of the dialog currently shown, then lets the resulting work run.
     */
    private fun confirm(which: Int) {
        (shownDialog() as AlertDialog).getButton(which).performClick()
        idle()
    }

    @Test
    fun galleryButtonsOpenPicturesAndVideos() {
        // The gallery opens from the camera screen even with no device attached.
        val camera = launch(CameraActivity::class.java)
        camera.findViewById<Button>(R.id.btn_gallery).performClick()
        val gallery = follow<PicAndVideoActivity>()
        gallery.findViewById<Button>(R.id.btn_pic).performClick()
        assertTrue(follow<android.app.Activity>() is PictureActivity)
        gallery.findViewById<Button>(R.id.btn_video).performClick()
        assertTrue(follow<android.app.Activity>() is VideoActivity)
        // The title bar's back icon finishes the gallery.
        gallery.findViewById<View>(R.id.img_left).performClick()
        assertTrue(gallery.isFinishing)
    }

    @Test
    fun picturesAreListedTickedAndDeleted() {
        // The folder holds three pictures, one video and one unrelated file; only the three .jpg
        // names appear in the picture list.
        files("Img_1.jpg", "IMG_AUSBC_2.jpg", "Img_3.jpg", "VID_JJCamera_4.mp4", "note.txt")
        val pictures = launch(PictureActivity::class.java)
        val list = pictures.findViewById<RecyclerView>(R.id.rv_image)
        assertEquals(listOf("IMG_AUSBC_2.jpg", "Img_1.jpg", "Img_3.jpg"), list.names())
        val delete = pictures.findViewById<View>(R.id.tv_right_text1)
        // Delete stays hidden until at least one row is ticked.
        assertEquals(View.GONE, delete.visibility)

        val ticks = (0..1).map { list.item(it).findViewById<CheckBox>(R.id.cb_selected) }
        ticks.forEach { it.performClick() }
        assertEquals(View.VISIBLE, delete.visibility)
        // Unticking and reticking the second row must leave it selected.
        ticks[1].performClick()
        ticks[1].performClick()
        delete.performClick()
        // Cancelling deletes nothing, so all 5 files remain.
        confirm(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(5, cameraFiles().size)

        // The selection survives the cancelled dialog, so confirming now deletes both ticked
        // pictures. 5 files become 3, the list keeps one row, and with nothing ticked the delete
        // action hides again.
        delete.performClick()
        confirm(DialogInterface.BUTTON_POSITIVE)
        waitUntil { list.adapter!!.itemCount == 1 }
        assertEquals(3, cameraFiles().size)
        assertEquals(View.GONE, delete.visibility)
    }

    @Test
    fun longPressDeletesOnePictureAndTapShowsIt() {
        // Real JPEGs, one wide and one tall, so the viewer's picture tells which file it came from.
        mapOf("Img_1.jpg" to (40 to 20), "Img_2.jpg" to (20 to 40)).forEach { (name, size) ->
            File(Constants.DIR_CAMERA, name).outputStream().use {
                Bitmap.createBitmap(size.first, size.second, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
            }
        }
        val list = launch(PictureActivity::class.java).findViewById<RecyclerView>(R.id.rv_image)
        // The test does not fix row order, so it records whether the first row is the wide file
        // and checks the shown image's shape against that.
        val tappedIsWide = list.item(0).findViewById<TextView>(R.id.tv_file_name).text == "Img_1.jpg"
        list.item(0).performClick()
        val viewerDialog = shownDialog()
        // The viewer popup is the first child of the dialog's content view, and the viewer's own
        // first child is the ImageView showing the picture.
        val viewer = viewerDialog.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ImageViewerPopupView
        val image = viewer.getChildAt(0) as ImageView
        // The image's drawable may arrive later, so the test polls for it before reading its size.
        waitUntil { image.drawable != null }
        assertEquals(tappedIsWide, image.drawable.intrinsicWidth > image.drawable.intrinsicHeight)
        // Clicking the viewer dismisses its dialog.
        viewer.performClick()
        idle()
        assertFalse(viewerDialog.isShowing)

        // A long press deletes just this row's file after confirmation, leaving the other picture
        // as the only file on disk and in the list.
        list.item(1).performLongClick()
        confirm(DialogInterface.BUTTON_POSITIVE)
        waitUntil { list.adapter!!.itemCount == 1 }
        idle()
        assertEquals(1, cameraFiles().size)
        assertEquals(cameraFiles(), list.names())
    }

    @Test
    fun videosAreListedAndATapFallsBackToThePlayer() {
        // Only the two .mp4 files are listed; Img_3.jpg is left out.
        files("VID_JJCamera_1.mp4", "video_2.mp4", "Img_3.jpg")
        val videos = launch(VideoActivity::class.java)
        val list = videos.findViewById<RecyclerView>(R.id.rv_video)
        assertEquals(listOf("VID_JJCamera_1.mp4", "video_2.mp4"), list.names())
        list.item(0).findViewById<CheckBox>(R.id.cb_selected).performClick()
        assertEquals(View.VISIBLE, videos.findViewById<View>(R.id.tv_right_text1).visibility)

        // With checkActivities on, starting an intent that no declared activity handles throws
        // instead of being recorded. The start recorded here must therefore resolve, and it must
        // be VideoPlayerActivity with the file's full path in KEY_FILE_PATH.
        shadowOf(app).checkActivities(true)
        list.item(1).performClick()
        val player = shadowOf(app).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, player.component!!.className)
        assertEquals(File(Constants.DIR_CAMERA, "video_2.mp4").path, player.getStringExtra("KEY_FILE_PATH"))

        // Position 1 holds video_2.mp4, as the tap above showed, so a confirmed long press leaves
        // the picture and the other video.
        list.item(1).performLongClick()
        confirm(DialogInterface.BUTTON_POSITIVE)
        waitUntil { list.adapter!!.itemCount == 1 }
        assertEquals(listOf("Img_3.jpg", "VID_JJCamera_1.mp4"), cameraFiles())
    }

    /**
     * The w300dp qualifier gives a 300dp-wide window, in which both lists must use a single
     * column.
     */
    @Test
    @Config(qualifiers = "w300dp")
    fun aNarrowWindowListsOneColumnWhoseRowsKeepTheirOwnTicks() {
        (1..8).forEach { files("Img_$it.jpg", "video_$it.mp4") }
        listOf(launch(PictureActivity::class.java).findViewById<RecyclerView>(R.id.rv_image),
            launch(VideoActivity::class.java).findViewById<RecyclerView>(R.id.rv_video)).forEach { list ->
            assertEquals(1, (list.layoutManager as GridLayoutManager).spanCount)
            // Only the first row is ticked. Reaching rows further down means scrolling and reusing
            // holders, and the seven later rows must still read unticked, so a reused view must
            // not carry the tick over.
            list.item(0).findViewById<CheckBox>(R.id.cb_selected).performClick()
            val ticks = (0 until 8).map { list.item(it).findViewById<CheckBox>(R.id.cb_selected).isChecked }
            assertEquals(listOf(true) + List(7) { false }, ticks)
        }
    }

    @Test
    fun playerPlaysTheFileOnItsSurface() {
        val path = File(Constants.DIR_CAMERA, "video_1.mp4").path
        // Registers the path with a 1000 ms duration and no preparation delay, so the shadow
        // player knows this data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(1000, 0))
        var player: ShadowMediaPlayer? = null
        // Captures the shadow of whatever player the activity creates, since the test has no other
        // handle on it.
        ShadowMediaPlayer.setCreateListener { _, shadow -> player = shadow }
        val intent = android.content.Intent(app, VideoPlayerActivity::class.java).putExtra("KEY_FILE_PATH", path)
        val surface = launch(VideoPlayerActivity::class.java, intent).findViewById<SurfaceView>(R.id.surface_view)
        val holder = shadowOf(surface).fakeSurfaceHolder
        // The surface callbacks are fired by the test itself. After surfaceCreated, the player
        // must be STARTED on exactly this path.
        holder.callbacks.forEach { it.surfaceCreated(holder) }
        idle()
        assertEquals(ShadowMediaPlayer.State.STARTED, player!!.state)
        assertEquals(DataSource.toDataSource(path), player!!.dataSource)
        // Destroying the surface must release the player, leaving it in the END state.
        holder.callbacks.forEach { it.surfaceDestroyed(holder) }
        assertEquals(ShadowMediaPlayer.State.END, player!!.state)
    }
}
