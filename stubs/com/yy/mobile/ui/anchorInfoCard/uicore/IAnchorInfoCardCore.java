// Stand-in for the YY host's IAnchorInfoCardCore: the personal card of a user; shows nothing here and keeps the last uid asked for.
package com.yy.mobile.ui.anchorInfoCard.uicore;

import android.support.v4.app.FragmentManager;

public class IAnchorInfoCardCore {
    private long lastShownUid;

    public void showPersonalInfoCard(FragmentManager fm, long uid, boolean x) {
        lastShownUid = uid;
    }

    public long getLastShownUid() {
        return lastShownUid;
    }
}
