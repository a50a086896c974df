/*
 * View binding for activity_launcher: inflate builds the layout and bind finds its single
 * splash_container frame, storing it with the root. A missing splash_container ends in a
 * NullPointerException naming that resource, so callers always receive a usable container. The
 * root view must be a QMUIWindowInsetLayout2 for the cast to succeed.
 */
package com.seldero.in.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldero.in.camera.R;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout2;

public final class ActivityLauncherBinding implements ViewBinding {
  @NonNull
  private final QMUIWindowInsetLayout2 rootView;

  @NonNull
  public final FrameLayout splashContainer;

  private ActivityLauncherBinding(@NonNull QMUIWindowInsetLayout2 rootView,
      @NonNull FrameLayout splashContainer) {
    this.rootView = rootView;
    this.splashContainer = splashContainer;
  }

  @Override
  @NonNull
  public QMUIWindowInsetLayout2 getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLauncherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLauncherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; the optional attach happens just below so the returned root is
    // the layout itself.
    View root = inflater.inflate(R.layout.activity_launcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLauncherBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // With a single lookup, the only ID this block can report as missing is splash_container.
    missingId: {
      id = R.id.splash_container;
      FrameLayout splashContainer = rootView.findViewById(id);
      if (splashContainer == null) {
        break missingId;
      }

      return new ActivityLauncherBinding((QMUIWindowInsetLayout2) rootView, splashContainer);
    }
    // Resolves the failing ID to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
