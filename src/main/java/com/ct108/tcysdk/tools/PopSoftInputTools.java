/*
 * Shows or hides the soft keyboard for an EditText through the InputMethodManager of that view's
 * context.
 */
package com.ct108.tcysdk.tools;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * @Description:开启输入的键盘
 * @Package: com.ct108.tcysdk.tools
 */
public class PopSoftInputTools
{
    public static void PopSoftInput(EditText editText)
    {
        // Both focus flags are set first because requestFocus does nothing on a view that cannot
        // take focus, and showSoftInput acts on the focused view.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }

    public static void HideSoftInput(EditText editText)
    {
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding works through the view's window token, so the view must be attached to a window.
        inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

}
