/*
 * Queues image, file and voice uploads and sends them to the server one at a time, in the order
 * they were requested. Each public send method appends a SendResourceInfo to a static queue and
 * calls the dispatcher. The dispatcher does nothing while isSending is set; otherwise it sets the
 * flag and hands the head entry to the upload method. Each early rejection in the upload method,
 * and each failure or success callback, clears the flag and calls the dispatcher again, so the
 * queue drains in sequence. Every started request is recorded in a list so that cancelAllRequest
 * can cancel them together.
 */
package com.tinet.oslib.manager;

import android.text.TextUtils;

import com.tinet.oslib.Api;
import com.tinet.oslib.listener.SendResourceListener;
import com.tinet.oslib.model.bean.ResourceInfo;
import com.tinet.oslib.utils.HttpParameterUtils;
import com.tinet.timclientlib.common.http.TOkhttpUtil;
import com.tinet.timclientlib.common.http.TRequestUtil;
import com.tinet.timclientlib.utils.TStringUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.json.JSONObject;
import org.tinet.http.okhttp3.Call;
import org.tinet.http.okhttp3.MultipartBody;

public class OnlineResourceManager {
    private static final String VISITOR_ID = "visitorId";
    private static final String FILE_TYPE = "fileType";

    private static final String IMAGE = "image";
    private static final String VOICE = "voice";
    private static final String FILE = "file";

    /**
     * Holds the handle of each started upload. It is created lazily because cancelAllRequest sets
     * it back to null.
     */
    private static List<TRequestUtil> tRequestUtilList;

    /**
     * Sent as the fileType parameter, and only for voice uploads.
     */
    private static final String FILE_TYPE_DEFINE = "wav";

    /**
     * 用于记录资源发送的顺序
     */
    private static Queue<SendResourceInfo> orderQueue = new ArrayDeque<>();

    /**
     * 标记是否有消息在发送
     */
    private static boolean isSending = false;


    /**
     * 清空资源队列
     */
    public static void clearQueue() {
        // Drops only the entries still waiting in the queue. An upload already in flight
        // continues, and isSending is left as it is.
        orderQueue.clear();
    }

    /**
     * 请求发送图片消息
     */
    public static void sendImageMessage(String path, String visitorId, final SendResourceListener listener) {
        // The queue entry keeps the listener only through a soft reference, so by the time this
        // entry is dispatched the listener may have been collected and arrive as null.
        orderQueue.offer(new SendResourceInfo(path, visitorId, IMAGE, listener));
        sendResourceMessage();
    }

    /**
     * 请求发送文件消息
     */
    public static void sendFileMessage(String path, String visitorId, final SendResourceListener listener) {
        orderQueue.offer(new SendResourceInfo(path, visitorId, FILE, listener));
        sendResourceMessage();
    }

    /**
     * 请求发送语音消息
     */
    public static void sendVoiceMessage(String path, String visitorId, final SendResourceListener listener) {
        orderQueue.offer(new SendResourceInfo(path, visitorId, VOICE, listener));
        sendResourceMessage();
    }


