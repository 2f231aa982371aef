/*
 * Boots MainActivity under Robolectric from the manifest and prints the log and the URL the
 * WebView last loaded.
 */
package com.solrovik;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import com.fgcs.btg.R;
import com.tencent.smtt.sdk.WebView;

/** Starts the app as Android does, from the manifest: mvn -q test -Dtest=Launch */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() {
		// Log lines written before streaming starts are only in the buffer, so they are printed
		// first.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			System.out.println(item.tag + ": " + item.msg);
		}
		ShadowLog.stream = System.out;
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// Runs main-thread tasks due within the next second, so anything posted during start-up
		// has run before the URL is read.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		WebView webView = activity.findViewById(R.id.qp_webview);
		// Prints null if nothing was loaded; the cast needs getView() to return a platform
		// WebView.
		System.out.println("page: " + shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl());
	}
}
