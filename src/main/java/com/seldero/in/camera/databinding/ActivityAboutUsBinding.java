/*
 * View binding for activity_about_us: inflate builds the layout and passes its root to bind, which
 * looks up the top bar and three text views by ID and stores them with the root in final fields.
 * Lookups run in a fixed order and stop at the first missing view, whose resource name goes into a
 * NullPointerException, so a returned binding has every field set. The root must be a
 * QMUIWindowInsetLayout or the cast fails.
 */
package com.seldero.in.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldero.in.camera.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;

public final class ActivityAboutUsBinding implements ViewBinding {
  @NonNull
  private final QMUIWindowInsetLayout rootView;

  @NonNull
  public final QMUITopBarLayout topBar;

  @NonNull
  public final TextView tvAppVersion;

  @NonNull
  public final TextView tvCustomerService;

  @NonNull
  public final TextView tvServiceDes;

  private ActivityAboutUsBinding(@NonNull QMUIWindowInsetLayout rootView,
      @NonNull QMUITopBarLayout topBar, @NonNull TextView tvAppVersion,
      @NonNull TextView tvCustomerService, @NonNull TextView tvServiceDes) {
    this.rootView = rootView;
    this.topBar = topBar;
    this.tvAppVersion = tvAppVersion;
    this.tvCustomerService = tvCustomerService;
    this.tvServiceDes = tvServiceDes;
  }

  @Override
  @NonNull
  public QMUIWindowInsetLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the view by hand, so bind always receives the
    // layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_about_us, parent, false);
    if (attachToParent) {
      // parent may be null only when attachToParent is false; otherwise this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutUsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A failed lookup breaks out with id still holding the ID that failed, which the code after
    // the block reports.
    missingId: {
      id = R.id.top_bar;
      QMUITopBarLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tv_app_version;
      TextView tvAppVersion = rootView.findViewById(id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.tv_customer_service;
      TextView tvCustomerService = rootView.findViewById(id);
      if (tvCustomerService == null) {
        break missingId;
      }

      id = R.id.tv_service_des;
      TextView tvServiceDes = rootView.findViewById(id);
      if (tvServiceDes == null) {
        break missingId;
      }

      return new ActivityAboutUsBinding((QMUIWindowInsetLayout) rootView, topBar, tvAppVersion,
          tvCustomerService, tvServiceDes);
    }
    // Example: if tv_customer_service is absent, id holds R.id.tv_customer_service and the message
    // names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
