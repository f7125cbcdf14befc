/*
 * LinearLayout taking the two-argument constructor that layout inflation calls. It adds one
 * Button, labelled from a string resource, as its first child.
 */
package com.callenia.yjb.move.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.callenia.yjb.move.app.R;

/**
 * The bar drawn at the top of a screen, holding its back button.
 */
public class ActionBar extends LinearLayout {

	/**
	 * Public and final, so callers can attach their own click listener but never swap the button
	 * out.
	 */
	public final Button backButton;

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		backButton = new Button(context);
		backButton.setText(R.string.action_bar_back);
		addView(backButton);
	}
}
