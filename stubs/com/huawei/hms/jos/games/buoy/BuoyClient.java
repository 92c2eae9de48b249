package com.huawei.hms.jos.games.buoy;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for HMS's floating buoy (the HMS libraries are not served here): a small view over
 * the activity's window, tagged VIEW_TAG, shown and hidden.
 */
public class BuoyClient {
    public static final String VIEW_TAG = "hms_buoy";

    private final Activity activity;

    public BuoyClient(Activity activity) {
        this.activity = activity;
    }

    /**
     * Draws its own red "HMS" label into the activity's decor view and finds it again by VIEW_TAG,
     * where HMS shows HMS Core's floating buoy.
     */
    public void showFloatWindow() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View buoy = decor.findViewWithTag(VIEW_TAG);
        if (buoy == null) {
            TextView view = new TextView(activity);
            view.setTag(VIEW_TAG);
            view.setText("HMS");
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(Color.rgb(0xC7, 0x00, 0x0B));
            decor.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
            buoy = view;
        }
        buoy.setVisibility(View.VISIBLE);
    }

    public void hideFloatWindow() {
        View buoy = activity.getWindow().getDecorView().findViewWithTag(VIEW_TAG);
        if (buoy != null) {
            buoy.setVisibility(View.GONE);
        }
    }
}
