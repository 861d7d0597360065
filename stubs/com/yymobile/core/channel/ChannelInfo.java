// Stand-in for the YY host's ChannelInfo: the current channel's top sid (0 when not in a channel).
package com.yymobile.core.channel;

public class ChannelInfo {
    public long topSid;
}
