/*
 * Holds one history record in memory: its row id, the decoded scan Result, a title and content
 * pair, a favourite flag, a type string and a timestamp. Only the favourite flag can change after
 * construction, through setIsfavor.
 */
package com.sysalin.barcode.ichistory;

import com.google.zxing.Result;

/**
 * One row of the result history list view. Encapsulates what the result
 * was, its format, and when it was scanned, along with details fetched for it.
 */
public final class HistoryItem {

	private final int id;
	private final Result result;
	private final String title, content;
	private final String type;
	/**
	 * Kept as an int: the adapter treats 0 as not a favourite and any other value as a favourite.
	 */
	private int isfavor;
	private final long timestamp;

	public long getTimestamp() {
		return timestamp;
	}

	public HistoryItem(int id, Result result, String title, String content) {
		// Gives an unfavoured item with an empty type and timestamp 0.
		this(id, result, title, content, 0, "", 0);
	}

	public int getId() {
		return id;
	}

	public HistoryItem(int id, Result result, String title, String content,
			int isfavor, String type, long timestamp) {
		this.id = id;
		this.result = result;
		this.title = title;
		this.content = content;
		this.isfavor = isfavor;
		this.type = type;
		this.timestamp = timestamp;
	}

	public String getType() {
		return type;
	}

	public String getDisplayAndDetails() {
		StringBuilder displayResult = new StringBuilder();
		// With no title the raw scanned text is used, so result must be non-null for untitled
		// items; e.g. title "", result text "123" and content "x" give "123 : x".
		if (title == null || title.length() == 0) {
			displayResult.append(result.getText());

		} else {
			displayResult.append(title);

		}
		if (content != null && content.length() > 0) {
			displayResult.append(" : ").append(content);
		}
		return displayResult.toString();
	}

	public Result getResult() {
		return result;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public int getIsfavor() {
		return isfavor;
	}

	public void setIsfavor(int isfavor) {
		this.isfavor = isfavor;
	}

}
