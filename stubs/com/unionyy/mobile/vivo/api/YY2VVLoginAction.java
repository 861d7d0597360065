// Stand-in for vivo's YY2VVLoginAction: computes the encrypted sequence (SHA-256 of open id and token) of a union login.
package com.unionyy.mobile.vivo.api;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class YY2VVLoginAction {
    public interface EncryptSequenceCallback {
        void onSuccess(String encryptSequence);

        void onFail(int code, String msg);
    }

    public void requestEncryptSequence(Context c, String openId, String accessToken, EncryptSequenceCallback cb) {
        if (openId == null || openId.isEmpty() || accessToken == null || accessToken.isEmpty()) {
            cb.onFail(-1, "openId or accessToken is empty");
            return;
        }
        byte[] digest;
        try {
            digest = MessageDigest.getInstance("SHA-256")
                    .digest((openId + ":" + accessToken).getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        cb.onSuccess(hex.toString());
    }
}
