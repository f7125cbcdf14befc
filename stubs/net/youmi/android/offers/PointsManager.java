// Stand-in for the Youmi offer-wall SDK (not served here). Nothing is earned here, so the balance
// is 0 and never changes; the notifiers are only kept.
package net.youmi.android.offers;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PointsManager {

	private static PointsManager instance;

	private final List<PointsChangeNotify> notifiers = new ArrayList<PointsChangeNotify>();

	public static synchronized PointsManager getInstance(Context context) {
		if (instance == null) {
			instance = new PointsManager();
		}
		return instance;
	}

	public synchronized void registerNotify(PointsChangeNotify notify) {
		notifiers.add(notify);
	}

	public synchronized void unRegisterNotify(PointsChangeNotify notify) {
		notifiers.remove(notify);
	}

	public int queryPoints() {
		return 0;
	}
}
