/*
 * Shows a two-page registration dialog with one page for phone registration and one for username
 * registration, held in a CtViewPager. init builds the header views, creates both page views, then
 * orders the pages and tab headers from ChannelConfigHelper's first register type. Tab clicks,
 * page swipes and hint-dialog choices all end up in switchToRegisterByPhone or
 * switchToRegisterByUsername, which keep the underline, selected state and current page matched. A
 * static flag lets only one registration AlertDialog open at a time; the dismiss listener clears
 * it. The back, one-key and protocol actions close this dialog and open another one through
 * DialogHelper.
 */
package com.ct108.sdk.identity.ui;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ct108.sdk.common.PackageUtils;
import com.ct108.sdk.common.Utility;
import com.ct108.sdk.core.ChannelConfigHelper;
import com.ct108.sdk.identity.center.DialogHelper;
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;
import com.ct108.sdk.identity.listener.OnHintDialogListener;
import com.ct108.sdk.identity.tools.CtViewPager;
import com.ct108.sdk.identity.tools.InjectHandlerEvent;
import com.ct108.sdk.identity.tools.MyPagerAdapter;
import com.ct108.sdk.util.UnitUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RegisterDialog extends BaseDialog implements View.OnClickListener {

	private FrameLayout linearLayout;
	private LinearLayout registerByPhoneTabLayout;
	private LinearLayout registerByUsernameTabLayout;

	private ImageView registerByPhoneLineImageView;
	private ImageView registerByUsernameLineImageView;

	private TextView registerByUsernameTextView;
	private TextView registerByPhoneTextView;

	private RelativeLayout registerTabRelativeLayout;
	private TextView titleTextView;
	
	private RegisterByPhoneTabView registerByPhoneTabView;
	private RegisterByUsernameTabView registerByUsernameTabView;

	private View registerByUsernameLinearLayout;
	private View registerByPhoneLinearLayout;

	private List<View> listViews;
	private CtViewPager contentViewPager;

	private int registerByPhoneTab;
	private int registerByUsernameTab;

	/**
	 * Static, so it is shared by every RegisterDialog instance; show is a no-op until the open
	 * dialog's dismiss listener resets it.
	 */
	private static boolean isShowing = false;
	private Dialog dialog;
	private final int DEFAULT_PARAMS = 0;
	/**
	 * Tab width in dp. It is also the left margin of the second tab, so the two tabs sit side by
	 * side.
	 */
	private final int TAB_WIDTH = 90;
	/**
	 * These two values are page indices in the ViewPager; registerByPhoneTab and
	 * registerByUsernameTab each hold one of them.
	 */
	private final int FIRST_SHOW_TYPE = 0;
	private final int SECOND_SHOW_TYPE = 1;
	
	public RegisterDialog(Context context, String dialogString) {
		super(context, dialogString);
		init();

	}

	private void init() {
		// The order matters: initView finds the frame, and both page views must exist before
		// setFirstType builds the pager. Otherwise listViews would hold null pages.
		initView();
		initRegisterByPhoneLayout();
		initRegisterByUsernameLayout();
		setFirstType();
		// When the channel reports the host app, the tab strip and underlines are hidden, a title
		// is shown and swiping is disabled, so the user stays on the first page.
		if (ChannelConfigHelper.getInstance().isFromTcyApp()) {
			titleTextView.setVisibility(View.VISIBLE);
			registerTabRelativeLayout.setVisibility(View.GONE);
			registerByPhoneLineImageView.setVisibility(View.GONE);
			registerByUsernameLineImageView.setVisibility(View.GONE);
			contentViewPager.setCanScroll(false);
		}
	}

	private void initView() {
		linearLayout = findFrameLayoutByName("ct108_register_frame");
		registerByPhoneLineImageView = (ImageView) findViewByName(linearLayout, "registerByPhoneLineImageView");
		registerByUsernameLineImageView = (ImageView) findViewByName(linearLayout, "registerByUsernameLineImageView");
		registerByUsernameTextView = (TextView) setOnClickListener(
				linearLayout, "registerByUsernameTextView", this);
		registerByPhoneTextView = (TextView) setOnClickListener(linearLayout,
				"registerByPhoneTextView", this);
		setOnClickListener(linearLayout, "backImageButton", this);
		titleTextView = (TextView) findViewByName(linearLayout,"titleTextView");
		registerTabRelativeLayout = (RelativeLayout) findViewByName(linearLayout,"registerTabRelativeLayout");
		setOnClickListener(linearLayout, "registerOneKey", this);
		registerByPhoneTabLayout = (LinearLayout) findViewByName(linearLayout,"registerByPhoneTabLayout");
		registerByUsernameTabLayout = (LinearLayout)findViewByName(linearLayout,"registerByUsernameTabLayout");
	}
	
	private void setFirstType(){
		// Both tabs are 90dp wide and wrap their height. Only the left margin differs: 0 for the
		// first tab and 90dp for the second.
		int width = UnitUtil.dip2px(context, TAB_WIDTH);
		int height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(width,height);
		leftParams.setMargins(UnitUtil.dip2px(context, DEFAULT_PARAMS), UnitUtil.dip2px(context, DEFAULT_PARAMS), UnitUtil.dip2px(context, DEFAULT_PARAMS), UnitUtil.dip2px(context, DEFAULT_PARAMS));
		
		RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(width,height);
		rightParams.setMargins(UnitUtil.dip2px(context, TAB_WIDTH), UnitUtil.dip2px(context, DEFAULT_PARAMS), UnitUtil.dip2px(context, DEFAULT_PARAMS), UnitUtil.dip2px(context, DEFAULT_PARAMS));
		
		String type = ChannelConfigHelper.getInstance().getFirstRegisterType();
		// Only the exact value "mobile" puts phone first; any other value puts the username page
		// first.
		if(type.equals("mobile")){
			registerByPhoneTab = FIRST_SHOW_TYPE;
			registerByUsernameTab = SECOND_SHOW_TYPE;
			registerByPhoneTabLayout.setLayoutParams(leftParams);
			registerByUsernameTabLayout.setLayoutParams(rightParams);
			// The indices are set before initViewPager because it reads registerByPhoneTab to
			// choose the page order.
			initViewPager();
			switchToRegisterByPhone();
		}else{
			registerByPhoneTab = SECOND_SHOW_TYPE;
			registerByUsernameTab = FIRST_SHOW_TYPE;
			registerByPhoneTabLayout.setLayoutParams(rightParams);
			registerByUsernameTabLayout.setLayoutParams(leftParams);
			initViewPager();
			switchToRegisterByUsername();
		}
	}

	private void initRegisterByUsernameLayout() {
		registerByUsernameTabView = new RegisterByUsernameTabView(context,
				this, onUserNameRegisterHintDialogListener);
		registerByUsernameLinearLayout = registerByUsernameTabView
				.getLinearLayout();
	}

	private void initRegisterByPhoneLayout() {
		registerByPhoneTabView = new RegisterByPhoneTabView(context, this,
				onPhoneRegisterHintDialogListener);
		registerByPhoneLinearLayout = registerByPhoneTabView.getLinearLayout();

	}

	/**
	 * Used by the phone page. While its hint dialog is open the frame is made INVISIBLE, which
	 * keeps its layout space, and the back and left buttons make it visible again.
	 */
	private OnHintDialogListener onPhoneRegisterHintDialogListener = new OnHintDialogListener() {
		@Override
		public void hintDialogToShow() {
			linearLayout.setVisibility(View.INVISIBLE);
		}

		@Override
		public void hintDialogBackButtonClicked() {
			linearLayout.setVisibility(View.VISIBLE);
		}

		@Override
		public void hintDialogLeftButtonClicked() {
			linearLayout.setVisibility(View.VISIBLE);
		}

		@Override
		public void hintDialogRightButtonClicked() {
			// This dialog is closed first, then the switch-account dialog opens with the typed
			// phone number as UserName. DialogString tells that dialog where to return.
			onDestroy();
			HashMap<String, Object> HashMap = new HashMap<String, Object>();
			String username = registerByPhoneTabView.getRegisteringPhoneNumber();
			HashMap.put("UserName", username);
			HashMap.put("DialogString", "DIALOG_USER_REGISTER_NORMAL");
			DialogHelper.showUserDialog("DIALOG_USER_SWITCHACCOUNT", HashMap);
		}
	};

	private OnHintDialogListener onUserNameRegisterHintDialogListener = new OnHintDialogListener() {
		@Override
		public void hintDialogToShow() {
			linearLayout.setVisibility(View.INVISIBLE);
		}

		@Override
		public void hintDialogBackButtonClicked() {
			linearLayout.setVisibility(View.VISIBLE);
		}

		@Override
		public void hintDialogLeftButtonClicked() {
			linearLayout.setVisibility(View.VISIBLE);
		}

		@Override
		public void hintDialogRightButtonClicked() {
			// Right button of the username page's phone hint: the frame is shown again, the phone
			// page is selected, and the typed username is passed to it as the mobile number.
			linearLayout.setVisibility(View.VISIBLE);
			switchToRegisterByPhone();
			String mobile = registerByUsernameTabView.getRegisteringUserName();
			registerByPhoneTabView.setPhoneNumberAndSendSmsCode(mobile);
		}
	};

	/**
	 * 切换到用户名注册
	 */
	private void switchToRegisterByUsername() {
		registerByUsernameLineImageView.setVisibility(View.VISIBLE);
		registerByPhoneLineImageView.setVisibility(View.INVISIBLE);
		registerByUsernameTextView.setSelected(true);
		registerByPhoneTextView.setSelected(false);
		// The underline, selected state and current page are all updated, so a tab click and a
		// swipe leave the same state.
		contentViewPager.setCurrentItem(registerByUsernameTab);
	}

	/**
	 * 切换到手机号注册
	 */
	public void switchToRegisterByPhone() {
		registerByPhoneLineImageView.setVisibility(View.VISIBLE);
		registerByUsernameLineImageView.setVisibility(View.INVISIBLE);
		registerByUsernameTextView.setSelected(false);
		registerByPhoneTextView.setSelected(true);
		contentViewPager.setCurrentItem(registerByPhoneTab);
	}

	@TargetApi(11)
	public void show() {
		// The AlertDialog wraps the frame built in init, so the views and page state stay the same
		// across the time the dialog is open.
		if (!isShowing) {

			isShowing = true;
			dialog = Utility.createAlertDialog(context, linearLayout);
			dialog.show();

			// This is the only place that clears isShowing, so any dismissal, including close(),
			// allows the next show.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					isShowing = false;
				}
			});
			
			dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {

				@Override
				public boolean onBackKeyClicked() {
					// The back key acts like the back button, and returning true consumes the key
					// so the default dialog cancel does not also run.
					onBack();
					return true;
				}
			});
		}

	}

	@InjectHandlerEvent(name = "registerByUsernameTextView")
	@SuppressWarnings("unused")
	private void onSwitchToPhoneReset() {
		switchToRegisterByUsername();
	}

	@InjectHandlerEvent(name = "registerByPhoneTextView")
	@SuppressWarnings("unused")
	private void onSwitchToPhoneFind() {
		switchToRegisterByPhone();
	}

	@InjectHandlerEvent(name = "backImageButton")
	@SuppressWarnings("unused")
	private void onBack() {
		// The dialog named when this one was opened is shown again; with none given, the
		// switch-account dialog is the fallback.
		if(dialogString != null) {
			DialogHelper.showUserDialog(dialogString);
		} else {
			DialogHelper.showUserDialog("DIALOG_USER_SWITCHACCOUNT");
		}
		onDestroy();
	}
	
	@InjectHandlerEvent(name = "registerOneKey")
	@SuppressWarnings("unused")
	private void onOneKeyRegister() {
		// Closed before the one-key dialog opens, so only one of the two is on screen.
		onDestroy();
		DialogHelper.showUserDialog("DIALOG_USER_REGISTER_ONEKEY");
	}

	public void onDestroy() {
		close();
	}

	@Override
	public void onClick(View v) {
		// Hands the clicked id to BaseDialog.onExcuteClick. The handlers above carry
		// InjectHandlerEvent names that match the view names given to setOnClickListener in
		// initView.
		onExcuteClick(this, v.getId());
	}

	private void initViewPager() {

		contentViewPager = (CtViewPager) linearLayout.findViewById(PackageUtils
				.getIdByName(context, "id", "viewPager"));
		listViews = new ArrayList<View>();

		// The page list follows the tab indices, so page 0 is always whichever type was chosen to
		// show first.
		if( registerByPhoneTab == FIRST_SHOW_TYPE ) {
			listViews.add(registerByPhoneLinearLayout);
			listViews.add(registerByUsernameLinearLayout);
		} else {
			listViews.add(registerByUsernameLinearLayout);
			listViews.add(registerByPhoneLinearLayout);
		}
		
		contentViewPager.setAdapter(new MyPagerAdapter(listViews));
		contentViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Swipes update the tab header only outside the host app; there the header is
				// hidden and scrolling is disabled anyway.
				if (!ChannelConfigHelper.getInstance().isFromTcyApp()) {
					if( registerByPhoneTab == position) {
						switchToRegisterByPhone();
					} else {
						switchToRegisterByUsername();
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	@SuppressWarnings("unused")
	private String getStringByName(String name) {
		String string = PackageUtils.findStringByName(name);
		return string;
	}

	@Override
	public void close() {
		// The null check and the reset make repeated close calls harmless, and dismiss fires the
		// listener that clears isShowing.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * Lets outside callers fill in the phone page and start its SMS-code step without reaching
	 * into the page view.
	 */
	public void setPhoneNumberAndSendSmsCode(String mobile) {
		registerByPhoneTabView.setPhoneNumberAndSendSmsCode(mobile);
	}
}
