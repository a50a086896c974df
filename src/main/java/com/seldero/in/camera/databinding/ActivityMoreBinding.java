/*
 * View binding for activity_more: inflate builds the layout and bind looks up the banner frame,
 * the open-VIP image, the RecyclerView, the top bar and the personal text view, keeping them with
 * the root in final fields. The first view not found stops the lookups and is named in a
 * NullPointerException, so callers never see a binding with a null field. The root is cast to
 * QMUIWindowInsetLayout2 and must be of that type.
 */
package com.seldero.in.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.seldero.in.camera.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout2;

public final class ActivityMoreBinding implements ViewBinding {
  @NonNull
  private final QMUIWindowInsetLayout2 rootView;

  @NonNull
  public final FrameLayout bannerView;

  @NonNull
  public final ImageView ivOpenVip;

  @NonNull
  public final RecyclerView recyclerMore;

  @NonNull
  public final QMUITopBarLayout topBar;

  @NonNull
  public final TextView tvPersonal;

  private ActivityMoreBinding(@NonNull QMUIWindowInsetLayout2 rootView,
      @NonNull FrameLayout bannerView, @NonNull ImageView ivOpenVip,
      @NonNull RecyclerView recyclerMore, @NonNull QMUITopBarLayout topBar,
      @NonNull TextView tvPersonal) {
    this.rootView = rootView;
    this.bannerView = bannerView;
    this.ivOpenVip = ivOpenVip;
    this.recyclerMore = recyclerMore;
    this.topBar = topBar;
    this.tvPersonal = tvPersonal;
  }

  @Override
  @NonNull
  public QMUIWindowInsetLayout2 getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned root is the layout itself; attaching, if requested, is
    // done just below.
    View root = inflater.inflate(R.layout.activity_more, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoreBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run top to bottom and the block exits at the first null, with id holding the ID that
    // failed.
    missingId: {
      id = R.id.bannerView;
      FrameLayout bannerView = rootView.findViewById(id);
      if (bannerView == null) {
        break missingId;
      }

      // The ID keeps the mixed-case name iv_openVip, as R.id declares it.
      id = R.id.iv_openVip;
      ImageView ivOpenVip = rootView.findViewById(id);
      if (ivOpenVip == null) {
        break missingId;
      }

      id = R.id.recycler_more;
      RecyclerView recyclerMore = rootView.findViewById(id);
      if (recyclerMore == null) {
        break missingId;
      }

      id = R.id.top_bar;
      QMUITopBarLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tv_personal;
      TextView tvPersonal = rootView.findViewById(id);
      if (tvPersonal == null) {
        break missingId;
      }

      // Reached only when all five views were found.
      return new ActivityMoreBinding((QMUIWindowInsetLayout2) rootView, bannerView, ivOpenVip,
          recyclerMore, topBar, tvPersonal);
    }
    // Example: if recycler_more is absent, bannerView and ivOpenVip succeed, id is
    // R.id.recycler_more, and that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
