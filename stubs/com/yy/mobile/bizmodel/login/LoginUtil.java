// Stand-in for the YY host's LoginUtil: the logged-in user's uid, union open id and access token.
package com.yy.mobile.bizmodel.login;

import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.main.events.IAuthClient_onLogout_EventArgs;

import io.reactivex.Single;
import kotlin.Pair;

public class LoginUtil {
    private static volatile long uid;
    private static volatile String openId = "";
    private static volatile String accessToken = "";

    public static long getUid() {
        return uid;
    }

    public static String getUnionOpenId() {
        return openId;
    }

    public static Single<Pair<String, String>> getUnionToken() {
        return Single.just(new Pair<>(openId, accessToken));
    }

    public static void login(long uid, String openId, String accessToken) {
        LoginUtil.uid = uid;
        LoginUtil.openId = openId;
        LoginUtil.accessToken = accessToken;
    }

    public static void logout() {
        uid = 0;
        openId = "";
        accessToken = "";
        RxBus.getDefault().post(new IAuthClient_onLogout_EventArgs());
    }
}
