/*
 * Tests the paid path by shadowing SFCommonSDKInterface.pay so that it answers success at once.
 * After a paid PayID, it checks the success toast and the nativePaySuc log line. It then pauses
 * the activity and polls shared preferences until the "ekvc" count shows one event.
 */
package com.vallavan.cjmlakp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.snowfish.cn.ganga.offline.helper.SFCommonSDKInterface;
import com.snowfish.cn.ganga.offline.helper.SFIPayResultListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** The one paid answer: the billing stand-in never gives it, so this test's shadow does. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaidPaymentTest.PaidBilling.class)
public class PaidPaymentTest {
    @Implements(SFCommonSDKInterface.class)
    public static class PaidBilling {
        @Implementation
        public static void pay(Activity activity, String code, SFIPayResultListener listener) {
            // The answer comes back synchronously, with no dialog, so it arrives inside the same
            // 100 ms looper step.
            listener.onSuccess(code);
        }
    }

    @Test
    public void paidAnswerReportsSuccessAndCountsPayEvent() throws Exception {
        ActivityController<? extends Activity> game = GameMainRunTest.fromLaunchIntent().setup();

        GameMainRun.PayID(101);
        GameMainRunTest.idleMillis(100);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("nativePaySuc(101)", GameMainRunTest.lastNativeCall());

        game.pause();
        Object count = null;
        // Tries up to 100 times. Each try sleeps 50 ms of real time for work the looper does not
        // run, then advances the looper 50 ms. It stops as soon as the key appears, so it waits
        // about 5 s at most.
        for (int i = 0; i < 100 && count == null; i++) {
            Thread.sleep(50);
            GameMainRunTest.idleMillis(50);
            count = RuntimeEnvironment.getApplication()
                    .getSharedPreferences("umeng_general_config", Context.MODE_PRIVATE).getAll().get("ekvc");
        }
        // The stored value must be an Integer 1; a Long 1 would not equal it.
        assertEquals(1, count);
    }
}
