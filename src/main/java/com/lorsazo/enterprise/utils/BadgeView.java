/*
 * A hidden TextView badge that its constructor places over a target view. It moves the target into
 * a new FrameLayout at the target's old position and stacks itself on top; toggle shows or hides
 * it.
 */
package com.lorsazo.enterprise.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 叠在目标视图右上角的数字角标
 */
public class BadgeView extends TextView {
	private boolean shown = false;

	public BadgeView(Context context, View target) {
		super(context);
		setTextColor(Color.WHITE);
		setTextSize(11);
		setGravity(Gravity.CENTER);
		setVisibility(View.GONE);
		// 用一个FrameLayout替换目标视图，角标叠在其上
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams params = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout frame = new FrameLayout(context);
		frame.addView(target);
		frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		parent.addView(frame, index, params);
		resetPosition();
	}

	/** 显示或隐藏角标 */
	public void toggle() {
		shown = !shown;
		setVisibility(shown ? View.VISIBLE : View.GONE);
	}

	@Override
	public boolean isShown() {
		// Reports the toggle state, not whether this view and its ancestors are actually visible.
		return shown;
	}

	/** 放回目标的右上角 */
	public void resetPosition() {
		// The cast holds because the constructor added the badge with FrameLayout.LayoutParams.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		params.gravity = Gravity.TOP | Gravity.RIGHT;
		setLayoutParams(params);
	}

	public void clearMargin() {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		params.setMargins(0, 0, 0, 0);
		setLayoutParams(params);
	}
}
