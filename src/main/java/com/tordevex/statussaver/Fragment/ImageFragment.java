/*
 * Lists status images in a two-column grid. The folder is picked from whichever of two package
 * names is installed. When both storage permissions are granted, it reads the hidden ".Statuses"
 * folder, keeps only ".jpg" paths and sets a new DataAdapter on the RecyclerView. The listing runs
 * once after the view is posted, again on each swipe-to-refresh, and again on an activity result
 * with request code 100. Each run replaces both the list and the adapter.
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

import com.tordevex.statussaver.Adapter.DataAdapter;
import com.tordevex.statussaver.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ImageFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

    /**
     * Kept so that createList can take its context when it builds the adapter.
     */
    View view;
    List<String> imagelist;
    DataAdapter dataAdapter;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_image_statuses, container, false);

        // Id
        swipeRefreshLayout = view.findViewById(R.id.swipe_fragment_image_status);
        recyclerView = view.findViewById(R.id.recycler_view_image);

        // Two columns, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),2);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);


        swipeRefreshLayout.setOnRefreshListener(this);
        // Queued on the refresh layout's message queue, so the first listing runs only after
        // onCreateView has returned the view.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                imagelist = null;
                createList();
            }
        });
        return view;
    }

    @Override
    public void onRefresh() {
        Log.e("On Refresh Strat", "Started !");

        createList();

        Log.e("On Refresh Finshed", "Finished !");
    }

    /**
     * The RecyclerView and SwipeRefreshLayout must already be set up, so this runs only after
     * onCreateView.
     */
    public void createList(){
        //Get File list and Add to Adapter
        //Get Folder directory
        String folder = null;
        // The first installed package wins; when both are installed, the first folder is used.
        if(appInstalledOrNot("com.whatsapp")){
            folder = "/WhatsApp";
        }else if(appInstalledOrNot("com.whatsapp.w4b")){
            folder = "/WhatsApp Business";
        }
        // Check Permission
        if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
            // For a storage root "/storage/emulated/0" and folder "/X", this gives
            // "/storage/emulated/0/X/Media/.Statuses/".
            File file = new File(Environment.getExternalStorageDirectory().getPath()+folder+"/Media/.Statuses/");
            File[] files = file.listFiles();
            // listFiles returns null when the folder is missing or cannot be read; an empty array
            // then gives an empty grid instead of a crash.
            if (files == null) {
                files = new File[0];
            }
            //Clear list
            imagelist = new ArrayList<>();
            //Adding data in list
            for(File f : files){
                // The same extension test as the adapters: files that are not ".jpg" are skipped
                // but still logged.
                String ext = f.getAbsolutePath().substring(f.getAbsolutePath().lastIndexOf("."));
                if(Objects.equals(ext, ".jpg")){
                    imagelist.add(f.getAbsolutePath());
                }
                Log.e("Data", f.getAbsolutePath());
            }
            //Create Adapter and Set Adapter
            dataAdapter = new DataAdapter(view.getContext(), imagelist);
            recyclerView.setAdapter(dataAdapter);
        }else {
            // Reached when either storage permission is not granted; the previous list and adapter
            // stay in place.
            System.out.print("WhatsApp Not installed !");
        }
        // Stops the spinner on both branches, so a denied permission does not leave it turning.
        swipeRefreshLayout.setRefreshing(false);

        // imagelist is still null when no listing has succeeded yet, so this logs 0.
        Log.e("Image List Size", "" + (imagelist == null ? 0 : imagelist.size()));
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which turns
     * into false; any returned info means true.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getActivity().getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 triggers a fresh listing; all other results are ignored.
        if(requestCode == 100){
            onRefresh();
        }

    }
}
