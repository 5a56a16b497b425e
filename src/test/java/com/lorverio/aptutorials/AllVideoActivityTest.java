package com.lorverio.aptutorials;

import static com.lorverio.aptutorials.TutorialsTest.row;
import static com.lorverio.aptutorials.TutorialsTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AllVideoActivityTest {

    @Test
    public void pagesAndSearchOpenTheTappedRowsVideo() throws Exception {
        Api.start();
        AllVideoActivity screen = Robolectric.buildActivity(AllVideoActivity.class).setup().get();
        RecyclerView all = screen.findViewById(R.id.rv_all_video);
        RecyclerView search = screen.findViewById(R.id.rv_search_video);
        assertEquals("Java Part 1 Lesson 1", text(row(all, 0), R.id.tv_favourite_title));
        assertEquals(10, all.getAdapter().getItemCount());

        // A drag to the end of the list loads page 2.
        long time = SystemClock.uptimeMillis();
        all.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, 400, 0));
        for (int y = 380; y > -3000; y -= 200) {
            all.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        all.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 50, -3000, 0));
        Api.await(() -> all.getAdapter().getItemCount() == 20);

        MenuItem item = ((Toolbar) screen.findViewById(R.id.action_bar)).getMenu().findItem(R.id.mnSearch);
        item.expandActionView();
        SearchView searchView = (SearchView) item.getActionView();
        searchView.setQuery("no such lesson", false);
        Api.await(() -> all.getVisibility() == View.GONE);
        assertEquals(View.GONE, search.getVisibility());
        searchView.setQuery("python part 2", false);
        Api.await(() -> search.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, all.getVisibility());
        assertEquals(4, search.getAdapter().getItemCount());
        row(search, 1).performClick();
        assertEquals("aptvid00022", shadowOf(screen).getNextStartedActivity().getStringExtra("video_url"));

        item.collapseActionView();
        Api.await(() -> all.getVisibility() == View.VISIBLE && search.getVisibility() == View.GONE);
        assertEquals(20, all.getAdapter().getItemCount());
        all.scrollToPosition(3);
        row(all, 3).performClick();
        Intent video = shadowOf(screen).getNextStartedActivity();
        assertEquals("aptvid00004", video.getStringExtra("video_url"));
        assertEquals("Java Part 1 Lesson 4", video.getStringExtra("video_title"));
    }
}
