/*
 * Base for the SDK's dialogs: it holds the Dialog, the content view mainView (which subclasses
 * must set before show), a lazily built progress dialog and one static presenter shared by every
 * instance. show() first asks the presenter whether a new dialog is needed. If so, it registers an
 * SDK callback listener, bumps the global open-dialog counter, builds the dialog with an enter
 * animation for one side, hides the floating window and records itself with the presenter. Closing
 * undoes the registration and the count once, guarded by isclose. Back returns to the previous
 * dialog, or closes everything when only one remains in the global list.
 */
package com.ct108.tcysdk.dialog.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.TcysdkListener;
import com.ct108.tcysdk.TcysdkListenerWrapper;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.dialog.DialogMain;
import com.ct108.tcysdk.floatingwindow.FloatingWindow;
import com.ct108.tcysdk.listener.OnAndroidBackKeyClickedListener;
import com.ct108.tcysdk.presenter.DialogManangerPresenter;
import com.ct108.tcysdk.presenter.DialogManangerPresenterImpl;
import com.ct108.tcysdk.tools.LogTcy;
import com.ct108.tcysdk.tools.Tools;
import com.ct108.tcysdk.tools.ViewOperator;

import java.util.Hashtable;

/**
 * 对话框基类
 * 成员：封装了创建一个对话框时共用的变量与方法
 */
public abstract class DialogBase extends ViewOperator {

    protected Dialog dialog;
    /**
     * Content view passed to createAlertDialog in show(); it is never assigned in this class.
     */
    protected View mainView;

