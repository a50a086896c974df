/*
 * Adds app identification headers to every outgoing request. For URLs that ApiConfig marks as
 * encrypted, it also rebuilds a form body with each value RSA-encrypted under its original field
 * name. Non-form bodies and other URLs are sent with only the headers added.
 */
package com.bz.ziti.diy.base;

import android.text.TextUtils;

import com.bz.ziti.diy.App;
import com.bz.ziti.diy.R;
import com.bz.ziti.diy.loginAndVip.ApiConfig;
import com.bz.ziti.diy.loginAndVip.RsaUtils;

import java.io.IOException;
import java.net.URLDecoder;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class EncryptInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();

        builder.addHeader("appId", "YOUR_APP_ID");
        builder.addHeader("packageName", "com.seldero.in.camera");
        builder.addHeader("versionCode", String.valueOf(350));
        // The channel header comes from a string resource, so each build flavour can send its own
        // value.
        builder.addHeader("channel", App.getContext().getString(R.string.channel));//渠道

        if (ApiConfig.isEncryptApi(request.url().toString())) {
            RequestBody requestBody = request.body();
            if (requestBody instanceof FormBody) {
                FormBody.Builder formBuilder = new FormBody.Builder();
                FormBody body = (FormBody) request.body();
                for (int i = 0; i < body.size(); i++) {
                    // encodedValue and encodedName return percent-encoded text, and
                    // FormBody.Builder.add encodes again, so decoding first avoids double
                    // encoding; the one-argument decode uses the platform default charset.
                    String value = URLDecoder.decode(body.encodedValue(i));
                    String name = URLDecoder.decode(body.encodedName(i));
                    String encryptString = RsaUtils.encryptByPublicKey(value);
                    // Pairs with an empty name, or whose encryption returns empty, are dropped
                    // from the rebuilt form rather than sent as plain text.
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(encryptString)) {
                        name = name.trim();
                        encryptString = encryptString.trim();
                        formBuilder.add(name, encryptString);//加密
                    }
                }
                // Keeps the original HTTP method and replaces only the body.
                builder.method(request.method(), formBuilder.build());
            }
        }

        return chain.proceed(builder.build());
    }
}
