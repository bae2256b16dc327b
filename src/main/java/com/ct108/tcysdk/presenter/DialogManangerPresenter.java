package com.ct108.tcysdk.presenter;

import com.ct108.tcysdk.dialog.base.DialogBase;

/**
 *管理器主要负责各个界面（dialog）的打开和关闭
 *要达到的目的，就是在一定的逻辑下，根据一些条件，关闭（覆盖）或打开各个界面
 */
public interface DialogManangerPresenter {

	/**
	 * 打开新的窗口
	 */
	public void openNewDialog(DialogBase dialog);
	
	/**
	 * 判断窗口是否能隐藏（默认为否）
	 */
	public boolean canDialoghide(DialogBase dialog);
	
	/**
	 * 关闭指定窗口
	 */
	public void closeDialog(DialogBase dialog);
	
	/**
	 * 所有窗口关闭
	 */
	public void closeAllDialog();
	
	/**
	 * 判断界面是否需要打开，或是关闭已打开的同样界面
	 */
	public boolean isNeedNewDialog(DialogBase dialog);

	/**
	 * 判断窗口是否能关闭
	 */
	public boolean canCloseDialog(DialogBase dialog);
}
