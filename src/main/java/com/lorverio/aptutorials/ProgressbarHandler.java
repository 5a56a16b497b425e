package com.lorverio.aptutorials;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * An indeterminate progress indicator over the screen of its activity, shown while a request runs.
 * It is put on the screen at its first show(), so it can be created before setContentView.
 */
public class ProgressbarHandler {

    private final Activity mActivity;
    private final ProgressBar mProgressBar;

    public ProgressbarHandler(Activity activity) {
        mActivity = activity;
        mProgressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleLarge);
        mProgressBar.setIndeterminate(true);
    }

    public void show() {
        if (mProgressBar.getParent() == null) {
            ViewGroup content = mActivity.findViewById(android.R.id.content);
            content.addView(mProgressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void hide() {
        mProgressBar.setVisibility(View.GONE);
    }
}
