// Stand-in for the YY host's ComponentRoot: what the host gives a room Component, holding its ComponentContent.
package com.yy.mobile.ui.basicchanneltemplate.component;

public class ComponentRoot {
    private final ComponentContent content;

    public ComponentRoot(ComponentContent content) {
        this.content = content;
    }

    public ComponentContent getContent() {
        return content;
    }
}
