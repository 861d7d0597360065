// Stand-in for the YY host's ChannelMessage: a message on the channel's public screen.
package com.yymobile.core.channel;

public class ChannelMessage {
    public static class ChannelMsgType {
        public static final int NOTICE_MESSAGE_TYPE = 1;
    }

    public int channelMessageType;
    public String text;
    public CharSequence spannable;
}
