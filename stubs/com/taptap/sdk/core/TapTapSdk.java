// Stand-in for the TapTap SDK's entry point: init keeps the options it is given.
package com.taptap.sdk.core;

import android.content.Context;

public class TapTapSdk {
    private static TapTapSdkOptions options;

    public static void init(Context context, TapTapSdkOptions options) {
        TapTapSdk.options = options;
    }

    public static TapTapSdkOptions getOptions() {
        return options;
    }
}
