/*
 * Shows one decoded barcode result. onCreate reads the intent extras "rawResult", "count",
 * "barcode" and "isFavor", and ResultHandlerFactory picks a handler for the result.
 * handleDecodeInternally then fills up to nine rows of tip and message text, the type icon, the
 * action buttons and an optional banner ad. The options menu shares the contents or toggles a
 * favourite flag. onPause writes that flag back through HistoryManager under the history id in
 * count. isfavorite picks the menu layout, and isFavor, kept in step as 0 or 1, is the stored
 * value.
 */
package com.sysalin.barcode.scanthebarcodeactivities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.zxing.Result;
import com.sysalin.barcode.BeepManager;
import com.sysalin.barcode.R;
import com.sysalin.barcode.ichistory.HistoryManager;
import com.sysalin.barcode.icresult.AddressBookResultHandler;
import com.sysalin.barcode.icresult.CalendarResultHandler;
import com.sysalin.barcode.icresult.EmailAddressResultHandler;
import com.sysalin.barcode.icresult.GeoResultHandler;
import com.sysalin.barcode.icresult.ISBNResultHandler;
import com.sysalin.barcode.icresult.ProductResultHandler;
import com.sysalin.barcode.icresult.ResultButtonListener;
import com.sysalin.barcode.icresult.ResultHandler;
import com.sysalin.barcode.icresult.ResultHandlerFactory;
import com.sysalin.barcode.icresult.SMSResultHandler;
import com.sysalin.barcode.icresult.TelResultHandler;
import com.sysalin.barcode.icresult.TextResultHandler;
import com.sysalin.barcode.icresult.URIResultHandler;
import com.sysalin.barcode.icresult.WifiResultHandler;
import com.sysalin.barcode.share.social.facebook.FacebookConnect;
import com.sysalin.barcode.share.social.twitter.TwitterConnection;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;

public class ScanResult extends SherlockActivity implements AdListener {

	private BeepManager beepManager;
	private HistoryManager historyManager;
	private boolean copyToClipboard;
	Result rawResult;
	/**
	 * History id of the shown record, -1 when the intent lacks it; onPause stores the favourite
	 * flag under it.
	 */
	public int count;
	private SharedPreferences preferences;
	public ResultHandler resultHandler;
	public boolean isfavorite = false;
	
	public static final int HISTORY_REQUEST_CODE = 0x0000bacc;
	
