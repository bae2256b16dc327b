/*
 * Shows the current user's own profile as read-only. The constructor stores the passed data and
 * runs init. init fills the portrait, sex icon, name and number from userPresenter, locks the name
 * field, hides the buttons and wires back and close. Clicks on btn_back and btn_close go to
 * onExcuteClick, and the handlers tagged with those same names hand off to the base back and close
 * behaviour.
 */
package com.ct108.tcysdk.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.dialog.base.BaseUserDetails;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.PortraitHelper;
import com.ct108.tcysdk.tools.Tools;

public class DialogMyDetail extends BaseUserDetails implements
		View.OnClickListener {

	private FriendData friendData;

	private TextView lbstitle;

	public DialogMyDetail(String dialogstring, FriendData data) {
		super(dialogstring);
		this.friendData = data;
		init();
	}

	private void init() {
		// 设置头像，性别，姓名，编号
		head = (ImageView) findViewByName(mainView, "head");
		PortraitHelper.showMyPortrait(head);

		// The sex value from userPresenter is appended to tcy_sex_ to look up a drawable by name,
		// so each sex value that can occur needs a drawable with that name.
		int drawableid = Tools.getIdByName(context, "drawable", "tcy_sex_"
				+ userPresenter.getSex());
		sex.setBackgroundDrawable(context.getResources().getDrawable(
				drawableid));

		name.setText(userPresenter.getUserName());
		id.setText("序号：" + userPresenter.getUserID());

		// Passing false makes the name view unfocusable and disabled and gives it the tcy_null
		// background, so the user's own name reads as plain text rather than an edit box.
		setEditEnable(false);

		hideButton();

		this.initOnClickListener();
		lbstitle = (TextView) this.findViewByName(mainView, "lbstitle");
		lbstitle.setText("位置");
	}

	private void setEditEnable(boolean enable) {
		name.setFocusable(enable);
		name.setEnabled(enable);
		name.setFocusableInTouchMode(enable);

		int drawableid;
		if (enable) {
			drawableid = Tools.getIdByName(context, "drawable", "tcy_text_background");
		} else {
			drawableid = Tools.getIdByName(context, "drawable", "tcy_null");
		}
		name.setBackgroundDrawable(context.getResources().getDrawable(drawableid));

	}

	private void initOnClickListener() {

		btn_back.setOnClickListener(this);
		btn_close.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		onExcuteClick(this, v.getId());
	}

	@InjectHandlerEvent(name = "btn_back")
	private void onBackButtonClicked() {
		super.onBack();
	}

	@Override
	@InjectHandlerEvent(name = "btn_close")
	public void onClose() {
		super.onClose();
	}

	/**
	 * Any DialogMyDetail equals any other whatever its data, so equality checks treat every
	 * instance as the same dialog.
	 */
	@Override
	public boolean equals(Object dialog) {
		return (dialog instanceof DialogMyDetail);
	}

}
