/*
 * Event holding a single svga string and no other state.
 */
package com.yy.mobile.unionyyfansclub.event

class FansClubPlayJoinSvga(val svga: String)
