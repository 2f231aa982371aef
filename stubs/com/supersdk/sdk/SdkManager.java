// Plain stand-in for the game platform's sign-in and billing SDK (no registry serves it):
// it logs every call it gets, signs in with an account made on the spot and answers every order unpaid.
package com.supersdk.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import com.supersdk.entity.GameInfor;
import com.supersdk.entity.SupersdkPay;
import com.supersdk.listen.CancellationListen;
import com.supersdk.listen.GameInforListen;
import com.supersdk.listen.LoginListen;
import com.supersdk.listen.LogoutGameListen;
import com.supersdk.listen.LogoutListen;
import com.supersdk.listen.PayListen;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class SdkManager {
	public static final String TAG = "SdkManager";
	private static SdkManager api;
	private Activity activity;
	private CancellationListen cancellationListen;
	private GameInforListen gameInforListen;
	private LoginListen loginListen;
	private LogoutListen logoutListen;
	private PayListen payListen;

	public static SdkManager init(Context context, boolean debug) {
		api = new SdkManager();
		log("init " + context.getPackageName() + " debug=" + debug);
		return api;
	}

	public static SdkManager geApi() {
		return api;
	}

	private static void log(String call) {
		Log.i(TAG, call);
	}

	public void activity_creat(Activity activity, Bundle savedInstanceState) {
		this.activity = activity;
		log("activity_creat " + activity.getClass().getName());
	}

	public SdkManager register_cancellationListen(CancellationListen listen) {
		cancellationListen = listen;
		log("register_cancellationListen " + listen);
		return this;
	}

	public SdkManager register_gameInforListen(GameInforListen listen) {
		gameInforListen = listen;
		log("register_gameInforListen " + listen);
		return this;
	}

	public SdkManager register_loginListen(LoginListen listen) {
		loginListen = listen;
		log("register_loginListen " + listen);
		return this;
	}

	public SdkManager register_logoutListen(LogoutListen listen) {
		logoutListen = listen;
		log("register_logoutListen " + listen);
		return this;
	}

	public SdkManager register_payListen(PayListen listen) {
		payListen = listen;
		log("register_payListen " + listen);
		return this;
	}

	public void activity_start() {
		log("activity_start");
	}

	public void activity_restart() {
		log("activity_restart");
	}

	public void activity_resume() {
		log("activity_resume");
	}

	public void activity_pause() {
		log("activity_pause");
	}

	public void activity_stop() {
		log("activity_stop");
	}

	public void activity_destroy() {
		log("activity_destroy");
	}

	public void activity_save_instance_state(Bundle outState) {
		log("activity_save_instance_state " + outState);
	}

	public void activity_restore_instance_state(Bundle savedInstanceState) {
		log("activity_restore_instance_state " + savedInstanceState);
	}

	public void appcation_destroy() {
		log("appcation_destroy");
	}

	public void login(LoginListen listen) {
		log("login");
		JSONObject account = new JSONObject();
		try {
			account.put("uid", UUID.randomUUID().toString());
			account.put("token", UUID.randomUUID().toString());
		} catch (JSONException e) {
			listen.login_defeat(e.toString());
			return;
		}
		listen.login_success(account.toString());
	}

	public void logout(LogoutListen listen) {
		log("logout");
		listen.logout_success("logout");
	}

	public void logout_game(final LogoutGameListen listen) {
		log("logout_game");
		new AlertDialog.Builder(activity).setMessage("退出游戏?")
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listen.confirm();
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listen.cancel();
					}
				}).show();
	}

	public void login_game(String serverid, String servername) {
		log("login_game serverid=" + serverid + " servername=" + servername);
	}

	public void game_infor(GameInfor info) {
		log("game_infor " + info);
		gameInforListen.game_info_success(info.toString());
	}

	public void pay(SupersdkPay order) {
		log("pay " + order);
		payListen.pay_defeat("unpaid: " + order);
	}
}
