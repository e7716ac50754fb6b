/*
 * Stand-in for the ad SDK's StartAppAd: the ad service is not rebuilt here. showAd shows no ad,
 * it only logs a line.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppAd {
	/**
	 * This stub only logs a line, whereas the real StartApp showAd displays an ad.
	 */
	public static void showAd(Context context) {
		Log.i("StartAppAd", "stand-in: no ad shown");
	}
}
