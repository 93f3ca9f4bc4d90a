/*
 * Demo screen that drives a game platform SDK through the ZSwanCore singleton. onCreate inflates
 * the layout, registers this activity as click listener on the listed views, then calls init with
 * a listener whose callbacks log each outcome and, after a successful init, store whether exit is
 * allowed. onClick maps each view id to one SDK call: login, account change, payment, or a game
 * event report built from fixed sample data. Every lifecycle and result method calls super first
 * and then forwards the same arguments to the SDK.
 */
package com.demo.cx;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.welbedex.xxhwz.R;
import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.ZSwanCore;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;

import java.util.HashMap;

public class MainActivity extends Activity implements View.OnClickListener {
	/**
	 * Set only by a successful InitCallback from the "isexit" extra, so it stays false until init
	 * succeeds and the loginBtn case does nothing before then.
	 */
	private boolean isexit = false;
	View main;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ZSwanCore.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Dispatch goes by view id, not by what the ids suggest: loginBtn leads to exitGame,
		// view4name to login, view4pw to changeAccount, and payBtn to a createRoleInfo report.
		switch (v.getId()) {
		case R.id.loginBtn:
			System.out.println("logoutBtnlogoutBtn");
			if (isexit) {
				ZSwanCore.getInstance().exitGame(this);
			}
			break;
		case R.id.register_agreement_checkbox:
			HashMap<String, String> cpInfo = new HashMap<String, String>();
			// The current time in milliseconds gives a new order value per tap, e.g. a tap at 1234
			// ms sends "1234"; two taps within the same millisecond would share a value.
			cpInfo.put("gameOrder", System.currentTimeMillis() + "");// 订单号
			cpInfo.put("server", "1");// 区服
			cpInfo.put("money", "1");// 计费金额
			cpInfo.put("goodsId", "1");// 物品id
			cpInfo.put("goodName", "钻石");
			cpInfo.put("gooddescribe", "钻石");
			cpInfo.put("goodsNum", "1");
			cpInfo.put("roleLevel", "1");// 玩家当前的等级
			cpInfo.put("rolename", "小李");
			cpInfo.put("roleid", "1");
			cpInfo.put("serverName", "1");// 游戏内服务器名字
			cpInfo.put("pext", "");// cp方自定义的参数
			cpInfo.put("vipLevel", "1");// 用户当前vip等级
			// The payment result is not returned here; it arrives later through payCallback.
			ZSwanCore.getInstance().pay(MainActivity.this, cpInfo);
			break;
		case R.id.register_agreement_text:
			ZSwanCore.getInstance().zhuxiao(this);
			break;
		case R.id.logoutBtn:
			HashMap<String, String> cpInfo1 = new HashMap<String, String>();
			// Only serverId is sent for this event, unlike the full role map that sendinfo builds.
			cpInfo1.put("serverId", "1");
			ZSwanCore.getInstance().sendInfoAboutGame(
					"loginServerBefore", cpInfo1);
			break;
		case R.id.loginserver:
			ZSwanCore.getInstance().sendInfoAboutGame("enterGameView", sendinfo());
			break;

		case R.id.changeAccountBtn:
			ZSwanCore.getInstance().sendInfoAboutGame("loginServer", sendinfo());
			break;

		case R.id.view4name:
			ZSwanCore.getInstance().login(this);
			break;

		case R.id.view4pw:
			ZSwanCore.getInstance().changeAccount(this);
			break;

		case R.id.logoutaccount:
			ZSwanCore.getInstance().sendInfoAboutGame(
					"postRoleLevel", sendinfo());
			break;

		case R.id.payBtn:
			ZSwanCore.getInstance().sendInfoAboutGame(
					"createRoleInfo", sendinfo());
			break;
		}
	}

	/**
	 * Builds a new map on each call with fixed sample values, so a caller changing its map does
	 * not affect later reports.
	 */
	private HashMap<String, String> sendinfo() {
		HashMap<String, String> info = new HashMap<String, String>();
		info.put("serverId", "1");
		info.put("serverName", "风云再起");
		info.put("roleid", "3");
		info.put("rolename", "啦啦");
		info.put("roleLevel", "2");// 玩家当前的等级
		info.put("roleCTime", "1477895887");
		info.put("roleLevelMTime", "1477895887");
		info.put("vip", "1");
		return info;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ZSwanCore.getInstance().onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getLayoutInflater();
		main = LayoutInflater.from(this).inflate(
				R.layout.tg_register_agreemment_text_layout, null);
		setContentView(main);
		// The id is resolved by resource name at run time; setOnClickListener replaces any earlier
		// listener, so registering the same view again below has no extra effect.
		findViewById(
				OutilTool.getIdByName("loginBtn", "id", getPackageName(), this))
				.setOnClickListener(this);
		findViewById(R.id.register_agreement_checkbox).setOnClickListener(this);
		findViewById(R.id.loginBtn).setOnClickListener(this);
		findViewById(R.id.changeAccountBtn).setOnClickListener(this);
		findViewById(R.id.payBtn).setOnClickListener(this);
		findViewById(R.id.logoutaccount).setOnClickListener(this);
		findViewById(R.id.submitStatisticsInfo).setOnClickListener(this);
		findViewById(R.id.view4pw).setOnClickListener(this);
		findViewById(R.id.logoutBtn).setOnClickListener(this);
		findViewById(R.id.loginserver).setOnClickListener(this);
		findViewById(R.id.register_agreement_text).setOnClickListener(this);
		findViewById(R.id.view4name).setOnClickListener(this);
		// Results of init and of later SDK calls all reach this listener; in each callback a
		// statasCode of 1 means success and any other value means failure.
		ZSwanCore.getInstance().init(this, "", new TgPlatFormListener() {

			@Override
			public void payCallback(int statasCode, Bundle extras) {
				if (statasCode == 1) {
					System.out.println("支付成功");

				} else {
					System.out.println("支付失败");

				}

			}

			@Override
			public void LoginOutCallback(int statasCode, Bundle extras) {
				if (statasCode == 1) {
					System.out.println("注销成功");

				} else {
					System.out.println("注销失败");

				}
			}

			@Override
			public void LoginCallback(int statasCode, Bundle extras) {
				if (statasCode == 1) {
					System.out.println("登陆成功");
					// After a successful login the SDK is asked to showFolatcent, as it is again
					// after a successful account change.
					ZSwanCore.getInstance().showFolatcent();

				} else {
					System.out.println("登陆失败");

				}

			}

			@Override
			public void InitCallback(int statasCode, Bundle extras) {
				if (statasCode == 1) {

					System.out.println("初始化成功");
					// Bundle.getBoolean yields false when the key is absent, in which case exit
					// through loginBtn stays disabled.
					isexit = extras.getBoolean("isexit");

				} else {
					System.out.println("初始化失败");

				}

			}

			@Override
			public void ExitCallback(int statasCode, Bundle extras) {
				if (statasCode == 1) {

					System.out.println("退出成功");

				} else {
					System.out.println("退出失败");

				}

			}

			@Override
			public void ChangeAccountCallback(int statasCode, Bundle extras) {
				if (statasCode == 1) {

					System.out.println("切换账号成功");
					ZSwanCore.getInstance().showFolatcent();

				} else {
					System.out.println("切换账号失败");

				}

			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ZSwanCore.getInstance().onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a press counts; holding the key gives a nonzero repeat count
		// and falls through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			ZSwanCore.getInstance().exitGame(this);
			// Returning true consumes the press, so the default back behaviour does not finish the
			// activity and closing is left to exitGame.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ZSwanCore.getInstance().onNewIntent(intent);
	}

	@Override
	public void onPause() {
		super.onPause();
		ZSwanCore.getInstance().onPause();
	}

	@Override
	public void onRestart() {
		super.onRestart();
		ZSwanCore.getInstance().onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
		ZSwanCore.getInstance().onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		ZSwanCore.getInstance().onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		ZSwanCore.getInstance().onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		ZSwanCore.getInstance().onWindowFocusChanged(hasFocus);
	}

}
