/*
 * Robolectric tests for the Downloads screen, which lists the files in the external-storage folder
 * "Status Saver". Each test writes its files and grants storage before building the activity. It
 * then idles the main looper so that queued work runs before any view is read. The tests cover the
 * grid and its play badge, the per-tile bar with share and delete, swipe-to-refresh rescans
 * (including one after the folder is gone), the toolbar's back button, and a launch with no folder
 * at all.
 */
package com.tordevex.statussaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import com.tordevex.statussaver.Activity.Downloads;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    @Test
    public void listsTheSavedFilesWithAPlayBadgeOnVideosOnly() throws Exception {
        // Files go into "Status Saver" under the emulated external storage root, which is the
        // folder Downloads lists.
        File folder = new File(Environment.getExternalStorageDirectory(), "Status Saver");
        TestFiles.write(new File(folder, "1.jpg"));
        TestFiles.write(new File(folder, "2.mp4"));
        // Storage is granted before the activity is built, so the scan made during setup can
        // already read the folder.
        TestFiles.grantStorage();

        Downloads activity = Robolectric.buildActivity(Downloads.class).setup().get();
        // Idling runs the layout work queued during setup, so the grid has child views to inspect.
        TestFiles.idle();

        RecyclerView grid = activity.findViewById(R.id.recycler_view_download);
        // getChildCount counts laid-out tiles, not adapter items. Both files fit on screen, so 2
        // also means both tiles were bound.
        assertEquals(2, grid.getChildCount());
        for (int i = 0; i < 2; i++) {
            View tile = grid.getChildAt(i);
            // pathOf reads the adapter's own list at the tile's position, so the check does not
            // depend on the order in which the files were listed.
            String path = TestFiles.pathOf(grid, tile);
            int badge = tile.findViewById(R.id.relative_play_btn).getVisibility();
            // The path is the assertion message, so a failure names the file whose badge was
            // wrong.
            assertEquals(path, path.endsWith(".mp4") ? View.VISIBLE : View.GONE, badge);
        }
    }

    @Test
    public void aTileTogglesItsBarThatSharesAndDeletesASwipeRescansAndBackCloses() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Status Saver");
        File video = TestFiles.write(new File(folder, "2.mp4"));
        TestFiles.grantStorage();
        Downloads activity = Robolectric.buildActivity(Downloads.class).setup().get();
        TestFiles.idle();
        RecyclerView grid = activity.findViewById(R.id.recycler_view_download);
        View tile = grid.getChildAt(0);
        View bar = tile.findViewById(R.id.download_adapter_linear);

        // The first click shows the tile's bar and the second hides it again.
        tile.performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        tile.performClick();
        assertEquals(View.GONE, bar.getVisibility());

        tile.performClick();
        tile.findViewById(R.id.download_adapter_linear_share_btn).performClick();
        // Pressing share also hides the bar.
        assertEquals(View.GONE, bar.getVisibility());
        Intent share = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share is a bare ACTION_SEND with the file's URI as the stream, not wrapped in a
        // chooser.
        assertEquals(Uri.fromFile(video), share.getParcelableExtra(Intent.EXTRA_STREAM));

        tile.findViewById(R.id.download_adapter_linear_delete_btn).performClick();
        assertFalse(video.exists());
        // Deleting removes the file from disk and its item from the adapter at once, with no
        // refresh.
        assertEquals(0, grid.getAdapter().getItemCount());

        TestFiles.write(new File(folder, "3.jpg"));
        TestFiles.write(new File(folder, "4.jpg"));
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_download_activity_status);
        // The refresh listener is read by reflection from SwipeRefreshLayout's private field
        // mListener, so onRefresh can be called directly instead of simulating a swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        TestFiles.idle();
        // After the rescan the two newly written JPEGs are the adapter's items.
        assertEquals(2, grid.getAdapter().getItemCount());

        // Emptying and then removing the folder checks that refreshing over a folder that no
        // longer exists leaves an empty adapter.
        for (File file : folder.listFiles()) {
            file.delete();
        }
        folder.delete();
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // No idle comes before this check, so the empty count must already be in place when
        // onRefresh returns.
        assertEquals(0, grid.getAdapter().getItemCount());

        // The toolbar's navigation button has no id, so it is found as the ImageButton whose
        // parent is the toolbar. Clicking it must finish the activity.
        for (View view : TestFiles.find(activity, ImageButton.class)) {
            if (view.getParent() == activity.findViewById(R.id.toolbar_downloads)) {
                view.performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void opensWithoutTheFolder() {
        TestFiles.grantStorage();
        Downloads activity = Robolectric.buildActivity(Downloads.class).setup().get();
        TestFiles.idle();

        assertEquals("Downloads", ((Toolbar) activity.findViewById(R.id.toolbar_downloads)).getTitle());
        assertNotNull(activity.findViewById(R.id.adView_banner));
        // With no folder, the grid never receives an adapter, yet the toolbar title and the banner
        // view are still set up.
        assertNull(((RecyclerView) activity.findViewById(R.id.recycler_view_download)).getAdapter());
    }
}
