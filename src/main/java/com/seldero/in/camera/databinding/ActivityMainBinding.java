/*
 * View binding for activity_main, the layout with the most views in this group: inflate builds it
 * and bind looks up sixteen views, among them the banner frame, zoom and permission buttons, a
 * CameraFocusView, two frame containers, eight image buttons, a view pager and a StickerView, then
 * keeps them with the root in final fields. Lookups run in a fixed order and the first missing one
 * is reported by resource name in a NullPointerException, so a returned binding holds every view.
 * findViewById takes its result type from the local variable, so a view found under one of these
 * IDs with a different class fails with a ClassCastException instead. The root must be a
 * QMUIWindowInsetLayout2.
 */
package com.seldero.in.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldero.in.camera.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout2;
import com.zero.magicshow.core.widget.CameraFocusView;
import com.zero.magicshow.stickers.StickerView;

/**
 * Every public field is final and set once by the private constructor, so a binding cannot be
 * repointed to other views after bind returns.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final QMUIWindowInsetLayout2 rootView;

  @NonNull
  public final FrameLayout bannerView;

  @NonNull
  public final Button btnMainZoom;

  @NonNull
  public final Button btnPermissions;

  @NonNull
  public final CameraFocusView cameraFocusView;

  @NonNull
  public final FrameLayout flMain;

  @NonNull
  public final FrameLayout flMainContainer;

  @NonNull
  public final QMUIAlphaImageButton ibMainAblum;

  @NonNull
  public final QMUIAlphaImageButton ibMainFilter;

  @NonNull
  public final QMUIAlphaImageButton ibMainFlashlight;

  @NonNull
  public final QMUIAlphaImageButton ibMainFlip;

  @NonNull
  public final QMUIAlphaImageButton ibMainLocation;

  @NonNull
  public final QMUIAlphaImageButton ibMainMenu;

  @NonNull
  public final QMUIAlphaImageButton ibMainPhotograph;

  @NonNull
  public final QMUIAlphaImageButton ibMainWatermark;

  @NonNull
  public final QMUIViewPager pagerMain;

  @NonNull
  public final StickerView stickerView;

  /**
   * Private, so instances come only from bind, which guarantees every argument was found.
   */
  private ActivityMainBinding(@NonNull QMUIWindowInsetLayout2 rootView,
      @NonNull FrameLayout bannerView, @NonNull Button btnMainZoom,
      @NonNull Button btnPermissions, @NonNull CameraFocusView cameraFocusView,
      @NonNull FrameLayout flMain, @NonNull FrameLayout flMainContainer,
      @NonNull QMUIAlphaImageButton ibMainAblum, @NonNull QMUIAlphaImageButton ibMainFilter,
      @NonNull QMUIAlphaImageButton ibMainFlashlight, @NonNull QMUIAlphaImageButton ibMainFlip,
      @NonNull QMUIAlphaImageButton ibMainLocation, @NonNull QMUIAlphaImageButton ibMainMenu,
      @NonNull QMUIAlphaImageButton ibMainPhotograph, @NonNull QMUIAlphaImageButton ibMainWatermark,
      @NonNull QMUIViewPager pagerMain, @NonNull StickerView stickerView) {
    this.rootView = rootView;
    this.bannerView = bannerView;
    this.btnMainZoom = btnMainZoom;
    this.btnPermissions = btnPermissions;
    this.cameraFocusView = cameraFocusView;
    this.flMain = flMain;
    this.flMainContainer = flMainContainer;
    this.ibMainAblum = ibMainAblum;
    this.ibMainFilter = ibMainFilter;
    this.ibMainFlashlight = ibMainFlashlight;
    this.ibMainFlip = ibMainFlip;
    this.ibMainLocation = ibMainLocation;
    this.ibMainMenu = ibMainMenu;
    this.ibMainPhotograph = ibMainPhotograph;
    this.ibMainWatermark = ibMainWatermark;
    this.pagerMain = pagerMain;
    this.stickerView = stickerView;
  }

  @Override
  @NonNull
  public QMUIWindowInsetLayout2 getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached; attachment, if asked for, follows below so bind gets the layout
    // root.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // On the first failed lookup control jumps past the return, leaving id set to that view's ID.
    missingId: {
      id = R.id.bannerView;
      FrameLayout bannerView = rootView.findViewById(id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.btn_main_zoom;
      Button btnMainZoom = rootView.findViewById(id);
      if (btnMainZoom == null) {
        break missingId;
      }

      id = R.id.btn_permissions;
      Button btnPermissions = rootView.findViewById(id);
      if (btnPermissions == null) {
        break missingId;
      }

      // The result is typed by the variable, so a view with this ID that is not a CameraFocusView
      // causes a ClassCastException here.
      id = R.id.camera_focus_view;
      CameraFocusView cameraFocusView = rootView.findViewById(id);
      if (cameraFocusView == null) {
        break missingId;
      }

      id = R.id.fl_main;
      FrameLayout flMain = rootView.findViewById(id);
      if (flMain == null) {
        break missingId;
      }

      id = R.id.fl_main_container;
      FrameLayout flMainContainer = rootView.findViewById(id);
      if (flMainContainer == null) {
        break missingId;
      }

      id = R.id.ib_main_ablum;
      QMUIAlphaImageButton ibMainAblum = rootView.findViewById(id);
      if (ibMainAblum == null) {
        break missingId;
      }

      id = R.id.ib_main_filter;
      QMUIAlphaImageButton ibMainFilter = rootView.findViewById(id);
      if (ibMainFilter == null) {
        break missingId;
      }

      id = R.id.ib_main_flashlight;
      QMUIAlphaImageButton ibMainFlashlight = rootView.findViewById(id);
      if (ibMainFlashlight == null) {
        break missingId;
      }

      id = R.id.ib_main_flip;
      QMUIAlphaImageButton ibMainFlip = rootView.findViewById(id);
      if (ibMainFlip == null) {
        break missingId;
      }

      id = R.id.ib_main_location;
      QMUIAlphaImageButton ibMainLocation = rootView.findViewById(id);
      if (ibMainLocation == null) {
        break missingId;
      }

      id = R.id.ib_main_menu;
      QMUIAlphaImageButton ibMainMenu = rootView.findViewById(id);
      if (ibMainMenu == null) {
        break missingId;
      }

      id = R.id.ib_main_photograph;
      QMUIAlphaImageButton ibMainPhotograph = rootView.findViewById(id);
      if (ibMainPhotograph == null) {
        break missingId;
      }

      id = R.id.ib_main_watermark;
      QMUIAlphaImageButton ibMainWatermark = rootView.findViewById(id);
      if (ibMainWatermark == null) {
        break missingId;
      }

      id = R.id.pager_main;
      QMUIViewPager pagerMain = rootView.findViewById(id);
      if (pagerMain == null) {
        break missingId;
      }

      id = R.id.sticker_view;
      StickerView stickerView = rootView.findViewById(id);
      if (stickerView == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups returned non-null views.
      return new ActivityMainBinding((QMUIWindowInsetLayout2) rootView, bannerView, btnMainZoom,
          btnPermissions, cameraFocusView, flMain, flMainContainer, ibMainAblum, ibMainFilter,
          ibMainFlashlight, ibMainFlip, ibMainLocation, ibMainMenu, ibMainPhotograph,
          ibMainWatermark, pagerMain, stickerView);
    }
    // Example: if ib_main_flip is missing, the eight lookups before it succeed, id is
    // R.id.ib_main_flip, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
