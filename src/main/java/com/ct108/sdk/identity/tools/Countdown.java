package com.ct108.sdk.identity.tools;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.ct108.sdk.identity.listener.OnCountdownListener;

/**
 * 验证码重新获取倒计时：每种类型（SmsCodeSender.TYPE_*，邮件 100）一个，
 * 每秒在主线程回调 onCount(剩余秒数, 按钮文字)，结束时回调 onCountDownFinished()。
 */
public class Countdown {
	private static final int COUNT_SECONDS = 60;
	private static final SparseArray<Countdown> countdowns = new SparseArray<Countdown>();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnCountdownListener listener;
	private String operator;
	private int count;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (count <= 0) {
				finish();
				return;
			}
			if (listener != null) {
				listener.onCount(count, count + "秒后重新获取");
			}
			count--;
			handler.postDelayed(this, 1000);
		}
	};

	private Countdown(OnCountdownListener listener, String operator) {
		this.listener = listener;
		this.operator = operator;
		this.count = COUNT_SECONDS;
	}

	public static Countdown get(int type) {
		synchronized (countdowns) {
			return countdowns.get(type);
		}
	}

	public static void createCountDown(OnCountdownListener listener, int type, String operator) {
		destoryCountDown(type);
		Countdown countdown = new Countdown(listener, operator);
		synchronized (countdowns) {
			countdowns.put(type, countdown);
		}
		countdown.handler.post(countdown.tick);
	}

	public static void destoryCountDown(int type) {
		Countdown countdown;
		synchronized (countdowns) {
			countdown = countdowns.get(type);
			countdowns.remove(type);
		}
		if (countdown != null) {
			countdown.handler.removeCallbacks(countdown.tick);
		}
	}

	private void finish() {
		count = 0;
		handler.removeCallbacks(tick);
		if (listener != null) {
			listener.onCount(0, "重新获取验证码");
			listener.onCountDownFinished();
		}
	}

	public boolean isOverTime() {
		return count <= 0;
	}

	public boolean isChangeOperator(String operator) {
		return this.operator == null ? operator != null : !this.operator.equals(operator);
	}

	public int getCount() {
		return count;
	}

	/**
	 * 设置剩余秒数；小于等于 0 时立即结束倒计时。
	 */
	public void setCount(int count) {
		this.count = count;
		if (count <= 0) {
			finish();
		}
	}

	public void setOnCountDownListener(OnCountdownListener listener) {
		this.listener = listener;
	}

	public String getLastOperationInfo() {
		return operator;
	}
}
