/*
 * Binds the item_location_search layout: a LinearLayout root with two TextViews and a plain View,
 * each looked up by id. Both inflate overloads funnel into bind, which either returns an instance
 * with every field set or throws, so the fields need no null checks.
 */
package com.seldero.in.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldero.in.camera.R;

public final class ItemLocationSearchBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvItem1;

    @NonNull
    public final TextView tvItem2;

    @NonNull
    public final View vItem;

    private ItemLocationSearchBinding(@NonNull LinearLayout rootView, @NonNull TextView tvItem1,
            @NonNull TextView tvItem2, @NonNull View vItem) {
        this.rootView = rootView;
        this.tvItem1 = tvItem1;
        this.tvItem2 = tvItem2;
        this.vItem = vItem;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLocationSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLocationSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater sees parent only for layout params; addView below attaches it, which keeps
        // the returned view the layout root that bind expects.
        View root = inflater.inflate(R.layout.item_location_search, parent, false);
        // A true flag with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLocationSearchBinding bind(@NonNull View rootView) {
        // A missing view breaks out to the error below, with id naming that view.
        int id;
        missingId: {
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

            id = R.id.v_item;
            View vItem = rootView.findViewById(id);
            if (vItem == null) {
                break missingId;
            }

            // The root is cast, not searched for; a layout whose root is not a LinearLayout makes
            // this throw ClassCastException.
            return new ItemLocationSearchBinding((LinearLayout) rootView, tvItem1, tvItem2, vItem);
        }
        // Lookups run tv_item1, tv_item2, v_item, and id keeps the one that failed, so the message
        // names the first absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
