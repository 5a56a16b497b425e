/*
 * Covers three start-up and preference cases. First, the splash opens HomeActivity after its delay
 * and finishes on pause, yet opens nothing when it is destroyed before the delay. Second,
 * UserRegisterPreference opens HomeActivity only for flag 1. Third, UserFavouriteVideo keeps only
 * the last item it was given.
 */
package com.lorverio.aptutorials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void launcherOpensHomeAndFinishesOnPause() throws Exception {
        // HomeActivity requests its slider images, so the API server must be up.
        Api.start();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        long start = System.currentTimeMillis();
        // idleFor moves Robolectric's clock forward 3 seconds without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The wait is the posted delay alone: the main thread is never held up.
        assertTrue(System.currentTimeMillis() - start < 3000);
        assertEquals(HomeActivity.class.getName(),
                shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        splash.pause();
        assertTrue(splash.get().isFinishing());

        // Left before the delay ends, the splash opens nothing.
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        // Destroyed before the clock moves, the splash's pending start must not fire.
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void registerFlagOneAloneOpensHome() {
        Activity activity = Robolectric.buildActivity(FavouriteVideoActivity.class).setup().get();
        UserRegisterPreference preference = new UserRegisterPreference(activity);
        // Flags 0 and 2 both open nothing.
        for (int flag : new int[]{0, 2}) {
            preference.addUserRegister(flag);
            preference.checkUserRegister();
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        preference.addUserRegister(1);
        preference.checkUserRegister();
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void favouriteVideoKeepsTheLastOne() {
        UserFavouriteVideo favourite = new UserFavouriteVideo(RuntimeEnvironment.getApplication());
        assertNull(favourite.getFavouriteItem());
        favourite.setFavouriteItem("1", "101", "7");
        favourite.setFavouriteItem("2", "201", "9");
        // The second call replaces the first, and a fresh instance reads "2/201/9", so the value
        // is persisted.
        assertEquals("2/201/9", new UserFavouriteVideo(RuntimeEnvironment.getApplication()).getFavouriteItem());
    }
}
