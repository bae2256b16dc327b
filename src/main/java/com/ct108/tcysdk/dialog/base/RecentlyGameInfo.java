/*
 * Fills up to three icon views in a given layout with icons of recently played games and makes
 * each icon clickable. A click shows the detail panel matching that icon and hides the others.
 * Icons and detail panels share an index, and slots beyond the list size stay null.
 */
package com.ct108.tcysdk.dialog.base;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ct108.tcysdk.data.struct.RecentlyGameData;
import com.ct108.tcysdk.tools.Tools;
import com.uc108.ctimageloader.CtImageLoader;

import java.util.ArrayList;

/**
 * 最近玩过的游戏
 */
public class RecentlyGameInfo implements View.OnClickListener {

	private Context context;
	
	private LinearLayout mainlayout;

	private ImageView gameicon[] = new ImageView[3];

	private GameDetail gamedetail[] = new GameDetail[3];

	private ArrayList<RecentlyGameData> list;

	public RecentlyGameInfo(Context context, LinearLayout mainlayout,ArrayList<RecentlyGameData> list) {
		this.context = context;
		this.mainlayout= mainlayout;
		this.list = list;
		init();
	}

	private void init() {
		// At most three entries are used, matching the array sizes; icon views are looked up by
		// the id name "gameicon" plus the index.
		for (int i = 0; i < list.size() && i < 3; i++) {
			gameicon[i] = (ImageView) mainlayout.findViewById(Tools.getIdByName(context, "id",
					"gameicon"+i));
			CtImageLoader.getInstance().loadImage(list.get(i).getIconUrl(), gameicon[i]);
			gameicon[i].setVisibility(View.VISIBLE);
			gameicon[i].setOnClickListener(this);
			gamedetail[i] = new GameDetail(mainlayout, context, list.get(i), i);
		}
	}

	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		for (int i = 0; i < gameicon.length; i++) {
			// Icons are filled from index 0 upward, so the first null slot ends the search.
			if (gameicon[i] == null) {
				return;
			}
			if (gameicon[i].getId() == id) {
				for (int j = 0; j < gamedetail.length; j++) {
					if (gamedetail[j] == null) {
						break;	
					}
					if (j == i) {
						gamedetail[j].showDetail();
					} else {
						gamedetail[j].hideDetail();
					}
				}
			}
		}
	}
}
