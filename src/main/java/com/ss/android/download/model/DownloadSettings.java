/*
 * Bundles per-download behaviour settings behind DownloadSettingsModel getters: timeout, retry
 * count, thread limit, cache, proxy, redirect and checksum flags, an optional listener, and
 * free-form config and raw data. The nested builder writes into one instance created along with
 * it, and build returns that instance. Setters on the instance keep modifying it afterwards. The
 * two mode getters return constants and ignore every field.
 */
package com.ss.android.download.model;

import com.ss.android.api.download.listener.DownloadListener;
import com.ss.android.api.download.model.DownloadSettingsModel;

import org.json.JSONObject;

public class DownloadSettings implements DownloadSettingsModel {
    /**
     * timeoutMs, retryCount and threadLimit default to 0 and accept any int; nothing here checks
     * their range.
     */
    protected int timeoutMs;
    protected int retryCount;
    protected boolean foreground;
    protected boolean enableCache;
    protected Object extra;
    protected boolean verbose;
    protected int threadLimit;
    protected JSONObject config;
    protected Object rawData;
    /**
     * rangeSupported, keepAlive, allowRedirect, verifyChecksum and useProxy all start true, so a
     * builder that never sets them reports true for each.
     */
    protected boolean rangeSupported = true;
    protected boolean autoRetry;
    protected boolean keepAlive = true;
    protected boolean allowRedirect = true;
    protected boolean verifyChecksum = true;
    protected boolean useProxy = true;
    /**
     * The builder never assigns this field, so getListener returns null until setListener is
     * called.
     */
    protected DownloadListener listener = null;

    @Override
    public boolean isAlternateMode() {
        // Fixed at false regardless of any field.
        return false;
    }

    @Override
    public int getDownloadMode() {
        // Always 1; no field or builder call alters it.
        return 1;
    }

    @Override
    public int getTimeoutMs() {
        return timeoutMs;
    }

    @Override
    public int getRetryCount() {
        return retryCount;
    }

    @Override
    public boolean isForeground() {
        return foreground;
    }

    @Override
    public boolean isEnableCache() {
        return enableCache;
    }

    @Override
    public Object getExtra() {
        return extra;
    }

    @Override
    public boolean isVerbose() {
        return verbose;
    }

    @Override
    public int getThreadLimit() {
        return threadLimit;
    }

    @Override
    public JSONObject getConfig() {
        return config;
    }

    @Override
    public Object getRawData() {
        return rawData;
    }

    /**
     * retryCount and timeoutMs can still be changed after build through these interface setters.
     */
    @Override
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    @Override
    public void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    @Override
    public boolean isRangeSupported() {
        return rangeSupported;
    }

    @Override
    public void setRangeSupported(boolean rangeSupported) {
        this.rangeSupported = rangeSupported;
    }

    @Override
    public boolean isAutoRetry() {
        return autoRetry;
    }

    @Override
    public boolean isKeepAlive() {
        return keepAlive;
    }

    /**
     * Public but not part of the model interface, unlike setKeepAlive below.
     */
    public void setAutoRetry(boolean autoRetry) {
        this.autoRetry = autoRetry;
    }

    @Override
    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    @Override
    public boolean isAllowRedirect() {
        return allowRedirect;
    }

    @Override
    public boolean isVerifyChecksum() {
        return verifyChecksum;
    }

    public void setRawData(Object rawData) {
        this.rawData = rawData;
    }

    /**
     * Stores the caller's JSONObject reference, so later edits to it are visible through
     * getConfig.
     */
    public void setConfig(JSONObject config) {
        this.config = config;
    }

    /**
     * Named get rather than is; the value it returns starts true.
     */
    public boolean getUseProxy() {
        return useProxy;
    }

    public void setUseProxy(boolean useProxy) {
        this.useProxy = useProxy;
    }

    public DownloadListener getListener() {
        return listener;
    }
    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Follows the request builder's pattern: one DownloadSettings is created with the builder,
     * filled field by field, and returned by build without a copy. Using the builder after build
     * therefore alters the result already handed out.
     */
    public static final class DownloadSettingsBuilder {

        DownloadSettings settings = new DownloadSettings();

        public DownloadSettingsBuilder withTimeoutMs(int timeoutMs) {
            settings.timeoutMs = timeoutMs;
            return this;
        }

        public DownloadSettingsBuilder withRetryCount(int retryCount) {
            settings.retryCount = retryCount;
            return this;
        }

        public DownloadSettingsBuilder withForeground(boolean foreground) {
            settings.foreground = foreground;
            return this;
        }

        public DownloadSettingsBuilder withEnableCache(boolean enableCache) {
            settings.enableCache = enableCache;
            return this;
        }

        /**
         * Ignores its argument and returns the builder, so it can sit in a chain without changing
         * anything.
         */
        @Deprecated
        public DownloadSettingsBuilder ignoreLegacyFlag(boolean legacy) {
            return this;
        }

        public DownloadSettingsBuilder withVerbose(boolean verbose) {
            settings.verbose = verbose;
            return this;
        }

        public DownloadSettingsBuilder withThreadLimit(int threadLimit) {
            settings.threadLimit = threadLimit;
            return this;
        }

        public DownloadSettingsBuilder withConfig(JSONObject config) {
            settings.config = config;
            return this;
        }

        public DownloadSettingsBuilder withRawData(Object rawData) {
            settings.rawData = rawData;
            return this;
        }

        public DownloadSettingsBuilder withRangeSupported(boolean rangeSupported) {
            settings.rangeSupported = rangeSupported;
            return this;
        }

        public DownloadSettingsBuilder withAutoRetry(boolean autoRetry) {
            settings.autoRetry = autoRetry;
            return this;
        }

        public DownloadSettingsBuilder withKeepAlive(boolean keepAlive) {
            settings.keepAlive = keepAlive;
            return this;
        }

        public DownloadSettingsBuilder withAllowRedirect(boolean allowRedirect) {
            settings.allowRedirect = allowRedirect;
            return this;
        }

        public DownloadSettingsBuilder withVerifyChecksum(boolean verifyChecksum) {
            settings.verifyChecksum = verifyChecksum;
            return this;
        }

        public DownloadSettingsBuilder withUseProxy(boolean useProxy) {
            settings.useProxy = useProxy;
            return this;
        }

        /**
         * Returns the shared instance with no validation.
         */
        public DownloadSettings build() {
            return settings;
        }
    }

}
