/*
 * Keeps a registration flag as the int "email" in the private UserRegister preferences, and
 * checkUserRegister starts HomeActivity from the stored context when that flag equals 1.
 */
package com.lorverio.aptutorials;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class UserRegisterPreference {
    private static final String MY_PREF = "UserRegister";
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    Context mContext;

    public UserRegisterPreference(Context context) {
        mContext = context;
        preferences = mContext.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public void checkUserRegister() {
        int email = preferences.getInt("email", 0);
        // Any other value, including the default 0 when nothing is stored, starts nothing.
        if (email == 1) {
            Intent intent = new Intent(mContext, HomeActivity.class);
            mContext.startActivity(intent);
        }
    }

    public void addUserRegister(int counter) {
        editor.putInt("email", counter);
        // The value passed as counter is stored as given; only 1 makes checkUserRegister open the
        // home screen.
        editor.commit();
    }

    public void getUserRegister() {
        int email_id = preferences.getInt("email", 0);

    }


}
