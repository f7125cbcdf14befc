// Stand-in for the Waps offer-wall SDK (not served here): the callback of AppConnect.getPoints.
package cn.waps;

public interface UpdatePointsNotifier {

	void getUpdatePoints(String currencyName, int pointTotal);

	void getUpdatePointsFailed(String error);
}