    protected String dialogstring;
    private DialogProgressBar loading;
    /**
     * Becomes true on the first real close and never resets, so each instance is closed and
     * counted down at most once.
     */
    private boolean isclose = false;
    /**
     * Exit animation style id. This initialiser uses the context inherited from ViewOperator,
     * which exists once the superclass constructor has run; closeDialog and setExitAnimationID
     * overwrite the value.
     */
    private int id = Tools.getIdByName(context,"style","TcysdkDialogExitLeft");
    /**
     * Each SDK callback is posted through runOnUiThread before onEvent runs, so onEvent and its
     * overrides can touch views.
     */
    private TcysdkListener tcysdkListener = new TcysdkListener() {

        @Override
        public void onCallback(final int resultCode, final String msg, final Hashtable<String, Object> data) {
            Tcysdk.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onEvent(resultCode, msg, data);
                }
            });
        }
    };
    /**
     * Static, so it is created by the first constructor to run and then shared by all dialogs.
     */
    protected static DialogManangerPresenter dialogManangerPresenter;

    public DialogBase(){
        this(null);
    }

    public DialogBase(String dialogstring){
        this.dialogstring = dialogstring;
        if(dialogManangerPresenter == null){
            dialogManangerPresenter = new DialogManangerPresenterImpl();
        }
    }

    /**
     * One DialogProgressBar is reused per dialog; its show() builds nothing new while its dialog
     * is up.
     */
    public synchronized void showLoading() {
        if (loading == null) {
            loading = new DialogProgressBar(context);
        }
        loading.show();
    }

    /**
     * Does nothing if showLoading was never called.
     */
    public synchronized void hideLoading() {
        if (loading != null) {
            loading.close();
        }
    }


    /**
     * 展示基类的Dialog
     */
    public void show(boolean isfromleft) {
        // When the presenter answers false, nothing happens at all: no listener, no counter change
        // and no dialog.
        if(dialogManangerPresenter.isNeedNewDialog(this)) {
            TcysdkListenerWrapper.getInstance().addListener(tcysdkListener);
            // Global count of open SDK dialogs; closeDialog decrements it.
            GlobalData.getInstance().numSDKDialog++;

            dialog = Tools.createAlertDialog(context, mainView);
            // The back key is routed to onBack, and returning true consumes the key event.
            dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {
                @Override
                public boolean onBackKeyClicked() {
                    onBack();
                    return true;
                }
            });
            Window w = dialog.getWindow();
            int id;
            if(isfromleft){
                id = Tools.getIdByName(context,"style","TcysdkDialogEnterLeft");
            }else {
                id = Tools.getIdByName(context,"style","TcysdkDialogEnterRight");
            }
            w.setWindowAnimations(id);
            dialog.show();

            // The floating window stays hidden while SDK dialogs are open; onClose shows it again
            // when the SDK asks for it.
            FloatingWindow.getInstance().hideFloatingWindow();

            dialogManangerPresenter.openNewDialog(this);

            LogTcy.LogD( "show dialog, numSDKDialog = " + GlobalData.getInstance().numSDKDialog);
        }
    }

    /**
     * Re-shows the already created dialog with window animations turned off; the dialog must
     * already exist from show().
     */
    public void showDialog(boolean isfromleft){
        dialog.getWindow().setWindowAnimations(0);
        dialog.show();
    }

    public void showDialog(){
        dialog.show();
    }

    /**
     * 关闭所有的Dialog
     */
    public void onClose() {
        // Listeners are told with code 16 before the presenter closes every dialog.
        TcysdkListenerWrapper.getInstance().onCallback(16, "Dialog closed all", null);

        dialogManangerPresenter.closeAllDialog();
        
        // Skipped if this instance is already closed. Only DialogMain closes itself with an exit
        // animation.
        if (!isclose) {
            if(this instanceof DialogMain){
                onClose(true);
            }else {
                onClose(false);
            }
        }
        
        if (Tcysdk.getInstance().isNeedFloatingWindow()) {
            FloatingWindow.getInstance().showFloatingWindow();
        }
    }
    
    public void onClose(boolean isNeedAnim) {
        closeDialog(isNeedAnim, false);
    }

    /**
     * isleft false picks the exit-left style and a 1 ms delay; true picks exit-right and 10 ms.
     * The dismissal is posted through a Handler made on the calling thread, so this must run on a
     * looper thread such as the UI thread.
     */
    private void closeDialog(boolean isNeedAnim, boolean isleft){
        long timebefore = System.currentTimeMillis();
        if(isclose){
            LogTcy.LogD("onClose :" + isclose);
        }else {
            // If show() never built the dialog, nothing is closed and isclose stays false.
            if (dialog != null) {
                TcysdkListenerWrapper.getInstance().removeListener(tcysdkListener);
                // isclose is set before the dismissal so that a second call only logs.
                isclose = true;
                GlobalData.getInstance().numSDKDialog--;
                if (isNeedAnim) {
                    int time;
                    Window w = dialog.getWindow();
                    if (!isleft) {
                        id = Tools.getIdByName(context, "style", "TcysdkDialogExitLeft");
                        time = 1;
                    } else {
                        id = Tools.getIdByName(context, "style", "TcysdkDialogExitRight");
                        time = 10;
                    }
                    w.setWindowAnimations(id);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    }, time);
                } else {
                    dialog.dismiss();
                }
            }
            LogTcy.LogD("close dialog, numSDKDialog = " + GlobalData.getInstance().numSDKDialog);
            long time = System.currentTimeMillis() - timebefore;
            LogTcy.LogD("closeDialog执行时间：" + time);
        }
    }

    /**
     * 刷新UI
     */
    public void refreshUI() {

    }

    /**
     * 每个Dialog回退时需要的处理，默认回退至上一级对话框，
     * 只剩一个对话框时关闭所有对话框
     */
    public void onBack() {
        backToLastDialog();
    }

    /**
     * Presets the exit style to exit-right; an animated closeDialog sets id again anyway.
     */
    protected void setExitAnimationID(){
        id = Tools.getIdByName(context, "style", "TcysdkDialogExitRight");
    }
    
    private void backToLastDialog() {
        // With one dialog left, back behaves like a full close. Otherwise code 17 is sent, which
        // is the code onEvent answers with refreshUI, and then this dialog leaves the presenter
        // and exits to the right.
        if(GlobalData.getInstance().dialogBaseList.size() == 1){
            onClose();
        }else{
            TcysdkListenerWrapper.getInstance().onCallback(17, "back to last dialog", null);

            dialogManangerPresenter.closeDialog(this);

            closeDialog(true, true);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onPause() {
    }

    /**
     * The default only handles code 17; subclasses override this to react to other codes.
     */
    public void onEvent(int resultCode, String msg, Hashtable<String, Object> data){
        if(resultCode == 17){
            refreshUI();
        }
    }

    /**
     * Requires show() to have created the dialog.
     */
    public boolean isShowing(){
        return dialog.isShowing();
    }
}
