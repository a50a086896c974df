/*
 * Binds the login_activity_vip layout and holds twenty-three typed child views. These cover three
 * numbered sets of name, price, originalPrice and vipLayout, the pay images and price text, a
 * submit text, username, open state, top image and top bar. The inflate overloads create the view
 * tree and pass it to bind. bind resolves each id exactly once, in the order the fields are
 * declared, and either constructs the binding or throws for the first missing id. Ids in this
 * layout are camelCase, such as R.id.originalPrice1, and each field name matches its id. Callers
 * change the screen only through these fields after construction.
 */
package com.seldero.in.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldero.in.camera.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout2;

public final class LoginActivityVipBinding implements ViewBinding {
  /**
   * Private with the concrete QMUIWindowInsetLayout2 type so getRoot can return it without a cast.
   */
  @NonNull
  private final QMUIWindowInsetLayout2 rootView;

  /**
   * layout3 is a separate id from vipLayout3; both are bound and required.
   */
  @NonNull
  public final LinearLayout layout3;

  @NonNull
  public final TextView name1;

  @NonNull
  public final TextView name2;

  @NonNull
  public final TextView name3;

  @NonNull
  public final TextView originalPrice1;

  @NonNull
  public final TextView originalPrice2;

  @NonNull
  public final TextView originalPrice3;

  /**
   * payAli and payWechat are ImageViews, while payPrice between them is a TextView.
   */
  @NonNull
  public final ImageView payAli;

  @NonNull
  public final TextView payPrice;

  @NonNull
  public final ImageView payWechat;

  @NonNull
  public final TextView price1;

  @NonNull
  public final TextView price2;

  @NonNull
  public final TextView price3;

  /**
   * Only priceDesc2 and priceDesc3 are bound, unlike the full 1 to 3 runs of name, price,
   * originalPrice and vipLayout.
   */
  @NonNull
  public final TextView priceDesc2;

  @NonNull
  public final TextView priceDesc3;

  /**
   * submit is bound as a TextView, not a button type, so any click handling is attached to a
   * TextView.
   */
  @NonNull
  public final TextView submit;

  @NonNull
  public final QMUITopBarLayout topBar;

  @NonNull
  public final TextView username;

  @NonNull
  public final LinearLayout vipLayout1;

  @NonNull
  public final LinearLayout vipLayout2;

  @NonNull
  public final LinearLayout vipLayout3;

  @NonNull
  public final TextView vipOpenState;

  @NonNull
  public final ImageView vipTop;

  /**
   * Private; bind is the sole caller and supplies all twenty-three views already checked for null.
   */
  private LoginActivityVipBinding(@NonNull QMUIWindowInsetLayout2 rootView,
      @NonNull LinearLayout layout3, @NonNull TextView name1, @NonNull TextView name2,
      @NonNull TextView name3, @NonNull TextView originalPrice1,
      @NonNull TextView originalPrice2, @NonNull TextView originalPrice3, @NonNull ImageView payAli,
      @NonNull TextView payPrice, @NonNull ImageView payWechat, @NonNull TextView price1,
      @NonNull TextView price2, @NonNull TextView price3, @NonNull TextView priceDesc2,
      @NonNull TextView priceDesc3, @NonNull TextView submit, @NonNull QMUITopBarLayout topBar,
      @NonNull TextView username, @NonNull LinearLayout vipLayout1, @NonNull LinearLayout vipLayout2,
      @NonNull LinearLayout vipLayout3, @NonNull TextView vipOpenState, @NonNull ImageView vipTop) {
    this.rootView = rootView;
    this.layout3 = layout3;
    this.name1 = name1;
    this.name2 = name2;
    this.name3 = name3;
    this.originalPrice1 = originalPrice1;
    this.originalPrice2 = originalPrice2;
    this.originalPrice3 = originalPrice3;
    this.payAli = payAli;
    this.payPrice = payPrice;
    this.payWechat = payWechat;
    this.price1 = price1;
    this.price2 = price2;
    this.price3 = price3;
    this.priceDesc2 = priceDesc2;
    this.priceDesc3 = priceDesc3;
    this.submit = submit;
    this.topBar = topBar;
    this.username = username;
    this.vipLayout1 = vipLayout1;
    this.vipLayout2 = vipLayout2;
    this.vipLayout3 = vipLayout3;
    this.vipOpenState = vipOpenState;
    this.vipTop = vipTop;
  }

