/*
 * Shows a Base64-encoded notice as one fully coloured channel message, then posts an RxBus event
 * that carries an svga address taken from the extra info; the message is appended before the event
 * is posted.
 */
package com.yy.mobile.unionyyfansclub.common

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.Base64

import com.yy.mobile.RxBus
import com.yy.mobile.unionyyfansclub.event.FansClubPlayJoinSvga
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.channel.ChannelMessage
import com.yymobile.core.channel.NoticeMessage

import kotlin.jvm.JvmStatic
import kotlin.text.Charsets

class NotifyUtils {
    companion object {

        /**
         * 开通通知：msg 为 Base64 编码的文本，解码后追加到公屏，
         * 再用 extendInfo 中的 broadcastUrl 通知播放 svga
         */
        @JvmStatic
        fun onUserOpenUpNotice(msg: String, extendInfo: Map<String, String>) {
            // If msg is not valid Base64, this call throws IllegalArgumentException, so nothing is
            // appended and no event is posted.
            val bs:ByteArray = Base64.decode(msg, Base64.DEFAULT)
            val orginMsg = String(bs,  Charsets.UTF_8)
            val message = NoticeMessage()
            message.channelMessageType = ChannelMessage.ChannelMsgType.NOTICE_MESSAGE_TYPE
            message.text = orginMsg
            val spannable = SpannableStringBuilder(message.text)
            // The span runs from 0 to the full text length, so every character gets the colour;
            // with exclusive-exclusive bounds, text inserted later at either edge stays
            // uncoloured.
            spannable.setSpan(
                ForegroundColorSpan(Color.parseColor("#6DEAFF")),
                0, message.text.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            message.spannable = spannable
            ICoreManagerBase.getChannelLinkCore().appendChannelMsg(message)

            // If the broadcastUrl key is missing, svga is an empty string and the event is still
            // posted.
            val svga = extendInfo["broadcastUrl"] ?: ""
            val event = FansClubPlayJoinSvga(svga)
            RxBus.getDefault().post(event)
        }
    }
}
