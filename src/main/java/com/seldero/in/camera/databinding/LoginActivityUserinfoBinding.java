/*
 * Binds the login_activity_userinfo layout and exposes twelve child views, among them the header
 * image, nick and username texts, VIP state, type and day texts, two RelativeLayout rows and texts
 * bound as loginOut and delAccount. Both inflate overloads create the tree and call bind. bind
 * finds every required view once, in a fixed order, and either builds the binding or throws naming
 * the first absent id. After that, callers use the final fields and getRoot directly.
 */
package com.seldero.in.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldero.in.camera.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;

public final class LoginActivityUserinfoBinding implements ViewBinding {
  /**
   * Typed as QMUIWindowInsetLayout, not the QMUIWindowInsetLayout2 used by the other login
   * bindings here, so the layout's root must match this type.
   */
  @NonNull
  private final QMUIWindowInsetLayout rootView;

  /**
   * changePassword and limitDayLayout are bound as RelativeLayout containers rather than
   * TextViews, so their text, if any, lives in children not bound here.
   */
  @NonNull
  public final RelativeLayout changePassword;

  @NonNull
  public final TextView continueVip;

  @NonNull
  public final TextView delAccount;

  @NonNull
  public final ImageView header;

  @NonNull
  public final RelativeLayout limitDayLayout;

  @NonNull
  public final TextView loginOut;

  @NonNull
  public final TextView nick;

  @NonNull
  public final QMUITopBarLayout topBar;

  @NonNull
  public final TextView username;

  @NonNull
  public final TextView vipAvailableDays;

  @NonNull
  public final TextView vipState;

  @NonNull
  public final TextView vipType;

  /**
   * Only bind calls this, after confirming all twelve views exist.
   */
  private LoginActivityUserinfoBinding(@NonNull QMUIWindowInsetLayout rootView,
      @NonNull RelativeLayout changePassword, @NonNull TextView continueVip,
      @NonNull TextView delAccount, @NonNull ImageView header,
      @NonNull RelativeLayout limitDayLayout, @NonNull TextView loginOut, @NonNull TextView nick,
      @NonNull QMUITopBarLayout topBar, @NonNull TextView username,
      @NonNull TextView vipAvailableDays, @NonNull TextView vipState, @NonNull TextView vipType) {
    this.rootView = rootView;
    this.changePassword = changePassword;
    this.continueVip = continueVip;
    this.delAccount = delAccount;
    this.header = header;
    this.limitDayLayout = limitDayLayout;
    this.loginOut = loginOut;
    this.nick = nick;
    this.topBar = topBar;
    this.username = username;
    this.vipAvailableDays = vipAvailableDays;
    this.vipState = vipState;
    this.vipType = vipType;
  }

  @Override
  @NonNull
  public QMUIWindowInsetLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginActivityUserinfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginActivityUserinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false so that the returned view is the layout root, not the parent; a
    // non-null parent still sets layout params.
    View root = inflater.inflate(R.layout.login_activity_userinfo, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginActivityUserinfoBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // Order decides which id is reported: with change_password and vip_type both missing,
      // change_password is named because it comes first.
      id = R.id.change_password;
      RelativeLayout changePassword = rootView.findViewById(id);
      if (changePassword == null) {
        break missingId;
      }

      id = R.id.continue_vip;
      TextView continueVip = rootView.findViewById(id);
      if (continueVip == null) {
        break missingId;
      }

      id = R.id.del_account;
      TextView delAccount = rootView.findViewById(id);
      if (delAccount == null) {
        break missingId;
      }

      id = R.id.header;
      ImageView header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.limit_day_layout;
      RelativeLayout limitDayLayout = rootView.findViewById(id);
      if (limitDayLayout == null) {
        break missingId;
      }

      id = R.id.login_out;
      TextView loginOut = rootView.findViewById(id);
      if (loginOut == null) {
        break missingId;
      }

      id = R.id.nick;
      TextView nick = rootView.findViewById(id);
      if (nick == null) {
        break missingId;
      }

      id = R.id.top_bar;
      QMUITopBarLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = rootView.findViewById(id);
      if (username == null) {
        break missingId;
      }

      id = R.id.vip_available_days;
      TextView vipAvailableDays = rootView.findViewById(id);
      if (vipAvailableDays == null) {
        break missingId;
      }

      id = R.id.vip_state;
      TextView vipState = rootView.findViewById(id);
      if (vipState == null) {
        break missingId;
      }

      id = R.id.vip_type;
      TextView vipType = rootView.findViewById(id);
      if (vipType == null) {
        break missingId;
      }

      // Casts to QMUIWindowInsetLayout; a root of any other type throws ClassCastException here.
      return new LoginActivityUserinfoBinding((QMUIWindowInsetLayout) rootView, changePassword,
          continueVip, delAccount, header, limitDayLayout, loginOut, nick, topBar, username,
          vipAvailableDays, vipState, vipType);
    }
    // getResourceName turns the id into a readable package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
