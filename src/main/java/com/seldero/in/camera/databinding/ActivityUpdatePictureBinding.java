/*
 * Holds typed references to the ten views of the activity_update_picture layout: two FrameLayouts,
 * five alpha image buttons, a MagicImageView, a QMUIViewPager and a StickerView. An inflate
 * overload builds the tree and hands its root to bind, or bind wraps a tree the caller already
 * has. bind resolves each view once by id and creates an instance only when every one of them is
 * present.
 */
package com.seldero.in.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldero.in.camera.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;
import com.zero.magicshow.core.widget.MagicImageView;
import com.zero.magicshow.stickers.StickerView;

public final class ActivityUpdatePictureBinding implements ViewBinding {
  /**
   * Typed as QMUIWindowInsetLayout, which the cast in bind requires the layout's root to be.
   */
  @NonNull
  private final QMUIWindowInsetLayout rootView;

  @NonNull
  public final FrameLayout bannerView;

  @NonNull
  public final FrameLayout flPictureEditor;

  @NonNull
  public final QMUIAlphaImageButton ibFilter;

  @NonNull
  public final QMUIAlphaImageButton ibLocation;

  @NonNull
  public final QMUIAlphaImageButton ibSave;

  @NonNull
  public final QMUIAlphaImageButton ibWatermark;

  @NonNull
  public final MagicImageView magicImage;

  @NonNull
  public final QMUIViewPager pagerPic;

  @NonNull
  public final QMUIAlphaImageButton qibBack;

  @NonNull
  public final StickerView stickerView;

  private ActivityUpdatePictureBinding(@NonNull QMUIWindowInsetLayout rootView,
      @NonNull FrameLayout bannerView, @NonNull FrameLayout flPictureEditor,
      @NonNull QMUIAlphaImageButton ibFilter, @NonNull QMUIAlphaImageButton ibLocation,
      @NonNull QMUIAlphaImageButton ibSave, @NonNull QMUIAlphaImageButton ibWatermark,
      @NonNull MagicImageView magicImage, @NonNull QMUIViewPager pagerPic,
      @NonNull QMUIAlphaImageButton qibBack, @NonNull StickerView stickerView) {
    this.rootView = rootView;
    this.bannerView = bannerView;
    this.flPictureEditor = flPictureEditor;
    this.ibFilter = ibFilter;
    this.ibLocation = ibLocation;
    this.ibSave = ibSave;
    this.ibWatermark = ibWatermark;
    this.magicImage = magicImage;
    this.pagerPic = pagerPic;
    this.qibBack = qibBack;
    this.stickerView = stickerView;
  }

  @Override
  @NonNull
  public QMUIWindowInsetLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdatePictureBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root is inflated without container layout parameters and left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdatePictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so attaching happens only through addView below; a true
    // attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.activity_update_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdatePictureBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup assigns id first, so a break out of this block leaves id holding the view that
    // was not found.
    missingId: {
      id = R.id.banner_view;
      FrameLayout bannerView = rootView.findViewById(id);
      if (bannerView == null) {
        break missingId;
      }

      // Ids are used exactly as the layout declares them: camel case here and for stickerView,
      // snake case elsewhere. Renaming one in the layout breaks this reference at compile time.
      id = R.id.flPictureEditor;
      FrameLayout flPictureEditor = rootView.findViewById(id);
      if (flPictureEditor == null) {
        break missingId;
      }

      id = R.id.ib_filter;
      QMUIAlphaImageButton ibFilter = rootView.findViewById(id);
      if (ibFilter == null) {
        break missingId;
      }

      id = R.id.ib_location;
      QMUIAlphaImageButton ibLocation = rootView.findViewById(id);
      if (ibLocation == null) {
        break missingId;
      }

      id = R.id.ib_save;
      QMUIAlphaImageButton ibSave = rootView.findViewById(id);
      if (ibSave == null) {
        break missingId;
      }

      id = R.id.ib_watermark;
      QMUIAlphaImageButton ibWatermark = rootView.findViewById(id);
      if (ibWatermark == null) {
        break missingId;
      }

      id = R.id.magic_image;
      MagicImageView magicImage = rootView.findViewById(id);
      if (magicImage == null) {
        break missingId;
      }

      id = R.id.pager_pic;
      QMUIViewPager pagerPic = rootView.findViewById(id);
      if (pagerPic == null) {
        break missingId;
      }

      id = R.id.qib_back;
      QMUIAlphaImageButton qibBack = rootView.findViewById(id);
      if (qibBack == null) {
        break missingId;
      }

      // Last lookup; control reaches the constructor only if it and all nine before it succeed.
      id = R.id.stickerView;
      StickerView stickerView = rootView.findViewById(id);
      if (stickerView == null) {
        break missingId;
      }

      // The constructor only stores the ten views; nothing is looked up again after this point.
      return new ActivityUpdatePictureBinding((QMUIWindowInsetLayout) rootView, bannerView,
          flPictureEditor, ibFilter, ibLocation, ibSave, ibWatermark, magicImage, pagerPic, qibBack,
          stickerView);
    }
    // The resource name, not the raw int, goes into the message, so a missing magic_image would be
    // reported by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
