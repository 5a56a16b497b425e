/*
 * Plays the video whose id comes in the video_url extra by loading the embed address plus that id
 * into a WebView. It also shows the title and description from the other two extras. The favourite
 * button adds the video through DbHelper only when isFavourite returns 0; otherwise it tells the
 * user the video is already a favourite.
 */
package com.lorverio.aptutorials;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lorverio.aptutorials.favourite.DbHelper;

/**
 * Plays one YouTube video (video_url holds its id) in a WebView, shows its title and description,
 * and adds it to the favourites.
 */
public class ViewVideoActivity extends AppCompatActivity {

    private static final String EMBED_URL = "https://www.youtube.com/embed/";
    WebView wvVideo;
    TextView tvVideoTitle, tvVideoDesc;
    Button btnFavourite;
    DbHelper dbHelper;
    String videoID, videoTitle, videoDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_video);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        dbHelper = new DbHelper(this);

        // Despite the extra's name, it holds a video id, not an address.
        videoID = getIntent().getStringExtra("video_url");
        videoTitle = getIntent().getStringExtra("video_title");
        videoDesc = getIntent().getStringExtra("video_desc");
        setTitle(videoTitle);

        wvVideo = findViewById(R.id.wvVideo);
        // The embed page plays through JavaScript, which a WebView blocks by default.
        wvVideo.getSettings().setJavaScriptEnabled(true);
        // Gives the page a Chrome client for browser callbacks that a bare WebView ignores.
        wvVideo.setWebChromeClient(new WebChromeClient());
        wvVideo.loadUrl(EMBED_URL + videoID);

        tvVideoTitle = findViewById(R.id.tvVideoTitle);
        tvVideoDesc = findViewById(R.id.tvVideoDesc);
        tvVideoTitle.setText(videoTitle);
        tvVideoDesc.setText(videoDesc);

        btnFavourite = findViewById(R.id.btnFavourite);
        btnFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any result other than 0 counts as already stored, so repeated taps add no
                // duplicate row.
                if (dbHelper.isFavourite(videoID) == 0) {
                    dbHelper.addToFavourite(videoID, videoTitle, videoDesc);
                    Toast.makeText(ViewVideoActivity.this, "Added to favourite", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ViewVideoActivity.this, "Already a favourite", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow behaves like back.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
