/*
 * Shows a splash screen that turns the logo one full circle over two seconds, starts a shimmer
 * effect, and opens the home screen three seconds later. A single Handler holds the delayed
 * launch. onDestroy clears it, so a destroyed splash does not start the home screen, and onPause
 * finishes the activity, so opening home removes the splash from the back stack. A contacts path
 * asks for the read permission on API 23 and above, logs how many phone numbers exist, and
 * schedules the same launch.
 */
package com.lorverio.aptutorials;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;

public class SplashActivity extends AppCompatActivity {

    Button btnZoomIn, btnZoomOut, btnFadeIn, btnFadeOut, btnMove, btnSlideUp, btnBlink, btnCrossFade, btnSequential, btnTogether, btnBounce, btnSlideDown, btnRotate;
    Animation animTogether;
    ImageView APLogo;
    /**
     * Request code passed to requestPermissions for the contacts permission.
     */
    private static final int CONTACT_REQUEST = 1;
    /**
     * Created with the activity on the main thread and shared by every moveToNext call, so
     * onDestroy can cancel all pending launches at once.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        APLogo = findViewById(R.id.ap_logo);

        // Pivots are 0.5 relative to the view itself, so the logo spins around its own center from
        // 0 to 360 degrees.
        RotateAnimation rotateAnimation = new RotateAnimation(0,
                360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(2000);
        // A linear interpolator keeps the speed constant. No repeat count is set, so it plays
        // once.
        rotateAnimation.setInterpolator(new LinearInterpolator());
        APLogo.startAnimation(rotateAnimation);


        ShimmerFrameLayout shimmerFrameLayout = findViewById(R.id.shimmer_view_container);
        shimmerFrameLayout.startShimmer();
        moveToNext();
    }

    /**
     * Opens HomeActivity after the posted delay, unless this activity is destroyed first. It does
     * not finish this activity itself; onPause does that.
     */
    public void moveToNext() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                startActivity(intent);
            }
        }, 3000);

    }

    /**
     * From API 23 the permission must be granted at runtime. If it is missing, the flow continues
     * in onRequestPermissionsResult. Older versions grant it at install, so they read the contacts
     * directly.
     */
    private void CheckContactPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, CONTACT_REQUEST);
            } else {
                getAllContact();
                moveToNext();
            }
        } else {
            getAllContact();
            moveToNext();
        }
    }

    private void getAllContact() {
        Uri contact = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER};
        // A null selection returns every phone row, and the projection asks only for the number
        // column.
        Cursor mCur = getContentResolver().query(contact, projection, null, null, null);
        if (mCur != null) {
            ArrayList<String> contactList = new ArrayList<>();
            while (mCur.moveToNext()) {
                String num = mCur.getString(mCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                contactList.add(num);
            }
            // The list stays local to this method; only its size reaches the log.
            Log.d("SIZE", contactList.size() + "");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, as from a cancelled dialog, counts as a denial. Either way,
        // the launch that onCreate scheduled still runs.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getAllContact();
            moveToNext();
        } else {
            Toast.makeText(SplashActivity.this, "No Permission for contact", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Opening the home screen pauses this activity, so this finish also drops the splash once
        // the launch has happened.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message on this handler, including a
        // launch that has not yet run.
        handler.removeCallbacksAndMessages(null);
    }
}
