package com.bridano.sdkandroid;

import android.widget.TextView;

/** {@link TextViewStyler} under the name the end card uses. */
public class TextStyle {

    public static void apply(TextView textView) {
        TextViewStyler.applyStyle(textView);
    }
}
