/*
 * Base class for data-bound popups that inflates a subclass layout, dims the screen behind it, and
 * offers helpers that place the popup relative to an anchor view. The constructor inflates the
 * binding, installs it as the content view and switches to full-width, wrap-height mode.
 * Positioning helpers measure the anchor and the content, then compute x and y offsets for
 * showAsDropDown. The single-argument showAsDropDown also resizes the height to fill the space
 * below the anchor. dismiss restores window alpha when mShowPopCenter is set, and child click
 * wiring reads ids collected earlier by addOnChildClickViews.
 */
package com.bz.ziti.diy.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bz.ziti.diy.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * T is the generated binding type for the layout returned by getLayoutId, so mBinding gives
 * subclasses typed access to the inflated views.
 */
public abstract class BasePopWindow<T extends ViewDataBinding> extends PopupWindow {
    protected Context context;
    public View contentView;
    public T mBinding;
    /**
     * Read only by the single-argument showAsDropDown, which stretches the height down to the
     * bottom of the visible frame when this flag is true.
     */
    private boolean fullScreenMode;
    public boolean mShowPopCenter = false;

    /**
     * Lazily created, and duplicates are kept, so each registered id is wired once per occurrence.
     */
    private ArrayList<Integer>           mOnClickViewsId;
    private View.OnClickListener onChildClickListener;

    /**
     * initView runs before any subclass constructor body, so a subclass's getLayoutId and
     * getDarkViewId must not depend on its own instance fields.
     */
    public BasePopWindow(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    protected void debug(String s) {
        Log.d("testZ", s);
    }

    /**
     * Reuses an existing measurement when there is one, so a popup that is already laid out is not
     * measured again.
     */
    protected int getContentViewHeight() {
        View  view = getContentView();
        final int measuredHeight = view.getMeasuredHeight();
        if (measuredHeight > 0) return measuredHeight;
        // A zero measure spec means UNSPECIFIED with size 0, so the view reports its natural
        // wrap-content size.
        view.measure(0, 0);
        return view.getMeasuredHeight();
    }
    protected int getContentViewWidth() {
        View view = getContentView();
        final int measuredWidth = view.getMeasuredWidth();
        if (measuredWidth > 0) return measuredWidth;
        view.measure(0, 0);
        return view.getMeasuredWidth();
    }

    /**
     * Both this and setNoScreen turn on fullScreenMode, so in either mode the height is recomputed
     * when the popup is shown through the one-argument showAsDropDown.
     */
    public void setFullScreen() {
        fullScreenMode = true;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }
    public void setNoScreen() {
        fullScreenMode = true;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    public void setWrapScreen() {
        fullScreenMode = false;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    protected void initView() {
        // Inflated with no parent, so layout params on the root are not applied; the popup's own
        // width and height settings decide the size.
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(context), getLayoutId(), null, false);
        contentView = mBinding.getRoot();
        setContentView(contentView);

        setFocusable(true);
        // Focusable with a background drawable lets touches outside the popup and the back key
        // dismiss it.
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.trans70)));

        initAnimStyle(context);
        // Subclasses return the id of a scrim view in their layout, and clicking that view
        // dismisses the popup.
        View darkView = contentView.findViewById(getDarkViewId());
        if (darkView != null)
            darkView.setOnClickListener((v) -> {
            dismiss();
        });

