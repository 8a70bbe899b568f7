/*
 * Adapts the Xiaomi game center SDK to the PlatformCore lifecycle. Init registers the main
 * activity and reports success; login, switch, pay and exit requests are posted to the main thread
 * before calling MiCommplatform. The SDK's login and pay result codes are forwarded as
 * Message.what to main-looper handlers, which map each code to a getPlatformCallBack() or
 * login/switch callback. A successful Mi login sends uid and session to the game server through
 * MReqPublic.mLogin, and the reply goes to mLoginSuccess. mInit must run first, because it stores
 * the activity that every later SDK call uses.
 */
package com.torvato.channel.mi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.m.controller.PlatformCore;
import com.torvato.sdk.m.http.MReqPublic;
import com.torvato.sdk.m.interfaces.MLoginCallback;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.RoleData;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.HashMap;

/**
 * 名称: 小米官方SDK <BR>
 * 功能: <BR>
 * <p>
 */
public class MISDK extends PlatformCore {

    /**
     * Prepended to role-event log lines with no separator, e.g. "Mi-SDKmRoleCreate".
     */
    private static final String PlatformName = "Mi-SDK";

    // 切换账号标识,默认为非切换账号
    private boolean isPlatformSwitch = false;
    // 上下文对象
    private Activity mActivity;

    /**
     * Bound to the main looper so that SDK calls run on the UI thread even when the mUser* methods
     * are invoked from another thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void mInit(Context context) {
        super.mInit(context);
        // The context must be an Activity, or this cast throws ClassCastException.
        mActivity = (Activity) context;
        sendLog("MI --> mInit");

        sdkInit();
    }

    @Override
    public void mUserLogin(Context context) {
        super.mUserLogin(context);
        sendLog("MI --> mUserLogin");

        // The flag is read only when a result arrives, so whichever of mUserLogin or mUserSwitch
        // ran last decides whether a pending result is reported as a login or a switch.
        isPlatformSwitch = false;

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                sdkLogin();
            }
        });
    }

    @Override
    public void mUserSwitch(Context context) {
        super.mUserSwitch(context);
        sendLog("MI --> mUserSwitch");

        // A switch runs the same sdkLogin flow as a login; only this flag differs.
        isPlatformSwitch = true;

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                sdkLogin();
            }
        });

    }

    @Override
    public void mUserPay(Context context, final HashMap<String, String> payInfo) {
        super.mUserPay(context, payInfo);
        sendLog("MI --> mUserPay");

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                sdkPay(payInfo);
            }
        });
    }

    @Override
    public void mExitGame(Context context) {
        super.mExitGame(context);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Shows the SDK exit dialog and reports the user's choice through onExit.
                MiCommplatform.getInstance().miAppExit(mActivity, new OnExitListner() {
                    @Override
                    public void onExit(int code) {
                        // 10001: 确认退出
                        if (code == 10001) {
                            // The activity is finished before the exit callback fires; any code
                            // other than 10001 leaves the game running and sends no callback.
                            mActivity.finish();
                            getPlatformCallBack().onExitGameSuccess();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void mRoleCreate(HashMap<String, String> roleInfos) {
        super.mRoleCreate(roleInfos);

        sendLog(PlatformName + "mRoleCreate");

        // Each role event, whether create, enter, upgrade or update, submits the same RoleData
        // built from the map.
        uploadRoleInfo(roleInfos);

    }

    @Override
    public void mRoleEnterGame(HashMap<String, String> roleInfos) {
        super.mRoleEnterGame(roleInfos);

        sendLog(PlatformName + "mRoleEnterGame");
        uploadRoleInfo(roleInfos);


    }

    @Override
    public void mRoleUpgrade(HashMap<String, String> roleInfos) {
        super.mRoleUpgrade(roleInfos);
        sendLog(PlatformName + "mRoleUpgrade");

        uploadRoleInfo(roleInfos);

    }

    @Override
    public void mRoleUpdate(HashMap<String, String> roleInfos) {
        super.mRoleUpgrade(roleInfos);
        sendLog(PlatformName + "mRoleUpdate");

        uploadRoleInfo(roleInfos);

    }

    @Override
    public void mOnDestroy() {
        super.mOnDestroy();
        // Pairs with onMainActivityCreate in sdkInit.
        MiCommplatform.getInstance().onMainActivityDestory();
    }

    /**
     * 方法描述：SDK初始化<br>
     * <p>
     * <p>
     */
    private void sdkInit() {
        sendLog("MI --> onInitSuccess.");
        // Success is reported as soon as the activity is registered; the SDK itself was
        // initialized earlier in MISDKApplication.
        MiCommplatform.getInstance().onMainActivityCreate(mActivity);
        getPlatformCallBack().onInitSuccess();
    }

