/*
 * Robolectric tests that walk from the tutorial category list down to one subcategory's video,
 * checking each screen's rows and the extras it passes on. Both tests go through
 * openAndroidCategory, which calls Api.start(), opens TutorialsActivity and taps row 1. The second
 * test then builds VideoSubCategoryActivity from that intent, taps a subcategory and then a video,
 * and checks that back brings the subcategory list back. Every row is reached through row, which
 * needs the RecyclerView to have an adapter and that row laid out.
 */
package com.lorverio.aptutorials;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialsTest {

    /**
     * A row has no view holder until the list has an adapter and has laid the row out, so
     * Api.await is given both conditions; the lookup is then repeated to return the row's view.
     */
    static View row(RecyclerView list, int position) throws Exception {
        Api.await(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Throws ClassCastException if id is not a TextView in the row, and NullPointerException if
     * the row lacks it.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the second category of TutorialsActivity and gives back what it starts. */
    private Intent openAndroidCategory() throws Exception {
        Api.start();
        TutorialsActivity tutorials = Robolectric.buildActivity(TutorialsActivity.class).setup().get();
        RecyclerView list = tutorials.findViewById(R.id.rvTutorial);
        assertEquals("Java", text(row(list, 0), R.id.tv_tutorial_title));
        // The count of 3 and the first title match ApiServer's CATEGORIES; row 1 is Android, whose
        // category_id there is "2".
        assertEquals(3, list.getAdapter().getItemCount());
        row(list, 1).performClick();
        return shadowOf(tutorials).getNextStartedActivity();
    }

    @Test
    public void categoriesAreListedAndATapOpensItsSubcategories() throws Exception {
        Intent intent = openAndroidCategory();
        assertEquals(VideoSubCategoryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("category_id"));
        assertEquals("Android", intent.getStringExtra("category_name"));
    }

    @Test
    public void subcategoryVideosOpenTheTappedVideo() throws Exception {
        // The intent from the tap carries category_id "2" and category_name "Android" into the new
        // screen, which shows the name as its title.
        VideoSubCategoryActivity screen = Robolectric.buildActivity(VideoSubCategoryActivity.class, openAndroidCategory()).setup().get();
        assertEquals("Android", screen.getTitle().toString());
        RecyclerView subcategories = screen.findViewById(R.id.rvSubCategory);
        RecyclerView videos = screen.findViewById(R.id.rvSubCategoryVideo);
        assertEquals("Android Part 2", text(row(subcategories, 1), R.id.tv_tutorial_title));
        // ApiServer gives every subcategory a counter of 4.
        assertEquals("4 VIDEOS", text(row(subcategories, 1), R.id.tv_tutorial_count));

        row(subcategories, 1).performClick();
        // Video ids are numbered through Java's 8 videos first, then Android Part 1's ids 9 to 12,
        // so Android Part 2 Lesson 3 at position 2 gets id 15 and the url aptvid00015 checked
        // below.
        assertEquals("Android Part 2 Lesson 3", text(row(videos, 2), R.id.tv_title));
        // Tapping a subcategory hides the subcategory list while its videos are shown.
        assertEquals(View.GONE, subcategories.getVisibility());
        row(videos, 2).performClick();
        Intent video = shadowOf(screen).getNextStartedActivity();
        assertEquals(ViewVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("aptvid00015", video.getStringExtra("video_url"));
        assertEquals("Android Part 2 Lesson 3", video.getStringExtra("video_title"));
        assertEquals("Lesson 3 of Android Part 2.", video.getStringExtra("video_desc"));

        // Back here must return from the video list to the subcategory list, as the next two
        // assertions require.
        screen.onBackPressed();
        assertEquals(View.VISIBLE, subcategories.getVisibility());
        assertEquals(View.GONE, videos.getVisibility());
    }
}
