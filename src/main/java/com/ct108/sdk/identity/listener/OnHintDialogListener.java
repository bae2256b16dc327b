package com.ct108.sdk.identity.listener;

public interface OnHintDialogListener {
	public void hintDialogToShow();

	public void hintDialogBackButtonClicked();

	public void hintDialogLeftButtonClicked();

	public void hintDialogRightButtonClicked();
}
