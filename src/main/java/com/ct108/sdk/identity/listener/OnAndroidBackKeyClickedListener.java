/*
 * Dialog key listener that passes only the first key-down of the back key to onBackKeyClicked; its
 * return value tells the dialog whether the key was consumed.
 */
package com.ct108.sdk.identity.listener;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class OnAndroidBackKeyClickedListener implements DialogInterface.OnKeyListener{

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN){
			return onBackKeyClicked();
		}
		return false;
	}
	
	/**
	 * Subclasses override this; false keeps the dialog's normal back handling.
	 */
	public boolean onBackKeyClicked(){
		return false;
	}

}
