/*
 * Binds one numbered game-statistics panel inside a given layout, fills it from a RecentlyGameData
 * entry and shows it for a limited time. The number is appended to every view id name, so several
 * panels in one layout can each be bound with their own number. The constructor binds and fills at
 * once. showDetail makes the panel visible and schedules hideDetail after 3000 ms, restarting the
 * countdown on each call.
 */
package com.ct108.tcysdk.dialog.base;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ct108.tcysdk.data.struct.RecentlyGameData;
import com.ct108.tcysdk.tools.Tools;

import java.text.DecimalFormat;

class GameDetail {
    private LinearLayout gamedetail;
    private TextView gamename;
    private TextView score;
    private TextView level;
    private TextView wintimes;
    private TextView winrate;
    private Context context;

    private LinearLayout mainlayout;
    private RecentlyGameData data;
    private int number;
    /**
     * Created on the constructing thread's looper; the hide runnable runs on that thread.
     */
    private Handler handler = new Handler();

    public GameDetail(LinearLayout layout, Context context, RecentlyGameData data, int number){
        mainlayout = layout;
        this.context = context;
        this.data = data;
        this.number = number;
        initView();
    }

    private void initView(){
        // For number 2, this looks up "gamedetail2", "gamename2" and so on.
        gamedetail = (LinearLayout) mainlayout.findViewById(Tools.getIdByName(context, "id", "gamedetail" + number));
        gamename = (TextView) mainlayout.findViewById(Tools.getIdByName(context, "id", "gamename" + number));
        score = (TextView) mainlayout.findViewById(Tools.getIdByName(context, "id", "score" + number));
        level = (TextView) mainlayout.findViewById(Tools.getIdByName(context, "id", "level" + number));
        wintimes = (TextView) mainlayout.findViewById(Tools.getIdByName(context, "id", "wintimes" + number));
        winrate = (TextView) mainlayout.findViewById(Tools.getIdByName(context, "id", "winrate" + number));
        initData();
    }

    private void initData(){
        gamename.setText(data.GName);
        // Silver-type games show the deposit and treasure level; all other types show the score
        // and level name.
        if(data.GType == RecentlyGameData.GAMETYPE_SILVER){
            score.setText("银两：" + data.Deposit);
            level.setText("等级：" + data.TreasureLevel);
        }else{
            score.setText("积分：" + data.Score);
            level.setText("等级：" + data.Lname);
        }
        wintimes.setText("胜/负/平：" + data.Win + "/" + data.Loss + "/" + data.Standoff);
        // With no games played, "0.00%" is shown and the division below is never reached.
        if(data.Win + data.Loss + data.Standoff == 0){
            winrate.setText("胜率：0.00%");
        }else {
            // Example: Win 3, Loss 1, Standoff 0 gives 300 / 4 = 75.0, shown as "75.00%".
            float win = data.Win * 100;
            float winratefloat = win / (data.Win + data.Loss + data.Standoff);
            // The pattern gives at least one integer digit and exactly two decimals, so 0.5
            // becomes "0.50".
            DecimalFormat decimalFormat = new DecimalFormat("######0.00");
            String winratestring = decimalFormat.format(winratefloat);
            winrate.setText("胜率：" + winratestring + "%");
        }
    }

    public void showDetail(){
        gamedetail.setVisibility(View.VISIBLE);
        // Removing the pending hide first restarts the 3000 ms countdown, so the panel stays up
        // until 3 s after the last call.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable,3000);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            hideDetail();
        }
    };

    public void hideDetail(){
        gamedetail.setVisibility(View.GONE);
    }
}
