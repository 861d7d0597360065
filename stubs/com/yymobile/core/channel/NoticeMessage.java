// Stand-in for the YY host's NoticeMessage: a notice on the channel's public screen.
package com.yymobile.core.channel;

public class NoticeMessage extends ChannelMessage {
}
