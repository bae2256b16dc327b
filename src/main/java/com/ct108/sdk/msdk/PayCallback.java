/*
 * Turns YSDK payment results into TcyPlugin.onChannelPayed calls with status 1, 2 or 4 and a
 * matching message. A zero ret is decided by payState, and a nonzero ret is decided by flag, where
 * unmatched flags count as failure.
 */
package com.ct108.sdk.msdk;

import android.util.Log;

import com.ct108.plugin.TcyPlugin;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;

public class PayCallback implements PayListener {

	@Override
	public void OnPayNotify(PayRet ret) {
		Log.i("PayListener", ret.toString());
		// With ret 0, a payState outside -1..2 reports nothing: payState 3 hits default and no
		// callback fires.
		if (ret.ret == 0) {
			switch (ret.payState) {
			case -1:
				TcyPlugin.getInstance().onChannelPayed(2, "支付失败", null);
				break;
			case 0:
				TcyPlugin.getInstance().onChannelPayed(1, "支付成功", null);
				break;
			case 1:
				TcyPlugin.getInstance().onChannelPayed(4, "支付取消", null);
				break;
			case 2:
				TcyPlugin.getInstance().onChannelPayed(2, "支付失败", null);
				break;

			default:
				break;
			}
		} else {
			// Flags 3100 and 4001 both report cancel (4); 4002 and any other flag report failure
			// (2).
			switch (ret.flag) {
			case 3100:
				TcyPlugin.getInstance().onChannelPayed(4, "支付取消", null);
				break;
			case 4001:
				TcyPlugin.getInstance().onChannelPayed(4, "支付取消", null);
				break;
			case 4002:
				TcyPlugin.getInstance().onChannelPayed(2, "支付失败", null);
				break;
			default:
				TcyPlugin.getInstance().onChannelPayed(2, "支付失败", null);
				break;
			}
		}
	}

}