    /**
     * 方法描述：官方SDK登陆<br>
     * <p>
     * <p>
     */
    private void sdkLogin() {
        MiCommplatform.getInstance().miLogin(mActivity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                // The result code becomes msg.what and the account info becomes msg.obj, so the
                // outcome is handled by miLoginHandler on the main looper.
                miLoginHandler.obtainMessage(code, accountInfo).sendToTarget();
            }
        });
    }

    private void mLogin2Server(HashMap<String, String> params) {
        // The uid/session map is sent as JSON; the server's reply decides the final login result.
        MReqPublic.mLogin(mActivity, PlatformCore.mapToJson(params), new HttpCallBack() {

            @Override
            public void onSuccess(String data) {
                // 登录自己服务器
                MLoginCallback loginCallback = new MLoginCallback() {

                    @Override
                    public void onSuccess(Bundle data) {
                        sendLog("登录返回数据" + data.toString());

                        // isPlatformSwitch is read at reply time to choose between the login and
                        // switch callbacks.
                        handleLoginAndSwitchCallbackBundle(isPlatformSwitch, data);
                    }

                    @Override
                    public void onFail(String error) {
                        handleLoginAndSwitchCallbackFail(isPlatformSwitch, error);
                    }

                    @Override
                    public void onSwitch() {

                    }
                };

                // The raw server response is handed to mLoginSuccess together with loginCallback,
                // whose onSuccess and onFail feed the login-or-switch handlers.
                mLoginSuccess(data, loginCallback);
            }

            @Override
            public void onFail(int code, String error) {
                // An HTTP failure drops the code and reports only the error text.
                handleLoginAndSwitchCallbackFail(isPlatformSwitch, error);
            }
        }, false);

    }

    /**
     * 方法描述：官方SDK支付<br>
     * <p>
     * <p>
     */
    private void sdkPay(HashMap<String, String> orderInfo) {

        MiBuyInfo miBuyInfo = new MiBuyInfo();
        // The same order_no_m serves as both the order id and the user info, so a payment result
        // carries the game's order number.
        miBuyInfo.setCpOrderId(orderInfo.get("order_no_m"));
        miBuyInfo.setCpUserInfo(orderInfo.get("order_no_m"));
        double rmb = 0;
        try {
            // A non-numeric money value returns here without starting a payment or reporting any
            // pay result.
            rmb = Double.parseDouble(orderInfo.get("money"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        // The cast truncates: "6.9" becomes 6, and "0.5" becomes 0.
        miBuyInfo.setAmount((int) rmb);
        // These defaults apply only when no role info has been stored.
        String balance = "0";
        String vip = "0";
        String partyName = "无";

        // 获取扩展参数
        HashMap<String, String> roleInfo = getRoleInfos();
        if (roleInfo != null) {
            // Once role info exists, each value is taken from it even when its key is absent, in
            // which case that bundle entry is null.
            balance = getRoleInfos().get("role_balance");
            vip = getRoleInfos().get("role_vip");
            partyName = getRoleInfos().get("role_partyname");
        }

        Bundle bundle = new Bundle();
        bundle.putString("balance", balance);// 游戏币余额
        bundle.putString("vip", vip);// vip等级
        bundle.putString("partyName", partyName);// 工会，帮派
        bundle.putString("lv", orderInfo.get("role_level"));// 角色等级
        bundle.putString("roleName", orderInfo.get("role_name"));// 角色名字
        bundle.putString("roleId", orderInfo.get("server_id"));// 角色 id
        bundle.putString("serverName", orderInfo.get("server_name"));// 所在服务器
        miBuyInfo.setExtraInfo(bundle);
        try {
            MiCommplatform.getInstance().miUniPay(mActivity, miBuyInfo, new OnPayProcessListener() {
                @Override
                public void finishPayProcess(int code) {
                    sendLog("MI --> pay --> pay finish.");
                    // Only the code is used downstream; the empty string is a placeholder object.
                    miPayHandler.obtainMessage(code, "").sendToTarget();
                }
            });
        } catch (Exception e) {
            // An exception from miUniPay is only printed, so the caller gets no pay callback.
            e.printStackTrace();
        }
    }


    /**
     * 上传游戏角色信息
     */
    private void uploadRoleInfo(HashMap<String, String> roleInfos) {
        try {
            RoleData roleData = new RoleData();
            roleData.setLevel(roleInfos.get("role_level"));
            roleData.setRoleId(roleInfos.get("role_id"));
            roleData.setRoleName(roleInfos.get("role_name"));
            roleData.setServerId(roleInfos.get("server_id"));
            roleData.setServerName(roleInfos.get("server_name"));
            roleData.setZoneId("");
            roleData.setZoneName(roleInfos.get("role_partyname"));
            // The SDK call uses mActivity, so this requires mInit to have run.
            MiCommplatform.getInstance().submitRoleData(mActivity, roleData);

        } catch (Exception e) {
            // Exceptions are printed and swallowed, so role events never throw to the caller.
            e.printStackTrace();
        }
    }

    /**
     * 方法描述：支付HANDler，用于接收SDK传递的参数<br>
     * <p>
     * <p>
     */
    private Handler miPayHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only code 0 counts as success; every other code, including -18006 for a payment
            // still in progress, is reported as a failure with its own message.
            switch (msg.what) {
                case 0:// 支付成功(0)
                    sendLog("MI --> pay --> pay success.");
                    // The success bundle is empty, so no order details reach the callback.
                    getPlatformCallBack().onPaySuccess(new Bundle());
                    break;
                case -18004:// 取消支付(-18004)
                    sendLog("MI --> pay --> pay cancel.");
                    getPlatformCallBack().onPayFail("mi pay cancel.");
                    break;
                case -18003:// 支付出现异常(-18003)
                    sendLog("MI --> pay --> pay error.");
                    getPlatformCallBack().onPayFail("mi pay error.");
                    break;
                case -18006:// 支付正在进行（-18006）
                    sendLog("MI --> pay --> pay execute.");
                    getPlatformCallBack().onPayFail("mi pay execute.");
                    break;
                default:// 支付失败
                    sendLog("MI --> pay --> pay fail.");
                    getPlatformCallBack().onPayFail("mi pay fail.");
                    break;
            }

        }
    };

    /**
     * 方法描述：登陆成功后的HANDler，用于接收SDK传递的参数<br>
     * <p>
     * <p>
     */
    private Handler miLoginHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:// 登陆成功(0)
                    // Set by sdkLogin's listener; only code 0 reads it.
                    MiAccountInfo accountInfo = (MiAccountInfo) msg.obj;
                    String uid = accountInfo.getUid();// 用户id
                    String session = accountInfo.getSessionId();// session
                    sendLog("MI --> login --> onSuccess\n" + "uid --> " + uid + "\n" + "session --> "
                            + session);
                    // These two keys form the JSON body sent to the game server by mLogin2Server.
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("uid", uid);
                    params.put("session", session);

                    mLogin2Server(params);
                    break;

                case -18006:// 正在登陆中(-18006)
                    sendLog("MI --> login --> login executed.");
                    // A login already in progress is reported as a failure, not ignored.
                    handleLoginAndSwitchCallbackFail(isPlatformSwitch, "mi login doing, please wait.");
                    break;

                case -12:// 取消登陆(-12)
                    sendLog("MI --> login --> login cancel.");
                    // Cancel takes its own callback path, separate from failure.
                    handleLoginAndSwitchCallbackCancel(isPlatformSwitch);
                    break;

                case -102:// 登陆失败(-102)
                    sendLog("MI --> login --> login fail");
                    handleLoginAndSwitchCallbackFail(isPlatformSwitch, "mi login fail.");
                    break;
                default:
                    sendLog("MI --> login --> login fail, unknown reason.");
                    handleLoginAndSwitchCallbackFail(isPlatformSwitch, "mi login fail. unknown reason.");
                    break;
            }
        }
    };
}
