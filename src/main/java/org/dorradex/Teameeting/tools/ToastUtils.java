/*
 * Shows short centred toasts through one shared Toast built on the application context; later
 * calls change its text and show it again instead of creating new toasts.
 */
package org.dorradex.Teameeting.tools;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import org.dorradex.Teameeting.TeamApplication;

@SuppressWarnings("unused")
public class ToastUtils {


	private static Toast toast;
	private static Context appContext;

	static {
		// Captured once, when the class is first used.
		appContext = TeamApplication.getInstance();
	}

	/**
	 * 显示Toast
	 * 
	 * @param resId
	 */
	public static void showToast(int resId) {
		showToastFor(appContext.getResources().getText(resId),
				Toast.LENGTH_SHORT);
	}

	/**
	 * 显示Toast
	 * 
	 * @param text
	 */
	public static void showToastText(CharSequence text) {
		showToastFor(text, Toast.LENGTH_SHORT);
	}

	/**
	 * 显示Toast
	 * 
	 * @param text
	 * @param duration
	 */
	@SuppressWarnings("deprecation")
	public static void showToastFor(CharSequence text, int duration) {
		// Null or empty text becomes an empty string.
		if (android.text.TextUtils.isEmpty(text == null ? "" : text.toString())) {
			text = "";
		}
		if (toast == null) {
			toast = Toast.makeText(appContext, text, duration);
			// Set once at creation; the reused toast keeps its centred position.
			toast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			toast.setText(text);
		}
		toast.show();
	}

}
