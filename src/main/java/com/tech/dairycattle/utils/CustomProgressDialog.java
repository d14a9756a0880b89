/*
 * Builds its content in code, a single ProgressBar, so no layout file is needed. The owner shows
 * it around work and must dismiss it itself, since the user cannot.
 */
package com.tech.dairycattle.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

/**
 * A modal spinner on a transparent window; it cannot be cancelled by the user.
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(@NonNull Context context) {
        super(context);
        // Neither back nor a tap outside closes it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, so it runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(getContext()));
        // getWindow can be null; when present, the transparent background leaves only the spinner
        // visible.
        if (getWindow() != null)
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
