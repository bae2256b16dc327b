package com.ct108.tcysdk.dialog.base;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Inflates the friend row layout and looks up its avatar, name, state, invite, source, send button
 * and state text views. It keeps them in protected fields for subclasses to fill in, and getLayout
 * returns the inflated row root.
 */
public class UserItem extends DialogBase {
	protected RelativeLayout layout;
	protected ImageView head;
	protected TextView name;
	protected TextView state;
	protected TextView invitetext;
	protected TextView source;
	protected Button send;
	protected TextView statetext;

	public UserItem() {
		super();
		initView();
	}

	/**
	 * 初始化控件对象
	 */
	private void initView() {
		// The row must be inflated first, since every later lookup searches inside it.
		layout = (RelativeLayout) findLayoutByName("tcy_friend_item");
		head = (ImageView) findViewByName(layout, "head");
		name = (TextView) findViewByName(layout, "name");
		state = (TextView) findViewByName(layout, "state");
		invitetext = (TextView) findViewByName(layout, "invitetext");
		source = (TextView) findViewByName(layout, "source");
		send = (Button) findViewByName(layout, "send");
		statetext = (TextView) findViewByName(layout, "statetext");
	}

	/**
	 * 获取Convert的整体布局
	 */
	public RelativeLayout getLayout() {
		return layout;
	}

}
