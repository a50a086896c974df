/*
 * Connects a VipActivity's views to its fields and sends taps on the three plan layouts, the two
 * payment icons and the submit view to the activity's viewClick. The constructor finds each view
 * under a root view and stores it on the activity. It also keeps every clickable view in a field
 * of its own, so that unbind can later detach its listener. unbind clears all of this once and
 * must not be called again, and the binder holds the activity only between construction and
 * unbind.
 */
package com.seldero.in.camera.loginAndVip.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seldero.in.camera.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class VipActivity_ViewBinding implements Unbinder {
    /**
     * Set at construction and nulled by unbind; a null value means the bindings are already
     * cleared.
     */
    private VipActivity target;

    /**
     * Each of these six fields keeps one clickable view, whether or not the activity has a field
     * for it, so that unbind can remove its listener.
     */
    private View view7f0804c2;

    private View view7f0804c3;

    private View view7f0804c4;

    private View view7f0802ed;

    private View view7f0802eb;

    private View view7f0803b0;

    /**
     * Binds against the window's decor view, so the activity's content must already be set or the
     * required lookups fail.
     */
    public VipActivity_ViewBinding(VipActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public VipActivity_ViewBinding(final VipActivity target, View source) {
        this.target = target;

        View view;
        // The quoted text names the field in the error the library raises when a required view is
        // absent or of the wrong type.
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        // Plan layouts stay plain views. Every clickable here shares the one viewClick handler,
        // which must tell them apart by the view passed in.
        view = Utils.findRequiredView(source, R.id.vipLayout1, "field 'vip1' and method 'viewClick'");
        target.vip1 = view;
        view7f0804c2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
        target.name1 = Utils.findRequiredViewAsType(source, R.id.name1, "field 'name1'", TextView.class);
        target.price1 = Utils.findRequiredViewAsType(source, R.id.price1, "field 'price1'", TextView.class);
        target.originalPrice1 = Utils.findRequiredViewAsType(source, R.id.originalPrice1, "field 'originalPrice1'", TextView.class);
        view = Utils.findRequiredView(source, R.id.vipLayout2, "field 'vip2' and method 'viewClick'");
        target.vip2 = view;
        view7f0804c3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
        target.name2 = Utils.findRequiredViewAsType(source, R.id.name2, "field 'name2'", TextView.class);
        target.price2 = Utils.findRequiredViewAsType(source, R.id.price2, "field 'price2'", TextView.class);
        target.originalPrice2 = Utils.findRequiredViewAsType(source, R.id.originalPrice2, "field 'originalPrice2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.vipLayout3, "field 'vip3' and method 'viewClick'");
        target.vip3 = view;
        view7f0804c4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
        target.name3 = Utils.findRequiredViewAsType(source, R.id.name3, "field 'name3'", TextView.class);
        target.price3 = Utils.findRequiredViewAsType(source, R.id.price3, "field 'price3'", TextView.class);
        target.originalPrice3 = Utils.findRequiredViewAsType(source, R.id.originalPrice3, "field 'originalPrice3'", TextView.class);
        target.payPrice = Utils.findRequiredViewAsType(source, R.id.payPrice, "field 'payPrice'", TextView.class);
        // The field vipDes is filled from the vipOpenState id.
        target.vipDes = Utils.findRequiredViewAsType(source, R.id.vipOpenState, "field 'vipDes'", TextView.class);
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tvNickname, "field 'tvNickname'", TextView.class);
        view = Utils.findRequiredView(source, R.id.payWechat, "field 'payWechat' and method 'viewClick'");
        // Found once as a plain view for the click listener, then cast to ImageView for the field.
        target.payWechat = Utils.castView(view, R.id.payWechat, "field 'payWechat'", ImageView.class);
        view7f0802ed = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.payAli, "field 'payAli' and method 'viewClick'");
        target.payAli = Utils.castView(view, R.id.payAli, "field 'payAli'", ImageView.class);
        view7f0802eb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
        // The submit view gets only a click handler and no activity field, so unbind has no
        // activity field to clear for it.
        view = Utils.findRequiredView(source, R.id.submit, "method 'viewClick'");
        view7f0803b0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        VipActivity target = this.target;
        // A second unbind fails here because the first one already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's references to its views.
        target.topBar = null;
        target.vip1 = null;
        target.name1 = null;
        target.price1 = null;
        target.originalPrice1 = null;
        target.vip2 = null;
        target.name2 = null;
        target.price2 = null;
        target.originalPrice2 = null;
        target.vip3 = null;
        target.name3 = null;
        target.price3 = null;
        target.originalPrice3 = null;
        target.payPrice = null;
        target.vipDes = null;
        target.tvNickname = null;
        target.payWechat = null;
        target.payAli = null;

        // Detaching the listeners stops the anonymous handlers, which hold the activity, from
        // reaching it through the views.
        view7f0804c2.setOnClickListener(null);
        view7f0804c2 = null;
        view7f0804c3.setOnClickListener(null);
        view7f0804c3 = null;
        view7f0804c4.setOnClickListener(null);
        view7f0804c4 = null;
        view7f0802ed.setOnClickListener(null);
        view7f0802ed = null;
        view7f0802eb.setOnClickListener(null);
        view7f0802eb = null;
        view7f0803b0.setOnClickListener(null);
        view7f0803b0 = null;
    }
}
