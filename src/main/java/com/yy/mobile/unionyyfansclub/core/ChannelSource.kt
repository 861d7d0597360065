package com.yy.mobile.unionyyfansclub.core

/** Where an open / renew request comes from; sent in the request's extend as "source". */
enum class ChannelSource(val type: Int) {
    /**
     * YY is the default source; its type goes into the request's extend as the string "0".
     */
    YY(0),
    VIVO(1)
}
