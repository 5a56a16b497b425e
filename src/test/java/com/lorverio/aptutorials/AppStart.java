package com.lorverio.aptutorials;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The app's start here (README): the API stand-in of stubs/, then the launcher SplashActivity under
 * Robolectric, followed past the splash delay to the activity that it opens, whose screen is printed.
 * Not one of the tests: run it with `mvn -q test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("API stand-in at " + Api.start().baseUrl());
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(splash);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        ViewPager slider = home.findViewById(R.id.vpSlider);
        Api.await(() -> slider.getAdapter() != null);
        print(home);
        System.out.println("  slider images: " + slider.getAdapter().getCount());
    }

    private static void print(Activity activity) {
        System.out.println("Activity: " + activity.getClass().getSimpleName() + " (title \"" + activity.getTitle() + "\")");
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content));
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
