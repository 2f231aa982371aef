package com.solrovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import com.fgcs.btg.R;
import com.tencent.smtt.sdk.WebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	MainActivity activity;
	ShadowWebView page;
	MainActivity.QpOpenapi bridge;

	@Before
	public void start() {
		activity = Robolectric.setupActivity(MainActivity.class);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		WebView webView = activity.findViewById(R.id.qp_webview);
		page = shadowOf((android.webkit.WebView) webView.getView());
		bridge = (MainActivity.QpOpenapi) page.getJavascriptInterface("qpopenapi");
	}

	@Test
	public void startLoadsGamePageWithBridge() {
		assertEquals("https://portal.example/game/index.php?yj_pf=8_1001", page.getLastLoadedUrl());
		assertNotNull(bridge);
	}
}
