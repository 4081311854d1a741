package com.belvavio.aroma.helpers;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetworkUtils {

	/**
	 * True when mobile data or Wi-Fi is connected or still connecting; a device without one of them
	 * counts it as off. False when the connectivity service is unavailable.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean wifi = false;
		boolean data = false;
		if (cm!=null) {
			data = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
					.isConnectedOrConnecting();
			wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
					.isConnectedOrConnecting();
			System.out.println(data+" net "+wifi);
            return data || wifi;

		}
		return false;


	}
}
