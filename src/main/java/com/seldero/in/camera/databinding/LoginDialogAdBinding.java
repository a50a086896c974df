/*
 * Binds the native ad dialog layout: an ad image, logo, close icon and dislike text inside a
 * FrameLayout root. inflate creates the view unattached and adds it to a parent only on request,
 * then bind looks up the four children by id in order, stops at the first missing one to throw
 * with its resource name, and otherwise returns the binding.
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
import androidx.viewbinding.ViewBinding;

import com.seldero.in.camera.R;

public final class LoginDialogAdBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView nativeInsertAdImg;

  @NonNull
  public final ImageView nativeInsertAdLogo;

  /**
   * Holds the same object as rootView, because bind assigns the cast root to both.
   */
  @NonNull
  public final FrameLayout nativeInsertAdRoot;

  @NonNull
  public final ImageView nativeInsertCloseIconImg;

  @NonNull
  public final TextView nativeInsertDislikeText;

  private LoginDialogAdBinding(@NonNull FrameLayout rootView, @NonNull ImageView nativeInsertAdImg,
      @NonNull ImageView nativeInsertAdLogo, @NonNull FrameLayout nativeInsertAdRoot,
      @NonNull ImageView nativeInsertCloseIconImg, @NonNull TextView nativeInsertDislikeText) {
    this.rootView = rootView;
    this.nativeInsertAdImg = nativeInsertAdImg;
    this.nativeInsertAdLogo = nativeInsertAdLogo;
    this.nativeInsertAdRoot = nativeInsertAdRoot;
    this.nativeInsertCloseIconImg = nativeInsertCloseIconImg;
    this.nativeInsertDislikeText = nativeInsertDislikeText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginDialogAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginDialogAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets inflation use the parent's layout params while leaving
    // the add to the step below.
    View root = inflater.inflate(R.layout.login_dialog_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginDialogAdBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.native_insert_ad_img;
      ImageView nativeInsertAdImg = rootView.findViewById(id);
      if (nativeInsertAdImg == null) {
        break missingId;
      }

      id = R.id.native_insert_ad_logo;
      ImageView nativeInsertAdLogo = rootView.findViewById(id);
      if (nativeInsertAdLogo == null) {
        break missingId;
      }

      // No lookup or null check here: the root itself fills this field, so the error path only
      // ever names one of the four children.
      FrameLayout nativeInsertAdRoot = (FrameLayout) rootView;

      id = R.id.native_insert_close_icon_img;
      ImageView nativeInsertCloseIconImg = rootView.findViewById(id);
      if (nativeInsertCloseIconImg == null) {
        break missingId;
      }

      id = R.id.native_insert_dislike_text;
      TextView nativeInsertDislikeText = rootView.findViewById(id);
      if (nativeInsertDislikeText == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field, so both fields end up pointing at
      // one view.
      return new LoginDialogAdBinding((FrameLayout) rootView, nativeInsertAdImg, nativeInsertAdLogo,
          nativeInsertAdRoot, nativeInsertCloseIconImg, nativeInsertDislikeText);
    }
    // id is the last one assigned, which is the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
