// Stands in for the media picker's MediaPickerResult (com.zendarel.media.picker): the picked files' paths.
package com.zendarel.media.picker.result;

import com.zendarel.media.picker.model.MediaModel;

import java.util.List;

public class MediaPickerResult {
    private final int requestCode;
    private final List<MediaModel> data;

    public MediaPickerResult(int requestCode, List<MediaModel> data) {
        this.requestCode = requestCode;
        this.data = data;
    }

    public boolean isPicker() {
        return !data.isEmpty();
    }

    public String getFirstPath() {
        return data.isEmpty() ? null : data.get(0).getPath();
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int size() {
        return data.size();
    }

    public List<MediaModel> getData() {
        return data;
    }
}
