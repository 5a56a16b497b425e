/*
 * Displays favourite videos as RecyclerView rows, each row a map with "videoID" and "videoTitle"
 * keys. onCreateViewHolder captures the parent's context and creates a DbHelper, and
 * onBindViewHolder and removeItem both rely on them, so binding depends on a holder having been
 * created first. Binding loads a YouTube thumbnail, sets the title and wires a popup menu. That
 * menu's remove entry deletes the favourite from the database and then calls the hosting
 * FavouriteVideoActivity. Taps on a row go to the registered onItemClickListener.
 */
package com.lorverio.aptutorials.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorverio.aptutorials.FavouriteVideoActivity;
import com.lorverio.aptutorials.R;
import com.lorverio.aptutorials.favourite.DbHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class FavouriteItemAdapter extends RecyclerView.Adapter<FavouriteItemAdapter.ViewHolder> {

    /**
     * Rows are read by position; getItemCount reports this list's size, so it must hold one map
     * per visible row.
     */
    ArrayList<HashMap<String, String>> listPlaylist;
    Context mContext;
    onItemClickListener listener;
    /**
     * When this is 1, every ViewHolder hides its menu button, so rows in that list offer no remove
     * action.
     */
    int flag;
    private DbHelper dbHelper;

    public FavouriteItemAdapter(ArrayList<HashMap<String, String>> listPlaylist, int flag) {
        this.listPlaylist = listPlaylist;
        this.flag = flag;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        // A new DbHelper is made for each created holder and replaces the previous one; removeItem
        // uses whichever was made last.
        dbHelper = new DbHelper(mContext);
        View rowItem = LayoutInflater.from(mContext).inflate(R.layout.favourite_item, parent, false);
        return new ViewHolder(rowItem);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        HashMap<String, String> hashMap = listPlaylist.get(position);
        // A row without a video ID still shows its title, but its thumbnail overlay view is
        // hidden.
        if (hashMap.get("videoID") != null) {

            // The ID goes into YouTube's thumbnail path, so ID "abc" gives the path vi/abc/0.jpg;
            // fit and centerCrop scale the image to fill the view.
            String url = "http://img.youtube.com/vi/" + hashMap.get("videoID") + "/0.jpg";
            Picasso.with(mContext).load(url).fit().centerCrop().into(holder.ivimage);
            holder.ivImageThumbnail.setVisibility(View.VISIBLE);
        } else {
            Uri uri = Uri.parse("http://img.youtube.com/vi/null/0.jpg");
            Picasso.with(mContext).load(uri).into(holder.ivimage);
            holder.ivImageThumbnail.setVisibility(View.GONE);
        }
        String title = hashMap.get("videoTitle");
        holder.tvTitle.setText(title);

        holder.ib_favourite_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(mContext, holder.ib_favourite_menu);
                popup.inflate(R.menu.menu_ad_mob_demo);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.mn_remove:
                                // position is the value captured when this row was last bound.
                                removeItem(position);


                                break;


                        }
                        return true;
                    }
                });

                popup.show();//showing popup menu
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setListener must have been called before any row is tapped, because the listener
                // is used without a null check.
                getListener().onItemClick(holder,position);
            }
        });
    }

    private void removeItem(int position) {

        String videoId = listPlaylist.get(position).get("videoID");

         /* delete a row with given videoId */

        int status = dbHelper.removeFavourite(videoId);

        // Only a positive result from removeFavourite changes the UI; zero or a negative result
        // leaves the row in place.
        if (status > 0) {
            Log.d("I", String.valueOf(status));
            // The cast requires the RecyclerView to be hosted by a FavouriteVideoActivity; any
            // other context throws ClassCastException here.
            FavouriteVideoActivity favActivity=(FavouriteVideoActivity)mContext;
            // The row is animated out first, and setFavouriteVideo is called on the activity
            // afterwards.
            notifyItemRemoved(position);
            favActivity.setFavouriteVideo();


        }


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

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position gives each row its own view type, so RecyclerView only recycles a
     * holder into the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public interface onItemClickListener {
        void onItemClick(ViewHolder holder, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImageThumbnail;
        ImageButton ib_favourite_menu;
        ImageView ivimage;
        TextView tvTitle;

        public ViewHolder(View view) {
            super(view);
            ivImageThumbnail = view.findViewById(R.id.iv_image_thumbnail);
            ib_favourite_menu = view.findViewById(R.id.ib_favourite_menu);
            ivimage = view.findViewById(R.id.iv_favourite_image);
            tvTitle = view.findViewById(R.id.tv_favourite_title);

            if (flag == 1) {
                ib_favourite_menu.setVisibility(View.GONE);
            }
        }
    }
}
