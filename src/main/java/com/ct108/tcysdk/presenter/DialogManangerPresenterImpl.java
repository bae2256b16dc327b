/*
 * Tracks open dialogs through the shared GlobalData.dialogBaseList, treating its last element as
 * the dialog on top. Opening and closing go through GlobalDataOperator. After a single close, the
 * new top is shown again; when no dialog remains, the floating window is shown instead if Tcysdk
 * asks for it. closeAllDialog notifies every dialog before the list is handed over for closing.
 */
package com.ct108.tcysdk.presenter;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.GlobalDataOperator;
import com.ct108.tcysdk.dialog.DialogMain;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.floatingwindow.FloatingWindow;
import com.ct108.tcysdk.tools.LogTcy;
import com.beldaro.tools.LogIM;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理器主要负责各个界面（dialog）的打开和关闭
 * 要达到的目的，就是在一定的逻辑下，根据一些条件，关闭（覆盖）或打开各个界面
 */
public class DialogManangerPresenterImpl implements DialogManangerPresenter {

	/**
	 * 打开新的窗口
	 */
	@Override
	public void openNewDialog(DialogBase dialog) {
		GlobalDataOperator.openNewDialog(dialog);
	}

	/**
	 * 判断窗口是否能隐藏（默认为否）
	 */
	@Override
	public boolean canDialoghide(DialogBase dialog) {
		// Returns true only when dialog is in the list and the entry right after it is showing.
		// For example, in [A, B] with B showing, A may hide, but B may not because nothing follows
		// it.
		List<DialogBase> list = GlobalData.getInstance().dialogBaseList;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) == dialog) {//是否当前窗口
				if (list.size() - i > 1) {//满足不是最后一个窗口
					if (list.get(i + 1).isShowing()) {//满足下个窗口在显示中
						return true;//当前窗口可以隐藏
					}
				}
			}
		}
		LogTcy.LogD("canDialoghide:false");
		return false;
	}
	

	/**
	 * 判断窗口是否能关闭
	 */
	@Override
	public boolean canCloseDialog(DialogBase dialog) {
		List<DialogBase> list = GlobalData.getInstance().dialogBaseList;
		// The argument is ignored: the answer depends only on list size, so with zero or one open
		// dialog it is false.
		if (list.size() > 1) {
			return true;
		}
		return false;
	}
	
	/**
	 * 关闭指定窗口
	 */
	@Override
	public void closeDialog(DialogBase dialog) {		
		GlobalDataOperator.closeDialog(dialog);
		// This runs after GlobalDataOperator.closeDialog, so the reshown dialog is the list's last
		// entry as it stands after that call.
		openPreDialog();
	}
	
	/**
	 * 如果有上次窗口，则打开上次窗口
	 */
	private void openPreDialog(){
		List<DialogBase> list = GlobalData.getInstance().dialogBaseList;
		LogIM.LogD("openPreDialog：" + list.size());
		if(list.size() > 0)
		{
			list.get(list.size() - 1).showDialog(true);//上次窗口重新显示
			if (list.get(list.size() - 1) instanceof DialogMain) {
				//如果是主界面，则刷新界面
				list.get(list.size() - 1).refreshUI();
			}
		}else if (Tcysdk.getInstance().isNeedFloatingWindow()) {
			FloatingWindow.getInstance().showFloatingWindow();
		}
		
	}
	
	/**
	 * 所有窗口关闭
	 */
	@Override
	public void closeAllDialog() {
		List<DialogBase> list = GlobalData.getInstance().dialogBaseList;
		int num = list.size();
		// Only the last, topmost dialog gets onClose(true) and every other gets false. These
		// callbacks run before GlobalDataOperator.closeAllDialog while each dialog is still
		// reachable through the list.
		for(int i=0; i<num; ++i)
		{
			if(i == num-1)
			{
				list.get(i).onClose(true);
			}
			else
			{
				list.get(i).onClose(false);
			}
		}
		GlobalDataOperator.closeAllDialog();
	}
	
	/**
	 * 判断界面是否需要打开，或是关闭已打开的同样界面
	 */
	@Override
	public synchronized boolean isNeedNewDialog(DialogBase dialog) {
		List<DialogBase> list = GlobalData.getInstance().dialogBaseList;
		// A null list counts as empty, so the method returns true.
		if (list == null) {
			list = new ArrayList<DialogBase>();
		}
		// isTemp stays true until some entry equals dialog, so the result is false only when an
		// equal dialog is already in the list.
		boolean isTemp = true;
		int num = list.size();
		int temp = -1;
		for (int i = 0; i < num; i++) {
			if (isTemp) {
				if (dialog.equals(list.get(i))) {
					isTemp = false;
					temp = i+1;
				}
			}else {
				list.get(temp).onBack();
			}
		}
		return isTemp;
	}
}
