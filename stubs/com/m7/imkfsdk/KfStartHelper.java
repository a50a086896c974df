// Stands in for 7moor's KfStartHelper (customer-service chat). There is no 7moor service here: initSdkChat opens
// nothing, and the image loader is not used.
package com.m7.imkfsdk;

public class KfStartHelper {
    private static final KfStartHelper INSTANCE = new KfStartHelper();

    /** The app's image loader for chat pictures (GlideImageLoader implements it); no chat page uses it here. */
    public interface ImageLoader {
    }

    public static KfStartHelper getInstance() {
        return INSTANCE;
    }

    public void setImageLoader(ImageLoader loader) {
    }

    public void initSdkChat(String accessId, String userName, String userId) {
    }
}
