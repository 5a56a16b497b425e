/*
 * Shows the subcategories of the category given by the category_id extra and opens their videos.
 * onCreate posts that id through post(), and parse() turns the answer into a JSON array. That
 * array is copied into listSubCategory under the category keys and shown in a two-column grid. A
 * tap on a subcategory posts its id for its videos, fills a fresh listVideo, and swaps the grid
 * for the video list. A tap on a video opens ViewVideoActivity with that video's extras. Back and
 * the up arrow close the video list before they leave the screen. post() shows the progress bar,
 * and parse() or the error listener hides it again.
 */
package com.lorverio.aptutorials;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.lorverio.aptutorials.adapter.TutorialAdapter;
import com.lorverio.aptutorials.adapter.VideoRecyclerAdapter;
import com.lorverio.aptutorials.apiHelper.JsonFields;
import com.lorverio.aptutorials.apiHelper.WebAuthorization;
import com.lorverio.aptutorials.apiHelper.WebURL;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The subcategories of one category, each with its video count. Tapping one shows its videos in a
 * second list that takes the first one's place; back returns to the subcategories.
 */
public class VideoSubCategoryActivity extends AppCompatActivity implements TutorialAdapter.clickListener, VideoRecyclerAdapter.onItemClickListener {

    /**
     * Passed to TutorialAdapter as its second constructor argument.
     */
    private static final int SUB_CATEGORY = 1;
    /**
     * After the first tap only one of the two is visible at a time; onBackPressed reads the video
     * list's visibility to choose what back does.
     */
    RecyclerView rvSubCategory, rvSubCategoryVideo;
    ProgressbarHandler progressbarHandler;
    RequestQueue requestQueue;
    /**
     * Filled once in onCreate; positions from TutorialAdapter index into it.
     */
    private ArrayList<HashMap<String, String>> listSubCategory = new ArrayList<>();
    /**
     * Replaced on each subcategory tap, so positions in onItemClick refer to the latest video
     * list.
     */
    private ArrayList<HashMap<String, String>> listVideo = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_sub_category);
        requestQueue = Volley.newRequestQueue(this);
        setTitle(getIntent().getStringExtra("category_name"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressbarHandler = new ProgressbarHandler(this);

        rvSubCategory = findViewById(R.id.rvSubCategory);
        // Two columns.
        rvSubCategory.setLayoutManager(new GridLayoutManager(this, 2));
        rvSubCategoryVideo = findViewById(R.id.rvSubCategoryVideo);
        rvSubCategoryVideo.setLayoutManager(new LinearLayoutManager(this));

        // The category_id extra is sent as the single form field JsonFields.CAT_ID.
        post(WebURL.SUB_CATEGORY, JsonFields.CAT_ID, getIntent().getStringExtra("category_id"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // TutorialAdapter's rows read the category keys, so each subcategory is stored under them.
                JSONArray jsonArray = parse(response, JsonFields.SUBCATEGORY);
                // On a failed or malformed answer, parse gives an empty array, so no rows are
                // added and an empty grid is still set.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    HashMap<String, String> map = new HashMap<>();
                    map.put(JsonFields.CATEGORY_ID, object.optString(JsonFields.SUBCAT_ID));
                    // optString gives "" for a missing key; only the title is trimmed.
                    map.put(JsonFields.CATEGORY_NAME, object.optString(JsonFields.SUBCAT_TITLE).trim());
                    map.put(JsonFields.CATEGORY_IMAGE, object.optString(JsonFields.SUBCAT_IMAGE));
                    map.put(JsonFields.SUBCATEGORY_COUNT, object.optString(JsonFields.SUBCATEGORY_COUNT));
                    listSubCategory.add(map);
                }
                // The adapter is made after every row is added and reports taps back to onClick.
                TutorialAdapter adapter = new TutorialAdapter(listSubCategory, SUB_CATEGORY);
                adapter.setListener(VideoSubCategoryActivity.this);
                rvSubCategory.setAdapter(adapter);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }

    @Override
    public void onClick(TutorialAdapter.ViewHolder holder, int position) {
        // The subcategory id, stored under CATEGORY_ID by the loop above, is posted as
        // JsonFields.SUBCATEGORY_ID.
        post(WebURL.CATEGORY_WISE_VIDEO_URL, JsonFields.SUBCATEGORY_ID, listSubCategory.get(position).get(JsonFields.CATEGORY_ID), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONArray jsonArray = parse(response, JsonFields.VIDEO_SUB_CATEGORY);
                // A new list is made instead of clearing the old one, so the previous adapter
                // keeps its own rows until it is replaced.
                listVideo = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    HashMap<String, String> map = new HashMap<>();
                    map.put(JsonFields.VIDEOID, object.optString(JsonFields.VIDEOID));
                    map.put(JsonFields.VIDEO_TITLE, object.optString(JsonFields.VIDEO_TITLE));
                    map.put(JsonFields.VIDEO_URL, object.optString(JsonFields.VIDEO_URL));
                    map.put(JsonFields.VIDEO_DESC, object.optString(JsonFields.VIDEO_DESC));
                    listVideo.add(map);
                }
                VideoRecyclerAdapter adapter = new VideoRecyclerAdapter(listVideo);
                adapter.setListener(VideoSubCategoryActivity.this);
                rvSubCategoryVideo.setAdapter(adapter);
                // The grid is hidden and the video list is shown; onBackPressed undoes this.
                rvSubCategory.setVisibility(View.GONE);
                rvSubCategoryVideo.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onItemClick(VideoRecyclerAdapter.ViewHolder holder, int position) {
        // The position indexes the latest listVideo, which backs the adapter currently set.
        HashMap<String, String> map = listVideo.get(position);
        Intent i = new Intent(this, ViewVideoActivity.class);
        // The VIDEO_URL value goes out as "video_url", which ViewVideoActivity appends to its
        // embed address.
        i.putExtra("video_url", map.get(JsonFields.VIDEO_URL));
        i.putExtra("video_title", map.get(JsonFields.VIDEO_TITLE));
        i.putExtra("video_desc", map.get(JsonFields.VIDEO_DESC));
        startActivity(i);
    }

    @Override
    public void onBackPressed() {
        // A visible video list means a subcategory is open, so back returns to the grid instead of
        // closing the screen.
        if (rvSubCategoryVideo.getVisibility() == View.VISIBLE) {
            rvSubCategoryVideo.setVisibility(View.GONE);
            rvSubCategory.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow runs the same back logic, so it too closes only the video list while
            // one is shown.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the progress indicator of post() and gives the named array of an answer whose "success"
     * is 1; an empty array otherwise.
     */
    private JSONArray parse(String response, String arrayName) {
        // Hiding here covers a good answer and a bad one alike; a network failure is hidden by
        // post's error listener instead.
        progressbarHandler.hide();
        Log.d("SUB_CATEGORY", response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Both checks must pass: an answer {"success":1} without the named array still gives
            // an empty array.
            if (jsonObject.optInt(JsonFields.SUCCESS) == 1 && jsonObject.optJSONArray(arrayName) != null) {
                return jsonObject.optJSONArray(arrayName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty array lets both callers loop without a null check.
        return new JSONArray();
    }

    /**
     * Shows the progress bar, then POSTs exactly one form field key=value with the authorization
     * headers, and hands the raw answer to listener.
     */
    private void post(String url, final String key, final String value, Response.Listener<String> listener) {
        progressbarHandler.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("ERROR", error.toString());
                // parse will not run on a failure, so the progress bar is hidden here.
                progressbarHandler.hide();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return WebAuthorization.checkAuthentication();
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Exactly one form parameter.
                params.put(key, value);
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }
}
