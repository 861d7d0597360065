/*
 * Exposes one nullable popup component; start() registers AnchorFansclubMgrCore for it.
 */
package com.yy.mobile.unionyyfansclub.core

import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent

/**
 * 主播端粉丝团，由宿主的主播模块实现
 */
interface IAnchorFansclubMgrCore {
    val anchorFansClubDialog: BasePopupComponent?
}
