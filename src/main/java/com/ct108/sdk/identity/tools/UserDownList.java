package com.ct108.sdk.identity.tools;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ct108.sdk.common.PackageUtils;
import com.ct108.sdk.identity.common.MemberInfo;
import com.ct108.sdk.identity.common.UserContext;
import com.ct108.sdk.identity.listener.OnUserDownListListener;

import java.util.ArrayList;

/**
 * 账号输入框旁的已保存账号下拉列表（type 1：只列出手机号账号）。
 * 选中一项回调 OnSelectedItem，删除一项会从保存的账号中删除。
 */
public class UserDownList implements View.OnClickListener {
	public static final int TYPE_ALL = 0;
	public static final int TYPE_PHONE = 1;

	private Context context;
	private View layout;
	private int type;
	private String editTextName;
	private View upButton;
	private PopupWindow popupWindow;
	private OnUserDownListListener callback;
	private ArrayList<MemberInfo> members = new ArrayList<MemberInfo>();

	public UserDownList(Context context, View layout, String lastName) {
		this(context, layout, lastName, TYPE_ALL);
	}

	public UserDownList(Context context, View layout, String lastName, int type) {
		this.context = context;
		this.layout = layout;
		this.type = type;
		this.editTextName = lastName;
		upButton = findView("login_username_up");
		if (upButton == null) {
			upButton = findView("upImageButton");
		}
		if (upButton != null) {
			upButton.setOnClickListener(this);
		}
	}

	private View findView(String name) {
		int id = PackageUtils.getIdByName(context, "id", name);
		return id == 0 ? null : layout.findViewById(id);
	}

	public void setUserDownListCallback(OnUserDownListListener callback) {
		this.callback = callback;
	}

	public void onInit() {
		loadMembers();
		if (callback != null) {
			callback.OnInitDownList();
		}
		refreshUpButton();
	}

	private void loadMembers() {
		UserContext userContext = new UserContext(context);
		members = new ArrayList<MemberInfo>(type == TYPE_PHONE ? userContext.getPhoneMembers()
				: userContext.getMembers());
	}

	public void setEditTextName(String name) {
		this.editTextName = name;
	}

	public void refreshUpButton() {
		if (upButton != null) {
			upButton.setVisibility(members.isEmpty() ? View.INVISIBLE : View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			return;
		}
		if (members.isEmpty()) {
			return;
		}
		View anchor = (View) upButton.getParent();
		ListView listView = new ListView(context);
		listView.setAdapter(new MemberAdapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MemberInfo member = members.get(position);
				popupWindow.dismiss();
				if (callback != null) {
					callback.OnSelectedItem(member.getName(), member.getPassword());
				}
			}
		});
		popupWindow = new PopupWindow(listView, anchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.showAsDropDown(anchor);
	}

	private void deleteMember(MemberInfo member) {
		new UserContext(context).removeMember(member.getName());
		members.remove(member);
		if (members.isEmpty() && popupWindow != null) {
			popupWindow.dismiss();
		}
		refreshUpButton();
	}

	private final class MemberAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return members.size();
		}

		@Override
		public Object getItem(int position) {
			return members.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View item = LayoutInflater.from(context).inflate(
					PackageUtils.getIdByName(context, "layout", "ct108_login_username_adapter"), parent, false);
			final MemberInfo member = members.get(position);
			TextView name = (TextView) item.findViewById(PackageUtils.getIdByName(context, "id",
					"login_username_text"));
			name.setText(member.getName());
			item.setSelected(member.getName().equals(editTextName));
			item.findViewById(PackageUtils.getIdByName(context, "id", "delete_item")).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							deleteMember(member);
							notifyDataSetChanged();
						}
					});
			return item;
		}
	}
}
