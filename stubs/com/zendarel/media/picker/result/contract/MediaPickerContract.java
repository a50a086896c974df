// Stands in for the media picker's MediaPickerContract (com.zendarel.media.picker): picks through the system picker
// (ACTION_GET_CONTENT) and turns the answer into file paths; content:// files are copied into the cache first.
package com.zendarel.media.picker.result.contract;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.activity.result.contract.ActivityResultContract;

import com.zendarel.media.picker.model.MediaModel;
import com.zendarel.media.picker.model.MediaPickerParameter;
import com.zendarel.media.picker.result.MediaPickerResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class MediaPickerContract extends ActivityResultContract<MediaPickerParameter, MediaPickerResult> {
    private Context context;
    private MediaPickerParameter parameter = new MediaPickerParameter();

    @Override
    public Intent createIntent(Context context, MediaPickerParameter input) {
        this.context = context.getApplicationContext();
        this.parameter = input == null ? new MediaPickerParameter() : input;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(parameter.getMimeType());
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, parameter.getMax() > 1);
        return intent;
    }

    @Override
    public MediaPickerResult parseResult(int resultCode, Intent intent) {
        List<MediaModel> picked = new ArrayList<>();
        if (resultCode == Activity.RESULT_OK && intent != null) {
            List<Uri> uris = new ArrayList<>();
            ClipData clip = intent.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
            } else if (intent.getData() != null) {
                uris.add(intent.getData());
            }
            for (Uri uri : uris) {
                if (picked.size() >= parameter.getMax()) break;
                String path = toPath(uri, picked.size());
                if (path != null) picked.add(new MediaModel(path));
            }
            if (picked.size() < parameter.getMin()) picked.clear();
        }
        return new MediaPickerResult(parameter.getRequestCode(), picked);
    }

    private String toPath(Uri uri, int index) {
        if (uri == null) return null;
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) return uri.getPath();
        if (context == null) return null;
        String ext = null;
        try {
            ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        } catch (Exception ignored) {
            // type unknown: the copy goes without an extension
        }
        File dir = new File(context.getCacheDir(), "media_picker");
        File out = new File(dir, System.currentTimeMillis() + "_" + index + (ext == null ? "" : "." + ext));
        dir.mkdirs();
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            if (in == null) throw new java.io.FileNotFoundException(uri.toString());
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
            return out.getAbsolutePath();
        } catch (Exception e) {
            out.delete();
            return null;
        }
    }
}
