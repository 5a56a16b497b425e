/*
 * Shows a paged list of tutorial videos fetched from the server, plus a search over them, and
 * opens a tapped video in ViewVideoActivity. getAllVideo posts a page number, and parseJson
 * appends the returned videos to listPlaylist, the same list the adapter on rv_all_video holds. A
 * scroll listener asks for the next page when the last row comes into view. Typing in the
 * action-bar search view posts the query; parseSearchJson builds a fresh listSearchVideo and
 * setRVAdapter puts it on rv_search_video, which is shown in place of the main list until the
 * search collapses. onItemClick serves both lists and picks its data by which RecyclerView is
 * visible.
 */
package com.lorverio.aptutorials;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lorverio.aptutorials.adapter.FavouriteItemAdapter;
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

public class AllVideoActivity extends AppCompatActivity implements FavouriteItemAdapter.onItemClickListener{

    ProgressbarHandler progressbarHandler;
    private RecyclerView rvAllVideo;
    private RecyclerView rvSearchVideo;
    /**
     * Mode value handed to every FavouriteItemAdapter built here; FavouriteVideoActivity passes 0
     * instead.
     */
    private static final int ALL_VIDEO = 1;
    private Button buttons[];
    /**
     * Rows for every page loaded so far; the adapter below wraps this same list, so appending to
     * it and calling notifyDataSetChanged is how new pages appear.
     */
    private ArrayList<HashMap<String, String>> listPlaylist = new ArrayList<>();
    private ArrayList<HashMap<String, String>> listPageWiseVideo;
    /**
     * Rows of the latest search result; parseSearchJson swaps in a new list on every successful
     * reply.
     */
    private ArrayList<HashMap<String, String>> listSearchVideo = new ArrayList<>();

    FavouriteItemAdapter favouriteItemAdapter = new FavouriteItemAdapter(listPlaylist, ALL_VIDEO);
    /**
     * Set when the user starts a drag and cleared once a page is requested, so one drag to the end
     * of the list triggers at most one load.
     */
    Boolean isScrolling = false;
    /**
     * Page last requested: it starts at 1, goes up by one at each end-of-list scroll and drops
     * back by one if that request fails.
     */
    int currentPageValue=1;

    LinearLayoutManager linearLayoutManager;
    int currentItems, totalItems, scrollOutItems;

    ProgressBar pb;
    RequestQueue requestQueue;
    LinearLayout ll_page;

