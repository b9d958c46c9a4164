/*
 * Sets up the home screen: a two-page pager holding an image fragment and a video fragment under
 * tabs, a button that opens the Downloads activity, and a storage permission request. When the
 * user answers, the answer is passed to every fragment the manager holds as an activity result
 * with the same request code and RESULT_OK, whatever was granted. Each fragment therefore has to
 * find out for itself whether it can now read storage.
 */
package com.tordevex.statussaver.Activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.tordevex.statussaver.Fragment.ImageFragment;
import com.tordevex.statussaver.Fragment.VideoFragment;
import com.tordevex.statussaver.R;

/**
 * The launcher: an "Images" and a "Videos" tab over the status folder, and a button that opens
 * Downloads. It asks for both storage permissions with request code 100 and hands the answer on
 * to the tabs, which rescan on that code.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager viewPager = findViewById(R.id.viewpager_main);
        // FragmentPagerAdapter keeps the fragments it creates in the fragment manager, so getItem
        // is called only when a page's fragment does not exist yet, not on every swipe.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gets a VideoFragment; with getCount returning 2, that
                // can only be position 1.
                return position == 0 ? new ImageFragment() : new VideoFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Images" : "Videos";
            }
        });
        TabLayout tabLayout = findViewById(R.id.tabs_main);
        // setupWithViewPager builds the tabs from getPageTitle, so the titles must follow the same
        // order as getItem.
        tabLayout.setupWithViewPager(viewPager);

        findViewById(R.id.btn_downloads).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, Downloads.class));
            }
        });

        // This runs on every creation, so a recreated activity asks again. The answer arrives in
        // onRequestPermissionsResult with code 100.
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only fragments already added to the manager receive the call.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // The grant codes are dropped. RESULT_OK and a null Intent go out even when both
            // permissions were denied.
            fragment.onActivityResult(requestCode, RESULT_OK, null);
        }
    }
}
