// Stand-in for the YY host's IChannelLinkClient_leaveCurrentChannel_EventArgs: the bus event posted when the user leaves the channel.
package com.yy.mobile.plugin.main.events;

public class IChannelLinkClient_leaveCurrentChannel_EventArgs {
}
