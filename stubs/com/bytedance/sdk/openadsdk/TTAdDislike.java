// Stands in for Pangle's TTAdDislike (com.bytedance.sdk.openadsdk): the "not interested" callback of an ad.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
