// Stand-in for the YY host's BasePopupComponent: a DialogFragment that binds its events when created and unbinds them when destroyed.
package com.yy.mobile.ui.basicchanneltemplate.component;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

public class BasePopupComponent extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onEventBind();
    }

    @Override
    public void onDestroy() {
        onEventUnBind();
        super.onDestroy();
    }

    public void onEventBind() {
    }

    public void onEventUnBind() {
    }

    /** The view of onCreateView (support 27's Fragment has no requireView()). */
    public View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view");
        }
        return view;
    }
}