        // Default mode is full width and wrap-content height; callers switch modes after
        // construction if needed.
        setNoScreen();
    }

    protected int getDarkViewId() {
        return 0;
    }

    /**
     * Must return a data-binding layout, because DataBindingUtil.inflate is used and the result is
     * cast to T.
     */
    protected abstract int getLayoutId();
    protected void initAnimStyle(Context context) {
    }
    /**
     * Plays a slide-in animation on a given view; setFillAfter keeps the view at the final
     * animation state instead of snapping back.
     */
    protected void setAnimStyleDown(Context context, View view) {
        final Animation animation = AnimationUtils.loadAnimation(context, R.anim.short_menu_pop_in);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }


    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        debug("xoff="+xoff);
        debug("yoff="+yoff);
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // The height adjustment applies only on API 24 and above, and only when the popup is in a
        // full-width mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (anchor != null && fullScreenMode) {
                Rect rect = new Rect();

                // Calculate the popup height based on the anchor position and bottom of the screen
                anchor.getGlobalVisibleRect(rect);
                // The anchor's context must be an Activity; any other context type throws
                // ClassCastException here.
                Activity activity = (Activity) anchor.getContext();

                Rect screenRect = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(screenRect);
                // The height is the space from the anchor's bottom edge to the bottom of the
                // visible frame: a 2000 px frame with the anchor bottom at 300 gives 1700.
                setHeight(screenRect.height() - rect.bottom);

            }
        }

        super.showAsDropDown(anchor);
    }

    public void showAtAnchorBottom(View anchor) {
        super.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    //显示在 anchor的下方，并且和 anchor的右边 对齐
    public void showAsDropDownAlignRight(View anchor) {
        View contentView = getContentView();
        contentView.measure(0, 0);
        int w1 = anchor.getMeasuredWidth();
        int w2 = contentView.getMeasuredWidth();

        // Shifting right by the width difference lines up the right edges: with an anchor 300 wide
        // and content 200 wide, xoff is 100.
        int xoff = w1 - w2;
        showAsDropDown(anchor, xoff, 0);
    }
    //显示在 anchor的下方，并且和 origin 的 x 对齐
    public void showAsDropDownAlignXY(View anchor, View origin, int w) {
        // Positions the popup below the anchor with its left edge at the origin's x position,
        // using the difference of the two window x coordinates as xoff.
        setWidth(w);
        int[] offset = new int[2];
        origin.getLocationInWindow(offset);
        int[] offsetAnchor = new int[2];
        anchor.getLocationInWindow(offsetAnchor);
        showAsDropDown(anchor, offset[0] - offsetAnchor[0], 0);
    }
    /**
     * Goes through the one-argument showAsDropDown, so the full-screen height adjustment still
     * applies.
     */
    public void showAsDropDownByWidth(View anchor, int w) {
        setWidth(w);
        showAsDropDown(anchor);
    }

    public void showAsDropDownInCenter(View anchor) {
        showAsDropDownInCenterFixWidth(anchor, null);
    }
    /**
     * A given width is used both as the popup width and for centring; otherwise the content's
     * natural width is measured.
     */
    public void showAsDropDownInCenterFixWidth(View anchor, Integer w) {
        if (w != null) setWidth(w);
        int x1;
        if (w != null) x1 = w;
        else {
            View contentView = getContentView();
            contentView.measure(0, 0);
            x1 = contentView.getMeasuredWidth();
        }
        debug("x1="+x1);
        int x = anchor.getMeasuredWidth();
        debug("x="+x);
        // Half the width difference centres the popup: anchor 400 and popup 200 give xoff 100, and
        // a popup wider than the anchor gives a negative offset.
        int xoff = (x - x1)/2;
        showAsDropDown(anchor, xoff, 0);
    }
    //显示在 anchor的下方，并且和 anchor 一样的宽
    public void showAsDropDownSameWidth(View anchor) {
        int w1 = anchor.getMeasuredWidth();
        debug("anchor width = "+w1);

        showAsDropDownByWidth(anchor, w1);
    }

    /**
     * Places the popup above the anchor with the right edges aligned.
     */
    public void showAsUpRight(View anchor) {
        int w1 = anchor.getMeasuredWidth();
        int w2 = getContentViewWidth();
        int xoff = w1 - w2;
        debug("w1="+w1);
        debug("w2="+w2);
        debug("xoff="+xoff);

        int h2 = getContentViewHeight();
        int h1 = anchor.getMeasuredHeight();
        // A dropdown starts below the anchor, so moving up by the anchor height plus the popup
        // height puts the popup just above it; with h1 50 and h2 120, yoff is -170.
        int yoff = -(h1 + h2);
        debug("h1="+h1);
        debug("h2="+h2);
        debug("yoff="+yoff);

        showAsDropDown(anchor, xoff, yoff);

    }
    /**
     * Puts the popup's right edge at the anchor's horizontal centre, so with anchor 300 and
     * content 100, xoff is 50 and the popup spans 50 to 150.
     */
    public void showAsDownCenter(View anchor) {
        int w1 = anchor.getMeasuredWidth();
        int w2 = getContentViewWidth();
        int xoff = w1/2 - w2;
        debug("w1="+w1);
        debug("w2="+w2);
        debug("xoff="+xoff);
        showAsDropDown(anchor, xoff, 0);
    }
    public void showAsUpRightCenter(View anchor) {
        showAsUpRightCenter(anchor, 0);
    }
    /**
     * Like showAsUpRight, but the popup's right edge sits at the anchor's centre, and yoff2 adds
     * an extra vertical shift on top of the computed offset.
     */
    public void showAsUpRightCenter(View anchor, int yoff2) {
        int w1 = anchor.getMeasuredWidth()/2;
        int w2 = getContentViewWidth();
        int xoff = w1 - w2;
        debug("w1="+w1);
        debug("w2="+w2);
        debug("xoff="+xoff);

        int h2 = getContentViewHeight();
        int h1 = anchor.getMeasuredHeight();
        int yoff = -(h1 + h2);
        debug("h1="+h1);
        debug("h2="+h2);
        debug("yoff="+yoff);

        showAsDropDown(anchor, xoff, yoff + yoff2);

    }

    /**
     * Sets the alpha of the whole Activity window, with 1 meaning fully opaque; this has no effect
     * when the context is not an Activity.
     */
    public void backgroundAlpha(float bgAlpha) {
        if (context instanceof Activity) {
            Activity activity =  (Activity) context;
            Window window =  activity.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = bgAlpha;
            window.setAttributes(lp);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Only popups that set mShowPopCenter have their dimming undone, so code that dims the
        // window must also set this flag.
        if (mShowPopCenter) {
            backgroundAlpha(1f);
        }
    }

    /**
     * Ids are only stored here; they take effect when setOnChildClickListener is called afterward.
     */
    public void addOnChildClickViews(Integer... childClickViews) {
        if (mOnClickViewsId == null)
            mOnClickViewsId = new ArrayList<>();
        mOnClickViewsId.addAll(Arrays.asList(childClickViews));
    }
    public void setOnChildClickListener(View.OnClickListener listener) {
        onChildClickListener = listener;
        // no child views registered yet
        if (mOnClickViewsId == null) return;
        // An id not found in the layout makes findViewById return null and throws
        // NullPointerException; ids added after this call are not wired.
        for (Integer viewId : mOnClickViewsId) contentView.findViewById(viewId).setOnClickListener(onChildClickListener);
    }
}
