/*
 * Robolectric tests of HomeActivity. The first test builds the activity and checks how many pages
 * the slider's adapter holds, then clicks each menu button and reads the intent that click
 * started. The second test removes the active network and fires a connectivity broadcast, then
 * checks the toast, once while the activity is resumed and once after it is paused. Each test
 * calls Api.start() before it builds the activity.
 */
package com.lorverio.aptutorials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void sliderHoldsTheServedImagesAndEachButtonOpensItsScreen() throws Exception {
        Api.start();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager slider = home.findViewById(R.id.vpSlider);
        // getAdapter() can still be null at this point, so Api.await is given that condition
        // before the count is read; 3 matches the three rows that ApiServer's get-slider.php
        // answer builds.
        Api.await(() -> slider.getAdapter() != null);
        assertEquals(3, slider.getAdapter().getCount());

        // buttons[i] is paired with screens[i] by index, so both arrays must keep the same length
        // and order.
        int[] buttons = {R.id.btnTutorials, R.id.btnVideos, R.id.btnFavouriteVideo, R.id.btnVideoRequest, R.id.btnContactUs};
        Class<?>[] screens = {TutorialsActivity.class, AllVideoActivity.class, FavouriteVideoActivity.class,
                RequestForVideoActivity.class, ContactUsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns from the shadow's queue, so
            // each pass checks only the intent started by that click.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aLostNetworkIsToldWhileShown() throws Exception {
        Api.start();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        ConnectivityManager manager = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the active network set to null, the broadcast below reports a connection that has
        // been lost.
        shadowOf(manager).setActiveNetworkInfo(null);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the broadcast and runs any toast it causes before the
        // assertion reads it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());

        // Clearing the recorded toasts means a null latest toast below proves the paused activity
        // showed none, rather than finding the first toast again.
        ShadowToast.reset();
        controller.pause();
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
    }
}
