/*
 * Wraps the item_more layout, a FrameLayout root with one ImageView, ivItem. inflate builds the
 * layout and passes its root to bind, which checks the single child and either returns a ready
 * binding or throws naming the missing id.
 */
package com.seldero.in.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldero.in.camera.R;

public final class ItemMoreBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView ivItem;

    private ItemMoreBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivItem) {
        this.rootView = rootView;
        this.ivItem = ivItem;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMoreBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes inflate return the inflated root itself; attaching, when asked, is done by
        // addView so bind always gets that root.
        View root = inflater.inflate(R.layout.item_more, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMoreBinding bind(@NonNull View rootView) {
        // A missing view breaks out to the error below, with id naming that view.
        int id;
        missingId: {
            id = R.id.iv_item;
            ImageView ivItem = rootView.findViewById(id);
            if (ivItem == null) {
                break missingId;
            }

            // Casting the root assumes the top element of item_more is a FrameLayout.
            return new ItemMoreBinding((FrameLayout) rootView, ivItem);
        }
        // With only one lookup, id here is always R.id.iv_item.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
