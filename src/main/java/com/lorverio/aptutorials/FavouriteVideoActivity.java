/*
 * Lists the videos saved as favourites in the local database and opens a tapped one in
 * ViewVideoActivity. setFavouriteVideo runs on every onResume, re-reading DbHelper and building a
 * new adapter. Favourites added or removed on other screens therefore show when the user comes
 * back. When there are none, the list is hidden and an empty-state image is shown instead.
 */
package com.lorverio.aptutorials;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.lorverio.aptutorials.adapter.FavouriteItemAdapter;
import com.lorverio.aptutorials.favourite.DbHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class FavouriteVideoActivity extends AppCompatActivity implements FavouriteItemAdapter.onItemClickListener {

    RecyclerView rvFavouriteVideo;
    ImageView iv_no_favourite_record;
    DbHelper dbHelper;
    private ArrayList<HashMap<String, String>> allFavourite;
    /**
     * Mode value given to the adapter here; AllVideoActivity passes 1.
     */
    private  static final int FAVOURITE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_video);
        setTitle("Favourite Video");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        rvFavouriteVideo = findViewById(R.id.rvFavouriteVideo);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvFavouriteVideo.setLayoutManager(linearLayoutManager);

        iv_no_favourite_record = findViewById(R.id.iv_no_favourite_record);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setFavouriteVideo();
    }

    public void setFavouriteVideo(){
        dbHelper = new DbHelper(this);
        allFavourite = dbHelper.getAllFavourite();
        // A null result and an empty list are handled alike: the placeholder image is shown in
        // place of the list.
        if (allFavourite == null){
            Log.d("SIZE","NULL");
            rvFavouriteVideo.setVisibility(View.GONE);
            iv_no_favourite_record.setVisibility(View.VISIBLE);
        }
        else if (allFavourite.size()==0){
            Log.d("SIZE","NULL");
            rvFavouriteVideo.setVisibility(View.GONE);
            iv_no_favourite_record.setVisibility(View.VISIBLE);
        }
        else {
            Log.d("SIZE", "" + allFavourite.size());
            rvFavouriteVideo.setVisibility(View.VISIBLE);
            iv_no_favourite_record.setVisibility(View.GONE);
        }

        // The adapter is built even when allFavourite is null or empty; the list is hidden in
        // those cases.
        FavouriteItemAdapter favouriteItemAdapter = new FavouriteItemAdapter(allFavourite, FAVOURITE);
        favouriteItemAdapter.setListener(FavouriteVideoActivity.this);
        rvFavouriteVideo.setAdapter(favouriteItemAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(FavouriteItemAdapter.ViewHolder holder, int position) {

        Intent i = new Intent(this, ViewVideoActivity.class);
        // The position indexes allFavourite, the same list the current adapter was built from; its
        // videoID value goes out as the video_url extra.
        HashMap<String, String> map = allFavourite.get(position);
        String videoID = map.get("videoID");
        String videoName = map.get("videoTitle");
        String videoDesc = map.get("videoDesc");

        i.putExtra("video_url",videoID);
        i.putExtra("video_title",videoName);
        i.putExtra("video_desc",videoDesc);

        startActivity(i);
    }
}
