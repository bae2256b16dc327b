/*
 * Runs a one-to-one chat screen with a single friend, covering text, emoji, voice and picture
 * messages, inviting that friend, and loading older history by pull-to-refresh. The screen reads
 * its messages from a conversation object that SnsBase returns for the friend's id. Sending goes
 * through SnsBase with this object as the callback. Most refresh paths fetch the conversation
 * again, point the adapter at its message list and scroll the list. Voice recording is driven by
 * touch events on the record button and by Handler messages from the recorder. Events coming from
 * the SDK arrive in onEvent, which reacts to new messages, activity results, friend-data updates
 * and friend deletion, each keyed by a numeric result code.
 */
package com.ct108.tcysdk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.PlayerInfo;
import com.ct108.tcysdk.dialog.base.ChatFootExtraBar;
import com.ct108.tcysdk.dialog.base.ChatMessageAdapter;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.dialog.base.RecordView;
import com.ct108.tcysdk.listener.IInviteFriendCallback;
import com.ct108.tcysdk.presenter.UserPresenter;
import com.ct108.tcysdk.presenter.UserPresenterImpl;
import com.ct108.tcysdk.sns.SnsBase;
import com.ct108.tcysdk.tools.CallFriendWrapper;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.LogTcy;
import com.ct108.tcysdk.tools.PopSoftInputTools;
import com.ct108.tcysdk.tools.TcysdkconfigJsonReader;
import com.ct108.tcysdk.tools.Tools;
import com.ct108.tcysdk.tools.VoiceHelper;
import com.ct108.tcysdk.widget.PulltoRefreshView;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.callback.ChatCallBack;
import com.beldaro.chat.ctchatenum.Type;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatTextMessageBody;
import com.beldaro.chat.util.CtSnsVoiceRecorder;
import com.beldaro.chat.util.VoiceRecorder;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * The dialog is its own click, pull-to-refresh, chat-send and invite callback, so the send calls
 * below pass this as the listener.
 */
