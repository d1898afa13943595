/*
 * Stand-in for the Waps ad SDK's AppConnect (an offers wall). Ad services are not rebuilt here: this
 * plain stand-in only lets the reader's code run, and logs that the offers list was asked for.
 */
package cn.waps;

import android.content.Context;
import android.util.Log;

public class AppConnect {
	private static final AppConnect instance = new AppConnect();

	public static AppConnect getInstance(Context context) {
		return instance;
	}

	public void showOffers(Context context) {
		Log.i("AppConnect", "showOffers");
	}
}
