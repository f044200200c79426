/*
 * Keeps its own typed result because its button starts no intent: handleButtonPress builds a
 * network configuration from the SSID, hidden flag, encryption and password, adds it and connects.
 */
package com.sysalin.barcode.icresult;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.google.zxing.client.result.WifiParsedResult;

/** A Wi-Fi network: its name and security, and a button that joins it through WifiManager. */
public final class WifiResultHandler extends ResultHandler {

	private final WifiParsedResult result;

	public WifiResultHandler(Activity activity, WifiParsedResult result) {
		super(activity, result, "Wi-Fi");
		this.result = result;
		addItem("Network", result.getSsid());
		addItem("Security", result.getNetworkEncryption());
		addItem("Password", result.getPassword());
		// This null intent is never started, because handleButtonPress is overridden and ignores
		// the index.
		addButton("Connect", null);
	}

	@Override
	public void handleButtonPress(int index) {
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = quote(result.getSsid());
		config.hiddenSSID = result.isHidden();
		String encryption = result.getNetworkEncryption();
		// WEP puts the quoted password in key slot 0 with shared-key auth; any type starting with
		// WPA, in any case, uses a pre-shared key; anything else, null included, is set up as an
		// open network.
		if ("WEP".equalsIgnoreCase(encryption)) {
			config.wepKeys[0] = quote(result.getPassword());
			config.wepTxKeyIndex = 0;
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
		} else if (encryption != null && encryption.toUpperCase().startsWith("WPA")) {
			config.preSharedKey = quote(result.getPassword());
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		} else {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		}
		WifiManager wifiManager = (WifiManager) activity.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		wifiManager.setWifiEnabled(true);
		// addNetwork returns the new network's id, and true asks to disable the other networks
		// while connecting to it.
		wifiManager.enableNetwork(wifiManager.addNetwork(config), true);
	}

	@Override
	public boolean areContentsSecure() {
		return true;
	}

	private static String quote(String value) {
		return "\"" + value + "\"";
	}
}
