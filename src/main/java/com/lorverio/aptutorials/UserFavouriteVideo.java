/*
 * Stores one favourite video in the private favourite_video preferences as a single string that
 * joins the category, tutorial and video ids with slashes; each call to set overwrites the last.
 */
package com.lorverio.aptutorials;

import android.content.Context;
import android.content.SharedPreferences;

public class UserFavouriteVideo {
    public static final String MY_PREF = "favourite_video";
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    Context mContext;

    public UserFavouriteVideo(Context context) {
        mContext = context;
        preferences = mContext.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public void setFavouriteItem(String cat_id, String tutorial_id, String video_id) {
        editor.putString("Video", cat_id + "/" + tutorial_id + "/" + video_id);
        // commit writes to storage before it returns.
        editor.commit();
    }

    public String getFavouriteItem() {
        // Returns null until setFavouriteItem has been called.
        return preferences.getString("Video", null);
    }

}
