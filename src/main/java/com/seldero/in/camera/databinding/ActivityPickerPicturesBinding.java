/*
 * Holds typed references to the picture picker screen's views: a window-inset root, the picture
 * list and the top bar. inflate builds the layout unattached, adds it to the parent itself when
 * asked, and passes the root to bind. bind looks up each child by id and constructs the binding,
 * throwing with the resource name of the first child it cannot find.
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
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout2;

public final class ActivityPickerPicturesBinding implements ViewBinding {
  @NonNull
  private final QMUIWindowInsetLayout2 rootView;

  @NonNull
  public final RecyclerView recyclerPicturesPicker;

  @NonNull
  public final QMUITopBarLayout topBar;

  private ActivityPickerPicturesBinding(@NonNull QMUIWindowInsetLayout2 rootView,
      @NonNull RecyclerView recyclerPicturesPicker, @NonNull QMUITopBarLayout topBar) {
    this.rootView = rootView;
    this.recyclerPicturesPicker = recyclerPicturesPicker;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public QMUIWindowInsetLayout2 getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPickerPicturesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPickerPicturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the root comes back directly; parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_picker_pictures, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPickerPicturesBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.recycler_pictures_picker;
      RecyclerView recyclerPicturesPicker = rootView.findViewById(id);
      if (recyclerPicturesPicker == null) {
        break missingId;
      }

      id = R.id.top_bar;
      QMUITopBarLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root of another type gives a
      // ClassCastException.
      return new ActivityPickerPicturesBinding((QMUIWindowInsetLayout2) rootView,
          recyclerPicturesPicker, topBar);
    }
    // getResourceName turns the numeric id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
