/*
 * Encrypts a string with a built-in public key under RSA/ECB/PKCS1Padding and returns the
 * ciphertext as Base64 without line breaks. Any exception, including null input, yields an empty
 * string.
 */
package com.bz.ziti.diy.loginAndVip;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA公钥加密（接口加密用）
 */
public class RsaUtils {
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDlGBCtw/nccOmnD4wqXZuf/P1C57dW5/ZrdQB61ETJ27N9RDbrhIH9ovwrtcoFrAaPKhXiQHNOcR+U+KOCmC3avv/4mXROnrjPJodTCR1r+El+OCCDaQLz4PideKjSt4eH3v3whvRcVBb3jEm3gF5qQcSml4ijavwGOr6EBZHgnwIDAQAB";
    //1024位密钥单次最多加密117字节
    private static final int MAX_ENCRYPT_BLOCK = 117;

    public static String encryptByPublicKey(String data) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The input is split into blocks of at most 117 bytes, and each block is encrypted
            // separately and appended: 300 bytes become blocks of 117, 117 and 66. Empty input
            // produces no blocks and an empty result.
            for (int i = 0; i < bytes.length; i += MAX_ENCRYPT_BLOCK) {
                out.write(cipher.doFinal(bytes, i, Math.min(MAX_ENCRYPT_BLOCK, bytes.length - i)));
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
