/*
 * Gives typed access to the views of the item_filter layout, whose root is a LinearLayout holding
 * two ImageViews and a TextView found by id. The inflate methods build the layout and hand its
 * root to bind, and code that already has the root calls bind directly. bind resolves every view
 * once and throws if any is absent, so the public fields are never null afterwards.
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

public final class ItemFilterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivItem1;

    @NonNull
    public final ImageView ivItem2;

    @NonNull
    public final LinearLayout llItem;

    @NonNull
    public final TextView tvItem;

    private ItemFilterBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivItem1,
            @NonNull ImageView ivItem2, @NonNull LinearLayout llItem, @NonNull TextView tvItem) {
        this.rootView = rootView;
        this.ivItem1 = ivItem1;
        this.ivItem2 = ivItem2;
        this.llItem = llItem;
        this.tvItem = tvItem;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFilterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFilterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the call returns the layout's own root, not the parent; parent
        // only supplies layout params here.
        View root = inflater.inflate(R.layout.item_filter, parent, false);
        // Needs a non-null parent when true; the one-argument inflate passes null and false.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFilterBinding bind(@NonNull View rootView) {
        // A missing view breaks out to the error below, with id naming that view.
        int id;
        missingId: {
            id = R.id.iv_item1;
            ImageView ivItem1 = rootView.findViewById(id);
            if (ivItem1 == null) {
                break missingId;
            }

            id = R.id.iv_item2;
            ImageView ivItem2 = rootView.findViewById(id);
            if (ivItem2 == null) {
                break missingId;
            }

            // llItem is the root itself rather than a child, so it is the same view as getRoot();
            // a root that is not a LinearLayout throws ClassCastException.
            LinearLayout llItem = (LinearLayout) rootView;

            id = R.id.tv_item;
            TextView tvItem = rootView.findViewById(id);
            if (tvItem == null) {
                break missingId;
            }

            return new ItemFilterBinding((LinearLayout) rootView, ivItem1, ivItem2, llItem, tvItem);
        }
        // id still holds the last id tried, so if iv_item2 and tv_item are both missing the
        // message names only iv_item2.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
