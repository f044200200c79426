/*
 * Stand-in for ZXing core's Result, which is final and not Serializable. The result screen reads it
 * back with getSerializableExtra("rawResult"), so this copy is Serializable and holds only what the
 * project and ZXing core's result parsers read: the text and the format. It wins over the jar's
 * class on the class path.
 */
package com.google.zxing;

import java.io.Serializable;

public final class Result implements Serializable {

	private final String text;
	private final BarcodeFormat format;

	/**
	 * rawBytes and resultPoints are dropped here, though ZXing's Result keeps and returns them.
	 */
	public Result(String text, byte[] rawBytes, ResultPoint[] resultPoints,
			BarcodeFormat format) {
		this.text = text;
		this.format = format;
	}

	public String getText() {
		return text;
	}

	public BarcodeFormat getBarcodeFormat() {
		return format;
	}
}
