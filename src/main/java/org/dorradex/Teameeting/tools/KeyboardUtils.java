/*
 * Hides the soft keyboard for the view that currently has focus in the given activity, using that
 * view's window token.
 */
package org.dorradex.Teameeting.tools;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    /**
     * 隐藏键盘
     *
     * @param activity 上下文
     */
    public static void hideKeyboard(Activity activity) {
        // Any failure, such as no view holding focus, is swallowed, so the call then does nothing.
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
        }
    }
}