  @Override
  @NonNull
  public QMUIWindowInsetLayout2 getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginActivityVipBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller must place the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginActivityVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here; a supplied parent only contributes layout params, and the
    // inflated root rather than the parent comes back for bind to cast.
    View root = inflater.inflate(R.layout.login_activity_vip, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws at addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginActivityVipBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // Views are checked from layout3 through vipTop in the order listed. For example, if both
      // price2 and vipTop were missing, the message would name price2 and vipTop would not be
      // checked.
      id = R.id.layout3;
      LinearLayout layout3 = rootView.findViewById(id);
      if (layout3 == null) {
        break missingId;
      }

      id = R.id.name1;
      TextView name1 = rootView.findViewById(id);
      if (name1 == null) {
        break missingId;
      }

      id = R.id.name2;
      TextView name2 = rootView.findViewById(id);
      if (name2 == null) {
        break missingId;
      }

      id = R.id.name3;
      TextView name3 = rootView.findViewById(id);
      if (name3 == null) {
        break missingId;
      }

      id = R.id.originalPrice1;
      TextView originalPrice1 = rootView.findViewById(id);
      if (originalPrice1 == null) {
        break missingId;
      }

      id = R.id.originalPrice2;
      TextView originalPrice2 = rootView.findViewById(id);
      if (originalPrice2 == null) {
        break missingId;
      }

      id = R.id.originalPrice3;
      TextView originalPrice3 = rootView.findViewById(id);
      if (originalPrice3 == null) {
        break missingId;
      }

      id = R.id.payAli;
      ImageView payAli = rootView.findViewById(id);
      if (payAli == null) {
        break missingId;
      }

      id = R.id.payPrice;
      TextView payPrice = rootView.findViewById(id);
      if (payPrice == null) {
        break missingId;
      }

      id = R.id.payWechat;
      ImageView payWechat = rootView.findViewById(id);
      if (payWechat == null) {
        break missingId;
      }

      id = R.id.price1;
      TextView price1 = rootView.findViewById(id);
      if (price1 == null) {
        break missingId;
      }

      id = R.id.price2;
      TextView price2 = rootView.findViewById(id);
      if (price2 == null) {
        break missingId;
      }

      id = R.id.price3;
      TextView price3 = rootView.findViewById(id);
      if (price3 == null) {
        break missingId;
      }

      id = R.id.priceDesc2;
      TextView priceDesc2 = rootView.findViewById(id);
      if (priceDesc2 == null) {
        break missingId;
      }

      id = R.id.priceDesc3;
      TextView priceDesc3 = rootView.findViewById(id);
      if (priceDesc3 == null) {
        break missingId;
      }

      id = R.id.submit;
      TextView submit = rootView.findViewById(id);
      if (submit == null) {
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

      id = R.id.vipLayout1;
      LinearLayout vipLayout1 = rootView.findViewById(id);
      if (vipLayout1 == null) {
        break missingId;
      }

      id = R.id.vipLayout2;
      LinearLayout vipLayout2 = rootView.findViewById(id);
      if (vipLayout2 == null) {
        break missingId;
      }

      id = R.id.vipLayout3;
      LinearLayout vipLayout3 = rootView.findViewById(id);
      if (vipLayout3 == null) {
        break missingId;
      }

      id = R.id.vipOpenState;
      TextView vipOpenState = rootView.findViewById(id);
      if (vipOpenState == null) {
        break missingId;
      }

      id = R.id.vipTop;
      ImageView vipTop = rootView.findViewById(id);
      if (vipTop == null) {
        break missingId;
      }

      // Requires the root to be a QMUIWindowInsetLayout2; otherwise this cast throws
      // ClassCastException after every lookup succeeded.
      return new LoginActivityVipBinding((QMUIWindowInsetLayout2) rootView, layout3, name1, name2,
          name3, originalPrice1, originalPrice2, originalPrice3, payAli, payPrice, payWechat,
          price1, price2, price3, priceDesc2, priceDesc3, submit, topBar, username, vipLayout1,
          vipLayout2, vipLayout3, vipOpenState, vipTop);
    }
    // The id is rendered as its resource name, of the form package:id/entry, so the failure points
    // at the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
