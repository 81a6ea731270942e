/*
 * Tests TapSdk once AppActivity has started it. The checks cover the options handed to TapTapSdk
 * and the onInited callback with the manifest versions. They also cover the current account as
 * JSON or an empty string, event logging, the user id, and forceUpdate's web-page fallback when
 * TapTap is missing.
 */
package com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cocos.game.AppActivity;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.taptap.sdk.core.TapTapEvent;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkOptions;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TapSdkTest {

    @Before
    public void start() {
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    @After
    public void signOut() {
        // Clears the signed-in account so no test sees one that another test set.
        TapTapLogin.setCurrentTapAccount(null);
    }

    @Test
    public void startHandsTheOptionsToTheSdk() {
        TapTapSdkOptions options = TapTapSdk.getOptions();
        assertEquals("YOUR_TAPTAP_CLIENT_ID", options.getClientId());
        assertEquals("YOUR_TAPTAP_CLIENT_TOKEN", options.getClientToken());
        assertEquals(0, options.getRegion());
        assertFalse(options.isEnableLog());
    }

    @Test
    public void initPackageInfoSendsTheManifestVersion() {
        TapSdk.initPackageInfo();
        List<String> scripts = CocosJavascriptJavaBridge.getScripts();
        String last = scripts.get(scripts.size() - 1);
        String prefix = "window._jsNativeCallbackTapSdk('onInited','";
        assertTrue(last.startsWith(prefix));
        // Drops the prefix and the closing quote and parenthesis to leave the JSON.
        JSONObject inited = JSON.parseObject(last.substring(prefix.length(), last.length() - 2));
        assertEquals("1.0.0", inited.getString("versionName"));
        assertEquals(1, inited.getIntValue("versionCode"));
    }

    @Test
    public void currentAccountIsEmptyUntilSomeoneSignsIn() {
        // Before a sign-in the answer is an empty string, not null or {}.
        assertEquals("", TapSdk.getCurrentTapAccount());

        TapTapLogin.setCurrentTapAccount(new TapTapAccount("open-1", "Ann"));
        JSONObject account = JSON.parseObject(TapSdk.getCurrentTapAccount());
        assertEquals("open-1", account.getString("openId"));
    }

    @Test
    public void logEventNeedsAnEventName() {
        // The event list is static and grows across tests, so indexes start from its size here.
        int logged = TapTapEvent.getEventNames().size();
        // eventName names the event and the other keys become its properties, so level arrives as
        // 3.
        TapSdk.logEvent("{\"eventName\":\"level_up\",\"level\":3}");
        assertEquals("level_up", TapTapEvent.getEventNames().get(logged));
        assertEquals(3, TapTapEvent.getEventProperties().get(logged).optInt("level"));

        TapSdk.logEvent("{}");
        // {} has no eventName and logs nothing, so the list grew only by the first event.
        assertEquals(logged + 1, TapTapEvent.getEventNames().size());
    }

    @Test
    public void setUserIdReachesTheSdk() {
        TapSdk.getInstance().setUserId("u1");
        assertEquals("u1", TapTapEvent.getUserId());
    }

    @Test
    public void forceUpdateWithoutTapTapOpensTheWebPage() {
        TapSdk.forceUpdate();
        shadowOf(Looper.getMainLooper()).idle();
        // The started intent is read from TapSdk's own _context.
        Intent web = shadowOf(TapSdk.getInstance()._context).getNextStartedActivity();
        assertEquals("https", web.getData().getScheme());
    }
}
