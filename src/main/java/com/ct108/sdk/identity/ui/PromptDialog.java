/*
 * Shows a message with a bottom button, an optional right button, and back and close icons, and
 * passes presses to a listener set by the caller. The setters return this so they can be chained
 * before show. Views come from compiled R ids rather than names looked up at runtime. A static
 * flag shared by all instances blocks a second show until the dialog is dismissed.
 */
package com.ct108.sdk.identity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ct108.sdk.R;
import com.ct108.sdk.common.Utility;
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;

public class PromptDialog extends BaseDialog implements View.OnClickListener {
	private Context context;
	private View mView;
	private TextView mContent;
	private TextView mBottomButton;
	private TextView mRightBottomButton;
	private Dialog dialog;
	private ImageButton mBackButton;
	private ImageButton shutDownButton;

	public PromptDialog(Context context) {
		super();
		this.context = context;
		initView();
	}

	private void initView() {
		mView = LayoutInflater.from(context).inflate(
				R.layout.ct108_prompt_dialog, null);
		mContent = (TextView) mView.findViewById(R.id.content);
		mBottomButton = (TextView) mView.findViewById(R.id.bottom_button);
		mRightBottomButton = (TextView) mView
				.findViewById(R.id.bottom_right_button);
		
		mBackButton = (ImageButton)mView.findViewById(R.id.back);
		shutDownButton = (ImageButton)mView.findViewById(R.id.shutdown_dialog);
		shutDownButton.setOnClickListener(this);
		
		mBackButton.setOnClickListener(this);
		mRightBottomButton.setOnClickListener(this);
		mBottomButton.setOnClickListener(this);
	}
	
	/**
	 * Uses GONE, so a hidden back button gives up its layout space, unlike the INVISIBLE used in
	 * the phone dialogs.
	 */
	public PromptDialog setBackButtonHide(boolean isHide){
		if(isHide){
			mBackButton.setVisibility(View.GONE);
		}else{
			mBackButton.setVisibility(View.VISIBLE);
		}
		return this;
	}

	public PromptDialog setContent(String content) {
		mContent.setText(content);
		return this;
	}

	public PromptDialog setBottomButtonString(String s) {
		mBottomButton.setText(s);
		return this;
	}

	public PromptDialog setRightBottomButtonHide(boolean isHide) {
		if (isHide) {
			mRightBottomButton.setVisibility(View.GONE);
		} else {
			mRightBottomButton.setVisibility(View.VISIBLE);
		}
		return this;
	}

	private static boolean isShowing = false;
	
	public void show() {
		// isShowing is static and is cleared only by the dismiss listener, so while any instance
		// is visible, show does nothing.
		if(isShowing){			
			return;
		}
		
		isShowing = true;
		
		dialog = Utility.createAlertDialog(context, mView);
		dialog.show();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				isShowing = false;
			}
		});
		
		dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {

            @Override
            public boolean onBackKeyClicked() {
            	// Returning false leaves the back key unconsumed by this listener.
            	return false;
            }
        });
	}

	@Override
	public void close() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only the back press closes the dialog here. Bottom and close presses just notify the
		// listener, so closing is up to it. Each branch checks for a null listener, so with none
		// set, only back has an effect.
		if (id == R.id.back) {
			close();
			if (mPromptButtonClickListener != null) {
				mPromptButtonClickListener.onBack();
			}
		}
		if (id == R.id.bottom_button) {
			if (mPromptButtonClickListener != null) {
				mPromptButtonClickListener.onBottomButtonCilck();
			}
		}
		if (id == R.id.shutdown_dialog) {
			if (mPromptButtonClickListener != null) {
				mPromptButtonClickListener.onClose();
			}
		}
	}

	public void setPromptButtonClickListener(
			PromptButtonClickListener promptButtonClickListener) {
		mPromptButtonClickListener = promptButtonClickListener;
	}

	/**
	 * Public and null until setPromptButtonClickListener is called.
	 */
	public PromptButtonClickListener mPromptButtonClickListener;

	public interface PromptButtonClickListener {
		public void onBack();

		public void onBottomButtonCilck();
		
		public void onClose();
	}
}
