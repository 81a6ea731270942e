/*
 * Helpers for the TapTap app. It checks presence by package lookup and starts view intents on
 * TapTap's own link scheme, pinned to its package and flagged NEW_TASK so that a non-Activity
 * Context can start them.
 */
package com.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class TapGameUtil {
    private static final String TAPTAP_PACKAGE = "com.taptap";

    public static boolean isTapTapInstalled(Context context) {
        try {
            // Throws NameNotFoundException when the package isn't installed, which becomes the
            // false answer.
            context.getPackageManager().getPackageInfo(TAPTAP_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the app's review page in TapTap.
     */
    public static void openReviewInTapTap(Context context, String appId) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("taptap://taptap.com/app?app_id=" + appId + "&tab_name=review"));
        // With the package pinned and absent, startActivity throws ActivityNotFoundException, so
        // callers check isTapTapInstalled first.
        intent.setPackage(TAPTAP_PACKAGE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the app's page in TapTap, or the same page on TapTap's web site when TapTap can't
     * take it.
     */
    public static void updateGameAndFailToWebInTapTap(Context context, String appId) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("taptap://taptap.com/app?app_id=" + appId));
        intent.setPackage(TAPTAP_PACKAGE);
        // When no activity in the package takes the link, the web intent replaces it; it carries
        // no package, so any browser can open it.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.taptap.cn/app/" + appId));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
