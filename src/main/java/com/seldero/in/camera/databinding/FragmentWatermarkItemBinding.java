/*
 * Wraps the fragment_watermark_item layout and its one RecyclerView on a QMUIWindowInsetLayout
 * root. inflate builds the tree and hands it to bind, which returns an instance only when
 * recycler_watermark is present.
 */
package com.seldero.in.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.seldero.in.camera.R;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;

public final class FragmentWatermarkItemBinding implements ViewBinding {
  @NonNull
  private final QMUIWindowInsetLayout rootView;

  /**
   * Set only by the constructor, after bind has confirmed the lookup succeeded.
   */
  @NonNull
  public final RecyclerView recyclerWatermark;

  private FragmentWatermarkItemBinding(@NonNull QMUIWindowInsetLayout rootView,
      @NonNull RecyclerView recyclerWatermark) {
    this.rootView = rootView;
    this.recyclerWatermark = recyclerWatermark;
  }

  @Override
  @NonNull
  public QMUIWindowInsetLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWatermarkItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWatermarkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes layout parameters here. Attaching is left to addView, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_watermark_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWatermarkItemBinding bind(@NonNull View rootView) {
    int id;
    // On a miss the block is left with id still set to recycler_watermark, which the throw below
    // reports by name.
    missingId: {
      id = R.id.recycler_watermark;
      RecyclerView recyclerWatermark = rootView.findViewById(id);
      if (recyclerWatermark == null) {
        break missingId;
      }

      // ClassCastException results if the layout's root is not a QMUIWindowInsetLayout.
      return new FragmentWatermarkItemBinding((QMUIWindowInsetLayout) rootView, recyclerWatermark);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
