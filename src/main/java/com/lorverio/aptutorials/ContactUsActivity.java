/*
 * Contact screen that loads a page of text from the server into page_content and lets the user
 * send their name, email, phone and message back. onCreate binds the views through getViewID, then
 * getContactPage fetches the text. The submit button runs the four checks, and only if all of them
 * pass does addContactDetails post the form. Both requests go through one Volley queue with the
 * shared authorization headers and show the ProgressbarHandler dialog until a reply or error
 * comes. After a successful submit the fields are cleared and the activity closes itself a second
 * later.
 */
package com.lorverio.aptutorials;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorverio.aptutorials.apiHelper.WebAuthorization;
import com.lorverio.aptutorials.apiHelper.WebURL;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactUsActivity extends AppCompatActivity{

    LinearLayout ll_contact_us;
    WebView wvContactUS;
    TextView page_content;
    EditText edName, edEmail,edMessage,edMobileNumber;
    Button btnSubmit;
    ProgressbarHandler progressbarHandler;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        // One queue per activity, stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(this);

        progressbarHandler = new ProgressbarHandler(this);

        setTitle("Contact Us");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getViewID();
        getContactPage();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }

    private void getViewID() {
        ll_contact_us = findViewById(R.id.activity_contact_us);
        wvContactUS = findViewById(R.id.wvContactUS);
        // JavaScript is turned on for the web view, while MyWebClient keeps tapped links from
        // loading.
        wvContactUS.getSettings().setJavaScriptEnabled(true);
        wvContactUS.setWebViewClient(new MyWebClient());
        edMessage = findViewById(R.id.edContactMessage);
        edEmail = findViewById(R.id.edContactEmail);
        edMobileNumber = findViewById(R.id.edContactMobileNumber);
        edName = findViewById(R.id.edContactName);

        btnSubmit = findViewById(R.id.btnContactSubmit);
        page_content = findViewById(R.id.page_content);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The && chain stops at the first failed check, so at most one toast appears,
                // tested in the order name, email, mobile, message.
                if (checkName()&&checkEmail()&&checkMobile()&&checkMessage()) {
                    addContactDetails();                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    public void addContactDetails() {

        // Every path below hides the dialog again: success, other success values, unparsable JSON
        // and network error.
        progressbarHandler.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebURL.ADD_CONTACT_US_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt yields 0 for a missing or non-numeric success, which falls into the
                    // error branch.
                    if (jsonObject.optInt("success") == 1) {
                        progressbarHandler.hide();
                        edMobileNumber.setText("");
                        edName.setText("");
                        edEmail.setText("");
                        edMessage.setText("");
                        Snackbar.make(ll_contact_us, "Contact inquiry done.", Snackbar.LENGTH_LONG).show();
                        // The 1000 ms delay lets the Snackbar be seen before finish closes the
                        // screen; the Handler binds to the main thread, where Volley delivers this
                        // callback.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        },1000);
                    } else {
                        progressbarHandler.hide();
                        Snackbar.make(ll_contact_us, "Error in submit", Snackbar.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressbarHandler.hide();
                    Snackbar.make(ll_contact_us, "Error in submit", Snackbar.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("ERROR", error.toString());
                Snackbar.make(ll_contact_us,"Error in submit",Snackbar.LENGTH_LONG).show();
                progressbarHandler.hide();
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return WebAuthorization.checkAuthentication();
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Volley calls getParams when it builds the request body, so the field texts are
                // read then, not when the button was tapped.
                Map<String, String> parms = new HashMap<>();
                parms.put("contact_person",edName.getText().toString());
                parms.put("email",edEmail.getText().toString());
                parms.put("message",edMessage.getText().toString());
                parms.put("phone",edMobileNumber.getText().toString());
                return parms;
            }
        };
        requestQueue.add(stringRequest);
    }
    public boolean checkEmail() {
        boolean emailBoolean = true;
        // Blank or all-space input gets the "Enter" prompt; any other text must match Android's
        // EMAIL_ADDRESS pattern.
        if (edEmail.getText().toString().trim().length() > 0) {
            if (Patterns.EMAIL_ADDRESS.matcher(edEmail.getText().toString()).matches()) {
                emailBoolean = true;
            } else {

                Toast.makeText(ContactUsActivity.this, "Email Address is wrong", Toast.LENGTH_SHORT).show();
                emailBoolean = false;
            }
        } else {
            Toast.makeText(ContactUsActivity.this, "Enter Email Address...", Toast.LENGTH_SHORT).show();
            emailBoolean = false;
        }
        return emailBoolean;
    }

    public void getContactPage(){
        progressbarHandler.show();
        // Asks for the page with page_id 2 and shows its page_content.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebURL.VIEW_PAGE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("RESPONSE", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.optJSONArray("Page");
                    // Each element of the Page array writes over the same TextView, so with
                    // several elements the last one's content stays; an empty array leaves the
                    // text unchanged.
                    for (int i = 0; i < jsonArray.length(); i++){
                        JSONObject childObject = jsonArray.optJSONObject(i);
                        String strContent = childObject.optString("page_content");
                        page_content.setText(strContent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after both a parsed reply and a JSON error, so the dialog is dismissed
                // on an unreadable body too.
                progressbarHandler.hide();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only the dialog goes; page_content keeps whatever text it
                // already had.
                progressbarHandler.hide();
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return WebAuthorization.checkAuthentication();
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parms = new HashMap<>();
                parms.put("page_id","2");
                return parms;
            }
        };
        requestQueue.add(stringRequest);
    }

    public boolean checkName() {
        boolean nameBoolean = true;
        // Text made only of spaces counts as empty; the untrimmed text is what gets sent.
        if (edName.getText().toString().trim().length() > 0) {
            nameBoolean = true;
        } else {
            Toast.makeText(ContactUsActivity.this, "Enter Name...", Toast.LENGTH_SHORT).show();
            nameBoolean = false;
        }
        return nameBoolean;
    }
    public boolean checkMessage() {
        boolean messageBoolean = true;
        // Same trimmed-emptiness test as checkName.
        if (edMessage.getText().toString().trim().length() > 0) {
            messageBoolean = true;
        } else {
            Toast.makeText(ContactUsActivity.this, "Enter Message...", Toast.LENGTH_SHORT).show();
            messageBoolean = false;
        }
        return messageBoolean;
    }

    public boolean checkMobile() {
        boolean mobileBoolean = true;
        if (edMobileNumber.getText().toString().trim().length() > 0) {
            // Only the trimmed length is tested: exactly 10 characters pass, so 9 or 11 get the
            // 10-digit toast.
            if (edMobileNumber.getText().toString().trim().length() == 10) {
                mobileBoolean = true;
            } else {
                Toast.makeText(ContactUsActivity.this, "Mobile Number must be 10 digit...", Toast.LENGTH_SHORT).show();
                mobileBoolean = false;
            }
        } else {
            Toast.makeText(ContactUsActivity.this, "Enter Mobile Number...", Toast.LENGTH_SHORT).show();
            mobileBoolean = false;
        }
        return mobileBoolean;
    }
    /**
     * WebViewClient whose only change in behaviour is shouldOverrideUrlLoading; the other
     * overrides call straight through to the base class.
     */
    public class MyWebClient extends  WebViewClient{

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // True tells the WebView the navigation was handled, and nothing here loads it, so
            // tapped links go nowhere.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
