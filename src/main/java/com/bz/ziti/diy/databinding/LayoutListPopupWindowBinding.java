/*
 * Binding for the list popup layout. The constructor looks up the root LinearLayout, the
 * RecyclerView and the dimming view by id once, and bind wraps a view that is already inflated.
 */
package com.bz.ziti.diy.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bz.ziti.diy.R;

//layout_list_popup_window 的绑定类
public class LayoutListPopupWindowBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layRoot;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View viewDark;

  protected LayoutListPopupWindowBinding(@NonNull View root) {
    super(root);
    // The view must come from a layout that holds all three ids, because findViewById returns null
    // for a missing id.
    layRoot = root.findViewById(R.id.layRoot);
    recyclerView = root.findViewById(R.id.recyclerView);
    viewDark = root.findViewById(R.id.viewDark);
  }

  @NonNull
  public static LayoutListPopupWindowBinding bind(@NonNull View root) {
    return new LayoutListPopupWindowBinding(root);
  }
}
