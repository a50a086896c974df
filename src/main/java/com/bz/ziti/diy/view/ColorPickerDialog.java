/*
 * Shows a dialog where the user picks a color with a ColorPicker, an SVBar and an optional
 * OpacityBar, then confirms with a button. The caller sets the title and whether opacity is shown
 * through the constructors, and sets the starting color and result listener through the chained
 * setColor and setOnColorListener, before the view is created. onCreateView looks up the views,
 * links both bars to the picker, applies the starting color and attaches listeners. Each change on
 * the picker is stored in the color field, and the confirm button passes that value to the
 * listener and closes the dialog.
 */
package com.bz.ziti.diy.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bz.ziti.diy.R;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

public class ColorPickerDialog extends DialogFragment {

    /**
     * Holds both the starting color and the latest pick: setColor changes it before the view is
     * built, and the picker's change listener overwrites it afterwards.
     */
    private int color = Color.BLUE;
    private OnColorListener listener;

    private final String title;
    private final boolean showTransparency;
    private TextView tvTitle;
    private QMUIAlphaImageButton ibSure;

    private ColorPicker colorPicker;
    private SVBar svBar;
    private OpacityBar opacityBar;

    /**
     * Uses the default title and shows the opacity controls; every constructor ends in the
     * two-argument one, which sets both final fields.
     */
    public ColorPickerDialog(){
        this("颜色选择");
    }

    public ColorPickerDialog( boolean showTransparency) {
        this("颜色选择",showTransparency);
    }

    public ColorPickerDialog(String title){
        this(title,true);
    }

    public ColorPickerDialog(String title,boolean showTransparency) {
        this.title = title;
        this.showTransparency = showTransparency;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_color_picker, container, false);
        // initView has to run first, because initData and initEvent use the view fields it fills.
        initView(view);
        initData();
        initEvent();
        return view;
    }

    private void initData() {
        tvTitle.setText(title);

        colorPicker.addSVBar(svBar);
        colorPicker.addOpacityBar(opacityBar);

        colorPicker.setColor(color);
    }

    private void initView(View view) {
        tvTitle = view.findViewById(R.id.dialog_color_picker_title);
        ibSure = view.findViewById(R.id.dialog_color_picker_sure);
        colorPicker = view.findViewById(R.id.dialog_color_picker_colorPicker);
        svBar = view.findViewById(R.id.dialog_color_picker_svbar);
        opacityBar = view.findViewById(R.id.dialog_color_picker_opacity);

        if (!showTransparency) {
            view.findViewById(R.id.dialog_color_picker_tv_opacity).setVisibility(View.GONE);
            opacityBar.setVisibility(View.GONE);
        }
    }

    private void initEvent() {
        colorPicker.setOnColorChangedListener(color -> this.color = color);

        ibSure.setOnClickListener(v -> {
            // The color is reported only when a listener was set, but the dialog closes either
            // way.
            if (listener != null) listener.onEnsure(color);
            dismiss();
        });
    }

    /**
     * 设置初始颜色
     * @param color 颜色
     */
    public ColorPickerDialog setColor(int color) {
        this.color = color;
        return this;
    }

    public ColorPickerDialog setOnColorListener(OnColorListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnColorListener {
        /**
         * 确定颜色
         * @param color 颜色
         */
        void onEnsure(int color);
    }


}
