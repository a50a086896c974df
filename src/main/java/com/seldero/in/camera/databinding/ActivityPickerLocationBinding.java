/*
 * Holds typed references to the ten views of the activity_picker_location layout: a map view, a
 * search EditText, a ProgressBar, a RecyclerView, a TextView, three alpha image buttons and two
 * container layouts. Callers get an instance from an inflate overload, which builds the tree, or
 * from bind on an existing tree. Both paths end in bind, which looks each view up once by id so
 * later code reads fields instead of searching the hierarchy.
 */
package com.seldero.in.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baidu.mapapi.map.MapView;
import com.seldero.in.camera.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout2;

public final class ActivityPickerLocationBinding implements ViewBinding {
  @NonNull
  private final QMUIWindowInsetLayout2 rootView;

  @NonNull
  public final MapView baiduMap;

  @NonNull
  public final FrameLayout bannerView;

  @NonNull
  public final ConstraintLayout clPickerLocation;

  @NonNull
  public final EditText etLocationSearch;

  @NonNull
  public final QMUIAlphaImageButton ibLocationShrink;

  @NonNull
  public final ProgressBar progressLocation;

  @NonNull
  public final QMUIAlphaImageButton qibBack;

  @NonNull
  public final QMUIAlphaImageButton qibSure;

  @NonNull
  public final RecyclerView recyclerLocationPicker;

  @NonNull
  public final TextView tvLocation;

  private ActivityPickerLocationBinding(@NonNull QMUIWindowInsetLayout2 rootView,
      @NonNull MapView baiduMap, @NonNull FrameLayout bannerView,
      @NonNull ConstraintLayout clPickerLocation, @NonNull EditText etLocationSearch,
      @NonNull QMUIAlphaImageButton ibLocationShrink, @NonNull ProgressBar progressLocation,
      @NonNull QMUIAlphaImageButton qibBack, @NonNull QMUIAlphaImageButton qibSure,
      @NonNull RecyclerView recyclerLocationPicker, @NonNull TextView tvLocation) {
    this.rootView = rootView;
    this.baiduMap = baiduMap;
    this.bannerView = bannerView;
    this.clPickerLocation = clPickerLocation;
    this.etLocationSearch = etLocationSearch;
    this.ibLocationShrink = ibLocationShrink;
    this.progressLocation = progressLocation;
    this.qibBack = qibBack;
    this.qibSure = qibSure;
    this.recyclerLocationPicker = recyclerLocationPicker;
    this.tvLocation = tvLocation;
  }

  @Override
  @NonNull
  public QMUIWindowInsetLayout2 getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPickerLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout parameters from a container and stays unattached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPickerLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. Passing parent still lets it build matching layout
    // parameters, and the addView below is the only attach step, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_picker_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPickerLocationBinding bind(@NonNull View rootView) {
    int id;
    // A labeled block instead of nested ifs: each miss jumps straight to the throw below. Because
    // id is assigned before every lookup, it names the exact view that was absent.
    missingId: {
      // Lookups run in field order and stop at the first miss, so if both baiduMap and tv_location
      // were absent only baiduMap would appear in the message.
      id = R.id.baiduMap;
      MapView baiduMap = rootView.findViewById(id);
      if (baiduMap == null) {
        break missingId;
      }

      id = R.id.banner_view;
      FrameLayout bannerView = rootView.findViewById(id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.cl_picker_location;
      ConstraintLayout clPickerLocation = rootView.findViewById(id);
      if (clPickerLocation == null) {
        break missingId;
      }

      id = R.id.et_location_search;
      EditText etLocationSearch = rootView.findViewById(id);
      if (etLocationSearch == null) {
        break missingId;
      }

      id = R.id.ib_location_shrink;
      QMUIAlphaImageButton ibLocationShrink = rootView.findViewById(id);
      if (ibLocationShrink == null) {
        break missingId;
      }

      id = R.id.progress_location;
      ProgressBar progressLocation = rootView.findViewById(id);
      if (progressLocation == null) {
        break missingId;
      }

      id = R.id.qib_back;
      QMUIAlphaImageButton qibBack = rootView.findViewById(id);
      if (qibBack == null) {
        break missingId;
      }

      id = R.id.qib_sure;
      QMUIAlphaImageButton qibSure = rootView.findViewById(id);
      if (qibSure == null) {
        break missingId;
      }

      id = R.id.recycler_location_picker;
      RecyclerView recyclerLocationPicker = rootView.findViewById(id);
      if (recyclerLocationPicker == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = rootView.findViewById(id);
      if (tvLocation == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast throws ClassCastException if the
      // layout's root is not a QMUIWindowInsetLayout2.
      return new ActivityPickerLocationBinding((QMUIWindowInsetLayout2) rootView, baiduMap,
          bannerView, clPickerLocation, etLocationSearch, ibLocationShrink, progressLocation,
          qibBack, qibSure, recyclerLocationPicker, tvLocation);
    }
    // getResourceName turns the int id into its readable package:type/entry name, so the exception
    // names a view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
