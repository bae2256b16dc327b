/*
 * Builds a user-detail dialog from the "tcy_friend_detail" layout by looking up each section's
 * widgets by name, and gives subclasses protected helpers that fill a section's text and then make
 * it visible. The constructor first fixes the target user id, either the one passed in or the
 * current user's own id, then runs the init steps in a fixed order. Two of those steps also start
 * loads. The recent-game presenter and the location presenter report back through
 * showRecentlyGameInfoView and the two showPosition methods, which this class implements as their
 * view.
 */
package com.ct108.tcysdk.dialog.base;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ct108.tcysdk.data.struct.RecentlyGameData;
import com.ct108.tcysdk.presenter.LbsPresenter;
import com.ct108.tcysdk.presenter.LbsPresenterImpl;
import com.ct108.tcysdk.presenter.RecentlyGameInfoPresenter;
import com.ct108.tcysdk.presenter.RecentlyGameInfoPresenterImpl;
import com.ct108.tcysdk.presenter.UserPresenter;
import com.ct108.tcysdk.presenter.UserPresenterImpl;
import com.ct108.tcysdk.view.LbsView;
import com.ct108.tcysdk.view.RecentlyGameInfoView;

import java.util.ArrayList;

public class BaseUserDetails extends DialogBase implements LbsView, RecentlyGameInfoView {
    // main
    protected ImageButton btn_back;
    protected ImageButton btn_close;
    protected LinearLayout button;
    protected Button whitebutton;
    protected Button greenbutton;

    // basicinfo
    protected RelativeLayout basicinfo;
    protected ImageView head;
    protected ImageView sex;
    protected ImageButton edit;
    protected EditText name;
    protected EditText tvname;
    protected TextView id;
    protected TextView username;
    protected Button sureedit;

    // otherinfo
    protected LinearLayout otherinfo;
    protected TextView inviteinfo;
    protected TextView source;

    // stateinfo
    protected LinearLayout stateinfo;
    protected TextView state;

    // lbsinfo
    protected LinearLayout lbsinfo;
    protected TextView lbs;
    protected TextView distance;
    protected ImageView line;

    // recentlyinfo
    protected LinearLayout recentlyinfo;

    // sourceinfo
    protected LinearLayout sourceinfo;
    protected TextView sourcetext;

    // deleteinfo
    protected LinearLayout deleteinfo;
    protected TextView delete;

    private ScrollView scrollview;

    /**
     * Id of the user whose details are shown; initLBSInfoView compares it with the current user's
     * id to pick which position request to make.
     */
    private int friendid;

    protected UserPresenter userPresenter = new UserPresenterImpl();
    /**
     * Both presenters get this object as their view, and field initializers run before the
     * constructor body, so they already exist when initView uses them.
     */
    private LbsPresenter lbsPresenter = new LbsPresenterImpl(this);
    private RecentlyGameInfoPresenter recentlyGameInfoPresenter = new RecentlyGameInfoPresenterImpl(this);

    /**
     * Used for another user's details; the given id is what both presenters are asked to load.
     */
    public BaseUserDetails(String dialogstring, int friendid) {
        super(dialogstring);
        this.friendid = friendid;
        this.initView();
    }

    /**
     * Without an id the dialog shows the current user, so friendid equals getUserID() and
     * initLBSInfoView takes the own-position branch.
     */
    public BaseUserDetails(String dialogstring) {
        super(dialogstring);
        // friendid has to be set before initView, because the recent-game and location steps pass
        // it to their presenters.
        friendid = userPresenter.getUserID();
        this.initView();
    }

    private void initView() {
        // Must run first, since it assigns mainView and every later lookup searches inside
        // mainView.
        initMainView();
        initBasicInfoView();
        initOtherInfoView();
        initStateInfoView();
        initLBSInfoView();
        initRecentlyInfoView();
        initSourceInfoView();
        initDeleteInfoView();
    }

    private void initDeleteInfoView() {
        deleteinfo = (LinearLayout) findViewByName(mainView, "deleteinfo");
        delete = (TextView) findViewByName(mainView, "delete");
    }

    private void initSourceInfoView() {
        sourceinfo = (LinearLayout) findViewByName(mainView, "sourceinfo");
        sourcetext = (TextView) findViewByName(mainView, "sourcetext");
    }

    private void initRecentlyInfoView() {
        recentlyinfo = (LinearLayout) findViewByName(mainView, "recentlyinfo");
        // Started during construction; the result comes back through showRecentlyGameInfoView.
        recentlyGameInfoPresenter.loadRecentlyGameInfo(friendid);
    }

