package com.syrenix.bizcard.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The view drawn over the camera preview; confirmation progress redraws it. */
public class GraphicOverlay extends View {

    /**
     * Layout inflation calls this two-argument constructor for a view declared in XML.
     */
    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
