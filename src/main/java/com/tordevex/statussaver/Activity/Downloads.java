/*
 * Shows the files saved in the "Status Saver" folder on external storage as a two-column grid,
 * with pull-to-refresh and a banner ad. onCreate sets up the toolbar. Only when the folder exists
 * does it wire the swipe layout and grid and post the first createList call, and each swipe runs
 * createList again. createList rebuilds the path list from the folder when both storage
 * permissions are granted, hands it to a new DownloadDataAdapter and stops the refresh spinner.
 * The banner is loaded whether or not the folder exists.
 */
package com.tordevex.statussaver.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.tordevex.statussaver.Adapter.DownloadDataAdapter;
import com.tordevex.statussaver.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Downloads extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * These views are assigned only when the folder exists at creation. createList dereferences
     * both, so it is reached only through the posted first load and the refresh listener set up in
     * that same branch.
     */
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    DownloadDataAdapter dataAdapter;
    /**
     * Holds the absolute paths of the folder's entries and is null until the first createList. On
     * a refresh without permission the previous contents are shown again, because only the first
     * load clears it.
     */
    List<String> list ;
    AdView adView;

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloads);

        Toolbar toolbar = findViewById(R.id.toolbar_downloads);
        toolbar.setTitle("Downloads");
        toolbar.setNavigationIcon(R.drawable.back_btn);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setSupportActionBar(toolbar);

        File folder = new File(Environment.getExternalStorageDirectory() + "/Status Saver");

        if(folder.exists()) {

            swipeRefreshLayout = findViewById(R.id.swipe_download_activity_status);
            recyclerView = findViewById(R.id.recycler_view_download);

            // Two columns that scroll vertically.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
            gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(gridLayoutManager);

            swipeRefreshLayout.setOnRefreshListener(this);

            // post queues the first load on the view's message queue, so it runs on the UI thread
            // after onCreate returns rather than during it.
            swipeRefreshLayout.post(new Runnable() {

                @Override
                public void run() {
                    list = null;
                    createList();
                }
            });
        }else {
            System.out.print("Not Status Save !");
        }
        initAds();
    }

    public void createList() {

        // Both the read and the write storage permission must already be granted; this method only
        // checks them and never requests them.
        if ( ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            File folder = new File(Environment.getExternalStorageDirectory() + "/Status Saver");
            File[] listOfFiles = folder.listFiles();
            // listFiles gives null when the folder is gone or unreadable; that shows an empty grid.
            if (listOfFiles == null) {
                listOfFiles = new File[0];
            }

            list = new ArrayList<>();
                // Every entry, subfolders included, becomes one path in whatever order listFiles
                // returns, which File does not define.
                for (File file : listOfFiles){
                    list.add(file.getAbsolutePath());
                    Log.e("Data", file.getAbsolutePath());
                }
        }

        // Without storage permission nothing was listed; show an empty grid
        if (list == null) {
            list = new ArrayList<>();
        }

        Log.e("Image List Size", "" + list.size());
        // A new adapter is built on each call instead of updating the old one, so each load
        // replaces the grid's contents wholesale.
        dataAdapter = new DownloadDataAdapter(getApplication(), list);
        recyclerView.setAdapter(dataAdapter);
        // Clears the spinner both after a swipe and after the first load.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * A successful package lookup gives true; NameNotFoundException gives false.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    @Override
    public void onRefresh() {
        createList();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Initializes ads with the app id, then loads one banner request that has a test device
     * registered and an AdListener with no overrides.
     */
    private void initAds() {
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        adView = findViewById(R.id.adView_banner);

        adView.setAdListener(new AdListener());
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID")
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        Log.e("Device Id","YOUR_TEST_DEVICE_ID");
        adView.loadAd(adRequest);
    }

}
