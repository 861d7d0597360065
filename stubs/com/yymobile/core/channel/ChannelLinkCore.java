// Stand-in for the YY host's ChannelLinkCore: the channel the user is in, its top mic anchor and public-screen messages.
package com.yymobile.core.channel;

import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs;

import java.util.ArrayList;
import java.util.List;

public class ChannelLinkCore {
    private long currentTopMicId;
    private ChannelInfo currentChannelInfo = new ChannelInfo();
    private final List<ChannelMessage> channelMessages = new ArrayList<>();

    public long getCurrentTopMicId() {
        return currentTopMicId;
    }

    public ChannelInfo getCurrentChannelInfo() {
        return currentChannelInfo;
    }

    public void appendChannelMsg(ChannelMessage m) {
        channelMessages.add(m);
    }

    public List<ChannelMessage> getChannelMessages() {
        return channelMessages;
    }

    public void joinChannel(long topSid, long topMicUid) {
        ChannelInfo info = new ChannelInfo();
        info.topSid = topSid;
        currentChannelInfo = info;
        currentTopMicId = topMicUid;
    }

    public void leaveCurrentChannel() {
        currentChannelInfo = new ChannelInfo();
        currentTopMicId = 0;
        RxBus.getDefault().post(new IChannelLinkClient_leaveCurrentChannel_EventArgs());
    }
}
