/*
 * Drives AllVideoActivity against the local API server that Api starts, in one test. It loads a
 * first page of 10 rows, and a drag to the end adds page 2. It then checks that search queries
 * switch between the two lists and that tapped rows open their own video. Next it checks that a
 * refused page 3 hides the progress bar and is asked for again by the next drag. Last, it counts
 * Volley's NetworkDispatcher threads to show the screen uses one queue whose threads end with it.
 */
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

import com.android.volley.NetworkDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.net.ProxySelector;

/**
 * Robolectric runs the activity and its views on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class AllVideoActivityTest {

    /** Drags the list upwards past its end, as a user does to load the next page. */
    private static void dragToEnd(RecyclerView list) {
        long time = SystemClock.uptimeMillis();
        // The press at y 400 is followed by 17 moves from 380 down to -2820 in steps of 200, then
        // a release at -3000; the upward drag scrolls the list to its end.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, 400, 0));
        for (int y = 380; y > -3000; y -= 200) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 50, -3000, 0));
    }

    private static long volleyThreads() {
        // Counts live Volley network threads in the whole JVM.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void pagesAndSearchOpenTheTappedRowsVideo() throws Exception {
        Api.start();
        // Taken before the screen starts, so threads of other queues are left out of the later
        // comparison.
        long threads = volleyThreads();
        ActivityController<AllVideoActivity> controller = Robolectric.buildActivity(AllVideoActivity.class).setup();
        AllVideoActivity screen = controller.get();
        RecyclerView all = screen.findViewById(R.id.rv_all_video);
        RecyclerView search = screen.findViewById(R.id.rv_search_video);
        assertEquals("Java Part 1 Lesson 1", text(row(all, 0), R.id.tv_favourite_title));
        assertEquals(10, all.getAdapter().getItemCount());

        // A drag to the end of the list loads page 2.
        dragToEnd(all);
        // Page 2 adds 10 rows to the first 10.
        Api.await(() -> all.getAdapter().getItemCount() == 20);

        MenuItem item = ((Toolbar) screen.findViewById(R.id.action_bar)).getMenu().findItem(R.id.mnSearch);
        item.expandActionView();
        SearchView searchView = (SearchView) item.getActionView();
        searchView.setQuery("no such lesson", false);
        // A query with no match hides both lists.
        Api.await(() -> all.getVisibility() == View.GONE);
        assertEquals(View.GONE, search.getVisibility());
        searchView.setQuery("python part 2", false);
        Api.await(() -> search.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, all.getVisibility());
        // Four rows match "python part 2"; the one at position 1 carries aptvid00022.
        assertEquals(4, search.getAdapter().getItemCount());
        row(search, 1).performClick();
        assertEquals("aptvid00022", shadowOf(screen).getNextStartedActivity().getStringExtra("video_url"));

        item.collapseActionView();
        Api.await(() -> all.getVisibility() == View.VISIBLE && search.getVisibility() == View.GONE);
        // Closing the search keeps the 20 rows already loaded.
        assertEquals(20, all.getAdapter().getItemCount());
        // Scrolling first makes row 3 laid out before it is tapped.
        all.scrollToPosition(3);
        row(all, 3).performClick();
        Intent video = shadowOf(screen).getNextStartedActivity();
        assertEquals("aptvid00004", video.getStringExtra("video_url"));
        assertEquals("Java Part 1 Lesson 4", video.getStringExtra("video_title"));

        // Page 3 fails to load (its connection is refused): the progress bar goes, and the next
        // drag asks for page 3 again, into the list that is showing.
        View progress = screen.findViewById(R.id.progressBar);
        ProxySelector direct = ProxySelector.getDefault();
        // Every connection now goes through a proxy on loopback port 1, which is refused, so the
        // page 3 request fails.
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", 1)));
        dragToEnd(all);
        // The bar shows as soon as the drag asks for page 3.
        assertEquals(View.VISIBLE, progress.getVisibility());
        Api.await(() -> progress.getVisibility() == View.GONE);
        // The proxy is restored so that the retry reaches the server.
        ProxySelector.setDefault(direct);
        all.scrollToPosition(0);
        // Back at the top, with row 0 laid out, the next drag can reach the end again.
        row(all, 0);
        dragToEnd(all);
        // The retry adds page 3's 4 rows: 20 + 4 = 24.
        Api.await(() -> all.getAdapter().getItemCount() == 24);
        all.scrollToPosition(23);
        assertEquals("Python Part 2 Lesson 4", text(row(all, 23), R.id.tv_favourite_title));

        // The screen's requests all share one queue, whose threads end with the screen.
        assertEquals(threads + 4, volleyThreads());
        controller.pause().stop().destroy();
        // Destroying the screen stops its queue, and its threads end.
        Api.await(() -> volleyThreads() == threads);
    }
}
