/*
 * Binds the login_activity_register layout: an agreement row, rule texts, top bar, a register
 * button and three EditTexts bound as etAccount, etPassword and etPassword1. The inflate overloads
 * create the view tree and pass its root to bind. bind fetches every required id in declaration
 * order, then either calls the private constructor or throws for the first absent id. The
 * resulting fields are final and point into that one tree.
 */
package com.seldero.in.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldero.in.camera.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout2;

public final class LoginActivityRegisterBinding implements ViewBinding {
  /**
   * Held privately with its concrete type so getRoot can return QMUIWindowInsetLayout2 without a
   * cast at the call site.
   */
  @NonNull
  private final QMUIWindowInsetLayout2 rootView;

  @NonNull
  public final ImageView agree;

  @NonNull
  public final LinearLayout agreeLayout;

  @NonNull
  public final EditText etAccount;

  @NonNull
  public final EditText etPassword;

  /**
   * Bound from R.id.et_password1 as a third EditText next to etAccount and etPassword.
   */
  @NonNull
  public final EditText etPassword1;

  @NonNull
  public final TextView privateRule;

  @NonNull
  public final QMUIAlphaImageButton register;

  @NonNull
  public final QMUITopBarLayout topBar;

  @NonNull
  public final TextView userRule;

  /**
   * Private so every instance comes through bind, with all references already checked non-null.
   */
  private LoginActivityRegisterBinding(@NonNull QMUIWindowInsetLayout2 rootView,
      @NonNull ImageView agree, @NonNull LinearLayout agreeLayout, @NonNull EditText etAccount,
      @NonNull EditText etPassword, @NonNull EditText etPassword1, @NonNull TextView privateRule,
      @NonNull QMUIAlphaImageButton register, @NonNull QMUITopBarLayout topBar,
      @NonNull TextView userRule) {
    this.rootView = rootView;
    this.agree = agree;
    this.agreeLayout = agreeLayout;
    this.etAccount = etAccount;
    this.etPassword = etPassword;
    this.etPassword1 = etPassword1;
    this.privateRule = privateRule;
    this.register = register;
    this.topBar = topBar;
    this.userRule = userRule;
  }

  @Override
  @NonNull
  public QMUIWindowInsetLayout2 getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the root is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is forced off here; the optional parent only provides layout params, and the returned
    // view is the layout's own root, which bind expects.
    View root = inflater.inflate(R.layout.login_activity_register, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws on the addView call below.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginActivityRegisterBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.agree;
      ImageView agree = rootView.findViewById(id);
      if (agree == null) {
        break missingId;
      }

      id = R.id.agree_layout;
      LinearLayout agreeLayout = rootView.findViewById(id);
      if (agreeLayout == null) {
        break missingId;
      }

      id = R.id.et_account;
      EditText etAccount = rootView.findViewById(id);
      if (etAccount == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = rootView.findViewById(id);
      if (etPassword == null) {
        break missingId;
      }

      // Lookups stop at the first gap: if et_password1 and register were both absent, only
      // et_password1 would be reported.
      id = R.id.et_password1;
      EditText etPassword1 = rootView.findViewById(id);
      if (etPassword1 == null) {
        break missingId;
      }

      id = R.id.private_rule;
      TextView privateRule = rootView.findViewById(id);
      if (privateRule == null) {
        break missingId;
      }

      id = R.id.register;
      QMUIAlphaImageButton register = rootView.findViewById(id);
      if (register == null) {
        break missingId;
      }

      id = R.id.top_bar;
      QMUITopBarLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.user_rule;
      TextView userRule = rootView.findViewById(id);
      if (userRule == null) {
        break missingId;
      }

      // The root must be a QMUIWindowInsetLayout2 or this cast throws ClassCastException after all
      // lookups have passed.
      return new LoginActivityRegisterBinding((QMUIWindowInsetLayout2) rootView, agree, agreeLayout,
          etAccount, etPassword, etPassword1, privateRule, register, topBar, userRule);
    }
    // The message uses the resource name, of the form package:id/entry, rather than the raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
