// Stand-in for the YY host's CircleCompatImageView: the avatar view, here a plain ImageView.
package com.yy.mobile.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleCompatImageView extends ImageView {

    public CircleCompatImageView(Context context) {
        super(context);
    }

    public CircleCompatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleCompatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
