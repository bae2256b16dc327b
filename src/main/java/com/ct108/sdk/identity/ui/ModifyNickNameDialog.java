/*
 * Builds and runs a nickname-change dialog. init inflates the layout, wires the save, back, clear
 * and close buttons, and adds a text watcher; show wraps the view in an alert dialog. onClick
 * checks the typed name and hands it to UserInfoHelper.updateNickName with this object as the
 * callback. onModifyNicknameCompleted then hides the loading indicator started at submit time and
 * either reports success and closes, or shows the error text. A static flag shared by all
 * instances keeps a second copy from opening until the current dialog is dismissed.
 */
package com.ct108.sdk.identity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.common.PackageUtils;
import com.ct108.sdk.common.UnicodeHelper;
import com.ct108.sdk.common.Utility;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.center.DialogHelper;
import com.ct108.sdk.identity.listener.Ct108TextChangedListener;
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;
import com.ct108.sdk.identity.listener.OnModifyNicknameListener;
import com.ct108.sdk.identity.logic.UserInfoHelper;
import com.ct108.sdk.util.StringUtil;

import java.util.HashMap;

public class ModifyNickNameDialog extends BaseDialog implements View.OnClickListener, OnModifyNicknameListener {

    /**
     * Static, so one flag covers every instance. show sets it and only the dismiss listener clears
     * it, so a new instance stays hidden while another is open.
     */
    private static boolean isShowing = false; 
    private View view;
    private Dialog dialog;
    private EditText inputname;
    private Button saveButton;
    private TextView errorName;
    private ImageButton buttonClear;
    /**
     * These ids are resolved by resource name in init and compared with the clicked view's id in
     * onClick.
     */
    private int saveId;
    private int backId;
    private int shutdownId;
    private int clearId;
    
    public ModifyNickNameDialog(Context context, String type) {
    	super(context, type);
        init();
    }
    
    private void init() {    	
    	// The layout and the view ids are resolved from resource names at run time, so the names
    	// here must match the ones in the layout.
    	view = LayoutInflater.from(context).inflate(PackageUtils.getIdByName(context, "layout", "ct108_modify_nickname"), null);
    	
    	saveId = PackageUtils.getIdByName(context, "id", "save");
    	saveButton = (Button) view.findViewById(saveId);
    	saveButton.setOnClickListener(this);
        
    	backId = PackageUtils.getIdByName(context, "id", "back");
    	view.findViewById(backId).setOnClickListener(this);
    	
    	
    	clearId = PackageUtils.getIdByName(context, "id", "nickname_clear");
    	buttonClear = (ImageButton) view.findViewById(clearId);
    	buttonClear.setOnClickListener(this);
    	
    	
    	// With no back path, the back button stays in the layout but is made invisible, so it
    	// still takes up its space.
    	if (!needBackButton()) {
    		findViewByName(view, "back").setVisibility(View.INVISIBLE);
    	}
    	
    	inputname = (EditText) view.findViewById(PackageUtils.getIdByName(context, "id", "user"));
    	errorName=(TextView)view.findViewById(PackageUtils.getIdByName(context, "id", "errorName"));
    	
    	shutdownId = PackageUtils.getIdByName(context, "id", "shutdown_button");
    	view.findViewById(shutdownId).setOnClickListener(this);
    	
    	// The clear button shows only while the field holds text. Deleting the last character
    	// hides it, and typing one character shows it again.
    	inputname.addTextChangedListener(new Ct108TextChangedListener() {
			@Override
			public void afterTextChanged(Editable s) {
				super.afterTextChanged(s);
				if(inputname.getText().toString().equals("")) {
					buttonClear.setVisibility(View.GONE);
				} else {
					buttonClear.setVisibility(View.VISIBLE);
				}
			}
    	});
    }

    public void show() {
    	// A call made while any instance is showing does nothing.
    	if (!isShowing) {
            isShowing = true;

	        dialog = Utility.createAlertDialog(context, view);
	        dialog.show();
            // The dialog can be dismissed by any route, including close. Each route resets the
            // shared flag so the dialog can open again.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    isShowing = false;
                }
            });
	        // With a back path, the back key closes this dialog, reopens the user dialog named by
	        // dialogString and consumes the key. Otherwise it only closes the dialog and returns
	        // false.
	        dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {
				@Override
				public boolean onBackKeyClicked() {
					if(needBackButton() == true) {
						close();
						DialogHelper.showUserDialog(dialogString);
						
						return true;
					} else {
						close();
					}
					
					return false;
				}
			});
            // When the server config allows only one nickname change, a warning toast appears each
            // time the dialog opens.
            if (CT108SDKManager.getInstance().getServeConfig().isOnlyModifyOnce()) {
                Ct108Toast.makeText(context, "昵称只能修改一次", Toast.LENGTH_SHORT).show();
            }
        }
    }
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if(vId == shutdownId) {
            close();
        }
        else if (backId == vId) {
        	close();
        	DialogHelper.showUserDialog(dialogString);
        }
        else if (saveId == vId) {
        	// Empty input shows an error and returns. Non-empty input is sent only if the identity
        	// still allows a nickname change and the name passes both the nickname rule and the
        	// UTF-8 check. When no change is allowed, the click leaves the dialog as it is.
        	final String newName = inputname.getText().toString();
            if ((newName != null)&&(!newName.equals(""))) {
                if(IdentityManager.getInstance().getUserIdentity().isNickNameCanModify()) {
                	if(StringUtil.isVaildNickName(newName)&&UnicodeHelper.isUTF8(newName.getBytes())) {
                		errorName.setVisibility(View.INVISIBLE);
                		// The request reports back through onModifyNicknameCompleted, which clears
                		// the loading indicator started on the next line.
                		new UserInfoHelper().updateNickName(newName,this);
                		showLoading();
                	}
                	else {
                		errorName.setVisibility(View.VISIBLE);
                		errorName.setText("新昵称不符合规范");
                	}
                }
            }
            else {
            	showError("昵称不符合规范");
            	return;
            }
        }
        else if (clearId == vId) {
        	// Setting empty text also fires the text watcher, which hides the clear button.
        	inputname.setText("");
        }
    }
    
    /**
     * Reopens the user dialog only when this dialog was opened with a back path.
     */
    public void showBackDialog() {
    	if(true == this.needBackButton())
        	DialogHelper.showUserDialog(dialogString);
    }
    
    public void showError(String msg) {
    	errorName.setVisibility(View.VISIBLE);
		errorName.setText(msg);
    }
    @Override
    public void close() {
        // Nulling the reference turns a second close call into a no-op.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
    @Override
    public void onModifyNicknameCompleted(int status,String msg,HashMap<String,Object> moreData) {
    	hideLoading();
    	// Status 0 counts as success: a toast shows, the user dialog reopens if there is a back
    	// path, and then this dialog closes. Any other status shows msg, or a generic message when
    	// msg is null or empty.
    	if (status == 0) {
			Ct108Toast.makeText(context, "昵称修改成功", Toast.LENGTH_LONG).show();
			showBackDialog();
			close();
		} else {
			if(msg == null || msg.equals(""))
				msg = "未知错误";
			
			showError(msg);
		}
    }
}
