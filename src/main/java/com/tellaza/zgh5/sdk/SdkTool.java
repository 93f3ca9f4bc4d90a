/*
 * Wraps the ZSwanCore platform SDK as a lazily created singleton and relays its callbacks to
 * MainActivity and the page. On the normal path, initSDK leads to InitCallback; ZsConfig then
 * fills platform and aid, login starts, and LoginCallback stores loginInfo and calls
 * MainActivity.initX5. The page may ask for login info before login finishes. In that case
 * getLoginInfo sets isWaitLogin, and LoginCallback pushes the result through JniTool.loginResult
 * when it arrives. pay and report turn page JSON into string maps for the SDK, and pay results
 * return to the page through JniTool.payResult.
 */
package com.tellaza.zgh5.sdk;

import android.os.Bundle;
import android.util.Log;

import com.lanvadex.msdk.ZSwanCore;
import com.lanvadex.msdk.api.ZsConfig;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.lanvadex.msdk.api.listener.ZSResultListener;
import com.tellaza.zgh5.jni.JniTool;
import com.tellaza.zgh5.tanggu.MainActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkTool implements ISdk {
	private static final String TAG = "SdkTool";
	/**
	 * JniTool reads this field directly, so getInstance must have run before the page calls
	 * getOpenid, getSDKAID or getSDKPlatformID.
	 */
	public static SdkTool instance;

	/**
	 * Null until the first successful login; it then holds uid, token and the key spelled
	 * "plantform".
	 */
	public JSONObject loginInfo;

	/**
	 * Set by a successful login and cleared by reLogin; getLoginInfo uses it to choose between
	 * replying now and deferring.
	 */
	private boolean isLogin;

	/**
	 * Only ever set to true in this class, so after the page has waited once, every later
	 * successful login pushes loginInfo to the page.
	 */
	private boolean isWaitLogin;

	/**
	 * Both stay "" until ZsConfig succeeds, then hold the bundle's "platform" and "kpid" values.
	 */
	public String platform = "";
	public String aid = "";

	/**
	 * System.exit ends the process right after finish, so nothing later in the caller runs.
	 */
	private void exitApp() {
		MainActivity.instance.finish();
		System.exit(0);
	}

	public static SdkTool getInstance() {
		if (instance == null) {
			instance = new SdkTool();
		}
		return instance;
	}

	private void init() {
		String appid = "";
		ZSwanCore.getInstance().init(MainActivity.instance, appid,
				new TgPlatFormListener() {

					@Override
					public void ChangeAccountCallback(int code, Bundle arg1) {
						// Every callback here treats code 1 as success and any other code as
						// failure.
						if (code == 1) {
							ZSwanCore.getInstance().showFolatcent();
							System.out.println("切换账号成功");
							System.out.println("返回数据数据" + arg1.getString("uid"));
							reLogin();
						} else {
							System.out.println("切换账号失败");
						}

					}

					@Override
					public void ExitCallback(int code, Bundle arg1) {
						if (code == 1) {

							System.out.println("退出成功");
							exitApp();
						} else {
							System.out.println("退出失败");
						}

					}

					@Override
					public void InitCallback(int code, Bundle arg1) {
						if (code == 1) {
							System.out.println("初始化成功  ");
							// login is started only after the config has been parsed, so on this
							// path platform is already set when LoginCallback copies it into
							// loginInfo.
							new ZsConfig(MainActivity.instance,
									new ZSResultListener() {

										@Override
										public void onSuccess(Bundle data) {
											platform = data
													.getString("platform");
											aid = data.getString("kpid");
											login();
										}

										@Override
										public void onFailture(String arg0) {
											System.out.println("配置文件解析失败");
											exitApp();
										}

									});

						} else {
							System.out.println("初始化失败");
						}
					}

					@Override
					public void LoginCallback(int code, Bundle userResult) {
						System.out.println("LoginCallback：code" + code);
						if (code == 1) {
							System.out.println("登陆成功");
							ZSwanCore.getInstance().showFolatcent();
							System.out.println("返回数据数据"
									+ userResult.getString("uid"));
							isLogin = true;
							JSONObject json = new JSONObject();
							Log.d(TAG,
									"userResult.playerId = "
											+ userResult.getString("uid"));
							try {
								json.put("uid", userResult.getString("uid"));
								json.put("token",
										userResult.getString("token"));
								json
										.put(
												"plantform",
												platform);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// loginInfo is assigned before initX5 and before the push below. If
							// the page has not asked yet, it gets the info later through
							// getLoginInfo.
							loginInfo = json;
							// Runs on every successful login, including those started by reLogin
							// after an account switch or logout.
							MainActivity.instance.initX5();
							if (isWaitLogin) {
								JniTool.loginResult(loginInfo);
							}
						} else {
							System.out.println("登陆失败");
							// Failed logins call login again at once, with no limit on retries.
							login();
						}

					}

					@Override
					public void LoginOutCallback(int code, Bundle arg1) {
						if (code == 1) {
							System.out.println("注销成功");
							reLogin();
						} else {
							System.out.println("注销失败");
						}

					}

					@Override
					public void payCallback(int code, Bundle arg1) {
						System.out.println("code = " + code);
						JSONObject json = new JSONObject();
						if (code == 1) {

							System.out.println("支付成功");
							try {
								json.put("result", 1);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							System.out.println("支付失败");
							try {
								json.put("result", 0);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// Sent on every pay callback: result is 1 for code 1 and 0 otherwise.
						JniTool.payResult(json);
					}
				});

	}

	/**
	 * Clears isLogin first so page requests made during the new login are deferred. The page
	 * reload is skipped while mWebView is null.
	 */
	private void reLogin() {
		isLogin = false;
		login();
		if(MainActivity.instance.mWebView!=null){
			MainActivity.instance.mWebView.reload();
		}
	}
	/**
	 * Answers at once when logged in; otherwise it marks the request as pending for LoginCallback.
	 */
	public void getLoginInfo() {
		Log.d(TAG, "getLoginInfo");
		Log.d(TAG, "isLogin = " + isLogin);

		if (isLogin) {
			JniTool.loginResult(loginInfo);
		} else {
			isWaitLogin = true;
		}
	}

	@Override
	public void initSDK() {
		init();
	}

	@Override
	public void login() {
		ZSwanCore.getInstance().login(MainActivity.instance);
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void pay(JSONObject param) {
		// param 字段:
		// serverID, rmb, chargeId, buyTitle, buyName, goodNum
		// roleLevel, roleName, roleID, serverName, objJson, vipLevel

		String serverID = "";
		String rmb = "";
		String chargeID ="";
		String buyTitle = "";
		String buyName = "";
		String goodNum = "";
		String roleLevel = "";
		String roleName = "";
		String roleID = "";
		String serverName = "";
		String objJson = "";
		String vipLevel = "";
		
		String gameorder = "";
		String pext = "";

		try {
			// All twelve keys are read here before any is assigned, so if one is missing, every
			// field stays "". A missing gameorder or ext1, or an objJson that is not JSON, leaves
			// only those later fields empty.
			Log.d(TAG, param.getString("serverID"));
			Log.d(TAG, param.getString("rmb"));
			Log.d(TAG, param.getString("chargeId"));
			Log.d(TAG, param.getString("buyTitle"));
			Log.d(TAG, param.getString("buyName"));
			Log.d(TAG, param.getString("goodNum"));
			Log.d(TAG, param.getString("roleLevel"));
			Log.d(TAG, param.getString("roleName"));
			Log.d(TAG, param.getString("roleID"));
			Log.d(TAG, param.getString("serverName"));
			Log.d(TAG, param.getString("objJson"));
			Log.d(TAG, param.getString("vipLevel"));
			serverID = param.getString("serverID");
			rmb = param.getString("rmb");
			chargeID = param.getString("chargeId");
			buyTitle = param.getString("buyTitle");
			buyName = param.getString("buyName");
			goodNum = param.getString("goodNum");
			roleLevel = param.getString("roleLevel");
			roleName = param.getString("roleName");
			roleID = param.getString("roleID");
			serverName = param.getString("serverName");
			objJson = param.getString("objJson");
			vipLevel = param.getString("vipLevel");

			JSONObject extJson = new JSONObject(objJson);
			gameorder = extJson.getString("gameorder");
			
			pext = extJson.getString("ext1");
			Log.d(TAG, "---- "+pext);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// 需要弹出充值界面的时候调用次方法
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("gameOrder", gameorder ); // 商户订单号
		map.put("server", serverID); // 服务器id显示
		map.put("money", rmb); // 金额
		map.put("goodsId", chargeID); // 道具ID显示
		map.put("goodName", buyTitle); // 道具名称显示
		map.put("gooddescribe", buyName); // 道具描述显示
		map.put("goodsNum", goodNum); // 购买物品数量显示
		map.put("roleLevel", roleLevel); // 角色等级显示
		map.put("rolename", roleName); // 角色名称显示
		map.put("roleid", roleID); // 角色id显示
		map.put("serverName", serverName); // 服务器名称显示
		map.put("pext",  pext); // 透传参数
		map.put("vipLevel", vipLevel); // VIP显示
		ZSwanCore.getInstance().pay(MainActivity.instance, map);

	}

	/**
	 * type selects the SDK event name: 1 to 5 map to the names below. Any other value sends
	 * nothing, including the default 0 when parsing failed.
	 */
	public void report(JSONObject param) {
		// param 字段:
		// serverID，serverName，roleID， roleName,roleLevel
		// roleCreatTime，roleLevelChangeTime，vipLevel,type
		
		String serverID = "";
		String serverName = "";
		String roleID ="";
		String roleName = "";
		String roleLevel = "";
		String roleCreatTime = "";
		String roleLevelChangeTime = "";
		String vipLevel = "";
		int type = 0;

		try {
			// As in pay, a missing key aborts here before any assignment, so type stays 0 and
			// nothing is reported.
			Log.d(TAG, param.getString("serverID"));
			Log.d(TAG, param.getString("serverName"));
			Log.d(TAG, param.getString("roleID"));
			Log.d(TAG, param.getString("roleName"));
			Log.d(TAG, param.getString("roleLevel"));
			Log.d(TAG, param.getString("roleCreatTime"));
			Log.d(TAG, param.getString("roleLevelChangeTime"));
			Log.d(TAG, param.getString("vipLevel"));
			Log.d(TAG, param.getString("type"));
			
			serverID = param.getString("serverID");
			serverName = param.getString("serverName");
			roleID = param.getString("roleID");
			roleName = param.getString("roleName");
			roleLevel = param.getString("roleLevel");
			roleCreatTime = param.getString("roleCreatTime");
			roleLevelChangeTime = param.getString("roleLevelChangeTime");
			vipLevel = param.getString("vipLevel");
			// getInt also accepts a numeric string, so "3" gives 3, which is createRoleInfo.
			type = param.getInt("type");

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("serverId", serverID); // 服务器id
		map.put("serverName", serverName); // 服务器名称
		map.put("roleid", roleID); // 角色id
		map.put("rolename", roleName); // 角色名称
		map.put("roleLevel", roleLevel); // 角色等级
		map.put("roleCTime", roleCreatTime); // 角色创建时间
		map.put("roleLevelMTime",roleLevelChangeTime); // 角色等级改变时间
		map.put("vip", vipLevel); // VIP等级
		
		String functionName = null;
		switch (type) {
		case 1:
			functionName = "loginServerBefore";
			break;
		case 2:
			functionName = "loginServer";
			break;
		case 3:
			functionName = "createRoleInfo";
			break;
		case 4:
			functionName = "postRoleLevel";
			break;
		case 5:
			functionName = "enterGameView";
			break;

		default:
			break;
		}
		Log.d(TAG, "report:serverID:" + serverID);
		Log.d(TAG, "report:serverName:" + serverName);
		Log.d(TAG, "report:roleID:" + roleID);
		Log.d(TAG, "report:roleName:" + roleName);
		Log.d(TAG, "report:roleLevel:" + roleLevel);
		Log.d(TAG, "report:roleCreatTime:" + roleCreatTime);
		Log.d(TAG, "report:roleLevelChangeTime:" + roleLevelChangeTime);
		Log.d(TAG, "report:vipLevel:" + vipLevel);
		Log.d(TAG, "report:" + map.toString());
		if (functionName!=null) {
			ZSwanCore.getInstance().sendInfoAboutGame(functionName, map);
		}

	}
}
