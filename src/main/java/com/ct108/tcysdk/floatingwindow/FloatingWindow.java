/*
 * Keeps one draggable floating button per top activity context, added to that activity's window
 * manager as an application-level window. showFloatingWindow builds and attaches the layout on
 * first use and later only makes it visible again. While the finger moves, the touch listener
 * moves the window with it; on release a repeating runnable slides it to the nearer side edge, and
 * a runnable posted three seconds later swaps it to a half-width edge image. A short tap hides the
 * button and opens the main dialog, and onDestroy detaches the view and drops the map entry for a
 * context.
 */
package com.ct108.tcysdk.floatingwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.TcysdkListenerWrapper;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.dialog.DialogMain;
import com.ct108.tcysdk.tools.LogTcy;
import com.ct108.tcysdk.tools.Tools;

import java.util.Date;
import java.util.HashMap;

public class FloatingWindow {
	/**
	 * Keyed by the Tcysdk top context; getInstance, showRedCircle and hideRedCircle all look
	 * instances up by that same key.
	 */
	private static HashMap<Context, FloatingWindow> instance = new HashMap<Context, FloatingWindow>();

	private WindowManager.LayoutParams wmParams;
	private WindowManager windowManager;
	private Animation rotateAnimation;
	private RelativeLayout floatLayout;
	private ImageView redcircle;
	private Button floatingbutton;
	private ImageView animation;
	private Handler handler = new Handler();
	/**
	 * isshowing follows the layout's visibility; ishiding records whether the button is in its
	 * narrowed edge image.
	 */
	private boolean isshowing = false;
	private boolean ishiding = false;
	/**
	 * Button size from the inflated layout, read before any narrowing, so it can restore full
	 * width and centre the button under the finger while dragging.
	 */
	private int fw_width;
	private int fw_height;
	private int screenwidth;
	/**
	 * Window position at press (down) and the last position applied while dragging (move);
	 * setClickable compares the two.
	 */
	private int downX;
	private int downY;
	private int moveX;
	private int moveY;
	/**
	 * Wall-clock milliseconds of press and release, used to gate the click and the press
	 * animation.
	 */
	private long downtick;
	private long uptick;
	private boolean fw_clickable = true;

	private FloatingWindow() {

	}

	public static FloatingWindow getInstance() {
		if (!instance.containsKey(Tcysdk.getInstance().getTopContext())) {
			FloatingWindow fw = new FloatingWindow();
			instance.put(Tcysdk.getInstance().getTopContext(), fw);
		}
		return instance.get(Tcysdk.getInstance().getTopContext());
	}

	@SuppressLint("NewApi")
    public void showFloatingWindow() {
		if (Tcysdk.getInstance().getTopContext() == null) {
			LogTcy.LogD("topContext = null");
			return;
		}

		if (!Tcysdk.getInstance().needUI()) {
			LogTcy.LogD("不需要UI");
			return;
		}

		// Nothing happens while already showing; a hidden layout stays attached, so it is only
		// made visible, then slid back to an edge and re-armed to narrow.
		if (!isshowing) {
			if (floatLayout != null) {
				floatLayout.setVisibility(View.VISIBLE);
				isshowing = true;
				stopAnimation();
				handler.postDelayed(hiderunnable, 3000);
				handler.post(moverunnable);
			} else {
				Activity activity = (Activity) Tcysdk.getInstance().getTopContext();
				// initWindowManager must run first, because initLayout adds the view with
				// windowManager and wmParams.
				initWindowManager(activity);
				initLayout(activity);
				handler.postDelayed(hiderunnable, 3000);

				// 动画效果
				rotateAnimation = AnimationUtils.loadAnimation(activity, Tools.getIdByName(activity, "anim", "tcy_floatingwindowanimation"));
				LinearInterpolator lin = new LinearInterpolator();
				rotateAnimation.setInterpolator(lin);

				// 监听事件
				floatingbutton.setOnTouchListener(touchListener);
				floatingbutton.setOnClickListener(clickListener);
			}
		}

	}

	private void setClickable() {
		// Squared distance against 100 squared; from (0,200) to (80,260) gives 6400+3600=10000,
		// still clickable, while (90,260) gives 11700 and cancels the click until the next press.
		if (Math.pow(moveX - downX, 2) + Math.pow(moveY - downY, 2) > 100 * 100) {
			fw_clickable = false;
		}
	}

	/**
	 * close the animation 关闭动画
	 */
	private void stopAnimation() {
		if (animation != null && floatingbutton != null) {
			animation.setVisibility(View.GONE);
			animation.clearAnimation();
			ViewGroup.MarginLayoutParams buttonlp = (ViewGroup.MarginLayoutParams) floatingbutton.getLayoutParams();
			buttonlp.setMargins(0, 0, 0, 0);
			floatingbutton.requestLayout();
		}
	}

