package com.melnodex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.melnodex.ui.util.DrawableUtil;

/**
 * ImageView whose image is a state list named by its drawable base name (NAME_normal,
 * NAME_selected).
 */
public class DuoImageView extends ImageView {

    public DuoImageView(Context context) {
        super(context);
    }

    public DuoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DuoImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStatusImage(String name) {
        setImageDrawable(DrawableUtil.getStateListDrawable(getContext(), name));
    }
}
