/*
 * Builds a plain vertical dialog in code: a bold title, a padded message and a row for two
 * buttons, both hidden until set. Platform's exit dialog uses it with a cancel and a confirm
 * button.
 */
package com.game.usdk.weidget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A title, a message and up to two buttons, made in code. A button shows once it is set.
 */
public class GameUSDKCommonDialog extends Dialog {
    private final TextView titleView;
    private final TextView messageView;
    private final Button button1;
    private final Button button2;

    public GameUSDKCommonDialog(Context context) {
        super(context);
        // Must come before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp in pixels, truncated: density 2.625 gives 42.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        // 18 in sp, the default unit of setTextSize.
        titleView.setTextSize(18);
        messageView = new TextView(context);
        messageView.setPadding(0, padding, 0, padding);
        LinearLayout buttons = new LinearLayout(context);
        button1 = newButton(context, buttons);
        button2 = newButton(context, buttons);
        root.addView(titleView);
        root.addView(messageView);
        root.addView(buttons);
        setContentView(root);
    }

    private static Button newButton(Context context, LinearLayout row) {
        Button button = new Button(context);
        button.setVisibility(View.GONE);
        // Width 0 with weight 1 splits the row equally between shown buttons; a GONE button takes
        // no space, so a single shown button fills the row.
        row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    /**
     * Writes into this dialog's own title view, since the window title is turned off.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setButton1(String text, View.OnClickListener listener) {
        setButton(button1, text, listener);
    }

    public void setButton2(String text, View.OnClickListener listener) {
        setButton(button2, text, listener);
    }

    /**
     * Calling it again replaces text and listener; the button stays shown.
     */
    private static void setButton(Button button, String text, View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }
}
