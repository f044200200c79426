/*
 * Binds a view's click to one button index, so pressing it starts the handler's intent at that
 * index, or runs whatever a subclass does instead.
 */
package com.sysalin.barcode.icresult;

import android.view.View;

/** Presses one button of a result handler. */
public final class ResultButtonListener implements View.OnClickListener {

	private final ResultHandler resultHandler;
	private final int index;

	public ResultButtonListener(ResultHandler resultHandler, int index) {
		this.resultHandler = resultHandler;
		this.index = index;
	}

	public void onClick(View view) {
		resultHandler.handleButtonPress(index);
	}
}
