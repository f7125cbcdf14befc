// Stand-in for the Waps offer-wall SDK (not served here). Nothing is earned here, so the balance
// it reports is 0; showOffers only logs what was asked.
package cn.waps;

import android.content.Context;
import android.util.Log;

public class AppConnect {

	private static AppConnect instance;

	public static synchronized AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	public void getPoints(UpdatePointsNotifier notifier) {
		notifier.getUpdatePoints("积分", 0);
	}

	public void showOffers(Context context) {
		Log.i("AppConnect", "showOffers from " + context.getClass().getName());
	}
}
