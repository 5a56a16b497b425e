/*
 * Collects a tutorial-video request through six text fields, checks them in a fixed order when the
 * submit button is tapped, and posts them as form parameters to the request-video endpoint on a
 * Volley queue owned by this activity. Checking stops at the first bad field, so only that field's
 * toast appears. On a success response the fields are cleared, and one second later the home
 * screen opens and this screen finishes. On any other outcome the typed text stays in place so the
 * user can send again. The queue is stopped when the activity is destroyed.
 */
package com.lorverio.aptutorials;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

import org.json.JSONException;
import org.json.JSONObject;

public class RequestForVideoActivity extends AppCompatActivity {


    /**
     * Bound by getViewID during onCreate and null before then; the response callback and getParams
     * both read or clear these same views.
     */
    EditText edMessage, edEmail, edMobileNumber, edName;
    Button btnSubmit;
    LinearLayout llRequestVideo;
    /**
     * Created before the layout is set; requestForVideo shows it and every callback hides it.
     */
    ProgressbarHandler progressbarHandler;
    /**
     * One queue per activity instance, created in onCreate and stopped in onDestroy.
     */
    RequestQueue requestQueue;
    private EditText edLanguage, edRequestTutorialName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressbarHandler = new ProgressbarHandler(this);
        setContentView(R.layout.activity_request_for_video);
        requestQueue = Volley.newRequestQueue(this);
        setTitle("Video Request");
        // Assumes the theme supplies an action bar; taps on the up arrow this enables arrive in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must follow setContentView, because findViewById only finds views in the inflated
        // layout.
        getViewID();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue ends its dispatching, so requests still waiting are not sent after
        // the screen is gone.
        requestQueue.stop();
    }

    private void getViewID() {
        llRequestVideo = findViewById(R.id.activity_request_video);
        edMessage = findViewById(R.id.edRequestMessage);
        edEmail = findViewById(R.id.edRequestEmail);
        edMobileNumber = findViewById(R.id.edRequestMobileNumber);
        edRequestTutorialName = findViewById(R.id.edRequestTutorialName);
        edLanguage = findViewById(R.id.edRequestLanguage);
        edName = findViewById(R.id.edRequestName);
        btnSubmit = findViewById(R.id.btnRequestSubmit);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The && chain short-circuits in this order: name, email, mobile, language,
                // tutorial name, message. With an empty name and a bad email, only "Enter Name..."
                // is shown.
                if (checkName() && checkEmail() && checkMobile() && checkLanguage() && checkTutorialName() && checkMessage())
                    requestForVideo();
            }
        });
    }

    /**
     * Posts the form on this screen's RequestQueue. The progress indicator is shown
     * here and hidden on every outcome below.
     */
    private void requestForVideo() {
        progressbarHandler.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebURL.REQUEST_VIDEO, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt returns 0 when "success" is missing or not a number, so such a reply
                    // takes the error branch.
                    if (jsonObject.optInt("success") == 1) {
                        edName.setText("");
                        edEmail.setText("");
                        edMobileNumber.setText("");
                        edLanguage.setText("");
                        edRequestTutorialName.setText("");
                        edMessage.setText("");
                        progressbarHandler.hide();
                        Snackbar.make(llRequestVideo, "Video Request send.", Snackbar.LENGTH_LONG).show();
                        // The Handler binds to the main looper, where Volley delivers responses.
                        // The 1000 ms delay keeps the snackbar visible for a second before the
                        // screen changes.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(RequestForVideoActivity.this, HomeActivity.class);
                                startActivity(intent);
                                // Finishing removes the cleared form from the back stack, so
                                // pressing back from home does not return here.
                                finish();
                            }
                        }, 1000);
                    } else {
                        progressbarHandler.hide();
                        Snackbar.make(llRequestVideo, "Error in sending.", Snackbar.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A body that is not JSON is a failed send.
                    progressbarHandler.hide();
                    Snackbar.make(llRequestVideo, "Error in sending.", Snackbar.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("ERROR", error.toString());
                Snackbar.make(llRequestVideo, "Error in sending.", Snackbar.LENGTH_LONG).show();
                progressbarHandler.hide();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // WebAuthorization supplies the request headers each time Volley asks for them
                // while sending.
                return WebAuthorization.checkAuthentication();
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the body at send time, so the values are the
                // field texts at that moment, not a copy taken at click time. The values are not
                // trimmed, although the checks trim.
                Map<String, String> params = new HashMap<>();
                params.put("reuest_name", edName.getText().toString());
                params.put("reuest_email", edEmail.getText().toString());
                params.put("reuest_contact", edMobileNumber.getText().toString());
                params.put("reuest_lang", edLanguage.getText().toString());
                params.put("reuest_tutename", edRequestTutorialName.getText().toString());
                params.put("reuest_desc", edMessage.getText().toString());
                params.put("from_os", "Android");
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow does the same thing as the back button. The call still falls through to
        // super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public boolean checkEmail() {
        boolean valid;
        if (edEmail.getText().toString().trim().length() > 0) {
            valid = true;
            if (Patterns.EMAIL_ADDRESS.matcher(edEmail.getText().toString()).matches()) {
                valid = true;
            } else {
                valid = false;
                Toast.makeText(RequestForVideoActivity.this, "Email Address is wrong", Toast.LENGTH_SHORT).show();
            }
        } else {
            valid = false;
            Toast.makeText(RequestForVideoActivity.this, "Enter Email Address...", Toast.LENGTH_SHORT).show();
        }
        return valid;
    }

    /**
     * This check and the language, tutorial-name and message checks share one rule: the trimmed
     * text must not be empty. "   " fails and shows the field's "Enter ..." toast.
     */
    public boolean checkName() {
        boolean valid;
        if (edName.getText().toString().trim().length() > 0) {
            valid = true;
        } else {
            valid = false;
            Toast.makeText(RequestForVideoActivity.this, "Enter Name...", Toast.LENGTH_SHORT).show();
        }
        return valid;
    }

    public boolean checkLanguage() {
        boolean valid;
        if (edLanguage.getText().toString().trim().length() > 0) {
            valid = true;
        } else {
            valid = false;
            Toast.makeText(RequestForVideoActivity.this, "Enter Language...", Toast.LENGTH_SHORT).show();
        }
        return valid;
    }

    public boolean checkTutorialName() {
        boolean valid;
        if (edRequestTutorialName.getText().toString().trim().length() > 0) {
            valid = true;
        } else {
            valid = false;
            Toast.makeText(RequestForVideoActivity.this, "Enter Tutorial Name...", Toast.LENGTH_SHORT).show();
        }
        return valid;
    }

    public boolean checkMessage() {
        boolean valid;
        if (edMessage.getText().toString().trim().length() > 0) {
            valid = true;
        } else {
            valid = false;
            Toast.makeText(RequestForVideoActivity.this, "Enter Message...", Toast.LENGTH_SHORT).show();
        }
        return valid;
    }

    /**
     * Only the trimmed length is tested. A 9- or 11-character entry gets the 10-digit toast, and
     * exactly 10 characters passes.
     */
    public boolean checkMobile() {
        boolean valid;
        if (edMobileNumber.getText().toString().trim().length() > 0) {
            if (edMobileNumber.getText().toString().trim().length() == 10) {
                valid = true;
            } else {
                valid = false;
                Toast.makeText(RequestForVideoActivity.this, "Mobile Number must be 10 digit...", Toast.LENGTH_SHORT).show();
            }
        } else {
            valid = false;
            Toast.makeText(RequestForVideoActivity.this, "Enter Mobile Number...", Toast.LENGTH_SHORT).show();
        }
        return valid;
    }
}
