/*
 * Backs a list view of conversations by building one MessageItem per row position and caching it
 * in a sparse array, so each row's layout is created once and handed back on later getView calls.
 * setList swaps the data and clears the cache so rows are rebuilt.
 */
package com.ct108.tcysdk.dialog.base;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.beldaro.chat.BeldaRoConversation;

import java.util.List;

/**
 * 消息列表
 */
public class MessageListAdapter extends BaseAdapter {

	private List<BeldaRoConversation> list;
	
	private SparseArray<MessageItem> messageItems = new SparseArray<MessageItem>();
	private DialogBase dialog;

	public MessageListAdapter(List<BeldaRoConversation> list, DialogBase dialog) {
		this.list = list;
		this.dialog = dialog;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The passed convertView is ignored; the row cached for this position is returned instead.
		convertView = getConvertView(position);
		return convertView;
	}

	private View getConvertView(int position) {
		if(messageItems.get(position) == null) {
			messageItems.put(position, new MessageItem(list.get(position), dialog));
		}
		return messageItems.get(position).getLayout();
	}
	
	public void setList(List<BeldaRoConversation> list) {
		this.list = list;
		// Cached rows are keyed by position, so they must be dropped whenever the data changes.
		messageItems.clear();
	}
}
