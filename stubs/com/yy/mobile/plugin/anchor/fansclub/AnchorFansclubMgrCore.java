// Stand-in for the YY host's anchor-side fans club core: the host registers it for IAnchorFansclubMgrCore; its dialog is a plain,
// empty popup (the anchor's fans club management page is not part of this plug-in).
package com.yy.mobile.plugin.anchor.fansclub;

import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.unionyyfansclub.core.IAnchorFansclubMgrCore;

public class AnchorFansclubMgrCore implements IAnchorFansclubMgrCore {
    private final BasePopupComponent dialog = new BasePopupComponent();

    @Override
    public BasePopupComponent getAnchorFansClubDialog() {
        return dialog;
    }
}