    /**
     * 判断队列并发送新的消息
     */
    private static void sendResourceMessage() {
        // This guard keeps at most one upload in flight through this dispatcher. The next entry is
        // picked up only when the current upload clears the flag.
        if (isSending) {
            return;
        }
        if (orderQueue.size() > 0) {
            isSending = true;
            // poll removes the head, so entries go out first in, first out.
            SendResourceInfo resourceInfo = orderQueue.poll();
            // get() on the soft reference may return null. The upload method checks the listener
            // for null before each call.
            sendResourceMessage(resourceInfo.getPath(), resourceInfo.getVisitorId(), resourceInfo.getType(), resourceInfo.getRefListener().get());
        }
    }
    /**
     * 用于上传资源的通用方法
     */
    private static void sendResourceMessage(final String path, String visitorId, String type, final SendResourceListener listener) {
        // A null or empty path is reported to the listener. The flag is then cleared and the next
        // queued entry is dispatched, so one bad entry does not stall the queue.
        if (TextUtils.isEmpty(path)) {
            if (listener != null) {
                listener.onFailure(new RuntimeException(path + "path is null or empty"));
            }
            isSending = false;
            sendResourceMessage();
            return;
        }
        File file = new File(path);

        // This check rejects a missing path and also a directory, and then moves on to the next
        // entry in the same way.
        if (!file.exists() || file.isDirectory()) {
            if (listener != null) {
                listener.onFailure(new RuntimeException(path + " is not exist or is directory"));
            }
            isSending = false;
            sendResourceMessage();
            return;
        }

        Map<String, String> params = HttpParameterUtils.generatorSignature(new HashMap<String, String>());

        params.put(VISITOR_ID, visitorId);

        String url = Api.BASE_URL;

        // The type selects the endpoint. The default branch keeps the bare base URL, but the three
        // public methods only ever pass IMAGE, FILE or VOICE.
        switch (type) {
            case IMAGE:
                url = Api.BASE_URL + "/api/app/message/image";
                break;
            case FILE:
                url = Api.BASE_URL + "/api/app/message/file";
                break;
            case VOICE:
                url = Api.BASE_URL + "/api/app/message/voice";
                params.put(FILE_TYPE, FILE_TYPE_DEFINE);
                break;
            default:
                break;
        }
        if (listener != null) {
            // Reports progress 0 of 0 before the upload starts, so the caller learns the send has
            // begun.
            listener.onProgress(0, 0);
        }
        TRequestUtil requestUtil = TOkhttpUtil.okHttpUploadFile(url, file, type, MultipartBody.FORM.toString(), params, new HttpParameterUtils.OnlineCallBackJSONObject() {

            @Override
            public void onFailure(Call call, Exception e) {
                if (listener != null) {
                    // Only an exception whose message is exactly "Socket closed" maps to the
                    // session-closed text. Any other failure, including a null exception, gets the
                    // generic network-or-file-size text.
                    if (e != null && TStringUtils.isNotEmpty(e.getMessage()) && e.getMessage().equals("Socket closed")) {
                        listener.onFailure(new RuntimeException("发送失败，会话已关闭"));
                    } else {
                        listener.onFailure(new RuntimeException("发送失败，请检查网络或文件大小是否超出限制"));
                    }
                }
                // The flag is cleared even on failure, so the next queued upload still goes out.
                isSending = false;
                sendResourceMessage();
            }

            @Override
            public void onProgress(float progress, long total) {
                super.onProgress(progress, total);
                if (listener != null) {
                    listener.onProgress(progress, total);
                }
            }

            @Override
            public void onSuccess(JSONObject response, Boolean isOK) {
                super.onSuccess(response, isOK);
                if (listener != null) {
                    listener.onSuccess(ResourceInfo.fromJson(response));
                }
                // The listener is told of success before the next entry is dispatched.
                isSending = false;
                sendResourceMessage();
            }

        });
        if (tRequestUtilList == null) {
            tRequestUtilList = new ArrayList<>();
        }
        tRequestUtilList.add(requestUtil);
    }

    /**
     * 用于记录消息发送的顺序
     */
    static class SendResourceInfo {
        private String path;
        private String visitorId;
        private String type;
        /**
         * Held softly, so queueing an upload does not keep the caller's listener alive.
         */
        private SoftReference<SendResourceListener> refListener;

        public SendResourceInfo(String path, String visitorId, String type, SendResourceListener listener) {
            this.path = path;
            this.visitorId = visitorId;
            this.type = type;
            this.refListener = new SoftReference<>(listener);
        }

        public String getPath() {
            return path;
        }

        public String getVisitorId() {
            return visitorId;
        }

        public String getType() {
            return type;
        }

        public SoftReference<SendResourceListener> getRefListener() {
            return refListener;
        }
    }

    /**
     * 取消所有上传文件的请求
     */
    public static void cancelAllRequest() {
        // Cancels every recorded request and forgets the list. The pending queue is left
        // untouched; clearQueue empties it.
        if (tRequestUtilList != null) {
            for (int i = 0; i < tRequestUtilList.size(); i++) {
                TRequestUtil tRequestUtil = tRequestUtilList.get(i);
                tRequestUtil.cancelAllRequest();
            }
            tRequestUtilList.clear();
            tRequestUtilList = null;
        }
    }
}
