/*
 * Wraps the item_watermark11 layout in one object with typed fields for a LinearLayout, an
 * ImageView and two TextViews under a FrameLayout root. The inflate overloads create the view tree
 * and delegate to bind, which resolves each required child by ID in a fixed order. A binding is
 * returned only when all four are found; otherwise bind throws naming the first missing ID.
 */
package com.seldero.in.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldero.in.camera.R;

public final class ItemWatermark11Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout itemLl;

  @NonNull
  public final ImageView ivItem2;

  @NonNull
  public final TextView tvItem1;

  @NonNull
  public final TextView tvItem2;

  private ItemWatermark11Binding(@NonNull FrameLayout rootView, @NonNull LinearLayout itemLl,
      @NonNull ImageView ivItem2, @NonNull TextView tvItem1, @NonNull TextView tvItem2) {
    this.rootView = rootView;
    this.itemLl = itemLl;
    this.ivItem2 = ivItem2;
    this.tvItem1 = tvItem1;
    this.tvItem2 = tvItem2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWatermark11Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWatermark11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not the parent, is returned and bound; with
    // attachToParent true the parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.item_watermark11, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWatermark11Binding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id set to the lookup that failed; e.g. a missing tv_item1 stops the search
    // there and tv_item2 is never checked.
    missingId: {
      id = R.id.item_ll;
      LinearLayout itemLl = rootView.findViewById(id);
      if (itemLl == null) {
        break missingId;
      }

      id = R.id.iv_item2;
      ImageView ivItem2 = rootView.findViewById(id);
      if (ivItem2 == null) {
        break missingId;
      }

      id = R.id.tv_item1;
      TextView tvItem1 = rootView.findViewById(id);
      if (tvItem1 == null) {
        break missingId;
      }

      id = R.id.tv_item2;
      TextView tvItem2 = rootView.findViewById(id);
      if (tvItem2 == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws.
      return new ItemWatermark11Binding((FrameLayout) rootView, itemLl, ivItem2, tvItem1, tvItem2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
