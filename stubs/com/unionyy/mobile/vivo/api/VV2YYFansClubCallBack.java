// Stand-in for vivo's VV2YYFansClubCallBack: told whether a fans club renew from the vivo side succeeded.
package com.unionyy.mobile.vivo.api;

public interface VV2YYFansClubCallBack {
    void onResult(boolean success);
}