	/**
	 * open the animation 开启动画
	 */
	private void startAnimation() {
		// Runs 80 ms after a press; if the finger was already lifted, uptick-downtick falls in
		// [0,100) and it returns, but if still pressed uptick belongs to an earlier gesture, the
		// difference is negative and the animation starts.
		if ((uptick - downtick >= 0 && uptick - downtick < 100) || !isshowing) {
			return;
		}
		ViewGroup.MarginLayoutParams buttonlp = (ViewGroup.MarginLayoutParams) floatingbutton.getLayoutParams();
		// Offsets the button 7dp from the top-left; stopAnimation puts the margins back to zero.
		int pixels = Tools.dip2px(Tcysdk.getInstance().getTopContext(), 7);
		buttonlp.setMargins(pixels, pixels, 0, 0);
		floatingbutton.requestLayout();
		animation.startAnimation(rotateAnimation);
		animation.setVisibility(View.VISIBLE);
	}

	/**
	 * init view 初始化界面
	 */
	private void initLayout(Activity activity) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		floatLayout = (RelativeLayout) inflater.inflate(Tools.getIdByName(activity, "layout", "tcy_floatingwindow"), null);
		floatingbutton = (Button) floatLayout.findViewById(Tools.getIdByName(activity, "id", "floatingbutton"));
		fw_width = floatingbutton.getLayoutParams().width;
		fw_height = floatingbutton.getLayoutParams().height;
		animation = (ImageView) floatLayout.findViewById(Tools.getIdByName(activity, "id", "animation"));
		redcircle = (ImageView) floatLayout.findViewById(Tools.getIdByName(activity, "id", "redcircle"));
		animation.setVisibility(View.GONE);
		// The view is added only here; later show and hide calls just toggle visibility.
		windowManager.addView(floatLayout, wmParams);
		isshowing = true;
	}

	/**
	 * init windowManager 初始化windowManager
	 */
	@SuppressLint("RtlHardcoded")
    private void initWindowManager(Activity activity) {
		wmParams = new WindowManager.LayoutParams();
		windowManager = activity.getWindowManager();

		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		// Screen width is captured once and used for every edge test and snap.
		screenwidth = dm.widthPixels;

		wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		wmParams.format = 1;
		// 设置悬浮窗浮动
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		wmParams.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗显示的停靠位置为左侧置顶
		wmParams.x = 0; // 以屏幕左上角为原点，设置x、y初始值
		wmParams.y = 200;
		// 设置悬浮窗口长宽数据
		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
	}

	/**
	 * 
	 * @param ishiding
	 *            is hiding the button or not 隐藏或者显示
	 */
	private void setButtonBackground(boolean ishiding) {
		try {
			// Returns when already in the requested state or hidden, so repeated calls from the
			// hide runnable do nothing.
			if (this.ishiding == ishiding || !isshowing) {
				return;
			}

			String drawablename;
			if (ishiding) {
				// Narrows only when docked exactly at x 0 or at screenwidth minus the layout
				// width; elsewhere it returns and ishiding stays unchanged.
				if (wmParams.x == 0) {
					drawablename = "tcy_fw_left";
				} else if (wmParams.x == screenwidth - floatLayout.getWidth()) {
					drawablename = "tcy_fw_right";
				} else {
					return;
				}
			} else {
				drawablename = "tcy_floatingwindow";
			}

			int drawableid = Tools.getIdByName(Tcysdk.getInstance().getTopContext(), "drawable", drawablename);
			floatingbutton.setBackgroundDrawable(Tcysdk.getInstance().getTopContext().getResources().getDrawable(drawableid));
			ViewGroup.LayoutParams params = floatingbutton.getLayoutParams();
			params.height = fw_height;
			if (ishiding) {
				// A 60 px wide button becomes 30 px while narrowed.
				params.width = fw_width / 2;
			} else {
				params.width = fw_width;
			}
			floatingbutton.setLayoutParams(params);

			// 停靠在右侧时推到屏幕右边缘
			if (ishiding && wmParams.x != 0) {
				wmParams.x = screenwidth;
				windowManager.updateViewLayout(floatLayout, wmParams);
			}
			this.ishiding = ishiding;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	private Runnable hiderunnable = new Runnable() {
		@Override
		public void run() {
			setButtonBackground(true);
		}
	};

	private Runnable moverunnable = new Runnable() {
		@Override
		public void run() {
			if (!isshowing) {
				handler.removeCallbacks(this);
				return;
			}

			// Steps 15dp toward the nearer side every 20 ms; with width 1080, layout 120 and
			// density 3, x=300 is under 480, so it moves left 45 px per step and clamps to 0 on
			// the seventh.
			if (wmParams.x == 0 || wmParams.x == screenwidth - floatLayout.getWidth()) {
				handler.removeCallbacks(this);
				return;
			} else if (wmParams.x < (screenwidth - floatLayout.getWidth()) / 2) {
				wmParams.x -= Tools.dip2px(Tcysdk.getInstance().getContext(), 15);
				if (wmParams.x < 0) {
					wmParams.x = 0;
				}
			} else {
				wmParams.x += Tools.dip2px(Tcysdk.getInstance().getContext(), 15);
				if (wmParams.x > screenwidth - floatLayout.getWidth()) {
					wmParams.x = screenwidth - floatLayout.getWidth();
				}
			}
			windowManager.updateViewLayout(floatLayout, wmParams);
			handler.postDelayed(this, 20);
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			LogTcy.LogD("FloatingWindow click");

			// Ignored when the drag went beyond 100 px or the press lasted over one second.
			if (!fw_clickable || uptick - downtick > 1000) {
				return;
			}

			if (GlobalData.getInstance().numSDKDialog > 0) {
				TcysdkListenerWrapper.getInstance().onCallback(16, null, null);
			}
			// Pending slide and narrow runnables are cancelled before the button is hidden.
			handler.removeCallbacks(moverunnable);
			handler.removeCallbacks(hiderunnable);
			hideFloatingWindow();
			hideRedCircle();
			new DialogMain(0).show(true);
		}
	};

	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// 只处理第一个触点
			int pCnt = (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >>> MotionEvent.ACTION_POINTER_ID_SHIFT;
			if (pCnt <= 0) {
				if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
					downtick = new Date().getTime();
					// This delayed start is not cancelled; startAnimation's own checks decide
					// whether it runs.
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							startAnimation();
						}
					}, 80);

					fw_clickable = true;
					downX = wmParams.x;
					downY = wmParams.y;

					// 置为全显示状态
					setButtonBackground(false);
					handler.removeCallbacks(hiderunnable);
					handler.removeCallbacks(moverunnable);
				} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
					// Centres the button horizontally on the finger and puts the window's bottom
					// 30 px below it.
					int x = (int) event.getRawX() - fw_width / 2;
					int y = (int) event.getRawY() - fw_height + 30;

					// 移动超过5像素才更新位置
					if ((x - wmParams.x) * (x - wmParams.x) + (y - wmParams.y) * (y - wmParams.y) > 5 * 5) {
						// 更新浮动窗口位置参数
						wmParams.x = x;// 相对于屏幕左上角的x坐标
						wmParams.y = y;
						windowManager.updateViewLayout(floatLayout, wmParams);// 刷新显示

						moveX = wmParams.x;
						moveY = wmParams.y;
						setClickable();
					}
				} else {
					// Covers release, cancel and any other action: slide to edge now, narrow in
					// three seconds.
					uptick = new Date().getTime();
					handler.post(moverunnable);
					handler.postDelayed(hiderunnable, 3000);

					stopAnimation();
				}
			}
			// Returning false lets the click listener still receive the tap.
			return false;
		}
	};

	/**
	 * show RedCircle
	 * 显示小红点
	 */
	public static void showRedCircle() {
		// While the SDK is open the dot is not shown.
		if (Tcysdk.getInstance().isTcysdkOpen()) {
			LogTcy.LogD("tcysdk is open, red circle will not show");
			return;
		}

		if (!instance.containsKey(Tcysdk.getInstance().getTopContext())) {
			LogTcy.LogD("floatingwindow is null, red circle will not show");
			return;
		}
		final FloatingWindow floatingWindow = instance.get(Tcysdk.getInstance().getTopContext());
		// The visibility change is posted to the UI thread.
		Tcysdk.getInstance().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (floatingWindow.redcircle != null) {
					floatingWindow.redcircle.setVisibility(View.VISIBLE);
				}
			}
		});
		
	}

	/**
	 * hide RedCircle
	 * 隐藏小红点
	 */
	public static void hideRedCircle() {
		if (!instance.containsKey(Tcysdk.getInstance().getTopContext())) {
			LogTcy.LogD("floatingwindow is null, red circle will not hide");
			return;
		}
		final FloatingWindow floatingWindow = instance.get(Tcysdk.getInstance().getTopContext());
		Tcysdk.getInstance().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (floatingWindow.redcircle != null) {
					// INVISIBLE keeps the dot's space in the layout.
					floatingWindow.redcircle.setVisibility(View.INVISIBLE);
				}
			}
		});
		
	}

	/**
	 * 隐藏悬浮窗
	 */
	public void hideFloatingWindow() {
		if (isshowing) {
			// The view remains attached to the window manager; showFloatingWindow reuses it.
			floatLayout.setVisibility(View.GONE);
			isshowing = false;
		}
	}

	public int getX() {
		return wmParams.x;
	}

	public int getY() {
		return wmParams.y;
	}

	private void removeView() {
		if (windowManager != null && floatLayout != null) {
			// Removes the view synchronously before the map entry is dropped.
			windowManager.removeViewImmediate(floatLayout);
		}
	}

	/**
	 * Must be given the same context used as the map key, or nothing is removed.
	 */
	public static void onDestroy(Context context) {
		try {
			if (context != null && FloatingWindow.instance.containsKey(context)) {
				FloatingWindow.instance.get(context).removeView();
				FloatingWindow.instance.remove(context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
