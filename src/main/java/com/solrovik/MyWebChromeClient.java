/*
 * Shows text from the page in a native dialog whose single OK button only dismisses it.
 */
package com.solrovik;

import android.app.AlertDialog;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class MyWebChromeClient extends WebChromeClient {
	/**
	 * 弹出提示框; 页面在非UI线程调用, 所以投递到视图
	 */
	public void onJsAlert(final WebView view, final String msg) {
		view.post(new Runnable() {
			@Override
			public void run() {
				// The dialog takes its window from view.getContext(), so show() fails if that
				// context is not an Activity.
				new AlertDialog.Builder(view.getContext()).setMessage(msg)
						.setPositiveButton(android.R.string.ok, null).show();
			}
		});
	}
}
