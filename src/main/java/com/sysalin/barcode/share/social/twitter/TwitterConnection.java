/*
 * Passes the text to the tweet page as one encoded text parameter and finishes at once, so back
 * returns to the screen that started it.
 */
package com.sysalin.barcode.share.social.twitter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/** Hands the "content" extra to Twitter's own web page for a new tweet, then closes. */
public class TwitterConnection extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String content = String.valueOf(getIntent().getCharSequenceExtra("content"));
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
				"https://twitter.com/intent/tweet?text=" + Uri.encode(content))));
		finish();
	}
}
