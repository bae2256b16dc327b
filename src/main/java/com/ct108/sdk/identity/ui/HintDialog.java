/*
 * Shows a two-button prompt, with an optional second line, and reports each outcome to an
 * OnHintDialogListener. The constructor looks up the layout by resource name and wires the back,
 * left and right views to this click handler, so callers can set the texts and then call show.
 * show first notifies the listener, then builds and shows the dialog only if no HintDialog is
 * already flagged as showing. Each button handler closes the dialog before calling its matching
 * listener method. The dismiss listener clears the shared flag.
 */
package com.ct108.sdk.identity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ct108.sdk.common.Utility;
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;
import com.ct108.sdk.identity.listener.OnHintDialogListener;
import com.ct108.sdk.identity.tools.InjectHandlerEvent;

/**
 * 提示弹窗
 */
public class HintDialog extends BaseDialog implements View.OnClickListener
{
    private FrameLayout layout_prompt;
    private TextView prompt_content;
    private Button prompt_left, prompt_right;
    /**
     * Null until show builds it, and null again after close, so a second close call does nothing.
     */
    private Dialog dialog;
    /**
     * Static, so every HintDialog shares it: while one is open, show on another instance still
     * notifies its listener but builds no dialog. Only the dismiss listener sets it back to false.
     */
    private static boolean isShowing = false;

    private OnHintDialogListener onHintDialogListener;

    public HintDialog(Context context, OnHintDialogListener onHintDialogListener)
    {
        // Passes null as the dialog string; nothing in this class reads it.
        super(context, null);
        this.onHintDialogListener = onHintDialogListener;
        // Views are looked up here at construction, so the text setters below can be called before
        // show.
        init();
    }

    private void init()
    {
        layout_prompt = (FrameLayout) findFrameLayoutByName("ct108_hint_dialog");
        prompt_content = (TextView) findViewByName(layout_prompt, "prompt_content");
        prompt_left = (Button) findViewByName(layout_prompt, "prompt_left");
        prompt_right = (Button) findViewByName(layout_prompt, "prompt_right");
        // These view names match the @InjectHandlerEvent names on the private handlers below.
        // onClick passes the clicked view's id to onExcuteClick.
        setOnClickListener(layout_prompt, "back", this);
        setOnClickListener(layout_prompt, "prompt_left", this);
        setOnClickListener(layout_prompt, "prompt_right", this);
    }

    /**
     * 设置返回按钮隐藏
     */
    public void setBackButtonHide()
    {
        ImageButton back = (ImageButton) findViewByName(layout_prompt, "back");
        // INVISIBLE rather than GONE, so the hidden button still keeps its space in the layout.
        back.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置弹窗的内容
     */
    public void setContent(String content)
    {
        prompt_content.setText(content);
    }

    /**
     * 设置弹窗的内容（支持颜色显示）
     */
    public void setSpannableContent(SpannableString content)
    {
        prompt_content.setText(content);
    }

    /**
     * 设置左边按钮的文字
     * 
     * @param leftButtonString
     */
    public void setLeftButtonString(String leftButtonString)
    {
        prompt_left.setText(leftButtonString);
    }

    /**
     * 设置右边按钮的文字
     * 
     * @param rightButtonString
     */
    public void setRightButtonString(String rightButtonString)
    {
        prompt_right.setText(rightButtonString);
    }

    /**
     * 设置第二行文字
     * 
     * @param title
     * @param text
     */
    public void setSecondLineText(String title, String text)
    {
        // The second row is only made visible when this method is called; otherwise it keeps its
        // layout default.
        LinearLayout secondLineLl = (LinearLayout) findViewByName(layout_prompt, "secondLineLl");
        secondLineLl.setVisibility(View.VISIBLE);
        TextView secondLineTitleTv = (TextView) findViewByName(layout_prompt, "secondLineTitleTv");
        secondLineTitleTv.setText(title);
        TextView secondLineTextTv = (TextView) findViewByName(layout_prompt, "secondLineTextTv");
        secondLineTextTv.setText(text);
    }

    /**
     * 显示弹窗
     */
    public void show()
    {
        // Runs before the isShowing check, so the listener hears about every show call, including
        // one that builds no dialog.
        onHintDialogListener.hintDialogToShow();
        if (!isShowing)
        {
            isShowing = true;
            // Each show that passes the check wraps the same layout, looked up once in init, in a
            // new dialog.
            dialog = Utility.createAlertDialog(context, layout_prompt);
            dialog.show();

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {

                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    isShowing = false;
                }
            });

            // The back key takes the same path as the back button and returns true after handling
            // it.
            dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener()
            {

                @Override
                public boolean onBackKeyClicked()
                {
                    onBack();
                    return true;
                }
            });
        }
    }

    @Override
    public void close()
    {
        if (dialog != null)
        {
            dialog.dismiss();
            dialog = null;
        }
    }

    @InjectHandlerEvent(name = "back")
    private void onBack()
    {
        // Each handler closes the dialog first and then calls the listener, so a listener that
        // opens another HintDialog finds the dismissed one already gone.
        close();
        onHintDialogListener.hintDialogBackButtonClicked();
    }

    @InjectHandlerEvent(name = "prompt_left")
    private void onPromptLeft()
    {
        close();
        onHintDialogListener.hintDialogLeftButtonClicked();
    }

    @InjectHandlerEvent(name = "prompt_right")
    private void onPromptRight()
    {
        close();
        onHintDialogListener.hintDialogRightButtonClicked();
    }

    @Override
    public void onClick(View v)
    {
        // All three registered views come through here, and onExcuteClick does the routing.
        onExcuteClick(this, v.getId());
    }
}
