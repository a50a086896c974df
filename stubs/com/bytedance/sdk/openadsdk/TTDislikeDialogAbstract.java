// Stands in for Pangle's base of an app-made "not interested" dialog (com.bytedance.sdk.openadsdk), the type
// TTNativeExpressAd.setDislikeDialog takes (seldero AdManager passes its DislikeDialog).
package com.bytedance.sdk.openadsdk;

import android.app.Dialog;
import android.content.Context;

public abstract class TTDislikeDialogAbstract extends Dialog {
    public TTDislikeDialogAbstract(Context context) {
        super(context);
    }
}