    @Override
    public void showRecentlyGameInfoView(ArrayList<RecentlyGameData> datas) {
        showRecentlyInfo(datas);
    }

    private void initLBSInfoView() {
        lbsinfo = (LinearLayout) findViewByName(mainView, "lbsinfo");
        lbs = (TextView) findViewByName(mainView, "lbs");
        distance = (TextView) findViewByName(mainView, "distance");
        line = (ImageView) findViewByName(mainView, "line");

        // For the viewer's own profile only the own position text is requested. For anyone else
        // the position is requested by user id, which may return a distance as well.
        if(friendid == userPresenter.getUserID()){
            lbsPresenter.getMyPostionText();
        }
        else {
            lbsPresenter.getPositionTextByUserID(friendid);
        }

    }

    @Override
    public void showPositionText(String positionText) {
        // A position-only result hides both the distance text and its separator line before the
        // section is shown.
        line.setVisibility(View.GONE);
        distance.setVisibility(View.GONE);
        lbs.setText(positionText);
        showLBSInfo();
    }

    @Override
    public void showPositionTextAndDistanceText(String positionText,String distanceText) {
        // Sets both texts but leaves the visibility of distance and line as it already is.
        distance.setText(distanceText);
        lbs.setText(positionText);
        showLBSInfo();
    }

    private void initStateInfoView() {
        stateinfo = (LinearLayout) findViewByName(mainView, "stateinfo");
        state = (TextView) findViewByName(mainView, "state");
    }

    private void initOtherInfoView() {
        otherinfo = (LinearLayout) findViewByName(mainView, "otherinfo");
        inviteinfo = (TextView) findViewByName(mainView, "inviteinfo");
        source = (TextView) findViewByName(mainView, "source");
    }

    private void initBasicInfoView() {
        basicinfo = (RelativeLayout) findViewByName(mainView, "basicinfo");
        head = (ImageView) findViewByName(mainView, "head");
        sex = (ImageView) findViewByName(mainView, "sex");
        edit = (ImageButton) findViewByName(mainView, "edit");
        name = (EditText) findViewByName(mainView, "name");
        tvname = (EditText) findViewByName(mainView, "tvname");
        id = (TextView) findViewByName(mainView, "id");
        username = (TextView) findViewByName(mainView, "username");
        sureedit = (Button) findViewByName(mainView, "sureedit");
    }

    private void initMainView() {
        // Assigns the inherited mainView as a LinearLayout; the recent-game section later casts it
        // back to that type.
        mainView = (LinearLayout) findLayoutByName("tcy_friend_detail");
        scrollview = (ScrollView) findViewByName(mainView, "scrollview");
        btn_back = (ImageButton) findViewByName(mainView, "btn_back");
        btn_close = (ImageButton) findViewByName(mainView, "btn_close");
        button = (LinearLayout) findViewByName(mainView, "button");
        whitebutton = (Button) findViewByName(mainView, "whitebutton");
        greenbutton = (Button) findViewByName(mainView, "greenbutton");
    }

    /**
     * Sets both button labels in one call; the row itself is shown or hidden separately with
     * showButton and hideButton.
     */
    protected void setButtonText(String whitebuttontext, String greenbuttontext) {
        whitebutton.setText(whitebuttontext);
        greenbutton.setText(greenbuttontext);
    }

    protected void hideButton() {
        button.setVisibility(View.GONE);
    }

    protected void showButton() {
        button.setVisibility(View.VISIBLE);
    }

    protected void showOtherInfo(String inviteText, String sourceText) {
        inviteinfo.setText(inviteText);
        source.setText(sourceText);
        otherinfo.setVisibility(View.VISIBLE);
    }

    protected void showStateInfo(String str) {
        state.setText(str);
        stateinfo.setVisibility(View.VISIBLE);
    }

    private void showLBSInfo() {
        lbsinfo.setVisibility(View.VISIBLE);
    }

    /**
     * A null or empty list returns at once and leaves the recent-game section untouched.
     */
    private void showRecentlyInfo(ArrayList<RecentlyGameData> datas) {
        if (datas == null || datas.size() == 0) {
            return;
        }
        // Hands the context, the main layout and the data to RecentlyGameInfo, and only then makes
        // the section visible.
        RecentlyGameInfo recentlygameinfo = new RecentlyGameInfo(context, (LinearLayout)mainView, datas);
        recentlyinfo.setVisibility(View.VISIBLE);
    }

    protected void showSourceInfo(String sourcestring) {
        sourcetext.setText(sourcestring);
        sourceinfo.setVisibility(View.VISIBLE);
    }

    protected void showDeleteInfo() {
        deleteinfo.setVisibility(View.VISIBLE);
    }
}
