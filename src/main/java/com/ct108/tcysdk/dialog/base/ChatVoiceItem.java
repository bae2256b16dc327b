/*
 * Shows a voice chat message as a bubble whose width grows with the clip length, and plays the
 * clip when the bubble is tapped. initChildItem binds the views and calls initVoiceView. That
 * sizes the bubble, sets the static icon and, for a received message, asks for the attachment
 * again after a failure and shows a red dot while it is unheard. A tap either stops whatever voice
 * is playing or starts this clip, passing this item as the playback listener. The start and done
 * callbacks swap the static icon for a frame animation and back.
 */
package com.ct108.tcysdk.dialog.base;

import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.dialog.DialogChat;
import com.ct108.tcysdk.listener.OnMusicPlayListener;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.Tools;
import com.ct108.tcysdk.tools.VoiceHelper;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.ctchatenum.Status;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatVoiceMessageBody;

public class ChatVoiceItem extends ChatItem implements OnMusicPlayListener{
	
	ImageView voiceimage;
	TextView voicelength;
	/**
	 * Upper bound in dp for the bubble width, set from the top context's orientation: 150 in
	 * portrait, 300 otherwise.
	 */
	private int maxlength;
	/**
	 * Local path of the clip; while it is null, taps on the bubble do nothing.
	 */
	private String voicePath;

	/**
	 * Kept so stopAnimation can stop the drawable that showAnimation started; it stays null until
	 * the first playback.
	 */
	private AnimationDrawable voiceAnimation = null;
	
	public ChatVoiceItem(ChatMessage message, FriendData data, long lasttimestamp, DialogBase dialog, BeldaRoConversation conversation) {
		super(message,data,lasttimestamp,dialog,conversation);
	}

	@Override
	protected void initChildItem(){
		voiceimage = (ImageView) findViewByName(layout, "voiceimage");
		voicelength = (TextView) findViewByName(layout, "voicelength");	
		initVoiceView();	
	}

    private void initVoiceView(){
        ChatVoiceMessageBody voicebody = (ChatVoiceMessageBody)message.getMessageBody();
		voiceimage.setVisibility(View.VISIBLE);
		voicelength.setText(voicebody.getLength()+"\"");
		if(Tcysdk.getInstance().getTopContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			maxlength = 150;
		}else{
			maxlength = 300;
		}
		// The width is 40 dp plus 4 dp per unit of the reported length. A length of 10 gives 80
		// dp; a length of 40 gives 200, which is clamped to 150 in portrait.
		int length = voicebody.getLength() * 4 + 40;
		if(length > maxlength){
			length = maxlength;
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Tools.dip2px(context, length),LinearLayout.LayoutParams.WRAP_CONTENT);
		bubble.setLayoutParams(params);
		voicePath = voicebody.getLocalUrl();
		setVoiceImageBackground(false);
		// Only received messages are handled here. One that is still in progress is left alone,
		// and one that failed calls downloadAttachment.
		if(!ismymessage && message.getStatus() == Status.INPROGRESS){

		}else if(!ismymessage && message.getStatus() == Status.FAIL){
			message.downloadAttachment();
		}
		// reddot may be null, so it is checked before the unheard marker is shown.
		if(!ismymessage && !message.getIsListened() && reddot != null){
			reddot.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * With true, the "tcy_null" background is used so that the animation set as the image shows on
	 * its own. With false, the right or left static icon is chosen by ismymessage.
	 */
	private void setVoiceImageBackground(boolean isstartanimation){
		String drawablename;
		if(isstartanimation){
			drawablename = "tcy_null";
		}else {
			if (ismymessage) {
				drawablename = "tcy_voice_icon_right3";
			} else {
				drawablename = "tcy_voice_icon_left3";
			}
		}
		int drawableid = Tools.getIdByName(context,"drawable",drawablename);
		voiceimage.setBackgroundDrawable(context.getResources().getDrawable(drawableid));
	}

	/**
	 * Clears the background first, then sets the side-specific "anim" resource as the image;
	 * showAnimation casts that image to an AnimationDrawable.
	 */
	private void setVoiceImageResource(){
		setVoiceImageBackground(true);
		String animname;
		if(ismymessage){
			animname = "tcy_voice_right";
		}else{
			animname = "tcy_voice_left";
		}
		voiceimage.setImageResource(Tools.getIdByName(context,"anim",animname));
	}

	private void showAnimation() {
		setVoiceImageResource();
		voiceAnimation = (AnimationDrawable) voiceimage.getDrawable();
		voiceAnimation.start();
	}

	/**
	 * Stopping and selecting frame 0 makes the next playback start from the first frame; the
	 * static background is then put back.
	 */
	private void stopAnimation(){
		if(voiceAnimation != null) {
			voiceAnimation.stop();
			voiceAnimation.selectDrawable(0);
		}
		setVoiceImageBackground(false);
	}

	/**
	 * Bound to the view named "bubble" through the InjectHandlerEvent annotation.
	 */
	@InjectHandlerEvent(name = "bubble")
	private void onChatBubbleClicked(){
		if(voicePath != null){
			// The playing check is global, so a tap while any clip plays only stops it, even when
			// that clip belongs to another item.
			if(VoiceHelper.getInstance().isPlaying()){
				VoiceHelper.getInstance().stopPlayVoice();
			}else {
				if (ismymessage) {
					VoiceHelper.getInstance().playVoice(voicePath,this);
				} else {
					// A received clip plays only once its status is SUCCESS. INPROGRESS shows a
					// "receiving, please wait" toast, and any other status does nothing.
					if (message.getStatus() == Status.SUCCESS) {
						VoiceHelper.getInstance().playVoice(voicePath,this);
						if (reddot != null) {
							reddot.setVisibility(View.INVISIBLE);
						}
						// The listened state is set on the message and, when the host is a
						// DialogChat, also reported to it by message id.
						message.setIsListened(true);
						if (dialog instanceof DialogChat) {
							DialogChat dc = (DialogChat)dialog;
							dc.setMessageListened(message.getMsgId());
						}
					} else if(message.getStatus() == Status.INPROGRESS){
						Toast.makeText(context, "接收中，请稍后",Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

	/**
	 * Nothing is refreshed on update; the view is filled only when the item is created.
	 */
	@Override
	protected void onUpdateView(){
	}

	@Override
	public void onMusicPlayStart() {
		showAnimation();
	}

	@Override
	public void onMusicPlayDone() {
		stopAnimation();
	}
}
