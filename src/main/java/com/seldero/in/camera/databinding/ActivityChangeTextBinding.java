/*
 * View binding for activity_change_text: inflate creates the layout, then bind finds the banner
 * frame, the ll container, the top bar and the date, location and time text views, keeping them
 * with the root in final fields. The first view not found aborts the lookups and its resource name
 * is reported in a NullPointerException, so no partly filled binding is ever returned. The root is
 * cast to QMUIWindowInsetLayout2 and must have that type.
 */
package com.seldero.in.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldero.in.camera.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout2;

public final class ActivityChangeTextBinding implements ViewBinding {
  @NonNull
  private final QMUIWindowInsetLayout2 rootView;

  @NonNull
  public final FrameLayout bannerView;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final QMUITopBarLayout topBar;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvTime;

  private ActivityChangeTextBinding(@NonNull QMUIWindowInsetLayout2 rootView,
      @NonNull FrameLayout bannerView, @NonNull LinearLayout ll, @NonNull QMUITopBarLayout topBar,
      @NonNull TextView tvDate, @NonNull TextView tvLocation, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.bannerView = bannerView;
    this.ll = ll;
    this.topBar = topBar;
    this.tvDate = tvDate;
    this.tvLocation = tvLocation;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public QMUIWindowInsetLayout2 getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false here and handled just below, so the returned root is always the
    // inflated layout.
    View root = inflater.inflate(R.layout.activity_change_text, parent, false);
    if (attachToParent) {
      // Only valid with a non-null parent; a null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeTextBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Order matters only for error reporting: the first ID in this sequence that is missing is the
    // one named.
    missingId: {
      id = R.id.bannerView;
      FrameLayout bannerView = rootView.findViewById(id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = rootView.findViewById(id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.top_bar;
      QMUITopBarLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = rootView.findViewById(id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded.
      return new ActivityChangeTextBinding((QMUIWindowInsetLayout2) rootView, bannerView, ll,
          topBar, tvDate, tvLocation, tvTime);
    }
    // Example: if tv_location is missing, id is R.id.tv_location when the block exits and the
    // exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
