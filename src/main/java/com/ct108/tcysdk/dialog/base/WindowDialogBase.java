/*
 * Shows a subclass's mainView as a full-width sub-panel window at the top left of the activity. It
 * can also play a light effect that travels from the top centre of the screen to the floating
 * window's position. The context inherited from ViewOperator must be an Activity, because its
 * window manager is used. Subclasses set mainView before show, and onClose removes that same view.
 */
package com.ct108.tcysdk.dialog.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.floatingwindow.FloatingWindow;
import com.ct108.tcysdk.tools.LogTcy;
import com.ct108.tcysdk.tools.Tools;
import com.ct108.tcysdk.tools.ViewOperator;

/**
 * 以窗口样式展示的界面
 * 
 */
public abstract class WindowDialogBase extends ViewOperator {

	/**
	 * 窗口的view
	 */
	protected View mainView;

	protected WindowManager windowManager;
	protected WindowManager.LayoutParams windowWMParams;

	private LinearLayout lightLayout;

	private ImageView light;

	private WindowManager.LayoutParams animationWMParams;

	private int screenwidth;

	private AnimationDrawable lightAnimation;

	/**
	 * Target position of the light effect, read from the floating window.
	 */
	private int toX;

	private int toY;

	private int moveX;

	private int moveY;

	/**
	 * Signed distance the light moves per 20 ms tick on each axis.
	 */
	private int oncemoveX;

	private int oncemoveY;

	private Handler handler;

	public WindowDialogBase() {
		initWindowManager();
	}

	/**
	 * 初始化窗口
	 */
	@SuppressLint("RtlHardcoded")
	private void initWindowManager() {
		windowManager = ((Activity) context).getWindowManager();
		windowWMParams = new WindowManager.LayoutParams();
		windowWMParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
		windowWMParams.format = PixelFormat.RGBA_8888;
		// Not touch-modal, so touches outside the window still reach the windows behind it.
		windowWMParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		windowWMParams.gravity = Gravity.LEFT | Gravity.TOP;
		windowWMParams.x = 0;
		windowWMParams.y = 0;
		windowWMParams.width = LayoutParams.MATCH_PARENT;
		windowWMParams.height = LayoutParams.WRAP_CONTENT;
		windowWMParams.windowAnimations = Tools.getIdByName(context, "style", "TcysdkAnimation");
	}

	/**
	 * 初始化动画
	 */
	@SuppressLint("RtlHardcoded")
	private void initAnimation() {
		// The light layout and its params are rebuilt on each showAnimation call, starting at half
		// the screen width and 10 pixels from the top.
		lightLayout = (LinearLayout) findLayoutByName("tcy_light");
		light = (ImageView) findViewByName(lightLayout, "light");
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		screenwidth = dm.widthPixels;
		animationWMParams = new WindowManager.LayoutParams();
		animationWMParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
		animationWMParams.format = PixelFormat.RGBA_8888;
		animationWMParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		animationWMParams.gravity = Gravity.LEFT | Gravity.TOP;
		animationWMParams.x = screenwidth / 2;
		animationWMParams.y = 10;
		animationWMParams.width = LayoutParams.WRAP_CONTENT;
		animationWMParams.height = LayoutParams.WRAP_CONTENT;
		light.setImageResource(Tools.getIdByName(context, "anim", "tcy_light"));
		lightAnimation = (AnimationDrawable) light.getDrawable();
	}

	/**
	 * 显示窗口
	 */
	public void show() {
		// mainView must be set by the subclass before this call.
		windowManager.addView(mainView, windowWMParams);
	}

	/**
	 * 关闭窗口
	 */
	public void onClose() {
		windowManager.removeView(mainView);
	}

	/**
	 * 展示飞向悬浮窗的光效动画
	 */
	@SuppressLint("NewApi")
	protected void showAnimation() {
		try {
			// Runs only when the SDK needs the floating window; a NullPointerException during
			// setup is caught and printed.
			if (Tcysdk.getInstance().isNeedFloatingWindow()) {
				initAnimation();
				toX = FloatingWindow.getInstance().getX();
				toY = FloatingWindow.getInstance().getY();
				moveX = toX - animationWMParams.x;
				moveY = toY - animationWMParams.y;
				windowManager.addView(lightLayout, animationWMParams);
				if (lightAnimation != null) {
					lightAnimation.start();
				}
				oncemoveX = getOnceMoveFromMove(moveX);
				oncemoveY = getOnceMoveFromMove(moveY);
				handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						LogTcy.LogI("x:" + animationWMParams.x + ",y:" + animationWMParams.y);
						// The loop stops only once both axes match the target exactly, and
						// refreshCoordinate snaps onto the target when within one step, so each
						// axis reaches it. Otherwise the light moves one step and the task posts
						// itself again after 20 ms.
						if (toX == animationWMParams.x && toY == animationWMParams.y) {
							if (lightAnimation != null) {
								lightAnimation.stop();
							}
							windowManager.removeView(lightLayout);
							handler.removeCallbacks(this);
						} else {
							animationWMParams.x = refreshCoordinate(animationWMParams.x, toX, oncemoveX);
							animationWMParams.y = refreshCoordinate(animationWMParams.y, toY, oncemoveY);
							windowManager.updateViewLayout(lightLayout, animationWMParams);
							handler.postDelayed(this, 20);
						}
					}
				}, 20);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Splits a distance into about 30 steps while keeping at least one pixel per step in the
	 * distance's direction. For example, 95 gives 3, and -20 gives -20/30 = 0 in integer division,
	 * which is raised to -1; a zero distance gives 0.
	 */
	private int getOnceMoveFromMove(int move) {
		int oncemove = 0;
		if (move > 0) {
			oncemove = move / 30;
			if (oncemove < 1) {
				oncemove = 1;
			}
		} else if (move < 0) {
			oncemove = move / 30;
			if (oncemove > -1) {
				oncemove = -1;
			}

		}
		return oncemove;
	}

	private int refreshCoordinate(int now, int to, int oncemove) {
		// Snaps to the target when the remaining gap is smaller than one step, so the coordinate
		// never overshoots. For example, now 93, target 95 and step 3 give 95. With step 0 the
		// coordinate is already at the target.
		return Math.abs(to - now) < Math.abs(oncemove) ? to : now + oncemove;
	}
}