    ArrayList<String> listVideoTitle;
    String count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_video);
        setTitle("Videos");

        pb = findViewById(R.id.progressBar);
        requestQueue = Volley.newRequestQueue(this);
        progressbarHandler = new ProgressbarHandler(this);

        rvAllVideo = findViewById(R.id.rv_all_video);
        rvSearchVideo = findViewById(R.id.rv_search_video);

        linearLayoutManager = new LinearLayoutManager(this);
        rvSearchVideo.setLayoutManager(linearLayoutManager);

        // The same field is reassigned, so from here on it refers to rv_all_video's manager, which
        // is the one the scroll listener reads; the search list keeps the first manager.
        linearLayoutManager = new LinearLayoutManager(this);
        rvAllVideo.setLayoutManager(linearLayoutManager);

        rvAllVideo.setAdapter(favouriteItemAdapter);

        favouriteItemAdapter.setListener(this);

        rvAllVideo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState==RecyclerView.SCROLL_STATE_DRAGGING) { //** The user currently is dragging the View
                    isScrolling=true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                currentItems = linearLayoutManager.getChildCount();
                totalItems = linearLayoutManager.getItemCount();
                scrollOutItems = linearLayoutManager.findFirstVisibleItemPosition();

                // The end is reached when the rows on screen plus the index of the first visible
                // row equal the item count: with 20 items, 5 on screen and row 15 first visible, 5
                // + 15 = 20 and the next page is requested.
                if(isScrolling && (currentItems + scrollOutItems == totalItems)){
                    // Cleared before the request so further onScrolled calls in the same fling,
                    // where the sum still matches, do not ask for the page again.
                    isScrolling=false;
                    currentPageValue++;
                    getAllVideo(currentPageValue); //** load the next page of videos
                }
            }
        });
        // Page 1 is requested before ll_page and the title and page lists below are set; Volley
        // delivers the reply later on the main thread, after onCreate has returned.
        getAllVideo(currentPageValue);
        ll_page = findViewById(R.id.ll_page);
        listVideoTitle = new ArrayList<>();
        listPageWiseVideo = new ArrayList<>();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.video_search,menu);

        MenuItem menuItem = menu.findItem(R.id.mnSearch); //** declare search view on actionbar
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        searchView.setQueryRefinementEnabled(true);

        MenuItemCompat.setOnActionExpandListener(menuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // Returning true lets the search view expand.
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // The pages loaded so far stay in rv_all_video's list: show it again.
                rvAllVideo.setVisibility(View.VISIBLE);
                rvSearchVideo.setVisibility(View.GONE);
                return true;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting does nothing more, since results already follow each change of text.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Closing the search empties the query; that is no search.
                if (newText.length() > 0) {
                    // Every change that leaves text posts a new search request.
                    getSearchData(newText);
                }
                return true;
            }
        });
        return true;
    }

    private void getSearchData(final String text) {

        // Posts the query as video_title with the shared authorization headers; the reply decides
        // which list is visible.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebURL.SEARCH_VIDEO, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    // optInt gives 0 when success is missing or not a number, so such replies take
                    // the second branch and hide both lists; any other value, such as 2, leaves
                    // visibility unchanged.
                    if (jsonObject.optInt("success") == 1) {
                        parseSearchJson(response);
                        rvAllVideo.setVisibility(View.GONE);
                        rvSearchVideo.setVisibility(View.VISIBLE);

                    } else if (jsonObject.optInt("success") == 0)
                    {
                        rvAllVideo.setVisibility(View.GONE);
                        rvSearchVideo.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON leaves both lists as they were.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("ERROR", error.toString());
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return WebAuthorization.checkAuthentication();
            }
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> parms = new HashMap<>();
                parms.put("video_title",text);
                return parms;
            }
        };
        requestQueue.add(stringRequest);
    }

    private void parseSearchJson(String response) {
        Log.d("SEARCH_VIDEO", response);
        // A new list each time, so the adapter set by setRVAdapter never holds rows from an older
        // result.
        listSearchVideo = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.optJSONArray("Video");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject childObject = jsonArray.optJSONObject(i);
                HashMap<String, String> childMap = new HashMap<>();

                // Titles also go into listVideoTitle, which keeps growing across searches and
                // pages.
                listVideoTitle.add(childObject.optString("video_title"));

                childMap.put("video_id", childObject.optString("video_id"));
                childMap.put("videoTitle", childObject.optString("video_title"));
                // The video_url value is stored under videoID; onItemClick hands it on as the
                // video_url extra.
                childMap.put("videoID", childObject.optString("video_url"));
                childMap.put("videoDesc", childObject.optString("video_desc"));

                listSearchVideo.add(childMap);
            }
            favouriteItemAdapter.notifyDataSetChanged();
            // A new adapter is needed because listSearchVideo is now a different object from the
            // one any earlier adapter holds.
            setRVAdapter();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter shadows the field of the same name; the field is reached only through
     * AllVideoActivity.this in the error listener.
     */
    public void getAllVideo(final int currentPageValue){
        // Loading a page always switches back to the main list and shows the spinner until a reply
        // or error arrives.
        pb.setVisibility(View.VISIBLE);
        rvAllVideo.setVisibility(View.VISIBLE);
        rvSearchVideo.setVisibility(View.GONE);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebURL.ALL_VIDEO, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("ALL_VIDEO", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A reply without success 1 adds no rows, but the line after this block still
                    // hides the spinner.
                    if (jsonObject.optInt("success")==1){
                        pb.setVisibility(View.GONE);
                        parseJson(response);
                    }
                    pb.setVisibility(View.GONE);
                } catch (JSONException e) {
                    pb.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The page was not loaded: the next scroll to the end asks for it again.
                AllVideoActivity.this.currentPageValue = currentPageValue - 1;
                pb.setVisibility(View.GONE);
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return WebAuthorization.checkAuthentication();
            }
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parms = new HashMap<>();
                // Volley calls getParams when it builds the body, so the page sent is the value
                // captured when this request was created.
                parms.put("currentpage", String.valueOf(currentPageValue));
                Log.d("Current Page Value", String.valueOf(currentPageValue));
                return parms;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Appends rather than replaces, so page N's rows follow those of pages 1 to N-1 in the list
     * the main adapter shows.
     */
    private void parseJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.optJSONArray("Video");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject childObject = jsonArray.optJSONObject(i);
                HashMap<String, String> childMap = new HashMap<>();

                listVideoTitle.add(childObject.optString("video_title"));

                childMap.put("video_id", childObject.optString("video_id"));
                childMap.put("videoTitle", childObject.optString("video_title"));
                childMap.put("videoID", childObject.optString("video_url"));
                childMap.put("videoDesc", childObject.optString("video_desc"));

                listPlaylist.add(childMap);
            }
            favouriteItemAdapter.notifyDataSetChanged();
            Log.d("SIZE", String.valueOf(listPlaylist.size()));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void setRVAdapter() {
        FavouriteItemAdapter adapter = new FavouriteItemAdapter(listSearchVideo, ALL_VIDEO);
        adapter.setListener(this);
        rvSearchVideo.setAdapter(adapter);
    }
    /**
     * Builds numbered page buttons in ll_page, one per 10 videos with the remainder rounded up: 25
     * videos give 25 / 10 = 2, plus 1 for the remainder of 5, so buttons 1 to 3. Lists of 10 or
     * fewer, and exact multiples such as 30 whose remainder is 0, skip the block and leave ll_page
     * as it was.
     */
    private void setPage(final ArrayList<HashMap<String, String>> lpagewisevideo) {
        int countvideo = lpagewisevideo.size();
        if (countvideo > 10) {
            int btnLimit = countvideo / 10;
            //** For Remaining
            if (countvideo % 10 > 0) {
                btnLimit = btnLimit + 1;
                // Old buttons are removed first so repeated calls do not stack up rows of buttons.
                ll_page.removeAllViews();
                buttons = new Button[btnLimit];
                for (int i = 0; i < buttons.length; i++) {
                    buttons[i] = new Button(this);
                    // Fixed size of 130 by 150 pixels for each button.
                    buttons[i].setLayoutParams(new LinearLayoutCompat.LayoutParams(130, 150));
                    buttons[i].setText("" + (i + 1));
                    buttons[i].setTextColor(Color.BLACK);
                    buttons[i].setBackgroundColor(Color.TRANSPARENT);
                    buttons[i].setTypeface(Typeface.DEFAULT_BOLD);
                    buttons[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Button btn_click = (Button) v;
                            btn_click.getText().toString();

                        }
                    });
                    ll_page.addView(buttons[i]);
                }
            }
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        // Returns true for any item, so the framework's default menu handling never runs here.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the dispatcher threads of the queue this activity created in onCreate.
        requestQueue.stop();
    }

    @Override
    public void onItemClick(FavouriteItemAdapter.ViewHolder holder, int position) {
        // The list is chosen the same way the visible RecyclerView was filled, so a position maps
        // to the row that was tapped; the search list is used while rv_search_video shows.
        HashMap<String, String> map = (rvSearchVideo.getVisibility() == View.VISIBLE ? listSearchVideo : listPlaylist).get(position);
        String videoID = map.get("videoID");
        String videoName = map.get("videoTitle");
        String videoDesc = map.get("videoDesc");

        Intent i = new Intent(this, ViewVideoActivity.class);
        i.putExtra("video_url",videoID);
        i.putExtra("video_title",videoName);
        i.putExtra("video_desc",videoDesc);
        startActivity(i);
    }
}
