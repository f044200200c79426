/*
 * Keeps the star button of a list row from taking on the row's pressed state.
 */
package com.sysalin.barcode.ichistory;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

/**
 * The star of a history row. A pressed row presses its children too, and this button ignores
 * that, so it shows itself pressed only when it is pressed itself.
 */
public class DontPressWithParentButton extends ImageButton {

	public DontPressWithParentButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setPressed(boolean pressed) {
		// Only a press that arrives while the parent is pressed is dropped; releases always reach
		// super, and the parent must be a View.
		if (pressed && ((View) getParent()).isPressed()) {
			return;
		}
		super.setPressed(pressed);
	}
}
