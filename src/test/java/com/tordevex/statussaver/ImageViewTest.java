/*
 * Robolectric test of the image viewer, launched with the absolute path of a JPEG in the statuses
 * folder under the extra key "path". It waits for the picture to load, opens the floating action
 * menu, and clicks its four sub-buttons in order: share, save, set as wallpaper and delete. Saving
 * is checked through the copy in "Status Saver", the MediaStore row inserted for that copy, and
 * the snackbar text. The final delete must remove the source file and close the screen.
 */
package com.tordevex.statussaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;
import com.tordevex.statussaver.Activity.image_view;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageViewTest {

    @Test
    public void showsTheImageAndItsMenuSharesSavesSetsTheWallpaperAndDeletes() throws Exception {
        // TestFiles.write stores a real 8×8 JPEG, so the image can be decoded both for display and
        // for the wallpaper.
        File image = TestFiles.write(new File(Environment.getExternalStorageDirectory(),
                "WhatsApp/Media/.Statuses/a.jpg"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), image_view.class)
                .putExtra("path", image.getAbsolutePath());
        image_view activity = Robolectric.buildActivity(image_view.class, intent).setup().get();

        ImageView shown = activity.findViewById(R.id.img_image_view);
        // The drawable appears only after background work. The loop polls up to 200 times, 10 ms
        // apart, idling the main looper each time, which gives about two seconds at most.
        for (int i = 0; i < 200 && shown.getDrawable() == null; i++) {
            Thread.sleep(10);
            TestFiles.idle();
        }
        assertNotNull(shown.getDrawable());

        // The sub-buttons exist in the window only after the main button is clicked and the looper
        // idles, so they are searched for after that.
        TestFiles.find(activity, FloatingActionButton.class).get(0).performClick();
        TestFiles.idle();
        List<SubActionButton> buttons = TestFiles.find(activity, SubActionButton.class);
        // The indexes used below depend on this order: 0 share, 1 save, 2 wallpaper, 3 delete.
        assertEquals(4, buttons.size());

        // The click goes to each SubActionButton's first child.
        buttons.get(0).getChildAt(0).performClick();
        // Unlike the video viewer, the image share is wrapped in a chooser. The ACTION_SEND intent
        // itself sits inside EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertEquals(Uri.fromFile(image), share.getParcelableExtra(Intent.EXTRA_STREAM));

        buttons.get(1).getChildAt(0).performClick();
        TestFiles.idle();
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Status Saver").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        assertTrue(saved[0].length() > 0);
        ShadowContentResolver.InsertStatement row =
                shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        // The "_data" column of the inserted row must hold the copy's absolute path, which ties
        // the MediaStore entry to the saved file.
        assertEquals(saved[0].getAbsolutePath(), row.getContentValues().getAsString("_data"));
        // The text is matched exactly, spelling and capitals included.
        assertTrue(TestFiles.shows(activity, "SuccessFully Saved!"));

        buttons.get(2).getChildAt(0).performClick();
        TestFiles.idle();
        // The shadow keeps the bitmap set for FLAG_SYSTEM, so a non-null bitmap means the
        // wallpaper was set.
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertTrue(TestFiles.shows(activity, "Wallpaper Set Success Fully !"));

        buttons.get(3).getChildAt(0).performClick();
        assertFalse(image.exists());
        assertTrue(activity.isFinishing());
    }
}
