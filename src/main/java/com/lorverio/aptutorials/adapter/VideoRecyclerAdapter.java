/*
 * Lists playlist videos in a RecyclerView, each row a map whose "video_url" holds a YouTube video
 * ID and whose "video_title" holds its title. onCreateViewHolder captures the parent's context,
 * and onBindViewHolder then uses it for Picasso. Binding loads the thumbnail, shows or hides the
 * thumbnail overlay view, and forwards row taps with holder and position to the
 * onItemClickListener set through setListener.
 */
package com.lorverio.aptutorials.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorverio.aptutorials.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoRecyclerAdapter extends RecyclerView.Adapter<VideoRecyclerAdapter.ViewHolder> {

    ArrayList<HashMap<String, String>> listPlaylist;
    Context mContext;
    onItemClickListener listener;

    public VideoRecyclerAdapter(ArrayList<HashMap<String, String>> listPlaylist) {
        this.listPlaylist = listPlaylist;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View rowItem = LayoutInflater.from(mContext).inflate(R.layout.row_item, parent, false);
        return new ViewHolder(rowItem);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        HashMap<String, String> hashMap = listPlaylist.get(position);
        // A row lacking "video_url" still shows its title; only its overlay view is hidden.
        if (hashMap.get("video_url") != null) {

            // The value is used as the ID in YouTube's thumbnail path, so "abc" gives
            // vi/abc/0.jpg; no fit is applied, so the image loads at its own size.
            String url = "http://img.youtube.com/vi/" + hashMap.get("video_url") + "/0.jpg";
            Picasso.with(mContext).load(url).into(holder.ivimage);
            holder.ivImageThumbnail.setVisibility(View.VISIBLE);
        } else {
            Uri uri = Uri.parse("http://img.youtube.com/vi/null/0.jpg");
            Picasso.with(mContext).load(uri).into(holder.ivimage);
            holder.ivImageThumbnail.setVisibility(View.GONE);
        }
        String title = hashMap.get("video_title");
        holder.tvTitle.setText(title);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setListener must have been called before any tap, since the listener is used
                // without a null check; position is the one captured at bind time.
                getListener().onItemClick(holder,position);
            }
        });
    }



    @Override
    public int getItemCount() {
        return listPlaylist.size();
    }

    public onItemClickListener getListener() {
        return listener;
    }

    public void setListener(onItemClickListener listener) {
        this.listener = listener;
    }

    public interface onItemClickListener {
        void onItemClick(ViewHolder holder, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImageThumbnail;
        ImageView ivimage;
        TextView tvTitle;

        public ViewHolder(View view) {
            super(view);
            ivimage = view.findViewById(R.id.iv_image);

            tvTitle = view.findViewById(R.id.tv_title);

            ivImageThumbnail = view.findViewById(R.id.iv_image_thumbnail);
        }
    }
}
