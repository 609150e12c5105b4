/*
 * Gallery with only the layout-inflation constructor, so XML can declare it; it changes no
 * behaviour.
 */
package com.lorsazo.enterprise.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 首页banner画廊
 */
@SuppressWarnings("deprecation")
public class GalleryFlow extends Gallery {
	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
