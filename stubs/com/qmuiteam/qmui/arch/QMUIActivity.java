/*
 * Stand-in for QMUI arch's QMUIActivity (not served): an AppCompatActivity whose content sits in a
 * SwipeBackLayout (swipe from the left edge to finish).
 */
package com.qmuiteam.qmui.arch;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

public class QMUIActivity extends AppCompatActivity {
    @Override
    public void setContentView(int layoutResID) {
        SwipeBackLayout layout = new SwipeBackLayout(this);
        getLayoutInflater().inflate(layoutResID, layout, true);
        super.setContentView(layout);
    }

    @Override
    public void setContentView(View view) {
        SwipeBackLayout layout = new SwipeBackLayout(this);
        layout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        super.setContentView(layout);
    }

    @Override
    public void onBackPressed() {
        doOnBackPressed();
    }

    /** Back key handling that subclasses override; finishes by default. */
    protected void doOnBackPressed() {
        super.onBackPressed();
    }
}
