/*
 * Hosts a web game in a WebView and bridges it to an SDK manager. onCreate registers the SDK
 * listeners and finds the view, and a message sent 10 ms later runs init(), which configures the
 * view and loads the game page. Page script calls the object exposed as "qpopenapi": login, logout
 * and quit are posted to the main-thread handler, while entergame, updateRole and pay forward JSON
 * fields to the SDK. Replies and the login result go back to the page through its getResult
 * function, and each lifecycle callback is also forwarded to the SDK.
 */
package com.solrovik;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import com.fgcs.btg.R;
import com.supersdk.entity.GameInfor;
import com.supersdk.entity.SupersdkPay;
import com.supersdk.listen.CancellationListen;
import com.supersdk.listen.GameInforListen;
import com.supersdk.listen.LoginListen;
import com.supersdk.listen.LogoutGameListen;
import com.supersdk.listen.LogoutListen;
import com.supersdk.listen.PayListen;
import com.supersdk.sdk.SdkManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONObject;

public class MainActivity extends Activity implements View.OnClickListener {
	/**
	 * Game page address; its scheme and authority also decide which clicked links stay inside the
	 * WebView.
	 */
	private static final String URL = "https://portal.example/game/index.php?yj_pf=8_1001";
	private LoginListen loginListen = new MyLoginListen();
	private LogoutListen logoutListen = new MyLogoutListen();
	private CancellationListen cancellationListen = new MyCancellationListen();
	private GameInforListen gameInforListen = new MyGameInforListen();
	private PayListen payListen = new MyPayListen();
	private X5WebView webView;
	private Handler handler = null;
	private SdkManager sdkApi;
	public static final int MSG_OPEN_TEST_URL = 0;
	public static final int MSG_INIT_UI = 1;
	/**
	 * Only MSG_INIT_UI does anything here; any other message falls through to default.
	 */
	private Handler mTestHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_INIT_UI:
				init();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 转义后放入 javascript 单引号字符串
	 */
	private static String escapeJs(String s) {
		if (s == null) {
			return null;
		}
		// Backslashes must be replaced first, otherwise the backslashes added for quotes and
		// newlines would be doubled again; for example a'b becomes a\'b. A null input returns
		// null, which string concatenation turns into the text null.
		return s.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

	/**
	 * Needs webView already assigned by init(Bundle); onCreate only schedules this after that
	 * call.
	 */
	private void init() {
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Example: a link with the same scheme and host but another path stays in the
				// view, while a link to another host is sent to the system.
				Uri game = Uri.parse(URL), link = Uri.parse(url);
				if (game.getScheme().equals(link.getScheme())
						&& game.getAuthority().equals(link.getAuthority())) { // 游戏同源页面留在 webView 内
					return false; // 返回false
				}
				// If no app can handle the intent, the exception is ignored and the load is still
				// cancelled by returning true.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, link)); // 其他来源交给系统打开
				} catch (Exception e) {
				}
				return true;
			}
		});
		webView.setWebChromeClient(new MyWebChromeClient());

		// Page script reaches QpOpenapi as window.qpopenapi; only its @JavascriptInterface methods
		// are callable.
		webView.addJavascriptInterface(new QpOpenapi(), "qpopenapi");
		webView.setWebChromeClient(new MyWebChromeClient());
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		WebSettings webSettings = webView.getSettings();
		webSettings.setAllowFileAccess(true);
		webSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setSupportMultipleWindows(false);
		// load a web page in a normal mode, the WebView will zoom out it to fit
		// the screen by width
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setAppCacheMaxSize(Long.MAX_VALUE);

		// Cache, database and geolocation storage go into app-private directories.
		webSettings.setAppCachePath(this.getDir("appcache", MODE_PRIVATE).getPath());
		webSettings.setDatabasePath(this.getDir("databases", MODE_PRIVATE).getPath());
		webSettings.setGeolocationDatabasePath(this.getDir("geolocation", MODE_PRIVATE)
				.getPath());
		webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

		webView.loadUrl(URL);
		// The cookie sync runs after the page load has been started.
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * Takes the SdkManager built in MyApplication.onCreate and chains registration of all five
	 * listeners; it must run after setContentView so findViewById can find qp_webview.
	 */
	public void init(Bundle savedInstanceState) {
		sdkApi = ((MyApplication) getApplication()).manager;
		sdkApi.activity_creat(this, savedInstanceState);
		sdkApi.register_cancellationListen(cancellationListen)
				.register_gameInforListen(gameInforListen)
				.register_loginListen(loginListen)
				.register_logoutListen(logoutListen)
				.register_payListen(payListen);
		webView = findViewById(R.id.qp_webview);

	}

	/**
	 * 返回键事件
	 */
	public void onBackPressed() {
		// The back key does not close the activity directly: only confirm in the SDK's quit flow
		// finishes it and ends the process, and cancel leaves the game running.
		SdkManager.geApi().logout_game(new LogoutGameListen() {
			@Override
			public void confirm() {
				System.out.println("退出游戏");
				MainActivity.this.finish();
				System.exit(0);
			}

			@Override
			public void cancel() {

			}
		});
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Its callbacks take no action.
	 */
	class MyCancellationListen implements CancellationListen {
		@Override
		public void cancellation_defeat(String data) {

		}

		@Override
		public void cancellation_success(String data) {

		}

		@Override
		public void defeat(String data) {

		}
	}

	class MyGameInforListen implements GameInforListen {

		@Override
		public void defeat(String data) {

		}

		@Override
		public void game_info_defeat(String data) {

		}

		@Override
		public void game_info_success(String data) {

		}
	}

	class MyLoginListen implements LoginListen {

		@Override
		public void defeat(String data) {
		}

		@Override
		public void login_defeat(String data) {

		}

		@Override
		public void login_success(final String result) {
			// runOnUiThread keeps the WebView call on the main thread whatever thread the SDK
			// calls back on; escapeJs stops quotes or newlines in the result from breaking the
			// single-quoted JavaScript string.
			MainActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webView.loadUrl("javascript:getResult('login','" + escapeJs(result)
							+ "')");
				}
			});
		}
	}

	/**
	 * Failures are only logged, and success sends nothing to the page.
	 */
	class MyPayListen implements PayListen {
		private String TAG = "MyPayListen";

		@Override
		public void defeat(String errMsg) {
			Log.e(TAG, errMsg);
		}

		@Override
		public void pay_defeat(String errMsg) {
			Log.e(TAG, errMsg);
		}

		@Override
		public void pay_success(String orderId) {

		}
	}

	class MyLogoutListen implements LogoutListen {
		private String TAG = "-------------MyLogoutListen";

		@Override
		public void defeat(String data) {

		}

		@Override
		public void logout_defeat(String data) {
			Log.e(TAG, data);
		}

		@Override
		public void logout_success(String data) {
			Log.e(TAG, data);

			JSONObject paccount = new JSONObject();
			try {
				paccount.put("status", "1");
			} catch (Exception e) {
			}

			// Clearing history before reload returns the page to its starting state after the
			// account logs out.
			webView.clearHistory();
			webView.reload();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window format and hardware acceleration are set before setContentView; if
		// Build.VERSION.SDK fails to parse, the acceleration flag is simply left unset.
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		try {
			int version = Integer.parseInt(Build.VERSION.SDK);
			if (version >= Build.VERSION_CODES.HONEYCOMB) {
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,

				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			}
		} catch (Exception e) {
		}
		setContentView(R.layout.activity_main);
		// Order matters: init(Bundle) assigns webView and sdkApi, handler is created on the main
		// thread for the bridge methods, then init() runs 10 ms later.
		init(savedInstanceState);
		handler = new Handler();
		mTestHandler.sendEmptyMessageDelayed(MSG_INIT_UI, 10);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each lifecycle callback from here to onRestoreInstanceState calls the superclass first,
		// then the matching SdkManager hook.
		SdkManager.geApi().activity_start();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SdkManager.geApi().activity_restart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SdkManager.geApi().activity_resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		SdkManager.geApi().activity_pause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		SdkManager.geApi().activity_stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending login, logout and quit runnables and queued messages are removed so none run
		// after the WebView is destroyed.
		if (handler != null) {
			handler.removeCallbacks(runnableUiLogin);
		}
		handler.removeCallbacks(runnableUiLogout);
		handler.removeCallbacks(runnableUiLogoutGame);
		if (mTestHandler != null) {
			mTestHandler.removeCallbacksAndMessages(null);
		}
		if (webView != null) {
			webView.destroy();
		}
		SdkManager.geApi().activity_destroy();
		// Ends the whole process after the SDK has been told the activity is destroyed.
		System.exit(0);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		SdkManager.geApi().activity_save_instance_state(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		SdkManager.geApi().activity_restore_instance_state(savedInstanceState);
	}

	/**
	 * Each method either replies through runOnUiThread or posts a runnable to handler, so SDK and
	 * WebView work runs on the main thread.
	 */
	public class QpOpenapi {
		MyWebChromeClient chromeClient = new MyWebChromeClient();

		/**
		 * 自定义提示框显示提示信息
		 * 
		 * @param msg
		 *            提示信息
		 * 
		 *            此方法返回无结果
		 */
		@JavascriptInterface
		public void dialog(String msg) {
			// Uses this object's own MyWebChromeClient instance, not the one installed on the
			// view.
			chromeClient.onJsAlert(webView, msg);
		}

		/**
		 * 进入新区或者新服时调用
		 * 
		 * @param jsonstr
		 *            {serverid:区服id,servername:区服名称}
		 */
		@JavascriptInterface
		public void entergame(String jsonstr) {
			// Bad JSON or a missing key skips the SDK call silently, but the page still receives a
			// status 1 reply.
			try {
				JSONObject json = new JSONObject(jsonstr);
				String serverid = json.getString("serverid");
				String servername = json.getString("servername");
				SdkManager.geApi().login_game(serverid, servername);
			} catch (Exception e) {

			}
			final JSONObject jresult = new JSONObject();
			try {
				jresult.put("status", "1");
			} catch (Exception e) {

			}
			MainActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The reply is {"status":"1"}, which contains no single quote, so it needs no
					// escaping.
					webView.loadUrl("javascript:getResult('entergame','"
							+ jresult.toString() + "')");
				}
			});
		}

		/**
		 * 用户登录接口
		 */
		@SuppressLint("NewApi")
		@JavascriptInterface
		public void login() {
			// The result comes back later through MyLoginListen, not as a return value.
			handler.post(runnableUiLogin);
		}

		/**
		 * 登出,做用户登出操作直接返回
		 */
		@JavascriptInterface
		public void loginout() {
			// The outcome arrives in MyLogoutListen, whose success path reloads the page.
			handler.post(runnableUiLogout);
		}

		/**
		 * 退出游戏,做用户退出操作直接返回;调起退出游戏界面
		 * 
		 */
		@SuppressLint("NewApi")
		@JavascriptInterface
		public void out() {
			handler.post(runnableUiLogoutGame);
		}

		/**
		 * 唤起充值界面接口
		 * 
		 * @param jsonstr
		 *            订单参数
		 */
		@JavascriptInterface
		public void pay(String jsonstr) {
			System.out.println("是否调起支付");
			try {

				// getString throws on any of the eleven keys being missing, and the catch then
				// drops the whole order with no reply to the page.
				JSONObject json = new JSONObject(jsonstr);
				String cpbill = json.getString("cpbill");
				String productid = json.getString("productid");
				String productname = json.getString("productname");
				String productdesc = json.getString("productdesc");
				String serverid = json.getString("serverid");
				String servername = json.getString("servername");
				String roleid = json.getString("roleid");
				String price = json.getString("price");
				String rolelevel = json.getString("rolelevel");
				String extension = json.getString("extension");
				String rolename = json.getString("rolename");
				// price is parsed as an integer: "6" gives 6.0, while "6.5" throws and no payment
				// starts.
				float money = Integer.valueOf(price);

				SupersdkPay order = new SupersdkPay();
				Log.e("你好", System.currentTimeMillis() + "");
				// Only some fields reach the order: cpbill goes in as info, extension as remark,
				// productname as title, and the quantity is fixed at "1".
				order.setInfo(cpbill);
				order.setPrice(money);
				order.setRemark(extension);
				order.setRole_name(rolename);
				order.setTitle(productname);
				order.setNums("1");
				order.setService_id(serverid);
				order.setService_name(servername);
				sdkApi.pay(order);
			} catch (Exception e) {

			}
		}

		/**
		 * 当游戏时数据变更时调用的接口
		 * 
		 * @param jsonstr
		 *            {roleid:角色id,rolename:角色名称,rolelevel:角色等级,rolecreatetime:角色创建时间}
		 */
		@JavascriptInterface
		public void updateRole(String jsonstr) {
			try {
				// rolecreatetime must be present or parsing stops, even though it is not passed to
				// the SDK.
				JSONObject json = new JSONObject(jsonstr);
				String roleid = json.getString("roleid");
				String rolename = json.getString("rolename");
				String rolelevel = json.getString("rolelevel");
				String rolecreatetime = json.getString("rolecreatetime");

				GameInfor playerInfo = new GameInfor();
				playerInfo.setDescribe("");
				playerInfo.setRole_level(rolelevel);
				playerInfo.setRole_name(rolename);
				// Experience and money are always sent as "0" and the description as empty.
				playerInfo.setExperience("0");
				playerInfo.setMoney("0");
				playerInfo.setRole_id(roleid);
				sdkApi.game_infor(playerInfo);
			} catch (Exception e) {

			}
			final JSONObject jresult = new JSONObject();
			try {
				jresult.put("status", "1");
			} catch (Exception e) {

			}
			MainActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The reply tag here is the lowercase 'updaterole'.
					webView.loadUrl("javascript:getResult('updaterole','"
							+ jresult.toString() + "')");
				}
			});
		}
	}

	/**
	 * Kept as fields so onDestroy can remove them if still pending on handler.
	 */
	Runnable runnableUiLogin = new Runnable() {
		@Override
		public void run() {
			SdkManager.geApi().login(loginListen);
		}
	};

	/**
	 * 退出游戏
	 */
	Runnable runnableUiLogoutGame = new Runnable() {
		@Override
		public void run() {
			// Same confirm and cancel behaviour as the back key.
			SdkManager.geApi().logout_game(new LogoutGameListen() {

				@Override
				public void confirm() {
					System.out.println("退出游戏");
					MainActivity.this.finish();
					System.exit(0);
				}

				@Override
				public void cancel() {

				}
			});
		}
	};
	/**
	 * 登出操作
	 */
	Runnable runnableUiLogout = new Runnable() {
		@Override
		public void run() {
			SdkManager.geApi().logout(logoutListen);
		}
	};

}
