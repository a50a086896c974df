/*
 * Wraps the fragment_filter layout and its single RecyclerView. Both inflate overloads end in
 * bind, which returns an instance only if recycler_filter is found under the given root.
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

public final class FragmentFilterBinding implements ViewBinding {
  @NonNull
  private final QMUIWindowInsetLayout rootView;

  /**
   * Resolved once in bind and never null in a constructed binding.
   */
  @NonNull
  public final RecyclerView recyclerFilter;

  private FragmentFilterBinding(@NonNull QMUIWindowInsetLayout rootView,
      @NonNull RecyclerView recyclerFilter) {
    this.rootView = rootView;
    this.recyclerFilter = recyclerFilter;
  }

  @Override
  @NonNull
  public QMUIWindowInsetLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here in every case. When attachToParent is true the root is added by
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recycler_filter;
      RecyclerView recyclerFilter = rootView.findViewById(id);
      if (recyclerFilter == null) {
        break missingId;
      }

      // The cast requires the root element to be a QMUIWindowInsetLayout, otherwise it throws
      // ClassCastException.
      return new FragmentFilterBinding((QMUIWindowInsetLayout) rootView, recyclerFilter);
    }
    // Only recycler_filter can be missing, so this is the only name the message can carry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
