/*
 * Fetches tutorial categories from the tutorial endpoint, shows them as cards in a two-column
 * grid, and opens the sub-category screen for a tapped card. The reply's Category array is copied
 * into listCategoryList as string maps. The adapter and onClick both read that list by position,
 * so adapter positions and list indices must stay aligned. GridSpacingItemDecoration adds 5 dp
 * gutters around the cards. The Volley queue lives with the activity and is stopped when it is
 * destroyed.
 */
package com.lorverio.aptutorials;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;

import com.lorverio.aptutorials.adapter.TutorialAdapter;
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

public class TutorialsActivity extends AppCompatActivity implements TutorialAdapter.clickListener {

    RecyclerView rvTutorials;
    private static final int TUTORIAL_ACTIVITY = 0;
    /**
     * Only appended to, once per successful response; index i matches the adapter position of the
     * card built from it.
     */
    private ArrayList<HashMap<String, String>> listCategoryList;
    ProgressbarHandler progressbarHandler;
    RequestQueue requestQueue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorials);
        requestQueue = Volley.newRequestQueue(this);
        setTitle("Tutorials");
        progressbarHandler = new ProgressbarHandler(this);
        listCategoryList = new ArrayList<>();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        rvTutorials = findViewById(R.id.rvTutorial);
        // Span count 2 must match the first argument to GridSpacingItemDecoration, or the column
        // math in getItemOffsets will not match the real columns.
        GridLayoutManager manager = new GridLayoutManager(TutorialsActivity.this, 2);
        rvTutorials.setItemAnimator(new DefaultItemAnimator());
        rvTutorials.setLayoutManager(manager);
        // dpTopx(5) turns 5 dp into pixels for the current screen before the decoration stores it.
        rvTutorials.addItemDecoration(new GridSpacingItemDecoration(2, dpTopx(5), true));
        getTutorialData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Sends a POST with no body parameters, only the headers from WebAuthorization. The success
     * branch, the failure branch, the parse error and the network error each hide the progress
     * indicator.
     */
    public void getTutorialData() {
        progressbarHandler.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebURL.TUTORIAL_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("TUTORIAL", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("success") == 1) {
                        // Each category is flattened into a map of four strings; optString gives
                        // an empty string for a missing key.
                        JSONArray jsonArray = jsonObject.optJSONArray("Category");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.optJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("category_id", object.optString("category_id"));
                            map.put("category_name", object.optString("category_name").trim());
                            map.put("category_image", object.optString("category_image"));
                            map.put("count", object.optString("count"));
                            listCategoryList.add(map);
                        }
                        // The adapter is built after the loop, so it gets the complete list, and a
                        // new adapter replaces any earlier one.
                        TutorialAdapter adapter = new TutorialAdapter(listCategoryList, TUTORIAL_ACTIVITY);
                        // Without this listener, taps would not reach onClick below.
                        adapter.setListener(TutorialsActivity.this);
                        rvTutorials.setAdapter(adapter);
                        progressbarHandler.hide();
                    } else {
                        progressbarHandler.hide();
                    }
                } catch (JSONException e) {
                    progressbarHandler.hide();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("ERROR", error.toString());
                progressbarHandler.hide();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return WebAuthorization.checkAuthentication();
            }
        };
        requestQueue.add(stringRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    public int dpTopx(int dp) {
        // Converts using the display density and rounds. 5 dp at density 2.0 gives 10 px, and at
        // 1.5 gives 7.5, which rounds to 8.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    @Override
    public void onClick(TutorialAdapter.ViewHolder holder, int position) {
        Intent intent = new Intent(this, VideoSubCategoryActivity.class);
        // position indexes listCategoryList directly, which holds only while the adapter shows
        // that same list in the same order.
        String cat_id = listCategoryList.get(position).get("category_id");
        String cat_name = listCategoryList.get(position).get("category_name");
        intent.putExtra("category_id", cat_id);
        // The name is trimmed again here, although it was already trimmed when stored.
        intent.putExtra("category_name", cat_name.trim());
        startActivity(intent);
    }


    /**
     * Splits the spacing between neighbouring cells so every column gets the same total horizontal
     * offset. With includeEdge set, the outer edges also get a full spacing.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        int spanCount;
        int spacing;
        boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // This is the adapter position, and column is its remainder by span count. With 2
            // columns, positions 0, 2, 4 are column 0 and 1, 3, 5 are column 1.
            int position = parent.getChildAdapterPosition(view);
            int column = position % spanCount;

            if (includeEdge) {
                // With spacing 10 and 2 columns, column 0 gets left 10 and right 5, and column 1
                // gets left 5 and right 10. Each outer edge is 10 and the middle gap is 5 + 5 =
                // 10.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                // Only the first row gets top space. Every row gets bottom space, so each gap
                // between rows is one spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, column 0 gets left 0 and right 5, and column 1 gets left 5 and
                // right 0 (spacing 10, 2 columns). Only the inner gap gets space.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                // Rows after the first get top space, so the first row sits flush with the top.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }


}
