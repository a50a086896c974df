/*
 * Wraps the fragment_watermark layout, giving typed access to a QMUIViewPager and a TabLayout on a
 * QMUIWindowInsetLayout2 root. Either inflate overload builds the tree and passes it to bind,
 * which finds the pager and then the tabs. The binding is created only when both exist.
 */
package com.seldero.in.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.seldero.in.camera.R;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout2;

public final class FragmentWatermarkBinding implements ViewBinding {
  @NonNull
  private final QMUIWindowInsetLayout2 rootView;

  @NonNull
  public final QMUIViewPager pagerWatermark;

  @NonNull
  public final TabLayout tlWatermark;

  private FragmentWatermarkBinding(@NonNull QMUIWindowInsetLayout2 rootView,
      @NonNull QMUIViewPager pagerWatermark, @NonNull TabLayout tlWatermark) {
    this.rootView = rootView;
    this.pagerWatermark = pagerWatermark;
    this.tlWatermark = tlWatermark;
  }

  @Override
  @NonNull
  public QMUIWindowInsetLayout2 getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWatermarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWatermarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached during inflation. Passing parent only shapes layout parameters,
    // and addView below attaches it when asked.
    View root = inflater.inflate(R.layout.fragment_watermark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWatermarkBinding bind(@NonNull View rootView) {
    int id;
    // The pager is looked up first, so if both views are absent the message names pager_watermark.
    missingId: {
      id = R.id.pager_watermark;
      QMUIViewPager pagerWatermark = rootView.findViewById(id);
      if (pagerWatermark == null) {
        break missingId;
      }

      id = R.id.tl_watermark;
      TabLayout tlWatermark = rootView.findViewById(id);
      if (tlWatermark == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a QMUIWindowInsetLayout2.
      return new FragmentWatermarkBinding((QMUIWindowInsetLayout2) rootView, pagerWatermark,
          tlWatermark);
    }
    // The id left over from the failed lookup is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
