/*
 * Shows the find-friend screen: a search box, the user's own number, a share button and one list.
 * The list first holds recommended friends from ConfigReader and later holds the search results.
 * Typing, touching the clear icon and tapping the side button set the box's state through the text
 * watcher, the touch listener and showCancelInput. A search goes to FindFriendPresenter, which
 * reports back through onFriendFinded. The side button's label is also its mode, "取消" (cancel) or
 * "搜索" (search), and a static invited-friend ID set by one constructor is shared with the list
 * rows.
 */
package com.ct108.tcysdk.dialog;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.data.struct.SearchUserData;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.dialog.base.FriendListAdapter;
import com.ct108.tcysdk.presenter.FindFriendPresenter;
import com.ct108.tcysdk.presenter.FindFriendPresenterImpl;
import com.ct108.tcysdk.presenter.UserPresenter;
import com.ct108.tcysdk.presenter.UserPresenterImpl;
import com.ct108.tcysdk.tools.ClipBoard;
import com.ct108.tcysdk.tools.ConfigReader;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.PopSoftInputTools;
import com.ct108.tcysdk.tools.Tools;
import com.ct108.tcysdk.view.FindFriendView;
import com.ct108.tcysdk.wechatshare.WechatShare;
import com.uc108.mobile.ctsharesdk.CtShareSDK;

import java.util.ArrayList;
import java.util.HashMap;

