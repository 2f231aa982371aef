/*
 * Drives MainActivity under Robolectric and checks the object the page calls under the name
 * qpopenapi. Each bridge call is traced either into the sign-in and billing SDK, read back from
 * its log lines, or into the WebView, read back from the last URL loaded, usually a
 * javascript:getResult(...) call. Setup builds the activity, idles the main looper and takes the
 * platform WebView and its shadow out of the SDK view. Tests that read the page or a dialog idle
 * the looper after the bridge call; the pay tests read only logs and do not.
 */
package com.solrovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.security.Permission;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.fgcs.btg.R;
import com.supersdk.listen.LoginListen;
import com.supersdk.sdk.SdkManager;
import com.tencent.smtt.sdk.WebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * start() fills these fields again before each test: view is the platform WebView inside the
	 * SDK view, page is its shadow, and bridge is the object added for JavaScript.
	 */
	MainActivity activity;
	android.webkit.WebView view;
	ShadowWebView page;
	MainActivity.QpOpenapi bridge;

	ActivityController<MainActivity> controller;

	@Before
	public void start() {
		// setup() runs create, start and resume; the controller is kept so lifecycleReachesSdk can
		// step the activity further.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// Runs main-thread tasks due within one second, so work posted at start-up is done before
		// any test reads the page.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		WebView webView = activity.findViewById(R.id.qp_webview);
		view = (android.webkit.WebView) webView.getView();
		page = shadowOf(view);
		// This is null if nothing was added under that name, which startLoadsGamePageWithBridge
		// checks.
		bridge = (MainActivity.QpOpenapi) page.getJavascriptInterface("qpopenapi");
	}

	/**
	 * Checked straight after setup, because once any bridge answer loads, getLastLoadedUrl shows
	 * that javascript: URL instead.
	 */
	@Test
	public void startLoadsGamePageWithBridge() {
		assertEquals("https://portal.example/game/index.php?yj_pf=8_1001", page.getLastLoadedUrl());
		assertNotNull(bridge);
	}

	/**
	 * false keeps a game page in the WebView; true means the activity sent the URL away, here as
	 * the data of the next started activity's intent.
	 */
	@Test
	public void onlyGamePagesStayInTheWebView() {
		assertFalse(page.getWebViewClient().shouldOverrideUrlLoading(view, "https://portal.example/game/next.php"));
		assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(view, "https://other.example/"));
		assertEquals("https://other.example/", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	/**
	 * Joins every message under tag, each followed by a newline, so contains() can check order and
	 * adjacency: "a\nb" matches only a logged right before b.
	 */
	static String logged(String tag) {
		StringBuilder all = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			all.append(item.msg).append('\n');
		}
		return all.toString();
	}

	static String sdk() {
		return logged(SdkManager.TAG);
	}

	/**
	 * The dialog exists only after the looper idles, and getLatestAlertDialog then returns it.
	 */
	@Test
	public void dialogShowsMessage() {
		bridge.dialog("hello");
		ShadowLooper.idleMainLooper();
		assertEquals("hello", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void entergameReachesSdkAndAnswersPage() {
		// Both fields reach login_game as plain strings, and the page's answer is a fixed status
		// of 1.
		bridge.entergame("{\"serverid\":\"7\",\"servername\":\"S7\"}");
		ShadowLooper.idleMainLooper();
		assertTrue(sdk().contains("login_game serverid=7 servername=S7"));
		assertEquals("javascript:getResult('entergame','{\"status\":\"1\"}')", page.getLastLoadedUrl());
	}

	/**
	 * The stub's uid and token are random, so only the answer's start and the token key are
	 * checked.
	 */
	@Test
	public void loginAnswersPageWithAccount() {
		bridge.login();
		ShadowLooper.idleMainLooper();
		assertTrue(page.getLastLoadedUrl().startsWith("javascript:getResult('login','{\"uid\":\""));
		assertTrue(page.getLastLoadedUrl().contains("\"token\":\""));
	}

	@Test
	public void loginAnswerIsEscapedForThePage() {
		// Reads the activity's private listener to feed it a login answer the stub never produces.
		LoginListen listen = org.robolectric.util.ReflectionHelpers.getField(activity, "loginListen");
		// From a'b\c, newline, d, CR, e, the page must get a\'b\\c\nd\re: the quote and the
		// backslash are escaped, and the line breaks become \n and \r inside the single-quoted
		// argument.
		listen.login_success("a'b\\c\nd\re");
		ShadowLooper.idleMainLooper();
		assertEquals("javascript:getResult('login','a\\'b\\\\c\\nd\\re')", page.getLastLoadedUrl());
	}

	@Test
	public void loginoutClearsHistoryAndReloads() {
		bridge.loginout();
		ShadowLooper.idleMainLooper();
		assertTrue(page.wasClearHistoryCalled());
		assertEquals(1, page.getReloadInvocations());
	}

	/**
	 * The back key's dialog is cancelled first, and the activity must then still be running.
	 */
	@Test
	public void outAndBackKeyAskBeforeLeaving() {
		activity.onBackPressed();
		ShadowLooper.idleMainLooper();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(activity.isFinishing());

		bridge.out();
		ShadowLooper.idleMainLooper();
		// A new dialog shows that out() asked again rather than reusing the earlier one.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != exit);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// checkExit throws, so any System.exit reached while the looper runs comes out as a
		// SecurityException instead of ending the test JVM; the empty checkPermission lets every
		// other check pass, including resetting the manager.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			ShadowLooper.idleMainLooper();
		} catch (SecurityException expected) {
		} finally {
			System.setSecurityManager(null);
		}
		assertTrue(activity.isFinishing());
	}

	/**
	 * Price "6" must show as 6.0 in the order and nums as 1, although the page sends no count; no
	 * looper idle is needed here.
	 */
	@Test
	public void payOrderReachesSdkAndUnpaidAnswerReachesListener() {
		bridge.pay("{\"cpbill\":\"b1\",\"productid\":\"p1\",\"productname\":\"Gems\",\"productdesc\":\"d\","
				+ "\"serverid\":\"7\",\"servername\":\"S7\",\"roleid\":\"r1\",\"price\":\"6\","
				+ "\"rolelevel\":\"3\",\"extension\":\"x\",\"rolename\":\"Ann\"}");
		assertTrue(sdk().contains("pay info=b1 title=Gems price=6.0 nums=1 service_id=7 service_name=S7 role_name=Ann remark=x"));
		// The listener must log the SDK's refusal under MyPayListen.
		assertTrue(logged("MyPayListen").contains("unpaid"));
	}

	@Test
	public void payWithMissingFieldSendsNoOrder() {
		bridge.pay("{\"cpbill\":\"b1\",\"productid\":\"p1\"}");
		// The trailing space keeps register_payListen lines from matching.
		assertFalse(sdk().contains("pay "));
	}

	@Test
	public void updateRoleReachesSdkAndAnswersPage() {
		bridge.updateRole("{\"roleid\":\"r1\",\"rolename\":\"Ann\",\"rolelevel\":\"3\",\"rolecreatetime\":\"1\"}");
		ShadowLooper.idleMainLooper();
		assertTrue(sdk().contains("game_infor role_id=r1 role_name=Ann role_level=3"));
		// The answer's key is lowercase updaterole, not the bridge method's name updateRole.
		assertEquals("javascript:getResult('updaterole','{\"status\":\"1\"}')", page.getLastLoadedUrl());
	}

	@Test
	public void lifecycleReachesSdk() {
		Bundle state = new Bundle();
		// restart() also triggers onStart, which is why activity_start falls between
		// activity_restart and activity_restore_instance_state.
		controller.pause().saveInstanceState(state).stop().restart().restoreInstanceState(state).resume();
		((MyApplication) activity.getApplication()).onTerminate();
		// onTerminate is called by hand here, since Android never calls it on a device.
		assertTrue(sdk().contains("activity_pause\nactivity_save_instance_state"));
		// endsWith requires appcation_destroy to be the last SDK call, right after
		// activity_resume.
		assertTrue(sdk().endsWith("activity_resume\nappcation_destroy\n"));
		assertTrue(sdk().contains("activity_stop\nactivity_restart\nactivity_start\nactivity_restore_instance_state"));
	}
}
