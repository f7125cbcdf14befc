// Stand-in for the Youmi offer-wall SDK (not served here): showOffersWall only logs what was asked.
package net.youmi.android.offers;

import android.content.Context;
import android.util.Log;

public class OffersManager {

	private final Context context;

	private OffersManager(Context context) {
		this.context = context;
	}

	public static OffersManager getInstance(Context context) {
		return new OffersManager(context);
	}

	public void showOffersWall() {
		Log.i("OffersManager", "showOffersWall from " + context.getClass().getName());
	}
}
