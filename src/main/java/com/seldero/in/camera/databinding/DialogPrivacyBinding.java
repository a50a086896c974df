/*
 * Binds the dialog_privacy layout, whose root is a RelativeLayout holding an ImageView, two
 * TextViews, an alpha text view and an alpha image button. bind finds all five by id, in field
 * order, and only then constructs the binding, so code using it can read each field without null
 * checks.
 */
package com.seldero.in.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldero.in.camera.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;

public final class DialogPrivacyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final TextView message;

  /**
   * Named after its view id, negtive, which bind looks up under that same spelling.
   */
  @NonNull
  public final QMUIAlphaTextView negtive;

  @NonNull
  public final QMUIAlphaImageButton positive;

  @NonNull
  public final TextView tvTitle;

  private DialogPrivacyBinding(@NonNull RelativeLayout rootView, @NonNull ImageView bg,
      @NonNull TextView message, @NonNull QMUIAlphaTextView negtive,
      @NonNull QMUIAlphaImageButton positive, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bg = bg;
    this.message = message;
    this.negtive = negtive;
    this.positive = positive;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout parameters only. The view is attached solely by addView, which
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that, after a break, it names the first absent view; with
    // message and tv_title both missing, only message is reported.
    missingId: {
      id = R.id.bg;
      ImageView bg = rootView.findViewById(id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.negtive;
      QMUIAlphaTextView negtive = rootView.findViewById(id);
      if (negtive == null) {
        break missingId;
      }

      id = R.id.positive;
      QMUIAlphaImageButton positive = rootView.findViewById(id);
      if (positive == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached with all five views found; the cast throws ClassCastException if the root is not a
      // RelativeLayout.
      return new DialogPrivacyBinding((RelativeLayout) rootView, bg, message, negtive, positive,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
