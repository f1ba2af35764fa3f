/*
 * Connects a cocos2d-x native game to a payment SDK and to Umeng analytics through static methods
 * that native code can call. onCreate stores the activity in mMySelf and initialises both SDKs,
 * and onCreateView stores the GL view in glSurfaceView; the static methods rely on both, so they
 * must not run before these callbacks. PayID records the requested purchase in nPayID and, on the
 * main thread, maps it to an SDK billing code. The SDK's result callbacks then go through PaySuc
 * or PayFail, which queue nativePaySuc or nativePayFail with that same nPayID on the GL thread.
 */
package com.vallavan.cjmlakp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.snowfish.cn.ganga.offline.helper.SFCommonSDKInterface;
import com.snowfish.cn.ganga.offline.helper.SFGameExitListener;
import com.snowfish.cn.ganga.offline.helper.SFIPayResultListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class GameMainRun extends Cocos2dxActivity {
    static {
        // 使用jni，需要引用此主要动态链接库
        System.loadLibrary("cocos2dcpp");
    }
    /**
     * Receives 1 when the SDK reports music enabled and 0 otherwise, as sent by GetIsMusic.
     */
    public static native void isMusicOpen(int bIsOpen);
    public static native void nativeSetShowBuy(int nID);

    /**
     * Set in onCreateView; PaySuc and PayFail queue their native calls on it so they run on the GL
     * render thread rather than the UI thread.
     */
    public static Cocos2dxGLSurfaceView glSurfaceView;

    public static void checkUmengConfigParamsStatic() {

    }

    /**
     * Converts the SDK's boolean music flag to the 1 or 0 that the native side expects; onCreate
     * calls it only after SFCommonSDKInterface.onInit.
     */
    public static void GetIsMusic() {
        if(SFCommonSDKInterface.isMusicEnabled(mMySelf)) {
            isMusicOpen(1);
        }
        else {
            isMusicOpen(0);
        }
    }

    public static native void nativePaySuc(int nID);           // 虚函数，用来使游戏接受支付成功
    public static native void nativePayFail(int nID);          // 虚函数，用来使游戏接受支付失败
    /**
     * A single slot for the latest purchase. If a second PayID call arrives before the first
     * result, the first result is reported under the newer ID.
     */
    private static int nPayID;
    /**
     * Replaced with a new main-looper Handler on every PayID or viewMoreGames call and used only
     * to post one runnable.
     */
    private static Handler mHandlerPush = null;
    /**
     * Null until onCreate runs, so any earlier static call that dereferences it throws.
     */
    private static GameMainRun mMySelf = null;

    /**
     * Posts the purchase to the main looper after 100 ms, so the SDK pay call runs on the main
     * thread whatever thread invokes PayID.
     */
    public static void PayID(int nID){
        nPayID = nID;
        mHandlerPush = new Handler(Looper.getMainLooper());
        mHandlerPush.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Game IDs 101–106 and 108–117 map in order to billing codes "0" to "15". For
                // example, 110 gives code "8" with price string "600". For 107 or any unlisted ID,
                // the default case does nothing, so neither PaySuc nor PayFail is ever called.
                switch (nPayID) {
                    case 101:
                    {
                        // 游戏币
                        mMySelf.startRealPay("0", "1000", "立刻获得所有金币10倍奖励，仅需N.NN元。");
                    }
                    break;
                    case 102:
                    {
                        // 道具UP1
                        mMySelf.startRealPay("1", "1000", "立刻获得8888金币，特别赠送无敌星星1个，护盾1个，仅需N.NN元。");
                    }
                    break;
                    case 103:
                    {
                        // 道具UP2
                        mMySelf.startRealPay("2", "1000", "立刻获得58888金币，特别赠送无敌星星2个，护盾2个，仅需N.NN元。");
                    }
                    break;
                    case 104:
                    {
                        // 道具UP3
                        mMySelf.startRealPay("3", "1000", "立刻获得68888金币，特别赠送星星2个，护盾2个，仅需N.NN元。");
                    }
                    break;
                    case 105:
                    {
                        // 道具UP4
                        mMySelf.startRealPay("4", "1000", "立刻获得68888金币，特别赠送星星2个，护盾2个，仅需N.NN元。");
                    }
                    break;
                    case 106:
                    {
                        // 单人版复活
                        mMySelf.startRealPay("5", "1000", "立刻满血复活，特别赠送无敌星星1个，仅需N.NN元。");
                    }
                    break;
                    case 108:
                    {
                        // 购买星星
                        mMySelf.startRealPay("6", "1000", "立刻获得68888金币，特别赠送星星2个，护盾2个，仅需N.NN元。");
                    }
                    break;
                    case 109:
                    {
                        // 购买VIP
                        mMySelf.startRealPay("7", "1000", "立刻拥有三星尊贵身份，并且获得所有金币双倍奖励，仅需N.NN元。");
                    }
                    break;
                    case 110:
                    {
                        // 个人单购买星星
                        mMySelf.startRealPay("8", "600", "立刻拥有“无敌星星”，想跑就跑，仅需N.NN元。");
                    }
                    break;
                    case 111:
                    {
                        // 个人单购买盾牌
                        mMySelf.startRealPay("9", "600", "立刻拥有“护盾”，挑战就这么简单，仅需N.NN元。");
                    }
                    break;
                    case 112:
                    {
                        // 个人单购买VIP
                        mMySelf.startRealPay("10", "1000", "立刻拥有“碧琪公主”，享受天使保驾护航，仅需N.NN元。");
                    }
                    break;
                    case 113:
                    {
                        // 个人单购买VIP加值包
                        mMySelf.startRealPay("11", "1000", "立刻满血升级终身5条命，特别赠送星星1个，护盾1个，金币8888个，仅需N.NN元。");
                    }
                    break;
                    case 114:
                    {
                        mMySelf.startRealPay("12", "400", "立刻获得20000金币，特别赠送金币5000个，仅需N.NN元。");
                    }
                    break;
                    case 115:
                    {
                        mMySelf.startRealPay("13", "600", "立刻获得50000金币，特别赠送金币10000个，仅需N.NN元。");
                    }
                    break;
                    case 116:
                    {
                        mMySelf.startRealPay("14", "1000", "立刻获得80000金币，特别赠送金币20000个，仅需N.NN元。");
                    }
                    break;
                    case 117:
                    {
                        mMySelf.startRealPay("15", "1000", "立刻获得58888金币，特别赠送无敌星星1个，护盾1个，仅需N.NN元。");
                    }
                    break;
                    default:

                        break;
                }
            }
        }
        , 100);
    }

    public static void PaySuc()
    {
        // Logs a "Pay" analytics event whose value is the ID as text, for example "110".
        MobclickAgent.onEvent(mMySelf, "Pay", nPayID + "");

        glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                nativePaySuc(nPayID);
            }
        });
    }

    /**
     * Called for both SDK failure and cancellation, so the native side cannot tell the two apart.
     */
    public static void PayFail()
    {
        glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                nativePayFail(nPayID);
            }
        });
    }

    /**
     * Uses the same 100 ms main-thread post as PayID before opening the SDK's more-games screen.
     */
    public static void viewMoreGames() {
        mHandlerPush = new Handler(Looper.getMainLooper());
        mHandlerPush.postDelayed(new Runnable() {
                                     @Override
                                     public void run() {
                                         SFCommonSDKInterface.viewMoreGames(mMySelf);
                                     }
                                 }
                , 100);
    }

    /**
     * Shows the SDK's exit flow. Only a true result finishes the activity and kills the process;
     * false leaves the game running.
     */
    public static void ShowClose()
    {
       SFCommonSDKInterface.onExit(mMySelf,new SFGameExitListener() {
            @Override
            public void onGameExit(boolean result) {
                if (result) {
                    mMySelf.finish();
                    android.os.Process.killProcess(android.os.Process.myPid()); // 系统退出
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UMGameAgent.setDebugMode(false);
        UMGameAgent.init(this);

        // Assigned before onInit and GetIsMusic because both pass mMySelf to the SDK.
        mMySelf = this;

        SFCommonSDKInterface.onInit(mMySelf);

        GetIsMusic();
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        glSurfaceView = new Cocos2dxGLSurfaceView(this);

        // 调整颜色通道
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }

    /**
     * Pairs with onResume so Umeng can measure each foreground session.
     */
    protected void onPause() {
        super.onPause();
        UMGameAgent.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        UMGameAgent.onResume(this);
    }

    public void checkUmengConfigParams() {

    }

    /**
     * Of the three arguments, only nCode goes to SDK pay. Every callback path ends in PaySuc or
     * PayFail, followed by a short toast on mMySelf.
     */
    private void startRealPay(String nCode, String strPrice, String strDesc) {
        SFCommonSDKInterface.pay(this,/*Activity  此处为调用该方法的Activity*/
                nCode,/*String 传入计费点代码*/
                new SFIPayResultListener() {/* SFIPayResultListener 支付回调接口*/
                    @Override
                    public void onSuccess(String askId) {
                        //支付成功代码实现
                        PaySuc();
                        // Shown after PaySuc has queued the native success callback, so the toast
                        // does not delay it.
                        Toast.makeText(mMySelf, "支付成功", Toast.LENGTH_SHORT)
                                .show();
                    }

                    @Override
                    public void onFailed(String askId) {
                        //支付 失败代码实现
                        PayFail();
                        Toast.makeText(mMySelf, "支付失败", Toast.LENGTH_SHORT)
                                .show();
                    }

                    @Override
                    public void onCanceled(String askId) {
                        //支付 取消 代码实现
                        PayFail();
                        Toast.makeText(mMySelf, "取消支付", Toast.LENGTH_SHORT)
                                .show();
                    }
                });

    }
}
