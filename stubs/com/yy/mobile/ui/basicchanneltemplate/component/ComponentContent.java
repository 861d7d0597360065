// Stand-in for the YY host's ComponentContent: holds the room view a Component draws into.
package com.yy.mobile.ui.basicchanneltemplate.component;

import android.view.View;

public class ComponentContent {
    private final View view;

    public ComponentContent(View roomView) {
        this.view = roomView;
    }

    public View getView() {
        return view;
    }
}