public class DialogFindFriend extends DialogBase implements
        View.OnClickListener, FindFriendView {

    private ListView listview;
    private FriendListAdapter adapter;
    private EditText input;
    /**
     * Becomes true once a search returns at least one user. While it is true,
     * showCancelInput(false) leaves the own-number row hidden, and nothing in this class sets it
     * back to false.
     */
    private boolean isgotresult = false;
    private Button cancelinput;
    private Drawable drawable;
    private TextView myid;
    private TextView recommend;
    private RelativeLayout myidlayout;
    private ImageView myidline;
    /**
     * Static, so every instance shares it. Rows compare it with their user's ID to show the
     * request-sent state, and onClose and onBack reset it to an empty string.
     */
    private static String invitedfriendid;
    public DialogFindFriend() {
        super();
        // Field initializers such as userPresenter run after super() and before this call, so init
        // can already read the user ID.
        init();
    }
    private ArrayList<SearchUserData > arrayfriend;

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only editor action 3 is handled. An empty trimmed query shows a toast and returns
            // false. A valid query hides the keyboard and the side button, starts the search and
            // returns true to consume the action.
            if (actionId == 3) {
                if (v.getText().toString().trim().equals("")) {
                    Toast.makeText(context, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    PopSoftInputTools.HideSoftInput(input);
                    showCancelInput(false);
                    findFriendPresenter.searchFriend(v.getText().toString().trim());
                    return true;
                }
            }
            return false;
        }
    };
    private TextWatcher textWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {
            // Non-empty trimmed text turns the side button into a search button and shows the
            // delete icon at the right. Text that is only whitespace counts as empty.
            if (!Tools.isStringEmpty(input.getText().toString().trim())) {
                cancelinput.setText("搜索");
                input.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            } else {
                input.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                cancelinput.setText("取消");
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @SuppressLint("ClickableViewAccessibility") public boolean onTouch(View v, MotionEvent event) {
            // Index 2 of the compound drawables is the right-hand one, which the text watcher sets
            // only while the box holds text.
            Drawable drawable = input.getCompoundDrawables()[2];
            if (drawable == null) {
                return false;
            }
            if (event.getAction() != MotionEvent.ACTION_UP) {
                return false;
            }
            // A release counts as a tap on the icon when its x lies past width minus right padding
            // minus icon width. For a 600 px box with 20 px padding and a 40 px icon, any release
            // above x 540 clears the text. Returning false still lets the click listener run.
            if (event.getX() > input.getWidth() - input.getPaddingRight() - drawable.getIntrinsicWidth()) {
                input.setText("");
            }
            return false;
        }
    };

    /**
     * Passes this dialog as the view, so search results come back through onFriendFinded.
     */
    private FindFriendPresenter findFriendPresenter = new FindFriendPresenterImpl(this);
    private UserPresenter userPresenter = new UserPresenterImpl();
    public DialogFindFriend(ArrayList<SearchUserData> arrayList) {
        this();     // invoke the constructor without parameter
        this.arrayfriend = arrayList;
        // A list passed in is shown in place of the recommendations, so the recommend label is
        // hidden.
        recommend.setVisibility(View.GONE);
        adapter.setList(arrayList);
        adapter.notifyDataSetChanged();
    }

    public DialogFindFriend(ArrayList<SearchUserData> arrayList,String invitedfriendid) {
        this(arrayList);    // invoke the constructor with parameter
        // Overwrites the shared invited ID for every instance, so the row with this ID shows the
        // request-sent state.
        DialogFindFriend.invitedfriendid = invitedfriendid;
    }

    public String getInvitedFriendid(){
        return invitedfriendid;
    }

    public ArrayList<SearchUserData> getSearchUserDatalist(){
        return arrayfriend;
    }

    @SuppressLint("ClickableViewAccessibility") private void init() {
        mainView = (LinearLayout) findLayoutByName("tcy_find_friends");
        setOnClickListener(mainView, "btn_back", this);
        setOnClickListener(mainView, "btn_close", this);
        Button btn_sendtofriend = (Button) setOnClickListener(mainView, "btn_sendtofriend", this);
        // The share button stays visible only when a share map exists and the share SDK reports
        // itself usable.
        if(null==WechatShare.getShareJsonMap() || !CtShareSDK.isShareUsable()){
            btn_sendtofriend.setVisibility(View.GONE);
        }
        setOnClickListener(mainView,"cancelinput",this);
        listview = (ListView) findViewByName(mainView, "listview");
        recommend = (TextView)findViewByName(mainView,"recommend");
        cancelinput = (Button)findViewByName(mainView,"cancelinput");
        myid = (TextView) findViewByName(mainView,"tv_myid_findfriend");
        myid.setText("序号：" + userPresenter.getUserID());
        // The recommended list may be null or empty. In that case the recommend label is hidden,
        // and the adapter is still built with that value.
        arrayfriend = ConfigReader.getInstance().getRecommendedFriendsList();
        if(null != arrayfriend && arrayfriend.size() != 0) {
            recommend.setVisibility(View.VISIBLE);
        } else {
            recommend.setVisibility(View.GONE);
        }
        adapter = new FriendListAdapter(arrayfriend, FriendListAdapter.TYPE_FINDFRIENDITEM, this);
        listview.setAdapter(adapter);
        input = (EditText) findViewByName(mainView, "input");
        input.setOnEditorActionListener(editorActionListener);
        input.addTextChangedListener(textWatcher);
        input.setOnClickListener(this);
        input.setOnTouchListener(touchListener);
        drawable = findDrawableByName("tcy_button_onekeydelete");
        myidlayout = (RelativeLayout) findViewByName(mainView,"myidlayout");
        myidline = (ImageView) findViewByName(mainView,"myidline");
    }

    @Override public void onClick(View v) {
        onExcuteClick(this, v.getId());
    }

    @InjectHandlerEvent(name = "input") private void onInputClicked() {
        // Tapping the box enters edit mode: the side button appears, the own-number row hides, the
        // label follows the current text and the keyboard opens.
        showCancelInput(true);
        if (!Tools.isStringEmpty(input.getText().toString().trim())) {
            cancelinput.setText("搜索");
        } else {
            cancelinput.setText("取消");
        }
        PopSoftInputTools.PopSoftInput(input);
    }

    private void showCancelInput(boolean show){
        if(show) {
            cancelinput.setVisibility(View.VISIBLE);
            myidlayout.setVisibility(View.GONE);
            myidline.setVisibility(View.GONE);
        } else {
            cancelinput.setVisibility(View.GONE);
            // Once results have arrived, the own-number row stays hidden, so leaving edit mode
            // does not put it back above the results.
            if(!isgotresult) {
                myidlayout.setVisibility(View.VISIBLE);
                myidline.setVisibility(View.VISIBLE);
            }
        }
    }

    @InjectHandlerEvent(name = "btn_back")
    private void onBackButtonClicked() {
        onBack();
    }

    @InjectHandlerEvent(name = "cancelinput")
    private void onCancelinputClicked(){
        // The label set by the text watcher decides the action, so this string must match the one
        // written there exactly.
        if(cancelinput.getText().toString().trim().equals("取消")){
            showCancelInput(false);
            input.setText("");
            PopSoftInputTools.HideSoftInput(input);
        } else {
            //search
            showLoading();
            if(input.getText().toString().trim().equals("")){
                Toast.makeText(context, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
            } else {
                showCancelInput(false);
                findFriendPresenter.searchFriend(input.getText().toString().trim());
            }
        }
    }

    @InjectHandlerEvent(name = "btn_sendtofriend") private void onFindFriend() {
        // Copies the invite text to the clipboard, then opens DialogSharetoFriend.
        String copystring = getMyRecommendMessage();
        ClipBoard.CopyMessagetoClipboard(context, copystring);
        DialogSharetoFriend dlgSharefri = new DialogSharetoFriend();
        dlgSharefri.show();
    }

    @Override
    @InjectHandlerEvent(name = "btn_close")
    public void onClose() {
        super.onClose();
        // Clearing the shared ID means no row in a later find-friend dialog starts out marked as
        // requested.
        invitedfriendid = "";
    }

    @Override
    public void onBack() {
        super.onBack();
        invitedfriendid = "";
    }

    /**
     * Builds three parts joined by "&&": a prompt naming the game, a token ending in "TCY" plus
     * the user ID, and the share content. For user ID 12345 the middle part ends in "TCY12345". A
     * null share map leaves out the game name and the content but keeps the brackets and
     * separators.
     */
    private String getMyRecommendMessage(){
                        HashMap<String,Object> map = WechatShare.getShareJsonMap();
                        StringBuffer detail = new StringBuffer();
                        detail.append("复制这条信息，打开【");
                        if(map != null) {
                            detail.append(map.get("gamename"));
                        }
                        detail.append("】即可马上加我为好友!");
                        detail.append("&&");
                        detail.append("同城游好友口令:TCY");
                        detail.append(userPresenter.getUserID());
                        detail.append("&&");
                        if(map != null) {
                            detail.append(map.get("content"));
                        }

        return detail.toString();
    }
    @Override public void onFriendFinded(final String msg, final ArrayList<SearchUserData> friends) {
        // Views are updated inside runOnUiThread, whatever thread the presenter calls from.
        Tcysdk.getInstance().runOnUiThread(new Runnable() {
            @Override public void run() {
                hideLoading();
                arrayfriend = friends;
                // An empty result shows the presenter's message and empties the list. A non-empty
                // result sets isgotresult and hides the own-number row. In both cases the
                // recommend label is hidden.
                if (arrayfriend.size() == 0) {
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                } else {
                    isgotresult = true;
                    myidlayout.setVisibility(View.GONE);
                    myidline.setVisibility(View.GONE);
                }
                recommend.setVisibility(View.GONE);
                adapter.setList(arrayfriend);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override public boolean equals(Object dialog) {
        // Equality is by type alone, so any two instances of this dialog compare equal.
        return dialog instanceof DialogFindFriend;
    }

    @Override public void refreshUI() {
        adapter.refreshList();
    }
}
