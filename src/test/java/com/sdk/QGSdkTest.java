/*
 * Tests QGSdk's static entry points after AppActivity starts. QGManager and TTAdNative switches
 * force a failing init, a paid order or an ad with no fill, and they are reset after each test.
 * Results reach the game as scripts on CocosJavascriptJavaBridge of the form
 * window._jsNativeQGCallbackSdk('name','json'). The tests therefore read the scripts sent since
 * their start and parse the JSON of the last one. Other checks read what QGManager received,
 * toasts, started intents and manifest values.
 */
package com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.cocos.game.AppActivity;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.fenrotec.QGManager;
import com.fenrotec.entity.QGOrderInfo;
import com.fenrotec.entity.QGRoleInfo;
import com.valsavan.nzgame.wxapi.WXEntryActivity;
import com.valsavan.nzgame.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QGSdkTest {
    private AppActivity activity;
    /**
     * The bridge's list already holds scripts when a test begins, so scripts() skips the first
     * mark of them.
     */
    private int mark;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        mark = CocosJavascriptJavaBridge.getScripts().size();
    }

    @After
    public void reset() {
        QGManager.setBillingPays(false);
        QGManager.setInitError(null);
        TTAdNative.setNoFill(false);
    }

    /** The scripts the bridge received since the start, and the JSON each carries. */
    private List<String> scripts() {
        List<String> all = CocosJavascriptJavaBridge.getScripts();
        return all.subList(mark, all.size());
    }

    private JSONObject lastArgument(String funcName) {
        List<String> scripts = scripts();
        String prefix = "window._jsNativeQGCallbackSdk('" + funcName + "','";
        String last = scripts.get(scripts.size() - 1);
        assertTrue(last, last.startsWith(prefix));
        // Strips the prefix and the closing quote and parenthesis, so
        // window._jsNativeQGCallbackSdk('onPay','{}') yields {}.
        return JSON.parseObject(last.substring(prefix.length(), last.length() - 2));
    }

    @Test
    public void initSdkIsHeldUntilTheStartAndRunsAtOnceAfterIt() {
        // With needWaitInit set, initSdk sends nothing until an AppActivity starts, which then
        // sends onSdkInited with the manifest's version name and code.
        QGSdk.needWaitInit = true;
        QGSdk.initSdk();
        assertTrue(scripts().isEmpty());
        Robolectric.buildActivity(AppActivity.class).setup();
        JSONObject inited = lastArgument("onSdkInited");
        assertEquals("1.0.0", inited.getString("versionName"));
        assertEquals(1, inited.getIntValue("versionCode"));

        // Once the activity has started, initSdk answers at once, making a second script.
        QGSdk.initSdk();
        assertEquals(2, scripts().size());
        lastArgument("onSdkInited");

        // A forced init error goes out as onSdkInitFailed with the error text as msg.
        QGManager.setInitError("bad product code");
        QGSdk.initSdk();
        assertEquals("bad product code", lastArgument("onSdkInitFailed").getString("msg"));
    }

    @Test
    public void loginSendsTheSignedInUser() {
        QGSdk.doLogin();
        // getOpenId carries QGManager's user fields, and openId and channelLoginType come from its
        // ext info's oauth id and type.
        JSONObject user = lastArgument("getOpenId");
        assertEquals(QGManager.getUID(), user.getString("uid"));
        assertEquals(QGManager.getUserName(), user.getString("userName"));
        assertEquals(QGManager.getLoginToken(), user.getString("token"));
        assertEquals(QGManager.getExtInfo().getOauthId(), user.getString("openId"));
        assertEquals(QGManager.getExtInfo().getOauthType(), user.getString("channelLoginType"));
        assertEquals(QGManager.getChannelId(), user.getString("channelId"));
    }

    @Test
    public void logoutAfterLoginRestartsTheGameAndWithoutOneFails() {
        QGSdk.initSdk();
        QGSdk.doLogin();
        // A logout after a login shows a toast and restarts AppActivity with CLEAR_TASK, so the
        // activities of the old task go.
        QGSdk.doLogout();
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // The session is already gone, so a second logout shows the failure toast and starts
        // nothing.
        QGSdk.doLogout();
        assertEquals("注销失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void payBuildsTheOrderAndOnlyAPaidOrderReachesTheGame() {
        String order = "{\"roleId\":\"r1\",\"roleLevel\":\"5\",\"roleName\":\"Ann\",\"serverName\":\"s1\","
                + "\"money\":650,\"goodName\":\"Gem\",\"goodDesc\":\"60 gems\",\"cpOrderId\":\"cp-1\"}";
        // The order's money 650 goes out as amount 6, and the goods id joins goodName and money as
        // Gem650; while billing doesn't pay, no script is sent.
        QGSdk.doPay(order);
        QGOrderInfo sent = QGManager.getLastOrder();
        assertEquals("6", sent.getAmount());
        assertEquals("Gem650", sent.getGoodsId());
        assertEquals("cp-1", sent.getProductOrderId());
        assertTrue(scripts().isEmpty());

        QGManager.setBillingPays(true);
        QGSdk.doPay(order);
        // A paid order reaches the game as onPay with an empty object.
        assertEquals(0, lastArgument("onPay").size());
    }

    @Test
    public void submitExtraDataHandsTheRoleToTheSdk() {
        // power and vip become the role's power and VIP level, while the other keys keep their
        // names.
        QGSdk.submitExtraData("{\"power\":\"1200\",\"roleId\":\"r1\",\"roleLevel\":\"5\",\"roleName\":\"Ann\",\"serverName\":\"s1\",\"vip\":\"2\"}");
        QGRoleInfo role = QGManager.getGameRoleInfo();
        assertEquals("1200", role.getRolePower());
        assertEquals("r1", role.getRoleId());
        assertEquals("5", role.getRoleLevel());
        assertEquals("Ann", role.getRoleName());
        assertEquals("s1", role.getServerName());
        assertEquals("2", role.getVipLevel());
    }

    @Test
    public void versionAndDebugFlagComeFromTheManifest() {
        assertEquals(1, QGSdk.getVersionCode());
        assertEquals("1.0.0", QGSdk.getVersionName());
        // isApkInDebug is false for the build under test.
        assertFalse(QGSdk.isApkInDebug());
    }

    @Test
    public void rewardVideoFinishesAndANoFillFails() {
        QGSdk.ShowAd();
        QGSdk.ShowAd();
        // Each shown video sends videoFinishCb, one script per call.
        assertEquals(2, scripts().size());
        lastArgument("videoFinishCb");

        TTAdNative.setNoFill(true);
        QGSdk.ShowAd();
        List<String> scripts = scripts();
        // With no fill, the third script is videoFailCb with {}, and the fourth is a BuAdSdk
        // debugReport naming onLoadVideoFail with code 20001.
        assertEquals("window._jsNativeQGCallbackSdk('videoFailCb','{}')", scripts.get(2));
        JSONObject report = JSON.parseObject(scripts.get(3).replace("window._jsNativeCallbackBuAdSdk('debugReport','", "").replace("')", ""));
        assertEquals("onLoadVideoFail", report.getString("funcName"));
        assertEquals(20001, report.getIntValue("code"));
    }

    @Test
    public void forceUpdateOpensTapTapReviewOrTheWebPage() {
        QGSdk.forceUpdate();
        // Idles the main looper so whatever forceUpdate posted there has run before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("https", web.getData().getScheme());

        android.content.pm.PackageInfo tapTap = new android.content.pm.PackageInfo();
        tapTap.packageName = "com.taptap";
        // Registering a package named com.taptap makes the second call start an intent pinned to
        // it, like openReviewInTapTap.
        shadowOf(activity.getPackageManager()).installPackage(tapTap);
        QGSdk.forceUpdate();
        shadowOf(Looper.getMainLooper()).idle();
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.taptap", review.getPackage());
        assertTrue(review.getDataString().contains("review"));
    }

    @Test
    public void weChatEntriesFinish() {
        // Both entry activities finish as soon as they are set up.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().isFinishing());
    }
}
