// Stand-in for the Youmi offer-wall SDK (not served here): the listener of balance changes.
package net.youmi.android.offers;

public interface PointsChangeNotify {

	void onPointBalanceChange(int pointBalance);
}
