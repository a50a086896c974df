// Stands in for muzhi CameraSDK's ImageFilterTools: only its FilterType enum is named (as a parameter type) by the app.
package com.muzhi.camerasdk.library.filter.util;

public class ImageFilterTools {
    public enum FilterType {
        NORMAL, GRAYSCALE, SEPIA, SKETCH, VIGNETTE
    }
}
