/*
 * NumberPicker with only the XML constructor, so it can be created from a layout but not in code.
 */
package com.obveren.topfit.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * The wheel of the years-of-work dialog (wheel_layout), declared in XML.
 */
public class CustomNumberPicker extends NumberPicker {

    public CustomNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
