/*
 * Wraps the login_activity_wechatpay layout, whose root LinearLayout is the only view bound.
 * inflate and bind look up no child ids, so the only failures are a null root or a root that is
 * not a LinearLayout.
 */
package com.seldero.in.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldero.in.camera.R;

public final class LoginActivityWechatpayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LoginActivityWechatpayBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginActivityWechatpayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginActivityWechatpayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.login_activity_wechatpay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginActivityWechatpayBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this explicit check is the only guard, throwing with the
    // message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a LinearLayout.
    return new LoginActivityWechatpayBinding((LinearLayout) rootView);
  }
}
