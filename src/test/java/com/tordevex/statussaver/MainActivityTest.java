/*
 * Robolectric tests for the home screen with its Images and Videos tabs. Before each test, a
 * package is installed in the shadow package manager, and two JPEGs and one MP4 are written to the
 * statuses folder under external storage. startAndAllow launches the activity, grants storage and
 * then delivers a granted answer for request 100, which is how the tabs are told to scan. The
 * denial test grants nothing and expects neither tab to get an adapter.
 */
package com.tordevex.statussaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.tordevex.statussaver.Activity.Downloads;
import com.tordevex.statussaver.Activity.MainActivity;
import com.tordevex.statussaver.Activity.Video_view;
import com.tordevex.statussaver.Activity.image_view;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * These are the same two permissions MainActivity requests, handed back as the permissions
     * array of the simulated answer.
     */
    private static final String[] STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private File statuses;

    @Before
    public void whatsAppWithStatuses() throws Exception {
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // The package is registered with the shadow package manager before any activity starts.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsApp);
        // The folder is kept in a field so the video test can build the path it expects.
        statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        TestFiles.write(new File(statuses, "a.jpg"));
        TestFiles.write(new File(statuses, "b.jpg"));
        TestFiles.write(new File(statuses, "c.mp4"));
    }

    /** Launches MainActivity, then grants storage as the user's answer to its request. */
    private MainActivity startAndAllow() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestFiles.idle();
        // The grant must come before the answer is delivered. MainActivity passes on only
        // RESULT_OK, not the grant codes, so the fragments have to see the permission already
        // held.
        TestFiles.grantStorage();
        activity.onRequestPermissionsResult(100, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        TestFiles.idle();
        return activity;
    }

    @Test
    public void startShowsBothTabsAsksForStorageAndOpensDownloads() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        TabLayout tabs = activity.findViewById(R.id.tabs_main);
        // Both tab titles come from the pager adapter's getPageTitle.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Images", tabs.getTabAt(0).getText().toString());
        assertEquals("Videos", tabs.getTabAt(1).getText().toString());

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The recorded request must carry code 100 and the two storage permissions asked for in
        // onCreate.
        assertEquals(100, request.requestCode);
        assertEquals(2, request.requestedPermissions.length);

        activity.findViewById(R.id.btn_downloads).performClick();
        assertEquals(Downloads.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void imagesTabListsTheJpgsOnceAllowedAndOpensTheViewer() throws Exception {
        MainActivity activity = startAndAllow();

        RecyclerView grid = activity.findViewById(R.id.recycler_view_image);
        // Only the two .jpg files count here; the .mp4 belongs to the videos tab.
        assertEquals(2, grid.getAdapter().getItemCount());

        grid.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(image_view.class.getName(), started.getComponent().getClassName());
        // The viewer receives the tapped tile's own path under "path", which pathOf reads from the
        // adapter's list.
        assertEquals(TestFiles.pathOf(grid, grid.getChildAt(0)), started.getStringExtra("path"));
    }

    @Test
    public void videosTabListsTheMp4AndOpensThePlayer() throws Exception {
        MainActivity activity = startAndAllow();
        ((TabLayout) activity.findViewById(R.id.tabs_main)).getTabAt(1).select();
        // Selecting tab 1 moves the pager to the video page, and idling lets that page settle
        // before its grid is read.
        TestFiles.idle();

        RecyclerView grid = activity.findViewById(R.id.recycler_view_video);
        assertEquals(1, grid.getAdapter().getItemCount());

        grid.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Video_view.class.getName(), started.getComponent().getClassName());
        // With a single video in the folder, the expected path is simply c.mp4's absolute path.
        assertEquals(new File(statuses, "c.mp4").getAbsolutePath(), started.getStringExtra("path"));
    }

    @Test
    public void withoutStoragePermissionNothingIsListed() {
        // Storage is never granted in this test.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestFiles.idle();
        activity.onRequestPermissionsResult(100, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        TestFiles.idle();

        // The denied answer still reaches the fragments as RESULT_OK, so it is the missing
        // permission that keeps both grids without an adapter.
        assertNull(((RecyclerView) activity.findViewById(R.id.recycler_view_image)).getAdapter());
        assertNull(((RecyclerView) activity.findViewById(R.id.recycler_view_video)).getAdapter());
    }
}
