/*
 * Robolectric tests of AppActivity's startup. After setup, the crash handler must be the default
 * uncaught handler, getCurrentActivity must return the new activity, and the dialog must show its
 * title, hint, permission icons and two buttons. The tests also drive that dialog: the right
 * button dismisses it and the left one ends the activity. The hint's clickable links swap the text
 * for a web view until the right button, relabelled as back, restores it.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;

import com.cocos.lib.CocosJavascriptJavaBridge;
import com.fenrotec.utils.QGCrashHandler;
import com.fenrotec.view.PrivaceDialogLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /**
     * Reaches the dialog's PrivaceDialogLayout two parents above its right button, so every test
     * here depends on that nesting.
     */
    private static PrivaceDialogLayout layoutOf(Dialog dialog) {
        return (PrivaceDialogLayout) dialog.findViewById(PrivaceDialogLayout.right_btn).getParent().getParent();
    }

    @Test
    public void startInstallsCrashHandlerAndShowsConsentDialog() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // setup runs onCreate, so the latest dialog is the one onCreate showed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        PrivaceDialogLayout layout = layoutOf(dialog);
        // Prints only; no assertion depends on these lines.
        System.out.println("dialog: " + layout.titleTextView.getText() + " [" + layout.leftButton.getText() + "] [" + layout.rightButton.getText() + "]");
        System.out.println("bridge: " + CocosJavascriptJavaBridge.getScripts());

        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof QGCrashHandler);
        assertEquals(activity, AppActivity.getCurrentActivity());
        assertTrue(dialog.isShowing());
        assertEquals("用户协议和隐私政策", layout.titleTextView.getText().toString());
        assertTrue(layout.hintTextView.getText().toString().contains("【用户协议】和【隐私政策】"));
        assertNotNull(((ImageView) layout.permissionPhone.getChildAt(0)).getDrawable());
        assertNotNull(((ImageView) layout.permissionRead.getChildAt(0)).getDrawable());
        assertEquals("不同意", layout.leftButton.getText().toString());
        assertEquals("同意", layout.rightButton.getText().toString());

        // A fresh layout built after the orientation reset gives the title 18% of the layout's
        // height, cast down to int: a height of 1000 gives 180.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        PrivaceDialogLayout portrait = new PrivaceDialogLayout(activity);
        int titleHeight = portrait.titleTextView.getLayoutParams().height;
        assertEquals((int) (portrait.getMyLayoutParams().height * 0.18), titleHeight);
    }

    @Test
    public void agreeClosesDialogAndDisagreeAlsoEndsTheGame() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The right button dismisses the dialog but leaves the activity running.
        layoutOf(dialog).rightButton.performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // A second activity gives a fresh dialog, since the first one is already dismissed.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        dialog = ShadowDialog.getLatestDialog();
        // The left button finishes the activity and leaves no dialog showing.
        layoutOf(dialog).leftButton.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void agreementAndPolicyLinksOpenTheirPagesAndBackRestoresTheText() {
        Robolectric.buildActivity(AppActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        PrivaceDialogLayout layout = layoutOf(dialog);
        // The spans come in text order, and the pages array pairs each with the page it must load.
        ClickableSpan[] spans = ((Spanned) layout.hintTextView.getText()).getSpans(0, layout.hintTextView.length(), ClickableSpan.class);
        String[] pages = {"file:///android_asset/user_agreement.html", "file:///android_asset/privacy_policy.html"};
        for (int i = 0; i < 2; i++) {
            spans[i].onClick(layout.hintTextView);
            // Idles the main looper so work the click posted there runs before the checks.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(pages[i], shadowOf(layout.webView).getLastLoadedUrl());
            assertEquals(View.VISIBLE, layout.webView.getVisibility());
            assertEquals(View.GONE, layout.scrollView.getVisibility());
            assertEquals(View.GONE, layout.leftButton.getVisibility());
            // While a page shows, the left button hides and the right one becomes a back button.
            assertEquals("返回", layout.rightButton.getText().toString());

            // Back restores the text and labels instead of dismissing the dialog.
            layout.rightButton.performClick();
            assertTrue(dialog.isShowing());
            assertEquals(View.VISIBLE, layout.scrollView.getVisibility());
            assertEquals(View.VISIBLE, layout.leftButton.getVisibility());
            assertEquals("同意", layout.rightButton.getText().toString());
        }
    }

    @Test
    public void linkWithEmptyMetaDataDoesNothing() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Empties QG_USER_URL after the dialog already exists; the first link then loads nothing,
        // leaving the web view hidden and the labels as they were.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("QG_USER_URL", "");
        PrivaceDialogLayout layout = layoutOf(ShadowDialog.getLatestDialog());
        ((Spanned) layout.hintTextView.getText()).getSpans(0, layout.hintTextView.length(), ClickableSpan.class)[0]
                .onClick(layout.hintTextView);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, layout.webView.getVisibility());
        assertEquals("同意", layout.rightButton.getText().toString());
    }
}
