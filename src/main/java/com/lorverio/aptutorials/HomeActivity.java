/*
 * Runs the home screen: onCreate wires five buttons to the screens they open and sends one POST
 * for the slider images through this activity's own Volley queue. The answer fills listSlider and
 * only then gives the ViewPager its adapter. Between onResume and onPause, a connectivity receiver
 * is registered and the static ConnectivityReceiver.listener points here, so onNetworkChanged can
 * warn of a lost network. Those two callbacks must stay paired, and the queue is stopped in
 * onDestroy.
 */
package com.lorverio.aptutorials;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lorverio.aptutorials.adapter.SliderPageAdapter;
import com.lorverio.aptutorials.apiHelper.JsonFields;
import com.lorverio.aptutorials.apiHelper.WebAuthorization;
import com.lorverio.aptutorials.apiHelper.WebURL;
import com.lorverio.aptutorials.utils.ConnectivityReceiver;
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
 * Main screen: the image slider and a button for each screen of the app. While it is shown, it
 * listens for connectivity changes and tells the user when the network is gone.
 */
public class HomeActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityListener, View.OnClickListener {

    /**
     * Has no adapter until a slider answer with success 1 arrives.
     */
    ViewPager vpSlider;
    /**
     * A new receiver is made on each resume, and onPause unregisters that same instance.
     */
    ConnectivityReceiver connectivityReceiver;
    /**
     * One queue per screen, made in onCreate before getSliderImages adds to it and stopped in
     * onDestroy.
     */
    RequestQueue requestQueue;
    /**
     * Each row holds the single key JsonFields.IMAGE_URL with a full image address.
     */
    private ArrayList<HashMap<String, String>> listSlider = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Must come before getSliderImages at the end of onCreate, which adds its request to this
        // queue.
        requestQueue = Volley.newRequestQueue(this);

        vpSlider = findViewById(R.id.vpSlider);
        findViewById(R.id.btnTutorials).setOnClickListener(this);
        findViewById(R.id.btnVideos).setOnClickListener(this);
        findViewById(R.id.btnFavouriteVideo).setOnClickListener(this);
        findViewById(R.id.btnVideoRequest).setOnClickListener(this);
        findViewById(R.id.btnContactUs).setOnClickListener(this);
        getSliderImages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatcher threads, so no request of this screen is sent after it is
        // gone.
        requestQueue.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver reports to this static field, so it is set before registering, and any
        // broadcast that follows registration finds this screen.
        ConnectivityReceiver.listener = this;
        connectivityReceiver = new ConnectivityReceiver();
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering first means no broadcast can arrive once the listener is cleared; clearing
        // it keeps the static field from holding a paused screen.
        unregisterReceiver(connectivityReceiver);
        ConnectivityReceiver.listener = null;
    }

    @Override
    public void onNetworkChanged(boolean isAvailable) {
        // Only a loss is reported; a regained connection shows nothing.
        if (!isAvailable) {
            Toast.makeText(this, "No internet connection", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        Class<?> screen;
        // Any view other than the first four that uses this listener falls to the default and
        // opens ContactUsActivity; of the buttons wired here, only btnContactUs does.
        switch (v.getId()) {
            case R.id.btnTutorials:
                screen = TutorialsActivity.class;
                break;
            case R.id.btnVideos:
                screen = AllVideoActivity.class;
                break;
            case R.id.btnFavouriteVideo:
                screen = FavouriteVideoActivity.class;
                break;
            case R.id.btnVideoRequest:
                screen = RequestForVideoActivity.class;
                break;
            default:
                screen = ContactUsActivity.class;
        }
        startActivity(new Intent(this, screen));
    }

    /**
     * Image paths of the "Slider" array are relative to the API base address.
     */
    public void getSliderImages() {
        // getParams is not overridden, so the POST carries only the authorization headers.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebURL.VIEW_SLIDER, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("SLIDER", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt gives 0 for a missing field, so any answer without success 1 leaves
                    // the slider empty.
                    if (jsonObject.optInt(JsonFields.SUCCESS) == 1) {
                        JSONArray jsonArray = jsonObject.optJSONArray(JsonFields.SLIDER);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            HashMap<String, String> map = new HashMap<>();
                            // The relative path from the answer is appended to WebURL.IMAGE_URL,
                            // so a path slides/1.jpg becomes WebURL.IMAGE_URL followed by
                            // slides/1.jpg.
                            map.put(JsonFields.IMAGE_URL, WebURL.IMAGE_URL + jsonArray.optJSONObject(i).optString(JsonFields.IMAGE_URL));
                            listSlider.add(map);
                        }
                        // The adapter is set once, after every row is in the list.
                        vpSlider.setAdapter(new SliderPageAdapter(HomeActivity.this, listSlider));
                    }
                } catch (JSONException e) {
                    // A malformed answer is only printed, and the pager keeps no adapter.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request is only logged; nothing retries it.
                Log.d("ERROR", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are asked for each time Volley sends the request.
                return WebAuthorization.checkAuthentication();
            }
        };
        requestQueue.add(stringRequest);
    }
}
