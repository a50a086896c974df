/*
 * Carries one download's settings: source URL and fallbacks, output and save paths, headers,
 * flags, retry and thread counts, callback and handler. The DownloadRequestModel getters expose
 * them and return the stored fields directly. Values get in two ways. The nested builder writes
 * straight into the fields of one instance it creates up front, and the instance's own with* and
 * set* methods keep mutating those same fields after build. Nothing is copied, so lists, maps and
 * JSON objects passed in stay shared with the caller. isSavePathSupported is the one getter that
 * computes: it rebuilds a downloader config from params on each call.
 */
package com.ss.android.download.model;

import com.ss.android.api.download.callback.DownloadCallback;
import com.ss.android.api.download.callback.DownloadHandler;
import com.ss.android.api.download.model.DownloadRequestModel;
import com.ss.android.api.download.util.DownloadUtils;
import com.ss.android.socialbase.downloader.config.DownloaderConfig;
import com.ss.android.socialbase.downloader.model.DownloaderComponent;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DownloadRequest implements DownloadRequestModel {
    /**
     * Set only through the builder's withUrl or through setUrl; the instance itself has no withUrl
     * method.
     */
    protected String url;
    protected long size;
    protected long requestTime;
    protected long endTime;
    /**
     * Starts true, as do retryEnabled, notify, wifiOnly and autoStart below; a builder that never
     * touches these yields a request whose matching getters all return true.
     */
    protected boolean allowDownload = true;
    protected int priority;
    protected String tag;
    protected String outputPath;
    protected String cacheDir;
    protected DownloadHandler handler;
    protected List<String> hosts;
    protected JSONObject extraJson;
    protected String name;
    protected List<String> fallbackUrls;
    protected String title;
    protected String backupUrl;
    protected String savePath;
    protected Map<String, String> headers;
    protected boolean retryEnabled = true;
    protected boolean notify = true;
    /**
     * Starts false. cancel() raises it, setCancelled can lower it again, and the builder's
     * withCancelled can create a request that is already cancelled.
     */
    protected boolean cancelled = false;
    /**
     * Read by isSavePathSupported on every call, and written only through the builder's
     * withParams.
     */
    protected JSONObject params;
    protected String displayName;
    protected String mimeType;
    protected boolean useCache;
    protected int status;
    protected String fileName;
    protected DownloadCallback callback;
    protected boolean resumable;
    /**
     * The handler above and this downloader can be written only through the builder.
     */
    protected DownloaderComponent downloader;
    /**
     * Defaults to 2 and is set only by the builder's withMaxRetries. This class keeps it separate
     * from retryEnabled, so disableRetry leaves the count unchanged.
     */
    protected int maxRetries = 2;
    protected String referer;
    protected String redirectUrl;
    protected boolean wifiOnly = true;
    protected boolean completed;
    protected boolean autoStart = true;
    protected String checksum;
    /**
     * Defaults to 1, so a request that never sets it reports a single thread.
     */
    protected int threadCount = 1;
    @Deprecated
    protected boolean legacy;

    @Override
    public DownloadRequestModel setDisplayName(String displayName) {
        return withDisplayName(displayName);
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public void disableRetry() {
        // From the interface's side this is one-way; only setRetryEnabled(true) or the builder
        // turns retries back on.
        retryEnabled = false;
    }

    @Override
    public void disableNotify() {
        // No instance method turns notify back on; only the withNotify(true) methods restore it.
        notify = false;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Protected, so code outside this package and its subclasses obtains instances through
     * DownloadRequestBuilder.
     */
    protected DownloadRequest() {}

    @Override
    public long getSize() {
        return size;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public long getRequestTime() {
        return requestTime;
    }

    @Override
    public long getEndTime() {
        return endTime;
    }

    @Override
    public boolean isAllowDownload() {
        return allowDownload;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public String getOutputPath() {
        return outputPath;
    }

    @Override
    public String getCacheDir() {
        return cacheDir;
    }

    @Override
    public DownloadHandler getHandler() {
        return handler;
    }

    @Override
    public List<String> getHosts() {
        return hosts;
    }

    @Override
    public JSONObject getExtraJson() {
        return extraJson;
    }

    @Override
    public List<String> getFallbackUrls() {
        return fallbackUrls;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getBackupUrl() {
        return backupUrl;
    }

    @Override
    public String getSavePath() {
        return savePath;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public boolean isRetryEnabled() {
        return retryEnabled;
    }

    @Override
    public boolean isNotify() {
        return notify;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public JSONObject getParams() {
        return params;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    @Override
    public boolean isUseCache() {
        return useCache;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public DownloadCallback getCallback() {
        return callback;
    }

    @Override
    public boolean isResumable() {
        return resumable;
    }

    @Override
    public DownloaderComponent getDownloader() {
        return downloader;
    }

    @Override
    public int getMaxRetries() {
        return maxRetries;
    }

    @Override
    public String getReferer() {
        return referer;
    }

    @Override
    public String getRedirectUrl() {
        return redirectUrl;
    }

    @Override
    public boolean isWifiOnly() {
        return wifiOnly;
    }

    @Override
    public boolean isCompleted() {
        return completed;
    }

    @Override
    public boolean isAutoStart() {
        return autoStart;
    }

    // Evaluated against the downloader config built from the params JSON
    @Override
    public boolean isSavePathSupported() {
        // Nothing is cached: params and savePath are read through their getters on each call. A
        // later withSavePath, or a subclass overriding either getter, therefore changes the
        // answer.
        return DownloadUtils.isSavePathSupported(DownloaderConfig.fromJson(this.getParams()), this.getSavePath());
    }

    @Override
    public int getThreadCount() {
        return threadCount;
    }

    @Override
    public boolean isLegacy() {
        return legacy;
    }

    /**
     * Plain void setters, unlike the with* methods below that return this for chaining; both kinds
     * write fields of the same live instance.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    /**
     * Writes the same flag as cancel(), but in either direction.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void setRetryEnabled(boolean retryEnabled) {
        this.retryEnabled = retryEnabled;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setBackupUrl(String backupUrl) {
        this.backupUrl = backupUrl;
    }

    public void setExtraJson(JSONObject extraJson) {
        this.extraJson = extraJson;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    /**
     * Mutates this request and returns it rather than a copy; for example,
     * req.withSize(1024).withPriority(3) leaves req itself with size 1024 and priority 3.
     */
    public DownloadRequest withSize(long size) {
        this.size = size;
        return this;
    }

    public DownloadRequest withAllowDownload(boolean allowDownload) {
        this.allowDownload = allowDownload;
        return this;
    }

    public DownloadRequest withPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public DownloadRequest withTag(String tag) {
        this.tag = tag;
        return this;
    }

    public DownloadRequest withOutputPath(String outputPath) {
        this.outputPath = outputPath;
        return this;
    }

    public DownloadRequest withCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
        return this;
    }

    /**
     * Stores the caller's list reference, so adding to that list afterwards also changes what
     * getHosts returns.
     */
    public DownloadRequest withHosts(List<String> hosts) {
        this.hosts = hosts;
        return this;
    }

    public DownloadRequest withName(String name) {
        this.name = name;
        return this;
    }

    public DownloadRequest withFallbackUrls(List<String> fallbackUrls) {
        this.fallbackUrls = fallbackUrls;
        return this;
    }

    public DownloadRequest withTitle(String title) {
        this.title = title;
        return this;
    }

    public DownloadRequest withSavePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    /**
     * The map is kept by reference, the same way as the lists.
     */
    public DownloadRequest withHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public DownloadRequest withNotify(boolean notify) {
        this.notify = notify;
        return this;
    }

    public DownloadRequest withDisplayName(String displayName) {
        this.displayName = displayName;
        return this;
    }

    public DownloadRequest withMimeType(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public DownloadRequest withUseCache(boolean useCache) {
        this.useCache = useCache;
        return this;
    }

    public DownloadRequest withStatus(int status) {
        this.status = status;
        return this;
    }

    public DownloadRequest withFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public DownloadRequest withCallback(DownloadCallback callback) {
        this.callback = callback;
        return this;
    }

    public DownloadRequest withResumable(boolean resumable) {
        this.resumable = resumable;
        return this;
    }

    /**
     * No bound is enforced, so a zero or negative count is stored as given.
     */
    public DownloadRequest withThreadCount(int threadCount) {
        this.threadCount = threadCount;
        return this;
    }

    /**
     * Creates its DownloadRequest when the builder is constructed and writes every with* value
     * straight into it. The nested class can do this because it sees the protected fields and
     * constructor.
     */
    public static final class DownloadRequestBuilder {

        /**
         * The single instance that build hands out. Calling build twice returns the same object,
         * and with* calls made after build also change the request already returned.
         */
        DownloadRequest config = new DownloadRequest();

        public DownloadRequestBuilder withRequestTime(long requestTime) {
            config.requestTime = requestTime;
            return this;
        }

        public DownloadRequestBuilder withUrl(String url) {
            config.url = url;
            return this;
        }

        @Deprecated
        public DownloadRequestBuilder withSizeAlias(long size) {
            // Has the same effect as withSize, which it calls.
            return withSize(size);
        }

        public DownloadRequestBuilder withSize(long size) {
            config.size = size;
            return this;
        }

        public DownloadRequestBuilder withEndTime(long endTime) {
            config.endTime = endTime;
            return this;
        }

        public DownloadRequestBuilder withAllowDownload(boolean allowDownload) {
            config.allowDownload = allowDownload;
            return this;
        }

        public DownloadRequestBuilder withPriority(int priority) {
            config.priority = priority;
            return this;
        }

        public DownloadRequestBuilder withTag(String tag) {
            config.tag = tag;
            return this;
        }

        public DownloadRequestBuilder withOutputPath(String outputPath) {
            config.outputPath = outputPath;
            return this;
        }

        public DownloadRequestBuilder withCacheDir(String cacheDir) {
            config.cacheDir = cacheDir;
            return this;
        }

        public DownloadRequestBuilder withHandler(DownloadHandler handler) {
            config.handler = handler;
            return this;
        }

        public DownloadRequestBuilder withHosts(List<String> hosts) {
            config.hosts = hosts;
            return this;
        }

        public DownloadRequestBuilder withExtraJson(JSONObject extraJson) {
            config.extraJson = extraJson;
            return this;
        }

        public DownloadRequestBuilder withName(String name) {
            config.name = name;
            return this;
        }

        public DownloadRequestBuilder withFallbackUrls(List<String> fallbackUrls) {
            config.fallbackUrls = fallbackUrls;
            return this;
        }

        public DownloadRequestBuilder withTitle(String title) {
            config.title = title;
            return this;
        }

        public DownloadRequestBuilder withBackupUrl(String backupUrl) {
            config.backupUrl = backupUrl;
            return this;
        }

        public DownloadRequestBuilder withSavePath(String savePath) {
            config.savePath = savePath;
            return this;
        }

        public DownloadRequestBuilder withHeaders(Map<String, String> headers) {
            config.headers = headers;
            return this;
        }

        public DownloadRequestBuilder withRetryEnabled(boolean retryEnabled) {
            config.retryEnabled = retryEnabled;
            return this;
        }

        public DownloadRequestBuilder withNotify(boolean notify) {
            config.notify = notify;
            return this;
        }

        /**
         * Lets a request be built already cancelled, so isCancelled returns true before cancel()
         * is ever called.
         */
        public DownloadRequestBuilder withCancelled(boolean cancelled) {
            config.cancelled = cancelled;
            return this;
        }

        /**
         * Supplies the JSON that isSavePathSupported turns into a downloader config.
         */
        public DownloadRequestBuilder withParams(JSONObject params) {
            config.params = params;
            return this;
        }

        public DownloadRequestBuilder withDisplayName(String displayName) {
            config.displayName = displayName;
            return this;
        }

        public DownloadRequestBuilder withMimeType(String mimeType) {
            config.mimeType = mimeType;
            return this;
        }

        public DownloadRequestBuilder withUseCache(boolean useCache) {
            config.useCache = useCache;
            return this;
        }

        public DownloadRequestBuilder withStatus(int status) {
            config.status = status;
            return this;
        }

        public DownloadRequestBuilder withFileName(String fileName) {
            config.fileName = fileName;
            return this;
        }

        public DownloadRequestBuilder withCallback(DownloadCallback callback) {
            config.callback = callback;
            return this;
        }

        public DownloadRequestBuilder withResumable(boolean resumable) {
            config.resumable = resumable;
            return this;
        }

        public DownloadRequestBuilder withDownloader(DownloaderComponent downloader) {
            config.downloader = downloader;
            return this;
        }

        /**
         * Stored as given with no range check, so 0 or a negative value passes through unchanged.
         */
        public DownloadRequestBuilder withMaxRetries(int maxRetries) {
            config.maxRetries = maxRetries;
            return this;
        }

        public DownloadRequestBuilder withReferer(String referer) {
            config.referer = referer;
            return this;
        }

        public DownloadRequestBuilder withRedirectUrl(String redirectUrl) {
            config.redirectUrl = redirectUrl;
            return this;
        }

        /**
         * The only way to clear wifiOnly from its default of true, because the instance has no
         * setter for it.
         */
        public DownloadRequestBuilder withWifiOnly(boolean wifiOnly) {
            config.wifiOnly = wifiOnly;
            return this;
        }

        public DownloadRequestBuilder withCompleted(boolean completed) {
            config.completed = completed;
            return this;
        }

        /**
         * As with wifiOnly, the builder is the only place autoStart can be set to false.
         */
        public DownloadRequestBuilder withAutoStart(boolean autoStart) {
            config.autoStart = autoStart;
            return this;
        }

        public DownloadRequestBuilder withChecksum(String checksum) {
            config.checksum = checksum;
            return this;
        }

        /**
         * Returns the accumulated instance as it is, with no validation and no copy.
         */
        public DownloadRequest build() {
            return config;
        }

    }

}
