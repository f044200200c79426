/*
 * Passes the text to the web share page as one encoded u parameter and finishes at once, so back
 * returns to the screen that started it.
 */
package com.sysalin.barcode.share.social.facebook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/** Hands the "content" extra to Facebook's own web share page, then closes. */
public class FacebookConnect extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String content = String.valueOf(getIntent().getCharSequenceExtra("content"));
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
				"https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(content))));
		finish();
	}
}
