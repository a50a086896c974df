// Stands in for MagicShow's TakePhotoListener (com.zero.magicshow): receives the picture MagicCameraView2 takes.
package com.zero.magicshow.common.iface;

import android.graphics.Bitmap;

public interface TakePhotoListener {
    void onTakePhoto(Bitmap bitmap);
}
