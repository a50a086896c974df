/*
 * Stand-in for QMUI arch's QMUIFragmentActivity (not served): the app only extends it as an
 * AppCompatActivity that hosts fragments.
 */
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

public class QMUIFragmentActivity extends AppCompatActivity {
}
