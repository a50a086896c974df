/*
 * Checks HTTPS host names by handing them to the platform's default verifier.
 */
package com.seldero.in.camera.loginAndVip.alipay.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * <p>Description : Https认证，使用系统默认的域名校验。</p >
 */
public class HttpsHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession sslSession) {
        // A null session is rejected before it reaches the default verifier.
        if (sslSession == null) {
            return false;
        }
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
    }
}
