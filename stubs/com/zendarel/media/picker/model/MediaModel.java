// Stands in for the media picker's MediaModel (com.zendarel.media.picker): one picked file.
package com.zendarel.media.picker.model;

public class MediaModel {
    private final String path;

    public MediaModel(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
