/*
 * Plays one video file, passed as the "path" extra, full screen with media controls, and offers
 * share, save and delete from a circular floating menu. The save click clears the saved flag and
 * runs saveToStatusSaver, which copies the file into the "Status Saver" folder under a time-based
 * name and sets the flag only after the copy. The click then shows a snackbar when the flag is
 * set. Delete closes the activity and then removes the file itself.
 */
package com.tordevex.statussaver.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.BaseTransientBottomBar;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;
import com.tordevex.statussaver.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.Random;

public class Video_view extends AppCompatActivity {

    /**
     * Path from the launching intent; every menu action works on this one file.
     */
    String path;
    /**
     * Written only by saveToStatusSaver and read by the save click right after that call returns,
     * which works because both run synchronously on the UI thread.
     */
    boolean saved = false;
    LinearLayout linearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The intent must carry an extras bundle with a "path" string; a missing bundle throws
        // here before any view is set up.
        path = getIntent().getExtras().getString("path");
        linearLayout = findViewById(R.id.video_view_linearlayout);

        ImageView imageView = findViewById(R.id.back_btn_video_view);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        VideoView videoView = findViewById(R.id.video_show);
        
        // Playback starts immediately from the plain file path, and the MediaController anchored
        // to the view supplies the on-screen controls.
        videoView.setVideoPath(path);
        videoView.setBackgroundColor(Color.TRANSPARENT);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.start();

        ImageView plusIcon = new ImageView(getApplicationContext());
        plusIcon.setImageDrawable(getResources().getDrawable(R.drawable.plus_btn));

        FloatingActionButton actionButton = new FloatingActionButton.Builder(this)
                .setTheme(FloatingActionButton.THEME_LIGHT)
                .setContentView(plusIcon)
                .setPosition(FloatingActionButton.POSITION_BOTTOM_RIGHT)
                .build();

        // One builder is reused: each setContentView followed by build makes a separate sub button
        // carrying that icon.
        SubActionButton.Builder subButtonBuilder = new SubActionButton.Builder(this)
                .setTheme(SubActionButton.THEME_DARKER)
                .setBackgroundDrawable(getResources().getDrawable(R.drawable.action_btn_drawable));

        ImageView shareIcon = new ImageView(getApplicationContext());
        ImageView saveIcon = new ImageView(getApplicationContext());
        ImageView deleteIcon = new ImageView(getApplicationContext());

        shareIcon.setPadding(2,2,2,2);
        saveIcon.setPadding(2,2,2,2);
        deleteIcon.setPadding(2,2,2,2);

        shareIcon.setImageDrawable(getResources().getDrawable(R.drawable.share_btn));
        saveIcon.setImageDrawable(getResources().getDrawable(R.drawable.save_btn));
        deleteIcon.setImageDrawable(getResources().getDrawable(R.drawable.delete_btn));

        // The three 70 by 70 buttons fan out along the quarter circle from -90 to -180 degrees, at
        // radius 150 around the bottom-right button, in the order share, save, delete.
        new FloatingActionMenu.Builder(this)
                .setStartAngle(-90)
                .setEndAngle(-180)
                .addSubActionView(subButtonBuilder.setContentView(shareIcon).build(),70,70)
                .addSubActionView(subButtonBuilder.setContentView(saveIcon).build(),70,70)
                .addSubActionView(subButtonBuilder.setContentView(deleteIcon).build(),70,70)
                .attachTo(actionButton)
                .enableAnimations()
                .setRadius(150)
                .build();

        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareFile(path);
            }
        });

        saveIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // saved becomes true only after a copy completes. An exception inside the save
                // leaves saved false, so no snackbar is shown for it.
                saved = false;
                saveToStatusSaver(path);
                if(saved == true) {
                    Snackbar.make(linearLayout, "SuccessFully Saved!", BaseTransientBottomBar.LENGTH_SHORT).show();
                }
            }
        });

        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish only schedules the close, so deleteVideo still runs within this same
                // click.
                finish();
                deleteVideo(path);
            }
        });

    }

    public void shareFile(String filePath) {
        Uri uri = Uri.fromFile(new File(filePath));
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("*/*");
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(sendIntent);
    }

    private void saveToStatusSaver(String filePath) {
        Date date = new Date();
        Random random = new Random();
        int rand = random.nextInt(1000);
        // Current milliseconds plus a random 0 to 999. For example, a time of 5000 and a random 42
        // give the file "5042.mp4".
        String name = String.valueOf(date.getTime() + rand);
        try {
            FileInputStream fileInputStream = new FileInputStream(filePath);
            final String root = Environment.getExternalStorageDirectory().toString();

            File dir = new File(root + "/Status Saver");

            if (!dir.exists()) {
                dir.mkdirs();
            }

            File f = new File(dir.getAbsolutePath(), name + ".mp4");
            FileOutputStream fileOutputStream = new FileOutputStream(f);

            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1024-byte chunks until read returns -1, writing only the bytes read. A
            // 2500-byte file goes out as 1024, 1024 and 452.
            while ((length = fileInputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, length);
            }
            fileInputStream.close();
            fileOutputStream.close();
            saved = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes only a file that exists. The outcome is printed, not returned, so the caller cannot
     * tell whether it worked.
     */
    private void deleteVideo(String filePath){
        File file = new File(filePath);
        if (file.exists()) {
            if (file.delete()) {
                System.out.println("file Deleted :"+filePath);
            } else {
                System.out.println("file not Deleted :"+filePath);
            }
        }
    }
}
