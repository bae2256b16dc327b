/*
 * ListView adapter that builds a new ChatItem subclass for every row, chosen by message type. It
 * passes each row the previous message's timestamp so the item can decide whether to show a time
 * header.
 */
package com.ct108.tcysdk.dialog.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ct108.tcysdk.data.struct.FriendData;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.ctchatenum.Type;
import com.beldaro.chat.model.ChatMessage;

import java.util.ArrayList;

public class ChatMessageAdapter extends BaseAdapter
{
	private ArrayList<ChatMessage> messagelist;
	private FriendData data;
	private BeldaRoConversation conversation;
	private DialogBase dialog;

	public ChatMessageAdapter(ArrayList<ChatMessage> messagelist, FriendData data,
			DialogBase dialog, BeldaRoConversation conversation)
	{
		super();
		this.messagelist = messagelist;
		this.data = data;
		this.dialog = dialog;
		this.conversation = conversation;
	}

	@Override
	public int getCount()
	{
		// A null list counts as empty.
		return messagelist == null ? 0 : messagelist.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Rows are never recycled: a new item and layout are built on each call.
		ChatMessage chatMessage = messagelist.get(position);
		// The first row gets 0, which makes ChatItem always show its time header.
		long lasttimestamp=0;
		if(position>0){
			lasttimestamp=messagelist.get(position-1).getMsgTime();
		}
		if(chatMessage.getType() == Type.TXT){
			convertView = new ChatTextItem(chatMessage,data,lasttimestamp,dialog, conversation).getLayout();
		}else if(chatMessage.getType() == Type.VOICE){
			convertView = new ChatVoiceItem(chatMessage,data,lasttimestamp,dialog, conversation).getLayout();
		}else if(chatMessage.getType() == Type.IMAGE){
			convertView = new ChatImageItem(chatMessage,data,lasttimestamp,dialog, conversation).getLayout();
		}
		// For any type other than TXT, VOICE or IMAGE, the convertView passed in is returned
		// unchanged.
		return convertView;
	}

	public void setList(ArrayList<ChatMessage> messagelist)
	{
		// The list is only replaced here; the view refreshes only after the caller triggers
		// notifyDataSetChanged.
		this.messagelist = messagelist;
	}

	public ArrayList<ChatMessage> getList()
	{
		return messagelist;
	}
}
