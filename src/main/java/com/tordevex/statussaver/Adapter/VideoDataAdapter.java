/*
 * Shows video file paths as thumbnail tiles, loading each one through Glide from a file URI.
 * Tapping a tile starts the Video_view activity and passes that tile's path as the "path" extra.
 * The list is the caller's own object and is read but never changed here, so the caller has to set
 * a new adapter to show new contents.
 */
package com.tordevex.statussaver.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.tordevex.statussaver.Activity.Video_view;
import com.tordevex.statussaver.R;

import java.io.File;
import java.util.List;

public class VideoDataAdapter extends RecyclerView.Adapter<VideoDataAdapter.ViewHolder> {

    List<String> dataArrayList;
    LayoutInflater layoutInflater;
    Context ctx;


    public VideoDataAdapter(Context ctx, List<String> dataArrayList)
    {
        this.ctx = ctx;
        this.dataArrayList = dataArrayList;
        layoutInflater = LayoutInflater.from(this.ctx);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = layoutInflater.inflate(R.layout.video_adapter, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Glide replaces the thumbnail on each bind, and a new click listener replaces the old one, so
     * a recycled holder opens its new path.
     */
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position)
    {
        //Setting Data
        Glide.with(ctx).load(Uri.fromFile(new File(dataArrayList.get(position)))).into(viewHolder.imageView);
        Log.e("D1", "" + dataArrayList.get(position));

        //Open the video viewer
        viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is addressed with the application context, but it is launched through
                // ctx.
                Intent intent = new Intent(ctx.getApplicationContext(), Video_view.class);
                // The receiving screen has to read the same "path" key to find the file.
                intent.putExtra("path", dataArrayList.get(position));
                ctx.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataArrayList.size();
    }

    /**
     * Holds the thumbnail view and the clickable container, looked up once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        RelativeLayout relativeLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.video_view_image);
            relativeLayout = itemView.findViewById(R.id.video_view_relative);

        }
    }
}
