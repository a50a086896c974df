/*
 * Defines a fixed set of crop presets, each pairing a drawable icon with whether the crop keeps a
 * fixed aspect ratio and, if so, its X and Y parts; getModels builds the whole set in a fixed
 * order.
 */
package com.zero.magicshow.adapter;

import com.zero.magicshow.R;

import java.util.ArrayList;
import java.util.List;

public class CropModel {

    private final int icon;
    private final boolean fixAspectRatio;

    private final int aspectRatioX;
    private final int aspectRatioY;

    /**
     * Free-form presets store 0 for both ratio parts, so callers should check isFixAspectRatio
     * before using them.
     */
    private CropModel(final int icon, final boolean fixAspectRatio) {
        this(icon, fixAspectRatio, 0, 0);
    }

    private CropModel(final int icon, final boolean fixAspectRatio, final int aspectRatioX, final int aspectRatioY) {
        this.icon = icon;
        this.fixAspectRatio = fixAspectRatio;
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
    }

    public int getIcon() {
        return icon;
    }

    public boolean isFixAspectRatio() {
        return fixAspectRatio;
    }

    public int getAspectRatioX() {
        return aspectRatioX;
    }

    public int getAspectRatioY() {
        return aspectRatioY;
    }

    /**
     * Returns a new list on each call; the first entry is the only unconstrained one.
     */
    public static List<CropModel> getModels() {
        final List<CropModel> models = new ArrayList<>();

        models.add(new CropModel(R.drawable.ic_crop_custom, false));
        // Ratios need not be in lowest terms: 10:10 is 1:1 and 8:16 is 1:2.
        models.add(new CropModel(R.drawable.ic_crop_square, true, 10, 10));
        models.add(new CropModel(R.drawable.ic_crop_portrait, true, 8, 16));
        models.add(new CropModel(R.drawable.ic_crop_landscape, true, 16, 8));
        models.add(new CropModel(R.drawable.ic_crop_23, true, 3, 2));
        models.add(new CropModel(R.drawable.ic_crop_32, true, 2, 3));
        models.add(new CropModel(R.drawable.ic_crop_34, true, 4, 3));
        models.add(new CropModel(R.drawable.ic_crop_35, true, 5, 3));
        models.add(new CropModel(R.drawable.ic_crop_45, true, 5, 4));

        return models;
    }
}