	/**
	 * Stored form of the favourite flag: 0 or 1, flipped together with isfavorite.
	 */
	private int isFavor = 0;
	/**
	 * Picks which branch showOrHideButton runs; shouldShowButton changes it.
	 */
	private Boolean showButton = true;
	
	
	  public static final String CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	  public static final String CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";
	  public static final String TWITPIC_API_KEY = "YOUR_TWITPIC_API_KEY";

	  
	    public static final String CALLBACK_URL = "https://api.twitter.com/oauth/authorize";
	    public static final String REQUEST_TOKEN_URL = "https://api.twitter.com/oauth/request_token";
	    public static final String ACCESS_TOKEN_URL = "https://api.twitter.com/oauth/access_token";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_result_layout);
		
		
		
		addActionBar();
		
		Intent intent = getIntent();
		new ScanBarMainHandler(this);
		this.beepManager = new BeepManager(this);
		historyManager = new HistoryManager(this);

		Serializable tryNullBundle = intent.getSerializableExtra("rawResult");

		// Without a "rawResult" extra nothing is filled in and resultHandler stays null, so the
		// share items do nothing.
		if (tryNullBundle != null) {

			count = intent.getIntExtra("count", -1);
			Bitmap barcode = intent.getParcelableExtra("barcode");
			rawResult = (Result) intent.getSerializableExtra("rawResult");
			resultHandler = ResultHandlerFactory.makeResultHandler(this,
					rawResult);
			isFavor = intent.getIntExtra("isFavor", 0);
			// invalidateOptionsMenu makes onCreateOptionsMenu run again so it picks the plain or
			// red menu for the new flag.
			if(isFavor == 0){
				isfavorite=false;
				invalidateOptionsMenu();
			}else{
				isfavorite=true;
				invalidateOptionsMenu();
			}
			Log.i("isFavor", ""+isFavor);

			if (resultHandler != null) {

				handleDecodeInternally(rawResult, resultHandler, barcode);
				
				 // A geo result fires the handler's button 1 as soon as the screen opens.
				 if (resultHandler instanceof GeoResultHandler) {
					 resultHandler.handleButtonPress(1);
		            }

			}

		}
	}

	@Override
	protected void onResume() {
		
		
		long timestart = System.currentTimeMillis();
		super.onResume();
		// Beep settings are re-read on every resume so preference changes apply.
		this.beepManager.updatePrefs();
		
		MobclickAgent.onResume(this);
		
		long timeend = System.currentTimeMillis();
		Log.i("time",""+(timeend-timestart));

	}

	public int getCount() {
		return count;
	}

	public void shouldShowButton(boolean show) {
		this.showButton = show;
	}

	class MyTabListener implements ActionBar.TabListener {

		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

		}

		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {

		}

		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

		}

	}

	protected void onStart() {
		super.onStart();

		this.getSupportActionBar();

	}

	public void addActionBar() {

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

	}

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
	
		// The red menu layout marks a favourite; later toggles only swap the icon and do not
		// reinflate.
		if(!isfavorite){
		inflater.inflate(R.menu.scan_result_menu, menu);
		}else{
			
			inflater.inflate(R.menu.scan_result_redmenu, menu);
		}
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			break;
		case R.id.facebookshare:
			if (resultHandler != null) {
				Intent intent1 = new Intent(this, FacebookConnect.class);
				CharSequence content = resultHandler.getShareContents();
				intent1.putExtra("content", content);
				startActivity(intent1);
			}
			break;
		case R.id.twittershare:

			if (resultHandler != null) {
				Intent intent = new Intent(this, TwitterConnection.class);
				CharSequence msg = resultHandler.getShareContents();
				intent.putExtra("content", msg);
				startActivity(intent);
			}
			break;

		case R.id.allshare:
			if (resultHandler != null) {
				String subject = "";
				String text = resultHandler.getShareContents().toString();
				this.share(subject, text);
			}
			break;

		case R.id.heart:
			isfavorite = !isfavorite;
			// Change the favor state
			isFavor = 1 - isFavor;
			if (isfavorite) {
				item.setIcon(R.drawable.rating_favorite_red);
			} else {
				item.setIcon(R.drawable.rating_favorite);
			}
			
			break;

		}

		return true;
	}

	public void share(String subject, String text) {
		final Intent intent = new Intent(Intent.ACTION_SEND);

		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);

		// Lets the user pick the app that receives the plain-text share.
		startActivity(Intent.createChooser(intent, "Choose the application"));
	}

	protected void onPause() {
		
		
		
		super.onPause();
		// Runs on every pause, so the favourite state is written even if it did not change.
		historyManager.updateHistoryItem(count, isFavor);
		
		MobclickAgent.onPause(this);
		
	}

	/**
	 * Makes the first rows of the result layout visible
	 * 
	 * @param number
	 */
	private void ShowItem(int number) {

		// Only nine row ids exist, so number must be at most 9 or the indexing throws
		// ArrayIndexOutOfBoundsException; the same holds for showTip and showMessage.
		int[] IdList = { R.id.first_item, R.id.second_item, R.id.third_item,
				R.id.fourth_item, R.id.fifth_item, R.id.sixth_item,
				R.id.seventh_item, R.id.eighth_item, R.id.nineth_item };

		LinearLayout itemlayout;

		for (int j = 0; j < number; j++) {
			itemlayout = (LinearLayout) findViewById(IdList[j]);
			Log.i("j", "" + j);
			itemlayout.setVisibility(View.VISIBLE);
		}
	}

	private TextView[] showTip(int number) {

		int[] TipId = { R.id.first_tip, R.id.second_tip, R.id.third_tip,
				R.id.fourth_tip, R.id.fifth_tip, R.id.sixth_tip,
				R.id.seventh_tip, R.id.eighth_tip, R.id.nineth_tip };

		TextView[] txttip = new TextView[number];

		for (int j = 0; j < number; j++) {

			txttip[j] = (TextView) findViewById(TipId[j]);
			txttip[j].setVisibility(View.VISIBLE);

		}

		return txttip;
	}

	private TextView[] showMessage(int number) {

		int[] MessageId = { R.id.first_message, R.id.second_message,
				R.id.third_message, R.id.fourth_message, R.id.fifth_message,
				R.id.sixth_message, R.id.seventh_message, R.id.eighth_message,
				R.id.nineth_message };
		TextView[] txtmessage = new TextView[number];

		for (int j = 0; j < number; j++) {

			txtmessage[j] = (TextView) findViewById(MessageId[j]);
			txtmessage[j].setVisibility(View.VISIBLE);

		}

		return txtmessage;
	}

	private TextView showSupplement(int i) {
		int[] SupplementId = { R.id.first_supplement, R.id.second_supplement,
				R.id.third_supplement, R.id.fourth_supplement,
				R.id.fifth_supplement, R.id.sixth_supplement,
				R.id.seventh_supplement, R.id.eighth_supplement,
				R.id.nineth_supplement };
		// Returns the supplement view for row i without changing its visibility.
		return (TextView) findViewById(SupplementId[i]);

	}

	/**
	 * Handle the result
	 * 
	 * @param rawResult
	 * @param resultHandler
	 * @param barcode
	 */

	private void handleDecodeInternally(Result rawResult,
			ResultHandler resultHandler, Bitmap barcode) {

		
		TextView txtTitle = (TextView) findViewById(R.id.result_title);

		// ISBN and product results skip all of the steps below: title, rows, icon, buttons and ad.
		if ((resultHandler instanceof ISBNResultHandler)||(resultHandler instanceof ProductResultHandler)) {
			
		}else{
		txtTitle.setText(resultHandler.getDisplayTitle());
		
		int number = resultHandler.getDisplayItem();

		ShowItem(number);

		TextView[] txtSupplement = new TextView[number];
		TextView[] txtTip = showTip(number);
		TextView[] txtMessage = showMessage(number);

		// Row keys are 1-based ("item1" to "itemN") while the view arrays are 0-based, hence i-1.
		// A missing key returns at once and also skips the icon, buttons and ad; for example, with
		// number 3 and no "item2", only row 1 is filled.
		for(int i=1;i<number+1;i++){
			
			HashMap<String,String>itemhashMap;
			itemhashMap = resultHandler.getDisplayHashMap().get("item"+i);
			
			if(itemhashMap==null){
				
				return;
			}
			
			Log.v("HASHMAP", itemhashMap.toString());
			
			txtTip[i-1].setText(itemhashMap.get("tip"));
			txtMessage[i-1].setText(itemhashMap.get("message"));
			// A non-empty supplement replaces the title, so the last row that has one wins.
			if(itemhashMap.get("supplement")!=null && !itemhashMap.get("supplement").equals("")){
				
				txtSupplement[i-1] = showSupplement(i-1);
				txtTitle.setText(itemhashMap.get("supplement"));
			
			}
		}
		
		Bitmap curBitmap = getResourceFromType(resultHandler,ScanResult.this);
		ImageView mImageView = (ImageView) findViewById(R.id.scan_type);
		mImageView.setImageBitmap(curBitmap);
		
		showOrHideButton();

		
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
					
					// The ad is added unless the "pref_has_add" preference is false; it defaults
					// to true when unset.
					if (preferences.getBoolean("pref_has_add", true)) {
						LinearLayout layout = (LinearLayout) findViewById(R.id.layout_adview);
						if (layout != null) {
							
							AdView adview = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
							adview.setAdListener(this);
							adview.loadAd(new AdRequest());
							layout.addView(adview);
							layout.invalidate();
						}
					}	
		}
								
						
	}
	
	
	/**
	 * Maps the handler's class to a type icon, falling back to the help icon for any other
	 * handler.
	 */
	public static Bitmap getResourceFromType(ResultHandler curResultHandler,Activity allActivity){

		
		if(curResultHandler instanceof AddressBookResultHandler){
			return BitmapFactory.decodeResource(allActivity.getResources(), R.drawable.social_chat);
		}else if(curResultHandler instanceof EmailAddressResultHandler){
			return BitmapFactory.decodeResource(allActivity.getResources(), R.drawable.content_new_email);
		}else if(curResultHandler instanceof ProductResultHandler){
			return BitmapFactory.decodeResource(allActivity.getResources(), R.drawable.rating_good);
		}else if(curResultHandler instanceof URIResultHandler){
			return BitmapFactory.decodeResource(allActivity.getResources(), R.drawable.location_web_site);
		}else if(curResultHandler instanceof TextResultHandler){
			return BitmapFactory.decodeResource(allActivity.getResources(), R.drawable.content_paste);
		}else if(curResultHandler instanceof GeoResultHandler){
			return BitmapFactory.decodeResource(allActivity.getResources(), R.drawable.location_place);
		}else if(curResultHandler instanceof TelResultHandler){
			return BitmapFactory.decodeResource(allActivity.getResources(), R.drawable.device_access_ring_volume);
		}else if(curResultHandler instanceof SMSResultHandler){
			return BitmapFactory.decodeResource(allActivity.getResources(), R.drawable.content_email);
		}else if(curResultHandler instanceof CalendarResultHandler){
			return BitmapFactory.decodeResource(allActivity.getResources(), R.drawable.content_event);
		}else if(curResultHandler instanceof WifiResultHandler){
			return BitmapFactory.decodeResource(allActivity.getResources(), R.drawable.device_access_network_wifi);
		}else{
		return  BitmapFactory.decodeResource(allActivity.getResources(), R.drawable.action_help);
		}
	}

	/**
	 * Show different button layout according to the number of button
	 */
	public void showOrHideButton() {
		
		if(!showButton){

		int buttonCount = resultHandler.getButtonCount();
		ViewGroup buttonView = (ViewGroup) findViewById(R.id.result_button_view);

		buttonView.requestFocus();
		// Only the first four children of the button view are touched; button counts above four
		// are ignored.
		for (int x = 0; x < 4; x++) {
			TextView button = (TextView) buttonView.getChildAt(x);
			if (x < buttonCount) {
			button.setVisibility(View.GONE);
				button.setText(resultHandler.getButtonText(x));
				button.setOnClickListener(new ResultButtonListener(
						resultHandler, x));
			} else {
				button.setVisibility(View.GONE);
			}
		}
		// Copies the display contents only when copyToClipboard is set and the handler does not
		// report the contents as secure.
		if (copyToClipboard && !resultHandler.areContentsSecure()) {

			ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			clipboard.setText(resultHandler.getDisplayContents());
		
		
		}
					
		}else{
		
		int buttonCount = resultHandler.getButtonCount();
		ViewGroup buttonView = (ViewGroup) findViewById(R.id.result_button_view);
		ViewGroup largButtonView = (ViewGroup) findViewById(R.id.result_button_view1);
		// With a single action, focus goes to result_button_view1, but the button shown is the
		// first child of result_button_view.
		if(buttonCount == 1){
			largButtonView.requestFocus();
			Button button = (Button) buttonView.getChildAt(0);
			button.setVisibility(View.VISIBLE);
			button.setText(resultHandler.getButtonText(0));
			button.setOnClickListener(new ResultButtonListener(
					resultHandler, 0));
		}else{
		
		buttonView.requestFocus();
		// Shows one child per action and hides the rest; for example, buttonCount 2 shows children
		// 0 and 1 and hides 2 and 3.
		for (int x = 0; x < 4; x++) {
			TextView button = (TextView) buttonView.getChildAt(x);
			if (x < buttonCount) {
				button.setVisibility(View.VISIBLE);
				button.setText(resultHandler.getButtonText(x));
				button.setOnClickListener(new ResultButtonListener(
						resultHandler, x));
			} else {
				button.setVisibility(View.GONE);
			}
		}
		if (copyToClipboard && !resultHandler.areContentsSecure()) {

			ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			clipboard.setText(resultHandler.getDisplayContents());

		}
	 }
	}
}

	/**
	 * Writes a favourite value right away instead of waiting for onPause.
	 */
	public void updateFavor(int count, int isfavor) {
		
		historyManager.updateHistoryItem(count, isfavor);
	}

	/**
	 * The AdListener callbacks do nothing; ad events do not change this screen.
	 */
	public void onDismissScreen(Ad ad) {
		
		
		
	}

	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
		
		
		
	}

	public void onLeaveApplication(Ad ad) {
		
		
		
	}

	public void onPresentScreen(Ad ad) {
		
		
	}

	public void onReceiveAd(Ad ad) {
		
		
		
	}

}
