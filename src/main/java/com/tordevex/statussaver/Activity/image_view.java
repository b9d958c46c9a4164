/*
 * Shows one image, passed as the "path" extra, full screen through Glide, with a circular menu to
 * share, save, set as wallpaper or delete it. Save decodes the file to a bitmap and re-encodes it
 * as JPEG into the "Status Saver" folder under a time-based name. It then inserts a MediaStore row
 * built by getImageContent so the media provider lists the copy. The wallpaper action decodes the
 * file again and passes the bitmap to WallpaperManager. Delete closes the activity and then
 * removes the file.
 */
package com.tordevex.statussaver.Activity;

import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.BaseTransientBottomBar;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;
import com.tordevex.statussaver.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Random;

public class image_view extends AppCompatActivity {

    /**
     * Path from the launching intent; every menu action reads this one file.
     */
    String path;
    RelativeLayout relativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        relativeLayout = findViewById(R.id.image_view_relative);
        // The intent must carry an extras bundle with a "path" string, or this line throws.
        path = getIntent().getExtras().getString("path");

        ImageView imageView = findViewById(R.id.img_image_view);
        // Glide loads the file URI asynchronously into the full-screen image view.
        Glide.with(getApplicationContext()).load(Uri.fromFile(new File(path))).into(imageView);

        ImageView plusIcon = new ImageView(getApplicationContext());
        plusIcon.setImageDrawable(getResources().getDrawable(R.drawable.plus_btn));

        FloatingActionButton actionButton = new FloatingActionButton.Builder(this)
                .setTheme(FloatingActionButton.THEME_LIGHT)
                .setContentView(plusIcon)
                .setPosition(FloatingActionButton.POSITION_BOTTOM_RIGHT)
                .build();

        SubActionButton.Builder subButtonBuilder = new SubActionButton.Builder(this)
                .setTheme(SubActionButton.THEME_DARKER)
                .setBackgroundDrawable(getResources().getDrawable(R.drawable.action_btn_drawable));

        ImageView shareIcon = new ImageView(getApplicationContext());
        ImageView saveIcon = new ImageView(getApplicationContext());
        ImageView wallpaperIcon = new ImageView(getApplicationContext());
        ImageView deleteIcon = new ImageView(getApplicationContext());

        shareIcon.setPadding(2,2,2,2);
        saveIcon.setPadding(2,2,2,2);
        wallpaperIcon.setPadding(2,2,2,2);
        deleteIcon.setPadding(2,2,2,2);

        shareIcon.setImageDrawable(getResources().getDrawable(R.drawable.share_btn));
        saveIcon.setImageDrawable(getResources().getDrawable(R.drawable.save_btn));
        wallpaperIcon.setImageDrawable(getResources().getDrawable(R.drawable.gallary_btn));
        deleteIcon.setImageDrawable(getResources().getDrawable(R.drawable.delete_btn));

        // Four 70 by 70 buttons share the same quarter circle as the video screen, at radius 200
        // so they have room to spread.
        new FloatingActionMenu.Builder(this)
                .setStartAngle(-90)
                .setEndAngle(-180)
                .addSubActionView(subButtonBuilder.setContentView(shareIcon).build(),70,70)
                .addSubActionView(subButtonBuilder.setContentView(saveIcon).build(),70,70)
                .addSubActionView(subButtonBuilder.setContentView(wallpaperIcon).build(),70,70)
                .addSubActionView(subButtonBuilder.setContentView(deleteIcon).build(),70,70)
                .attachTo(actionButton)
                .enableAnimations()
                .setRadius(200)
                .build();

        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage(Uri.fromFile(new File(path)));
            }
        });

        saveIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // decodeFile returns null for a file it cannot decode. compress then throws
                // NullPointerException inside the save, the inner catch prints it, and no snackbar
                // appears.
                saveToStatusSaver(BitmapFactory.decodeFile(path));
            }
        });

        wallpaperIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bitmap is decoded from the file at full size on the UI thread. The snackbar
                // appears only when setBitmap returns without an IOException.
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(image_view.this);
                try {
                    wallpaperManager.setBitmap(BitmapFactory.decodeFile(path));
                    Snackbar.make(relativeLayout, "Wallpaper Set Success Fully !", BaseTransientBottomBar.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // finish only schedules the close, so deleteImage still runs within this click.
                deleteImage(path);
            }
        });

    }

    /**
     * Deletes only a file that exists and prints the outcome. The boolean it returns is false on
     * every path, so success shows only in the printed line.
     */
    private boolean deleteImage(String filePath){
        File file = new File(filePath);

        if (file.exists()) {
            if (file.delete()) {
                System.out.println("file Deleted :"+filePath);
                return false;
            } else {
                System.out.println("file not Deleted :"+filePath);
            }
        }
        return false;
    }

    private void shareImage(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, "Share Image Using"));
    }

    private void saveToStatusSaver(Bitmap bitmapImage) {
        Date date = new Date();
        Random random = new Random();
        int rand = random.nextInt(1000);
        // Current milliseconds plus a random 0 to 999. For example, a time of 5000 and a random 42
        // give the file "5042.jpg".
        String name = String.valueOf(date.getTime() + rand);
        try {
            final String root = Environment.getExternalStorageDirectory().toString();

            File dir = new File(root + "/Status Saver");

            if (!dir.exists()) {
                dir.mkdirs();
            }

            File f = new File(dir.getAbsolutePath(), name + ".jpg");

            try {
                FileOutputStream fileOutputStream = new FileOutputStream(f);
                // Quality 100 JPEG re-encodes the decoded pixels, so the saved copy is JPEG data
                // whatever the source format was.
                bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();

                // The insert runs after the stream is closed, so file.length() inside
                // getImageContent sees the full written size.
                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, getImageContent(f, name));
                Snackbar.make(relativeLayout, "SuccessFully Saved!", BaseTransientBottomBar.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the MediaStore row for a saved image. BUCKET_ID is the hashCode of the lowercased
     * folder path, and the bucket name is the lowercased folder name. The "_size" and "_data"
     * columns are set by raw name.
     */
    public ContentValues getImageContent(File file, String name) {
        ContentValues contentValues = new ContentValues();
        // Every saved image gets the same title, while the display name is the numeric name
        // without ".jpg".
        contentValues.put(MediaStore.Images.Media.TITLE, "Status Saver");
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        contentValues.put(MediaStore.Images.Media.DESCRIPTION, "App Image");
        // MediaStore dates are in seconds, so 1234567 milliseconds become 1234.
        contentValues.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        contentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpg");
        contentValues.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
        // A folder "/sdcard/Status Saver" becomes "/sdcard/status saver" before hashing, and the
        // bucket name becomes "status saver".
        String bucketPath = file.getParentFile().toString().toLowerCase();
        String bucketName = file.getParentFile().getName().toLowerCase();
        contentValues.put(MediaStore.Images.ImageColumns.BUCKET_ID, bucketPath.hashCode());
        contentValues.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, bucketName);
        contentValues.put("_size", file.length());
        contentValues.put("_data", file.getAbsolutePath());
        return contentValues;
    }

    @Override
    public void onBackPressed() {
        // finishActivity(100) closes any activity that this one started for a result with request
        // code 100 before the normal back handling runs.
        finishActivity(100);
        super.onBackPressed();
    }

}
