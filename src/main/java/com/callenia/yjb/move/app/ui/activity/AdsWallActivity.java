/*
 * Shows the user a combined points balance from two offer-wall SDKs and lets them open either wall
 * to earn more. The balance is PointsManager's own count plus a "waps_wall_points" total cached in
 * PointsStore, and updateScore recomputes it whenever either source reports a change. Each
 * onResume asks AppConnect for its total, which arrives through getUpdatePoints and is saved
 * before the display refreshes. The PointsManager listener registered in onCreate is removed in
 * onDestroy.
 */
package com.callenia.yjb.move.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.waps.AppConnect;
import cn.waps.UpdatePointsNotifier;

import com.callenia.yjb.move.app.R;
import com.callenia.yjb.move.app.storage.PointsStore;
import com.callenia.yjb.move.app.config.ConfigStore;
import com.callenia.yjb.move.app.ui.widget.ActionBar;
import com.callenia.yjb.move.app.util.PageTracker;
import com.callenia.yjb.move.app.util.ResourceFormatter;

import net.youmi.android.offers.OffersManager;
import net.youmi.android.offers.PointsChangeNotify;
import net.youmi.android.offers.PointsManager;

public class AdsWallActivity extends Activity implements View.OnClickListener, UpdatePointsNotifier, PointsChangeNotify {

    private final static String tag = AdsWallActivity.class.getSimpleName();
    private TextView scoreView;
    private Context context;
    /**
     * Created on the main thread with the activity, so posted runnables run there whatever thread
     * calls getUpdatePoints.
     */
    final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        PageTracker.getInstance(context).pageCreated(tag);

        setContentView(R.layout.activity_ads_wall);
        ActionBar actionBar = findViewById(R.id.action_bar);
        actionBar.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Plays the same slide-out animation as onBackPressed so both exits look alike.
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });
        TextView rootNow = findViewById(R.id.points_to_root_now);
        // The configured threshold is shown as a raw string and falls back to "0" when no value is
        // configured.
        final String points_root_now = ConfigStore.getString(context, "points_to_root_now", "0");
        rootNow.setText(ResourceFormatter.format(context, R.string.ads_wall_root_now,
                new String[]{points_root_now}));

        scoreView = findViewById(R.id.my_score);
        // Until AppConnect answers, the sum uses the last cached wall total, or 0 if none was ever
        // stored.
        updateScore();
        findViewById(R.id.get_youmi_score).setOnClickListener(this);
        findViewById(R.id.get_waps_score).setOnClickListener(this);
        // Paired with unRegisterNotify in onDestroy; it makes onPointBalanceChange refresh the
        // display.
        PointsManager.getInstance(this).registerNotify(this);
    }
    @Override
    protected void onDestroy(){
        PointsManager.getInstance(this).unRegisterNotify(this);
        super.onDestroy();
        PageTracker.getInstance(context).pageDestroyed(tag);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * 友盟统计需要
     */
    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.a.a_2.b(this);
        // Runs on every resume, so points earned inside a wall while this screen was paused appear
        // on return.
        AppConnect.getInstance(this).getPoints(this);
    }

    /**
     * 友盟统计需要
     */
    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.a.a_2.a(this);
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.get_youmi_score:
                    OffersManager.getInstance(AdsWallActivity.this).showOffersWall();
                    break;
                case R.id.get_waps_score:
                    AppConnect.getInstance(AdsWallActivity.this).showOffers(AdsWallActivity.this);
                    break;
            }
        }
    }

    /**
     * @param pointBalance 得到账户的当前剩余的积分，用以及时跟新展示给用户
     */
    @Override
    public void onPointBalanceChange(int pointBalance) {
        updateScore();
    }

    /**
     * 对接后用于更新虚拟币的变化
     */
    @Override
    public void getUpdatePoints(final String currencyName, final int pointTotal) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Overwrites rather than adds, because AppConnect reports its full total;
                // persisting it lets later updateScore calls include it.
                PointsStore.putInt(context, "waps_wall_points", pointTotal);
                updateScore();
            }
        });
    }

    @Override
    public void getUpdatePointsFailed(String s) {

    }

    /**
     * Skips work while scoreView is still null; otherwise, for example, 30 PointsManager points
     * plus 20 cached points display as "50".
     */
    final void updateScore() {
        if (scoreView != null) {
            final int youmi_points = PointsManager.getInstance(this).queryPoints();
            final int waps_points = PointsStore.getInt(context, "waps_wall_points", 0);
            final String score = String.valueOf(youmi_points + waps_points);
            scoreView.setText(ResourceFormatter.format(context, R.string.ads_wall_my_score, new String[]{score}));
        }
    }
}
