/*
 * Shows saved media files as thumbnail tiles, one tile per path in a caller-supplied list. Glide
 * loads each file into its tile, and a play overlay appears on every file except ".jpg". Tapping a
 * tile shows or hides a bar with share and delete buttons. Share hands the file to other apps
 * through an ACTION_SEND intent. Delete removes the file from disk and its path from the shared
 * list, then rebinds every tile.
 */
package com.tordevex.statussaver.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.tordevex.statussaver.R;

import java.io.File;
import java.util.List;
import java.util.Objects;

public class DownloadDataAdapter extends RecyclerView.Adapter<DownloadDataAdapter.ViewHolder> {

    /**
     * File paths, one per tile; the caller's own list object, so removals made on delete also
     * change the caller's list.
     */
    List<String> dataArrayList;
    LayoutInflater layoutInflater;
    Context ctx;

    public DownloadDataAdapter(Context ctx, List<String> dataArrayList)
    {
        this.ctx = ctx;
        this.dataArrayList = dataArrayList;
        // Built once from the context so that onCreateViewHolder does not look it up again for
        // each tile.
        layoutInflater = LayoutInflater.from(this.ctx);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies the
        // layout params.
        View view = layoutInflater.inflate(R.layout.download_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position)
    {
        // Takes everything from the last dot on, dot included, so "/x/IMG-1.jpg" gives ".jpg";
        // only that exact lowercase text hides the overlay, while ".mp4" shows it.
        String ext = dataArrayList.get(position).substring(dataArrayList.get(position).lastIndexOf("."));
        //Hide the play button for images
        if (Objects.equals(ext, ".jpg")) {
            // Both branches set visibility because holders are recycled, and a tile reused from a
            // video must lose its overlay again.
            viewHolder.play_btn.setVisibility(View.GONE);
        } else {
            viewHolder.play_btn.setVisibility(View.VISIBLE);
        }
        //Setting Data
        Log.e("D1", "" + dataArrayList.get(position));
        // Glide loads asynchronously from a file URI into this holder's view, replacing what a
        // recycled holder showed before.
        Glide.with(ctx).load(Uri.fromFile(new File(dataArrayList.get(position)))).into(viewHolder.imageView);

        //Toggle the share / delete bar, closed on every bind
        viewHolder.linearLayout.setVisibility(View.GONE);
        viewHolder.frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the bar on each tap; the bind above always starts it hidden.
                if (viewHolder.linearLayout.getVisibility() == View.GONE) {
                    viewHolder.linearLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.linearLayout.setVisibility(View.GONE);
                }
            }
        });

        viewHolder.share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the path captured at bind time, then closes the bar.
                shareFile(dataArrayList.get(position));
                viewHolder.linearLayout.setVisibility(View.GONE);
            }
        });

        viewHolder.delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the file from disk only; the path below is removed from the list even
                // when the file was missing or could not be deleted.
                deleteFile(dataArrayList.get(position));
                viewHolder.linearLayout.setVisibility(View.GONE);
                // Rebinding every tile also gives each click listener its new position.
                dataArrayList.remove(position);
                notifyDataSetChanged();
            }
        });


    }

    @Override
    public int getItemCount() {
        return dataArrayList.size();
    }

    /**
     * A missing path is skipped silently, and the result of a real delete is only printed, never
     * returned to the caller.
     */
    private void deleteFile(String path){
        File file = new File(path);
        if (file.exists()) {
            if (file.delete()) {
                System.out.println("file Deleted :" + path);
            } else {
                System.out.println("file not Deleted :" + path);
            }
        }

    }

    public void shareFile(String path) {
        Uri uri = Uri.fromFile(new File(path));
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("*/*");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        ctx.startActivity(share);
    }

    /**
     * Looks up the tile's child views once per inflated row so that binds reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        FrameLayout frameLayout;
        LinearLayout linearLayout;
        RelativeLayout play_btn;
        ImageView delete_btn, share_btn;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.download_view_image);
            delete_btn = itemView.findViewById(R.id.download_adapter_linear_delete_btn);
            share_btn = itemView.findViewById(R.id.download_adapter_linear_share_btn);
            linearLayout = itemView.findViewById(R.id.download_adapter_linear);
            frameLayout = itemView.findViewById(R.id.download_view_relative);
            play_btn = itemView.findViewById(R.id.relative_play_btn);

        }
    }
}