public class DialogChat extends DialogBase implements View.OnClickListener, PulltoRefreshView.OnRefreshListener,
        ChatCallBack, IInviteFriendCallback {

    /**
     * Holds whatever list was last passed to it; refreshNormal and the pull-to-refresh path
     * replace that list with the conversation's current messages.
     */
    private ChatMessageAdapter adapter;
    /**
     * Time in milliseconds of the last invite that was let through. It starts at 0, so the first
     * click always passes the 3000 ms throttle.
     */
    private long btninviteclicktime;
    private TextView name;

    private Button voicerecord;
    private CtSnsVoiceRecorder voiceRecorder;
    private RecordView dialogRecord;

    private PulltoRefreshView chatswipelayout;
    private Button send;
    private EditText input;
    private ImageButton btn_keyboard;
    /**
     * Records which icon btn_keyboard currently shows, not which input mode is active. STATE_VOICE
     * means the text box is visible and the button offers voice; KeyChagetoVoice switches it to
     * STATE_KEYBOARD.
     */
    private int btn_keyboard_state = STATE_VOICE;
    private static final int STATE_VOICE = 0;
    private static final int STATE_KEYBOARD = 1;
    private ImageButton btn_emotion; // 表情按钮
    private ImageButton btn_plus; // 加号按钮
    private ChatFootExtraBar footExtraBar; // 扩展区域

    public static final int REQUEST_CODE_GETPIC = 101;
    public static final int REQUEST_CODE_CAMERA = 102;

    private FriendData data;
    private BeldaRoConversation conversation; // 这个参数的值需要维持一份在dialogchat中
    private UserPresenter userPresenter;

    public HashMap<String, SpannableString> spStringmap; // 用来存储生成好的图文混排的字符串，这个参数需要被eventhandler所处理

    // 构造方法
    public DialogChat(String dialogstring, FriendData data) {
        // The conversation is fetched before init, because init builds the adapter from its
        // messages. If no conversation exists yet, init falls back to an empty list.
        super(dialogstring);
        long timebefore = System.currentTimeMillis();
        this.data = data;
        conversation = SnsBase.getInstance().getConversation(data.FriendId);
        userPresenter = new UserPresenterImpl();
        spStringmap = new HashMap<String, SpannableString>();
        init();
        long time = System.currentTimeMillis() - timebefore;
        LogTcy.LogD("new DialogChat时间：" + time);
    }

    @SuppressLint("NewApi")
    private void init() {
        // 获得mainView
        long timebefore = System.currentTimeMillis();
        mainView = (LinearLayout) findLayoutByName("tcy_chat");
        long time = System.currentTimeMillis() - timebefore;
        LogTcy.LogD("DialogChat findLayoutByName_mainView时间：" + time);
        chatswipelayout = (PulltoRefreshView) findViewByName(mainView,
                "chatswipelayout");
        // 初始化adapter
        ArrayList<ChatMessage> messagelist;
        // A null conversation gives the adapter an empty list. Later refreshes still read
        // conversation.getMessages(), so they depend on SnsBase returning one.
        if (conversation != null) {
            messagelist = (ArrayList<ChatMessage>) conversation.getMessages();

        } else {
            messagelist = new ArrayList<ChatMessage>();
        }

        adapter = new ChatMessageAdapter(messagelist, data, this, conversation);
        chatswipelayout.setAdapter(adapter);
        chatswipelayout.setOnRefreshListener(this);
        chatswipelayout.setOnItemClickListener(itemClickListener);
        // Selecting an index equal to the list size puts the view at the newest message when the
        // screen opens.
        chatswipelayout.setSelection(messagelist.size());
        name = (TextView) findViewByName(mainView, "name");
        btn_keyboard = (ImageButton) setOnClickListener(mainView,
                "btn_keyboard", this); // 输入切换按钮，在文本输入和语音输入之间切换
        btn_emotion = (ImageButton) setOnClickListener(mainView, "btn_emotion",
                this); // 表情按钮
        btn_plus = (ImageButton) setOnClickListener(mainView, "btn_plus", this); // 加号按钮，显示其他功能界面
        setOnClickListener(mainView, "btn_back", this);
        setOnClickListener(mainView, "btn_close", this);
        setOnClickListener(mainView, "chatswipelayoutRoot", this); // 点击在list根部，恢复输入区域到最初状态
        input = (EditText) findViewByName(mainView, "input");
        input.setOnEditorActionListener(editorListener);
        input.setOnClickListener(onclickListener);// 点击输入区域，更改extraview
        input.setOnFocusChangeListener(onfocusChangeListener); // 如果获得焦点则将extraview恢复到初始状态
        input.addTextChangedListener(textWatcher); // 这里当有实质字符的时候来改变发送按钮
        voicerecord = (Button) findViewByName(mainView, "voicerecord");
        voicerecord.setOnTouchListener(voiceButtonListener);
        footExtraBar = new ChatFootExtraBar(this); // 除去input之外的extra区域，包含所有功能的选择，比如emotion和plus的区域
        setOnClickListener(mainView, "invite", this);
        send = (Button) setOnClickListener(mainView, "send", this);
        // Registered before the feature checks below run, so the scroll-on-grow behaviour applies
        // whichever buttons end up hidden.
        mainView.addOnLayoutChangeListener(layoutchangelistener);
        // 初始化数据
        initData();
        // 判断当前聊天支持功能，没有被支持取消处理
        if (!TcysdkconfigJsonReader.getInstance().isChatVoice()) {
            // With voice chat turned off, the text box is the only input and the toggle button is
            // removed from the layout.
            btn_keyboard.setVisibility(View.GONE);
            input.setVisibility(View.VISIBLE);
        }
        if (!TcysdkconfigJsonReader.getInstance().isChatImage()) {
            // With image chat turned off, send takes the place of the plus button and stays
            // visible for good; hideSendButton keeps that by hiding only when image chat is on.
            btn_plus.setVisibility(View.INVISIBLE);
            send.setVisibility(View.VISIBLE);
            input.setVisibility(View.VISIBLE);
        }
    }

    // 理论上面的layout改变了大小则adapter所持有的conversation改变
    @SuppressLint("NewApi")
    View.OnLayoutChangeListener layoutchangelistener = new View.OnLayoutChangeListener() {

        // Fires when the layout's bottom edge moves down, for example when the soft keyboard
        // closes, and the list has rows. In that case the list jumps back to the last message.
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                int oldRight, int oldBottom) {
            if (bottom > oldBottom && adapter.getCount() != 0) { // 让它滚动
                refreshListViewtoLast();
            }
        }
    };

    // 支持文本输入的输入框发生改变的时候判断按钮的显示与否
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Uses trimmed text, so whitespace alone does not show the send button, but the text
            // that gets sent is not trimmed.
            if (!Tools.isStringEmpty(input.getText().toString().trim())) {
                send.setVisibility(View.VISIBLE);
            } else {
                hideSendButton();
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 点击后就失去焦点,并且恢复view
            onRootClicked();
        }
    };

    private TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            footExtraBar.hideFootExtraView();
            footExtraBar.hideEmotionExtraView();
            // The extra panels are hidden on any editor action. Only the IME send action sends; an
            // empty box returns false so the keyboard handles the action as usual.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                if (input.getText().toString().equals("")) {
                    return false;
                } else {
                    sendTextMessage(input.getText().toString());
                    input.setText("");
                    hideSoftInput(input);
                    hideSendButton();
                    refreshListViewtoLast();
                }
            }
            return true;
        }
    };

    private View.OnClickListener onclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Tapping the text box closes the emoji and plus panels so they don't sit beside the
            // keyboard, then scrolls to the newest message.
            footExtraBar.hideFootExtraView();
            footExtraBar.hideEmotionExtraView();
            refreshListViewtoLast();
            LogTcy.LogD("input响应了点击事件");
        }
    };

    private View.OnFocusChangeListener onfocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Only gaining focus closes the panels; losing focus leaves them as they are.
            if (hasFocus) {
                footExtraBar.hideFootExtraView();
                footExtraBar.hideEmotionExtraView();
            }
        }
    };

    @SuppressLint({ "HandlerLeak", "ClickableViewAccessibility" })
    private View.OnTouchListener voiceButtonListener = new View.OnTouchListener() {

        // Press starts recording and stores the starting Y. Move updates the hint text. Release
        // hands the final Y to doSendVoice. Any other action, such as cancel, throws the recording
        // away.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setButtonPressed(v, false);
                doSendVoice(event.getY());
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // If startRecording throws, the button is released, any partial recording is
                // discarded and false is returned. That ends this touch sequence, so no later MOVE
                // or UP events arrive for it.
                try {
                    setButtonPressed(v, true);
                    voiceRecorder.startRecording();
                    firstY = event.getY();
                } catch (Exception e) {
                    setButtonPressed(v, false);
                    if (voiceRecorder != null)
                        voiceRecorder.discardRecording();
                    Toast.makeText(context, "录音失败，请重试！", Toast.LENGTH_SHORT).show();
                    return false;
                }

            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                Log.d("recordY", "" + (event.getY() - firstY));
                // Y grows downward, so a positive firstY minus current Y means the finger moved
                // up. Above 200 pixels the hint changes to release-to-cancel, the same threshold
                // doSendVoice uses.
                if (firstY - event.getY() > 200) {
                    dialogRecord.setText("松开手指，取消发送");
                } else {
                    dialogRecord.setText("手指上滑，取消发送");
                }
            } else {
                setButtonPressed(v, false);
                if (voiceRecorder != null)
                    voiceRecorder.discardRecording();
            }
            return true;
        }

        // Keeps the button label and the recording overlay in step with the pressed state.
        private void setButtonPressed(View v, boolean pressed) {
            v.setPressed(pressed);
            if (pressed) {
                voicerecord.setText("松开 结束");
                dialogRecord.showDialogRecordingDialog();
            } else {
                voicerecord.setText("按住 说话");
                dialogRecord.hideDialogRecordingDialog();
            }
        }
    };

    /**
     * Y of the ACTION_DOWN that started the current recording. It is shared by the touch listener,
     * doSendVoice and the time-over path.
     */
    private float firstY = 0;

    @SuppressLint("HandlerLeak")
    private Handler micImageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages come from the recorder this handler was given in initRecord. TIME_OVER ends
            // the recording; any other what value is treated as a loudness level.
            if (msg.what == VoiceRecorder.TIME_OVER) {
                // Passing firstY + 201 makes firstY minus y equal -201, which is never above 200.
                // The recording is therefore stopped and sent, not discarded.
                doSendVoice(firstY + 201);
            } else {
                // Integer scaling of the level before display, for example a what of 14 gives 14 *
                // 6 / 14 = 6 and a what of 7 gives 3.
                dialogRecord.refreshLondness(msg.what * 6 / 14);
            }

        }
    };

    /**
     * Only hides send when image chat is on; otherwise send replaces the plus button and must stay
     * visible.
     */
    private void hideSendButton() {
        if (TcysdkconfigJsonReader.getInstance().isChatImage()) {
            send.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the hint text first, so the next recording starts with the slide-up prompt. Every
     * outcome, including an exception, returns true.
     */
    private boolean doSendVoice(float y) {
        try {
            dialogRecord.setText("手指上滑，取消发送");
            // A finger released more than 200 pixels above its start cancels the recording without
            // sending.
            if (firstY - y > 200) {
                voiceRecorder.discardRecording();
            } else {
                // After stopping, a positive length is sent. Other lengths show either the
                // permission toast or the record-error dialog.
                voiceRecorder.stopRecoding();
                if (voiceRecorder.getVoiceLength() > 0) {
                    sendVoiceMessage(); // 发完后滚动消息列表到底部
                } else if (voiceRecorder.getVoiceLength() == 401) {
                    Toast.makeText(context, "没有录音权限", Toast.LENGTH_SHORT).show();
                } else {
                    dialogRecord.showRecordErrorDialog();
                }
            }
        }catch(Exception e){
            Toast.makeText(context, "发送失败，请检查录音权限是否开通！", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Dropping any recording in progress keeps a half-finished clip from outliving the paused
     * screen.
     */
    @Override
    public void onPause() {
        // 释放语音资源
        if (voiceRecorder != null)
            voiceRecorder.discardRecording();
    }

    private void initData() {
        initTitle();
        initRecord(context, data);
    }

    private void initTitle() {
        String nametext;
        // A non-empty remark takes priority over the friend's name in the title. A suffix shows
        // offline, or the app the friend is online in.
        if (data.Remark != null && !data.Remark.equals("")) {
            nametext = data.Remark;
        } else {
            nametext = data.FriendName;
        }
        String statetext;
        if (data.State == FriendData.STATE_OFFLINE) {
            statetext = "(离线)";
        } else {
            statetext = "(" + data.getOnAppName() + "在线)";
        }
        name.setText(nametext + statetext);
    }

    private void initRecord(Context context, FriendData data) {
        dialogRecord = new RecordView((LinearLayout) mainView);
        // The recorder is obtained with micImageHandler, which is how the loudness and time-over
        // messages reach this screen. Its target is set to this friend.
        voiceRecorder = CtSnsVoiceRecorder.getInstance(micImageHandler);
        voiceRecorder.setToTargetId(data.FriendId);
    }

    @Override
    public void show(boolean isfromleft) { // 非DialogBase常有方法，这个方法将在show页面的时候将消息转换为已读
        // Opening the screen marks every message in the conversation as read.
        super.show(isfromleft);
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
        }
    }

    @Override
    public void onClick(View v) {
        onExcuteClick(this, v.getId());
    }

    /**
     * Stops any voice playback before leaving, so audio does not keep playing after the chat is
     * closed.
     */
    @InjectHandlerEvent(name = "btn_back")
    private void onBackButtonClicked() {
        VoiceHelper.getInstance().stopPlayVoice();
        onBack();
    }

    @InjectHandlerEvent(name = "send")
    private void onSendButtonClicked() {
        // A null or empty text box does nothing. Otherwise the text is sent as is, the box is
        // cleared and the input area is reset.
        if (input.getText() == null || input.getText().toString().equals("")) {

        } else {
            sendTextMessage(input.getText().toString());
            input.setText("");
            onRootClicked();
            hideSendButton();
            refreshListViewtoLast();
        }
    }

    @Override
    @InjectHandlerEvent(name = "btn_close")
    public void onClose() {
        super.onClose();
    }

    // 恢复到初始状态,点击非界面的view的时候执行这个主要是要把listview定在
    @InjectHandlerEvent(name = "chatswipelayoutRoot")
    public void onRootClicked() {
        // Transcript mode is turned off so the list stays where it is while the panels and
        // keyboard close.
        chatswipelayout.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        footExtraBar.showEmotionExtraView();
        footExtraBar.hideEmotionExtraView();
        hideSoftInput(input);
        footExtraBar.hideFootExtraView();
    }

    /**
     * Shows the hold-to-talk button in place of the text box and swaps the toggle icon to a
     * keyboard. The soft keyboard is closed because there is nothing to type into.
     */
    public void KeyChagetoVoice() {
        input.setVisibility(View.GONE);
        voicerecord.setVisibility(View.VISIBLE);
        int drawableid = Tools.getIdByName(context, "drawable", "tcy_button_keyboard");
        btn_keyboard.setBackgroundDrawable(context.getResources().getDrawable(drawableid));
        btn_keyboard_state = STATE_KEYBOARD;
        hideSoftInput(input);

    }

    /**
     * The reverse of KeyChagetoVoice. It does not open the keyboard; callers that want it call
     * popSoftInput.
     */
    public void VoiceChagetoKey() {
        input.setVisibility(View.VISIBLE);
        voicerecord.setVisibility(View.GONE);
        int drawableid = Tools.getIdByName(context, "drawable", "tcy_button_voice");
        btn_keyboard.setBackgroundDrawable(context.getResources().getDrawable(drawableid));
        btn_keyboard_state = STATE_VOICE;
    }

    /**
     * Does nothing when voice chat is off. Otherwise it toggles between text and voice input using
     * btn_keyboard_state.
     */
    @InjectHandlerEvent(name = "btn_keyboard")
    public void onBtnKeyboardClicked() {
        if (TcysdkconfigJsonReader.getInstance().isChatVoice()) {
            if (btn_keyboard_state == STATE_VOICE) {
                KeyChagetoVoice();
                footExtraBar.hideFootExtraView();
                footExtraBar.hideEmotionExtraView();
            }
            else {
                VoiceChagetoKey();
                popSoftInput(input);
            }
        }
    }

    // 显示emotion表情布局，隐藏其余的所有布局并且切换背景为keyboard
    @InjectHandlerEvent(name = "btn_emotion")
    public void onBtnEmotionClicked() {
        // The emoji panel needs the text box, so voice mode is left first. ALWAYS_SCROLL keeps the
        // newest message in view while the panel opens.
        chatswipelayout.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        if (btn_keyboard_state != STATE_VOICE) {
            VoiceChagetoKey();
        }
        // A second tap on the emoji button closes the panel and brings back the keyboard, so the
        // button works as a toggle.
        if (footExtraBar.getIsEmotionExtraShowing()) {
            footExtraBar.hideEmotionExtraView();
            popSoftInput(input);
        } else {
            hideSoftInput(input);
            footExtraBar.showEmotionExtraView();
            refreshListViewtoLast();
        }
    }

    public void setBtnEmotionBackgroundEmotion() {
        int drawableid = Tools.getIdByName(context, "drawable", "tcy_button_emotion");
        btn_emotion.setBackgroundDrawable(context.getResources().getDrawable(drawableid));
    }

    public void setBtnEmotionBackgroundKeyboard() {
        int drawableid = Tools.getIdByName(context, "drawable", "tcy_button_keyboard");
        btn_emotion.setBackgroundDrawable(context.getResources().getDrawable(drawableid));
    }

    @InjectHandlerEvent(name = "btn_plus")
    public void onBtnPlusClicked() {
        // Same flow as the emoji button, but for the plus panel. Closing the panel also scrolls to
        // the newest message.
        chatswipelayout.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        if (btn_keyboard_state != STATE_VOICE) {
            VoiceChagetoKey();
        }
        if (footExtraBar.getIsFootExtraShowing()) {
            footExtraBar.hideFootExtraView();
            popSoftInput(input);
            refreshListViewtoLast();
        } else {
            hideSoftInput(input);
            footExtraBar.showFootExtraView();
        }
    }

    @InjectHandlerEvent(name = "invite")
    public void onBtnInviteClicked() {
        // For a friend marked as deleted, a local notice is shown and no invite is attempted.
        if (data.isDeleted) {
            showIsNotFriend();
        } else {
            long nowtime = new Date().getTime();
            // Invites are throttled to one per 3000 ms. For example, a click 2500 ms after the
            // last accepted one gets the too-frequent toast and leaves the stored time unchanged.
            if (nowtime - btninviteclicktime > 3000) {
                btninviteclicktime = nowtime;
                showLoading();
                // FriendId must be numeric text here. A true result means the request is in flight
                // and onInviteFriend will clear the loading state; false clears it at once.
                if (CallFriendWrapper.getInstance().getMyRoomInfo(Integer.parseInt(data.FriendId), this)) {

                } else {
                    Toast.makeText(context, "获取您的房间信息失败", Toast.LENGTH_SHORT).show();
                    hideLoading();
                }
            } else {
                Toast.makeText(context, "您的邀请发送地过于频繁，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loading runs on a new thread only for a one-second wait. The actual loading and list changes
     * happen on the UI thread.
     */
    @Override
    public void onRefresh() {
        new Thread(runonRefresh).start();
    }

    Runnable runonRefresh = new Runnable() {
        @Override
        public void run() {
            try {
                // Casting context to Activity assumes this dialog was built with an Activity
                // context.
                Thread.sleep(1000);
                ((Activity) context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // 如果不能刷新则立刻停止刷新
                        if (conversation == null || conversation.getMessages().size() == 0) {
                            chatswipelayout.refreshComplete();
                        }

                        else {
                            // Captured before loading, so the selection below can keep the rows
                            // the user was looking at in place.
                            int showingcount = Long.valueOf(conversation.getMsgCount()).intValue(); // 当前显示的条目数
                            // Asks for up to 20 messages older than the current first message's
                            // id.
                            conversation.loadMoreMsgFromDB(conversation.getMessages().get(0).getMsgId(), 20, false);
                            // The conversation is fetched again after loading, so the size check
                            // below sees the list SnsBase now holds.
                            conversation = SnsBase.getInstance().getConversation(data.FriendId);
                            // 如果新加载后的条目也不变则刷新完成
                            if (conversation.getMessages().size() <= adapter.getList().size()) {
                                chatswipelayout.refreshComplete();
                            } else // 否则设置adapter保持这个位置
                            {
                                adapter.setList((ArrayList<ChatMessage>) conversation.getMessages()); // 设置到adapter
                                adapter.notifyDataSetChanged();
                                chatswipelayout.setAdapter(adapter);
                                // Worked example: with 50 rows after loading and a getMsgCount of
                                // 30 before it, the selection is 50 - 30 - 1 = 19.
                                chatswipelayout.setSelection(adapter.getCount() - showingcount - 1);
                                chatswipelayout.refreshComplete();
                            }
                        }
                    }
                });
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void refreshUI() {
        LogTcy.LogD("DialogChat refreshUI");
        // Transcript mode is turned off so a refresh does not force the list to the bottom while
        // the user is reading older messages.
        chatswipelayout.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        ((Activity) Tcysdk.getInstance().getTopContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Handler handler = new Handler();
                // The update is posted to the top activity's UI thread, then delayed another 50 ms
                // before the list is reloaded.
                handler.postDelayed(new Runnable() {
                    public void run() {

                        refreshNormal();

                    }
                }, 50);
            }
        });

    }

    /**
     * Fetches the conversation again before reading it, so the adapter always shows the list
     * SnsBase currently holds.
     */
    private void refreshNormal() {
        // 这样会不会令这个会话列表持有者发生变化,调用refreshUI之前可以先获得，否则存在问题
        conversation = SnsBase.getInstance().getConversation(data.FriendId);
        List<ChatMessage> messages = conversation.getMessages();
        adapter.setList((ArrayList<ChatMessage>) messages);
        // Every reload marks all messages as read, since the screen is showing them.
        conversation.markAllMessagesAsRead();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
    }

    @Override
    public void onProgress(int progress, String message) {
    }

    @Override
    public void onSuccess() {

    }

    /**
     * 照片发送
     * 
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picking from the gallery returns a Uri in the Intent. The camera writes to the file that
        // footExtraBar prepared.
        if (requestCode == REQUEST_CODE_GETPIC) {
            if (data != null) {
                Uri selectedImage = data.getData();
                if (selectedImage != null) {
                    sendPicByUri(selectedImage);
                }
            }
        } else if (requestCode == REQUEST_CODE_CAMERA) { // 发照片
            File cameraFile = footExtraBar.getCameraFile();
            LogTcy.LogD("resultCode:" + resultCode);
            if (cameraFile != null && cameraFile.exists()) {
                // A resultCode of 0 is Activity.RESULT_CANCELED. In that case a camera file may
                // exist but is not sent.
                if (resultCode != 0) {
                    sendPictureMessage(cameraFile.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Resolves a content Uri to a file path through the MediaStore DATA column. If the query gives
     * no cursor, the Uri's own path is used as a file path.
     */
    private void sendPicByUri(Uri selectedImage) {
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        Cursor cursor = context.getContentResolver().query(selectedImage,
                filePathColumn, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            cursor = null;

            // The path is dropped if it is null or the literal text "null".
            if (picturePath == null || picturePath.equals("null")) {
                LogTcy.LogD("picturepath == null");
                return;
            }
            sendPictureMessage(picturePath);
        } else {
            // When the query returned null, the Uri path is used only if a file exists there;
            // otherwise nothing is sent.
            File file = new File(selectedImage.getPath());
            if (!file.exists()) {
                LogTcy.LogD("file == null");
                return;
            }
            sendPictureMessage(file.getAbsolutePath());
        }

    }

    /**
     * 发送文本消息
     * 
     * @param text
     *            message content
     */
    public void sendTextMessage(String text) {

        // Each send method checks isDeleted first and, for a deleted friend, adds a local notice
        // in place of sending.
        if (data.isDeleted) {
            showIsNotFriend();
        } else {
            SnsBase.getInstance().sendTextMessage(text, data.FriendId, this);
            refreshListViewtoLast();
        }
    }

    private void sendVoiceMessage() {
        if (data.isDeleted) {
            showIsNotFriend();
        } else {
            SnsBase.getInstance().sendVoiceMessage(voiceRecorder, data.FriendId, this);
            refreshListViewtoLast(); // todo需要设置和onActivityResult区分开
        }
    }

    private void sendPictureMessage(String path) {
        if (data.isDeleted) {
            showIsNotFriend();
        } else {
            SnsBase.getInstance().sendImageMessage(path, data.FriendId, this);
            refreshListViewtoLast(); // todo需要设置和onActivityResult区分开
        }
    }
    
    /**
     * Reloads the adapter right away, or after 20 ms when the conversation has no messages. It
     * also scrolls to the end at 20 ms.
     */
    public void refreshListViewtoLast() {
        Handler handler = new Handler();
        int time = 0;
        if (conversation.getMessages().size() == 0)
            time = 20;
        handler.postDelayed(new Runnable() {
            public void run() {

                refreshNormal();

            }
        }, time);
        handler.postDelayed(new Runnable() {
            public void run() {
                // Reads the conversation field when it runs, so the scroll uses the list
                // refreshNormal may have just replaced.
                chatswipelayout.setSelection(conversation.getMessages().size());
            }
        }, 20);

    }

    /* IInviteFriendCallback 实现 */
    @Override
    public void onInviteFriend(final PlayerInfo playerInfo) {
        // The invite result is moved onto the UI thread before any view or toast is touched.
        Tcysdk.getInstance().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                hideLoading();
                // An errorcode of 0 sends the invite as a chat message. Any other code shows
                // playerInfo.msg and sends nothing.
                if (playerInfo.errorcode == 0) {
                    SnsBase.getInstance().sendInviteMessage(playerInfo, data.FriendId, DialogChat.this);
                    refreshListViewtoLast();
                } else {
                    Toast.makeText(context, playerInfo.msg, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void showIsNotFriend() {
        // Builds a text message from the current user's id and inserts it only into the local
        // conversation, so the notice is shown but never sent.
        ChatMessage message = ChatMessage.getInstance(true, Type.TXT);
        String from = "" + userPresenter.getUserID();
        message.setFrom(from);
        message.setMsgTime(new Date().getTime());
        ChatTextMessageBody body = new ChatTextMessageBody();
        body.setMessage("你与他已经不是好友关系了，需要重新验证通过后才能互发消息。。");
        message.setMessageBody(body);
        // 保存消息 覆写到本地的消息列表中去
        conversation.insertChatMessage(message);
        refreshListViewtoLast();

    }

    private void hideSoftInput(EditText et) {
        PopSoftInputTools.HideSoftInput(et);
    }

    private void popSoftInput(EditText et) {
        
        PopSoftInputTools.PopSoftInput(et);
        refreshListViewtoLast();
    }

    /**
     * After deletion, refreshUI reloads the list without forcing a scroll to the bottom.
     */
    public void deleteMessage(String messageid) {
        conversation.deleteMessage(messageid);
        refreshUI();
    }

    public void setMessageListened(String messageid) {
        conversation.setMessageListened(messageid);
    }

    public FriendData getFriendData() {
        return data;
    }

    public void setFriendData(FriendData friendData) {
        this.data = friendData;
    }

    /**
     * Returns 0 when there is no conversation, so callers get a count without a null check.
     */
    public long getMessagesCount() {
        return (conversation != null) ? conversation.getMsgCount() : 0;
    }

    /**
     * Unlike the field, this fetches the conversation from SnsBase again and stores it before
     * returning.
     */
    public BeldaRoConversation getConversation() { // 这个方法将更新到最新的conversation
        this.conversation = SnsBase.getInstance().getConversation(data.FriendId);
        return this.conversation;
    }

    @Override
    public void onEvent(int resultCode, String msg, Hashtable<String, Object> data) {
        super.onEvent(resultCode, msg, data);
        // Only result codes 6, 18, 8 and 7 are handled here; the base class sees every event
        // first.
        if (resultCode == 6) {
            LogTcy.LogD("DialogChat new Message");
            if (data.containsKey("NewMessage")) {
                ChatMessage chatMessage = (ChatMessage) data.get("NewMessage");
                // A missing message, or a text message with an empty body, is ignored without
                // refreshing.
                if (chatMessage == null
                        || ((chatMessage.getMessageBody() instanceof ChatTextMessageBody) && ((ChatTextMessageBody) chatMessage
                                .getMessageBody()).getMessage().equals(""))) {
                    return;
                }

                // Only messages from this friend trigger a refresh. A view already at its last row
                // follows the new message; otherwise the reading position is kept.
                String fromFrinedId = getFriendData().FriendId;
                if (fromFrinedId.equals(chatMessage.getFrom())) {
                    // 这里看是不是正在聊天界面，否则需要重新获得conversation对象并且获得更新ui
                    // 如果列表已显示到最后一条消息，则滚动到底部
                    if (chatswipelayout.getLastVisiblePosition() == chatswipelayout.getCount() - 1) {
                        refreshListViewtoLast();
                    } else {
                        refreshUI();
                    }

                }
            }

        } else if (resultCode == 18) {
            // Unpacks an activity result delivered as an event and handles it as if
            // onActivityResult had been called directly.
            int req = (Integer) data.get("requestCode");
            int res = (Integer) data.get("resultCode");
            Intent intent = (Intent) data.get("Intent");
            onActivityResult(req, res, intent);
        } else if (resultCode == 8) {
            // The friend's data is replaced only when the incoming FriendId matches this chat,
            // which updates things like isDeleted and the remark.
            FriendData friendData = (FriendData) data.get("FriendData");
            if (friendData.FriendId.equals(this.data.FriendId)) {
                this.data = friendData;
            }
        } else if (resultCode == 7) {
            // Marks this friend as deleted, so later sends and invites show the local not-a-friend
            // notice.
            String friendid = data.get("friendid").toString();
            if (friendid.equals(this.data.FriendId)) {
                this.data.isDeleted = true;
            }
        }
    }

    // 重写 两个datachat相等的时候等于friendid相等
    @Override
    public boolean equals(Object dialog) {
        // Two chat dialogs count as equal when they are for the same FriendId, whatever their
        // other state.
        if (dialog instanceof DialogChat && ((DialogChat) dialog).getFriendData().FriendId.equals(data.FriendId))
            return true;
        else
            return false;
    }
    

    
    // 向输入框添加文字
    public void addInputText(String text){
        // Inserts the text at the cursor. If that throws, the fallback appends it to the end and
        // moves the cursor there.
        try{
            int index = input.getSelectionStart();
            Editable editable = input.getText();
            editable.insert(index, text);
        } catch (Exception e) {
            // Worked example: with "hi" in the box and text ":)", the box becomes "hi:)" with the
            // cursor after the last character.
            String str = input.getText() + text;
            input.setText(str);
            input.setSelection(input.getText().length());
        }
    }
    
    public String getFriendId(){
        return data.FriendId;
    }
}
