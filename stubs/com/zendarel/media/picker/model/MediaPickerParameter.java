// Stands in for the media picker's MediaPickerParameter (com.zendarel.media.picker): what to pick, how many, and the
// request code handed back in the result. Built by chained calls.
package com.zendarel.media.picker.model;

public class MediaPickerParameter {
    private int requestCode;
    private int max = 1;
    private int min = 1;
    private int spanCount = 4;
    private String mimeType = "image/*";

    public MediaPickerParameter requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public MediaPickerParameter max(int max) {
        this.max = max;
        return this;
    }

    public MediaPickerParameter min(int min) {
        this.min = min;
        return this;
    }

    /** Columns of the picker's grid; the system picker used here lays itself out. */
    public MediaPickerParameter spanCount(int spanCount) {
        this.spanCount = spanCount;
        return this;
    }

    public MediaPickerParameter video() {
        mimeType = "video/*";
        return this;
    }

    public MediaPickerParameter audio() {
        mimeType = "audio/*";
        return this;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public String getMimeType() {
        return mimeType;
    }
}
