// Stand-in for the YY host's IAuthClient_onLogout_EventArgs: the bus event posted when the user logs out.
package com.yy.mobile.plugin.main.events;

public class IAuthClient_onLogout_EventArgs {
}
