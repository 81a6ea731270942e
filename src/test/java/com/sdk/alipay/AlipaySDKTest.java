/*
 * Starts AppActivity, then pays twice with order strings that can't complete. Each payment must
 * show the failure toast, and neither may send a script to the game.
 */
package com.sdk.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cocos.game.AppActivity;
import com.cocos.lib.CocosJavascriptJavaBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlipaySDKTest {

    /** Runs the main looper until the payment's toast shows, for at most 60 s. */
    private static String awaitToast() throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        // Returns null if no toast shows before the time runs out; idling between sleeps lets
        // main-thread work posted by the payment run.
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void paymentThatCannotCompleteIsReportedUnpaid() throws InterruptedException {
        Robolectric.buildActivity(AppActivity.class).setup();
        int scripts = CocosJavascriptJavaBridge.getScripts().size();

        AlipaySDK.startAliPay("app_id=2021000000000000&biz_content=%7B%22out_trade_no%22%3A%22o1%22%7D");
        assertEquals("支付失败", awaitToast());
        // Clears the first toast so the second wait sees only the second payment's toast.
        ShadowToast.reset();
        AlipaySDK.startAliPay("app_id=2021000000000000&biz_content=%7B%22out_trade_no%22%3A%22o2%22%7D");
        assertEquals("支付失败", awaitToast());
        // An unpaid result adds no script to the bridge.
        assertEquals(scripts, CocosJavascriptJavaBridge.getScripts().size());
    }
}
