/*
 * Wraps the login_activity_change_password layout in one object with typed fields for three
 * EditTexts, a QMUITopBarLayout and a QMUIAlphaImageButton, under a QMUIWindowInsetLayout2 root.
 * Both inflate overloads inflate the layout and hand the root to bind. bind resolves the five
 * child IDs in a fixed order and returns the binding only when every one is found; otherwise it
 * throws a NullPointerException naming the first missing ID.
 */
package com.seldero.in.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldero.in.camera.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout2;

public final class LoginActivityChangePasswordBinding implements ViewBinding {
  @NonNull
  private final QMUIWindowInsetLayout2 rootView;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etPassword1;

  @NonNull
  public final EditText etPassword2;

  @NonNull
  public final QMUITopBarLayout topBar;

  /**
   * Bound to the view with ID update_password, so the field name and the resource name differ in
   * form.
   */
  @NonNull
  public final QMUIAlphaImageButton updatePassword;

  private LoginActivityChangePasswordBinding(@NonNull QMUIWindowInsetLayout2 rootView,
      @NonNull EditText etPassword, @NonNull EditText etPassword1, @NonNull EditText etPassword2,
      @NonNull QMUITopBarLayout topBar, @NonNull QMUIAlphaImageButton updatePassword) {
    this.rootView = rootView;
    this.etPassword = etPassword;
    this.etPassword1 = etPassword1;
    this.etPassword2 = etPassword2;
    this.topBar = topBar;
    this.updatePassword = updatePassword;
  }

  @Override
  @NonNull
  public QMUIWindowInsetLayout2 getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the parent supply layout params while still
    // returning the layout's own root, which bind casts; attachToParent true requires a non-null
    // parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.login_activity_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginActivityChangePasswordBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so a break reports exactly the view that failed; e.g.
    // if the three EditTexts are found but topBar is not, the message names topBar and
    // update_password is never searched.
    missingId: {
      id = R.id.etPassword;
      EditText etPassword = rootView.findViewById(id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etPassword1;
      EditText etPassword1 = rootView.findViewById(id);
      if (etPassword1 == null) {
        break missingId;
      }

      id = R.id.etPassword2;
      EditText etPassword2 = rootView.findViewById(id);
      if (etPassword2 == null) {
        break missingId;
      }

      id = R.id.topBar;
      QMUITopBarLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.update_password;
      QMUIAlphaImageButton updatePassword = rootView.findViewById(id);
      if (updatePassword == null) {
        break missingId;
      }

      // The layout root must be a QMUIWindowInsetLayout2, or this cast throws ClassCastException.
      return new LoginActivityChangePasswordBinding((QMUIWindowInsetLayout2) rootView, etPassword,
          etPassword1, etPassword2, topBar, updatePassword);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
