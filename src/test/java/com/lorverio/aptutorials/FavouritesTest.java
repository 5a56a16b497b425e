/*
 * Follows one video from ViewVideoActivity into FavouriteVideoActivity. It checks the embed
 * address, title and description, and that two taps on the favourite button store the video only
 * once. The row in the favourites list must open the same video with its extras. Removing the row
 * through its popup menu must empty the database and show the no-record image in place of the
 * list.
 */
package com.lorverio.aptutorials;

import static com.lorverio.aptutorials.TutorialsTest.row;
import static com.lorverio.aptutorials.TutorialsTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.lorverio.aptutorials.favourite.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Test
    public void aWatchedVideoBecomesAFavouriteOnceThenIsListedOpenedAndRemoved() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewVideoActivity.class)
                .putExtra("video_url", "aptvid00007").putExtra("video_title", "Java Part 2 Lesson 3")
                .putExtra("video_desc", "Lesson 3 of Java Part 2.");
        ViewVideoActivity video = Robolectric.buildActivity(ViewVideoActivity.class, intent).setup().get();
        // The embed base followed by the id from the video_url extra.
        assertEquals("https://www.youtube.com/embed/aptvid00007",
                shadowOf((WebView) video.findViewById(R.id.wvVideo)).getLastLoadedUrl());
        assertEquals("Java Part 2 Lesson 3", text(video.getWindow().getDecorView(), R.id.tvVideoTitle));
        assertEquals("Lesson 3 of Java Part 2.", text(video.getWindow().getDecorView(), R.id.tvVideoDesc));
        video.findViewById(R.id.btnFavourite).performClick();
        assertEquals("Added to favourite", ShadowToast.getTextOfLatestToast());
        video.findViewById(R.id.btnFavourite).performClick();
        // The second tap finds the video stored and adds nothing, as the count of 1 below
        // confirms.
        assertEquals("Already a favourite", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new DbHelper(video).getAllFavourite().size());

        ActivityController<FavouriteVideoActivity> controller = Robolectric.buildActivity(FavouriteVideoActivity.class).setup();
        FavouriteVideoActivity favourites = controller.get();
        RecyclerView list = favourites.findViewById(R.id.rvFavouriteVideo);
        View noRecord = favourites.findViewById(R.id.iv_no_favourite_record);
        // With one favourite, the no-record image stays hidden.
        assertEquals(View.GONE, noRecord.getVisibility());
        assertEquals("Java Part 2 Lesson 3", text(row(list, 0), R.id.tv_favourite_title));
        row(list, 0).performClick();
        Intent opened = shadowOf(favourites).getNextStartedActivity();
        assertEquals(ViewVideoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("aptvid00007", opened.getStringExtra("video_url"));
        assertEquals("Lesson 3 of Java Part 2.", opened.getStringExtra("video_desc"));

        row(list, 0).findViewById(R.id.ib_favourite_menu).performClick();
        // The popup appears only once the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Remove", menu.getAdapter().getItem(0).toString());
        // Position 0 is the "Remove" entry checked just above.
        menu.performItemClick(null, 0, 0);
        assertEquals(0, new DbHelper(favourites).getAllFavourite().size());
        // With no rows left, the image shows and the list is hidden.
        assertEquals(View.VISIBLE, noRecord.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }
}
