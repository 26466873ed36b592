package com.bridano.sdkandroid;

import android.graphics.Typeface;
import android.widget.TextView;

/** The style of the texts the ad screens lay over the video and the thumbnail: bold, with a dark shadow. */
public class TextViewStyler {

    public static void applyStyle(TextView textView) {
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setShadowLayer(4f, 0f, 2f, 0xCC000000);
    }
}
