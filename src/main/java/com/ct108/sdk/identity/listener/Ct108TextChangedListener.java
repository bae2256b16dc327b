package com.ct108.sdk.identity.listener;

import android.text.Editable;
import android.text.TextWatcher;

public class Ct108TextChangedListener implements TextWatcher {

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
