/*
 * Lists status videos in a two-column grid. The folder is picked from whichever of two package
 * names is installed. When both storage permissions are granted, it reads the hidden ".Statuses"
 * folder, keeps only ".mp4" paths and sets a new VideoDataAdapter. The listing runs once after the
 * view is posted, again on swipe-to-refresh, and again on an activity result with request code
 * 100. Each run builds a fresh list and adapter instead of updating the old ones.
 */
package com.tordevex.statussaver.Fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordevex.statussaver.Adapter.VideoDataAdapter;
import com.tordevex.statussaver.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class VideoFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Kept so that createList can take its context when it builds the adapter.
     */
    View view;
    List<String> videolist;
    VideoDataAdapter dataAdapter;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_video_statuses, container, false);

        // Id
        swipeRefreshLayout = view.findViewById(R.id.swipe_fragment_video_status);
        recyclerView = view.findViewById(R.id.recycler_view_video);

        //Layout Manager
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),2);
        // Two columns, scrolling vertically.
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        //Refresh

        swipeRefreshLayout.setOnRefreshListener(this);
        // Posting delays the first listing until after onCreateView has returned the view to the
        // fragment.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // Both are cleared before the first load; a successful createList replaces them in
                // any case.
                dataAdapter = null;
                videolist = null;
                createList();
            }
        });

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 100 refreshes the grid; any other code does nothing here.
        if(requestCode == 100){
            onRefresh();
        }

    }

    @Override
    public void onRefresh() {
        Log.e("On Refresh Strat", "Started !");

        createList();

        Log.e("On Refresh Finshed", "Finished !");
    }

    /**
     * The RecyclerView and SwipeRefreshLayout must exist already, so this runs only after
     * onCreateView.
     */
    public void createList(){
        //Get File list and Add to Adapter
        //Get Folder directory
        String folder = null;
        // The first installed package decides the folder; when both are installed, the first one
        // is used.
        if(appInstalledOrNot("com.whatsapp")){
            folder = "/WhatsApp";
        }else if(appInstalledOrNot("com.whatsapp.w4b")){
            folder = "/WhatsApp Business";
        }
        // Check Permission
        if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
            // For a storage root "/storage/emulated/0" and folder "/X", this reads
            // "/storage/emulated/0/X/Media/.Statuses/".
            File file = new File(Environment.getExternalStorageDirectory().getPath()+folder+"/Media/.Statuses/");
            File[] files = file.listFiles();
            // A missing or unreadable folder gives null from listFiles, which becomes an empty
            // grid.
            if (files == null) {
                files = new File[0];
            }
            //Clear list
            videolist = new ArrayList<>();
            //Adding data in list
            for(File f : files){
                // Only the exact lowercase ".mp4" is kept; other files are logged and skipped.
                String ext = f.getAbsolutePath().substring(f.getAbsolutePath().lastIndexOf("."));
                if(Objects.equals(ext, ".mp4")){
                    videolist.add(f.getAbsolutePath());
                }
                Log.e("Data", f.getAbsolutePath());
            }
            //Create Adapter and Set Adapter
            dataAdapter = new VideoDataAdapter(view.getContext(), videolist);
            recyclerView.setAdapter(dataAdapter);
        }else {
            // Runs when either storage permission is missing; the grid keeps whatever adapter it
            // had.
            System.out.print("WhatsApp Not installed !");
        }
        // Stops the pull-to-refresh spinner, whether or not a new adapter was set.
        swipeRefreshLayout.setRefreshing(false);

    }

    /**
     * Returns false only when getPackageInfo throws NameNotFoundException, meaning the package is
     * not installed.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getActivity().getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
}
