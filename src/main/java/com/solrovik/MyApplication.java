/*
 * Creates the shared SdkManager before any activity runs, which MainActivity reads through the
 * manager field, and starts X5 WebView core initialization whose callbacks only log the outcome.
 */
package com.solrovik;

import android.util.Log;

import com.snowfish.cn.ganga.helper.SFOnlineApplication;
import com.supersdk.sdk.SdkManager;
import com.tencent.smtt.sdk.QbSdk;

public class MyApplication extends SFOnlineApplication {
	public SdkManager manager;

	@Override
	public void onCreate() {
		super.onCreate();
		manager = SdkManager.init(this, true);

		QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
			@Override
			public void onViewInitFinished(boolean isX5) {
				Log.e("zkf", "x5內核初始化? " + isX5);
			}

			@Override
			public void onCoreInitFinished() {
				Log.e("zkf", "x5內核初始化?");
			}
		};
		QbSdk.initX5Environment(getApplicationContext(), cb);
	}

	public void onTerminate() {
		super.onTerminate();
		manager.appcation_destroy();
	}
}
