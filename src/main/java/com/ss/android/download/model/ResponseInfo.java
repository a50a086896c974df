/*
 * Records what a download response produced behind ResponseInfoModel getters: session id,
 * requested URL, content type, etag, file name and paths, md5, status code, title, request and
 * response JSON, and an opaque payload. The nested builder fills the fields by writing into one
 * instance and returning it from build. A few fields can be changed later through setters.
 * cacheable starts true and partial false; every other field starts null or 0.
 */
package com.ss.android.download.model;

import com.ss.android.api.download.model.ResponseInfoModel;

import org.json.JSONObject;

public class ResponseInfo implements ResponseInfoModel {

    protected String sessionId;
    protected String requestUrl;
    protected String contentType;
    protected String etag;
    protected String fileName;
    protected String filePath;
    protected String md5;
    protected String savePath;
    /**
     * Defaults to 0 until withStatusCode or setStatusCode stores a value; no check ties it to any
     * range.
     */
    protected int statusCode;
    protected JSONObject responseJson;
    protected JSONObject requestJson;
    protected String title;
    /**
     * Because it is transient, Java serialization skips this field if the object is serialized,
     * and it comes back null after deserialization.
     */
    protected transient Object payload;
    /**
     * Starts true, and only the builder's withCacheable can clear it.
     */
    protected boolean cacheable = true;
    /**
     * Starts false and is set only through withPartial.
     */
    protected boolean partial = false;

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getRequestUrl() {
        return requestUrl;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    public String getEtag() {
        return etag;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public String getMd5() {
        return md5;
    }

    @Override
    public String getSavePath() {
        return savePath;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public Object getPayload() {
        return payload;
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public boolean isCacheable() {
        return cacheable;
    }

    @Override
    public boolean isPartial() {
        return partial;
    }

    @Override
    public JSONObject getResponseJson() {
        return responseJson;
    }

    @Override
    public JSONObject getRequestJson() {
        return requestJson;
    }

    /**
     * Setters exist for payload, request URL, both JSON objects, content type, status code and
     * title. Other fields, such as etag and md5, have no setter here and are written only by the
     * builder.
     */
    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    /**
     * Stores the given JSONObject itself, so later edits by its owner show through
     * getResponseJson.
     */
    public void setResponseJson(JSONObject responseJson) {
        this.responseJson = responseJson;
    }

    public void setRequestJson(JSONObject requestJson) {
        this.requestJson = requestJson;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    @Override
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Creates one ResponseInfo along with the builder, writes each with* value into it, and build
     * returns that same object, so builder calls made after build still change it.
     */
    public static final class ResponseInfoBuilder {

        ResponseInfo config = new ResponseInfo();

        /**
         * Takes a string, ignores it and returns the builder unchanged; ignoreLegacyFlag below
         * does the same for a boolean.
         */
        @Deprecated
        public ResponseInfoBuilder ignoreLegacyString(String legacy) {
            return this;
        }

        public ResponseInfoBuilder withSessionId(String sessionId) {
            config.sessionId = sessionId;
            return this;
        }

        public ResponseInfoBuilder withRequestUrl(String requestUrl) {
            config.requestUrl = requestUrl;
            return this;
        }

        public ResponseInfoBuilder withContentType(String contentType) {
            config.contentType = contentType;
            return this;
        }

        public ResponseInfoBuilder withEtag(String etag) {
            config.etag = etag;
            return this;
        }

        public ResponseInfoBuilder withFileName(String fileName) {
            config.fileName = fileName;
            return this;
        }

        public ResponseInfoBuilder withFilePath(String filePath) {
            config.filePath = filePath;
            return this;
        }

        public ResponseInfoBuilder withMd5(String md5) {
            config.md5 = md5;
            return this;
        }

        public ResponseInfoBuilder withSavePath(String savePath) {
            config.savePath = savePath;
            return this;
        }

        public ResponseInfoBuilder withPayload(Object payload) {
            config.payload = payload;
            return this;
        }

        public ResponseInfoBuilder withStatusCode(int statusCode) {
            config.statusCode = statusCode;
            return this;
        }

        public ResponseInfoBuilder withCacheable(boolean cacheable) {
            config.cacheable = cacheable;
            return this;
        }

        @Deprecated
        public ResponseInfoBuilder ignoreLegacyFlag(boolean legacy) {
            return this;
        }

        public ResponseInfoBuilder withPartial(boolean partial) {
            config.partial = partial;
            return this;
        }

        public ResponseInfoBuilder withTitle(String title) {
            config.title = title;
            return this;
        }

        public ResponseInfoBuilder withResponseJson(JSONObject responseJson) {
            config.responseJson = responseJson;
            return this;
        }

        public ResponseInfoBuilder withRequestJson(JSONObject requestJson) {
            config.requestJson = requestJson;
            return this;
        }

        public ResponseInfo build() {
            // Returns the shared instance with no copy or check.
            return config;
        }
    }

}
