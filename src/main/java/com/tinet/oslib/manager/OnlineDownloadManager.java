/*
 * Downloads chat files into a "tinet" folder under the public Downloads directory. It prefers
 * Android's DownloadManager and falls back to an OkHttp download when enqueueing throws or the
 * system reports failure. A static map from URL to download id marks transfers in flight: download
 * adds to it to reject repeats, and checkDownloadStatus polls each entry, removing it once the
 * system reports success or failure. The file name comes from the caller, or else from the URL,
 * and is always cut to its last path segment.
 */
package com.tinet.oslib.manager;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.tinet.onlineservicesdk.R;
import com.tinet.timclientlib.common.http.TCallBackUtil;
import com.tinet.timclientlib.common.http.TOkhttpUtil;
import com.tinet.timclientlib.utils.TToastUtils;
import com.tinet.timclientlib.utils.TcbusFileUtil;

import java.io.File;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.tinet.http.okhttp3.Call;

/**
 * 文件下载管理类，具体参考{@link DownloadManager}
 */
public class OnlineDownloadManager {
    private static String DOWNLOAD_BASE_URL = "tinet";

    /**
     * A concurrent map lets checkStatus remove entries while checkDownloadStatus iterates, without
     * a ConcurrentModificationException.
     */
    private static Map<String, Long> mapDownload = new ConcurrentHashMap<>();

    private static void initBasePath(Context context) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), DOWNLOAD_BASE_URL);
        // Any exception from mkdirs is swallowed and its boolean result is ignored, so callers go
        // on either way.
        if (!file.exists() || !file.isDirectory()) {
            try {
                file.mkdirs();
            } catch (Exception e) {
            }
        }
    }

    // 从 URL 查询串中取出指定参数的值，没有时返回空串
    private static String getValueByName(String url, String name) {
        String result = "";
        // Without a "?", indexOf gives -1 and the whole URL is searched. For example, with
        // ".../f?fileKey=k1&fileName=r.pdf" and name "fileName", the pairs are "fileKey=k1" and
        // "fileName=r.pdf", and the result is "r.pdf".
        int index = url.indexOf("?");
        String temp = url.substring(index + 1);
        String[] temps = temp.split("&");
        for (String str : temps) {
            if (str.contains(name)) {
                result = str.replace(name + "=", "");
                break;
            }
        }
        return result;
    }

    public static String getName(String url) {
        if (TextUtils.isEmpty(url)) {
            return UUID.randomUUID().toString();
        } else {
            // The name is taken in this order: the fileName query value, then fileKey, then
            // md5Encode of the text after the last slash. A URL without a slash, or any exception,
            // falls back to a random UUID.
            if (url.contains("/")) {
                try {
                    String fileName = getValueByName(url, "fileName");
                    if (TextUtils.isEmpty(fileName)) {
                        fileName = getValueByName(url, "fileKey");
                    }
                    return TextUtils.isEmpty(fileName) ? TcbusFileUtil.md5Encode(url.substring(url.lastIndexOf("/") + 1)) : fileName;
                } catch (Exception e) {
                }
            }
            return UUID.randomUUID().toString();
        }
    }

    // 只保留文件名的最后一段，保证文件落在下载目录内
    private static String getBaseName(String name) {
        // File.getName drops everything up to the last separator, so "a/../b.pdf" becomes "b.pdf".
        // An empty, "." or ".." result is replaced with a UUID.
        String baseName = new File(name).getName();
        if (TextUtils.isEmpty(baseName) || ".".equals(baseName) || "..".equals(baseName)) {
            return UUID.randomUUID().toString();
        }
        return baseName;
    }

    public static long download(final Context context, final String url, final String fileName) {
        initBasePath(context);
        String name = getBaseName(TextUtils.isEmpty(fileName) ? getName(url) : fileName);
        // A URL already in the map only gets the "downloading" toast, and no second request is
        // queued.
        if (mapDownload.containsKey(url)) {
            TToastUtils.showShortToast(context, context.getString(R.string.tinet_file_downloading));
        } else {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setAllowedOverRoaming(true);
            request.setTitle(name);
            request.setDescription(context.getString(R.string.tinet_file_downloading));
            request.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), DOWNLOAD_BASE_URL + File.separator + name)));
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
            request.setVisibleInDownloadsUi(false);
            request.allowScanningByMediaScanner();
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            if (downloadManager != null) {
                try {
                    long downLoadId = downloadManager.enqueue(request);
                    mapDownload.put(url, downLoadId);
                    TToastUtils.showShortToast(context, context.getString(R.string.tinet_file_downloading));
                } catch (Exception e) {
                    // The OkHttp fallback does not add the URL to the map, so checkDownloadStatus
                    // never polls it.
                    downloadByOkhttp(context, url, name);
                }
            }
        }
        // Always returns 0; the system download id is kept only in the map.
        return 0;
    }

    private static void downloadByOkhttp(final Context context, final String url, final String name) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), DOWNLOAD_BASE_URL);
        TOkhttpUtil.okHttpDownloadFile(url, new TCallBackUtil.TCallBackFile(file.getAbsolutePath(), name) {
            @Override
            public void onFailure(Call call, Exception e) {
                // On failure, only a toast is shown and the map is not touched.
                TToastUtils.showShortToast(context, context.getString(R.string.tinet_file_download_failure));
            }

            @Override
            public void onResponse(File response) {
                mapDownload.remove(url);
                TToastUtils.showLongToast(context, context.getString(R.string.tinet_file_download_success_and_save, response.getPath()));
            }
        });
    }

    private static void checkStatus(Context context, String url, long id) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        Cursor cursor;
        query.setFilterById(id);
        cursor = downloadManager.query(query);
        // The trailing break makes this read only the first row. An id with no row skips the
        // switch and just closes the cursor.
        while (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            String fileName = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
            // Pending and paused downloads fall to default and stay in the map, so the next check
            // polls them again.
            switch (status) {
                case DownloadManager.STATUS_RUNNING:
                    TToastUtils.showLongToast(context, context.getString(R.string.tinet_file_download_progree, fileName));
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    mapDownload.remove(url);
                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), DOWNLOAD_BASE_URL + File.separator + fileName);
                    TToastUtils.showShortToast(context, context.getString(R.string.tinet_file_download_success_and_save, file.getPath()));
                    break;
                case DownloadManager.STATUS_FAILED:
                    // A failed system download is dropped from the map and retried over OkHttp,
                    // reusing its title, which download set to the file name.
                    mapDownload.remove(url);
                    downloadByOkhttp(context, url, fileName);
                    break;
                default:
                    break;
            }
            break;
        }
        cursor.close();
    }

    public static void checkDownloadStatus(Context context) {
        // Each entry is checked once per call, and entries that finish during this pass are
        // removed inside the loop.
        if (mapDownload.size() > 0) {
            for (Map.Entry<String, Long> entry : mapDownload.entrySet()) {
                checkStatus(context, entry.getKey(), entry.getValue());
            }
        }
    }
}
