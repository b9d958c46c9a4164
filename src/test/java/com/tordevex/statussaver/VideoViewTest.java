/*
 * Robolectric tests for the video player screen, each launched through start with the absolute
 * path of c.mp4 in the statuses folder under the extra "path". start builds the activity from that
 * intent. openMenu clicks the floating button, idles, and collects the sub-buttons it adds. One
 * test plays a real file and uses all three menu buttons; another checks the back button; a third
 * tries to save when the file was never written.
 */
package com.tordevex.statussaver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.VideoView;

import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;
import com.tordevex.statussaver.Activity.Video_view;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoViewTest {

    /**
     * Only the first test writes this file. The other two launch with a path that does not exist.
     */
    private final File video = new File(Environment.getExternalStorageDirectory(),
            "WhatsApp/Media/.Statuses/c.mp4");
    /**
     * saved.listFiles() returns null while this folder is absent, and the last test relies on
     * that.
     */
    private final File saved = new File(Environment.getExternalStorageDirectory(), "Status Saver");

    private Video_view start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Video_view.class)
                .putExtra("path", video.getAbsolutePath());
        return Robolectric.buildActivity(Video_view.class, intent).setup().get();
    }

    private List<SubActionButton> openMenu(Video_view activity) {
        TestFiles.find(activity, FloatingActionButton.class).get(0).performClick();
        TestFiles.idle();
        return TestFiles.find(activity, SubActionButton.class);
    }

    @Test
    public void playsTheFileAndItsMenuSharesSavesAndDeletes() throws Exception {
        // The file holds JPEG bytes under an .mp4 name. The player is a shadow, so only the path
        // handed to it and its state are checked, not real playback.
        TestFiles.write(video);
        Video_view activity = start();

        ShadowVideoView player = shadowOf((VideoView) activity.findViewById(R.id.video_show));
        assertEquals(video.getAbsolutePath(), player.getVideoPath());
        // START means playback was started on the VideoView after the path was set.
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

        List<SubActionButton> buttons = openMenu(activity);
        // Three sub-buttons appear, in the order share, save and delete.
        assertEquals(3, buttons.size());

        buttons.get(0).getChildAt(0).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("*/*", share.getType());
        assertEquals(Uri.fromFile(video), share.getParcelableExtra(Intent.EXTRA_STREAM));

        buttons.get(1).getChildAt(0).performClick();
        TestFiles.idle();
        File[] copies = saved.listFiles();
        assertEquals(1, copies.length);
        // The copy's name is digits followed by ".mp4", and the byte-for-byte comparison shows the
        // source was copied whole.
        assertTrue(copies[0].getName().matches("\\d+\\.mp4"));
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(copies[0].toPath()));
        assertTrue(TestFiles.shows(activity, "SuccessFully Saved!"));

        buttons.get(2).getChildAt(0).performClick();
        // Deleting removes the source file and closes the screen.
        assertFalse(video.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backButtonCloses() {
        Video_view activity = start();
        activity.findViewById(R.id.back_btn_video_view).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savingAVideoThatIsGoneWritesNothingAndShowsNoSnackbar() {
        // c.mp4 is never written in this test, so the save has nothing to copy.
        Video_view activity = start();

        openMenu(activity).get(1).getChildAt(0).performClick();
        TestFiles.idle();

        // A null listing means "Status Saver" was not even created by the failed save.
        assertNull(saved.listFiles());
        assertFalse(TestFiles.shows(activity, "SuccessFully Saved!"));
    }
}
