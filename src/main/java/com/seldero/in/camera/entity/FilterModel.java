package com.seldero.in.camera.entity;

/** A picture filter shown in the filter list: its icon and name. */
public class FilterModel {
    /**
     * Both values are set once in the constructor and never change.
     */
    private final int iconId;
    private final String name;

    public FilterModel(int iconId, String name) {
        this.iconId = iconId;
        this.name = name;
    }

    public int getIconId() {
        return iconId;
    }

    public String getName() {
        return name;
    }
}
