// Stand-in for the TapTap SDK's sign-in (a sign-in service, not rebuilt): nobody is signed in
// until a test's own call sets an account.
package com.taptap.sdk.login;

public class TapTapLogin {
    private static TapTapAccount currentAccount;

    public static TapTapAccount getCurrentTapAccount() {
        return currentAccount;
    }

    /** For tests only. */
    public static void setCurrentTapAccount(TapTapAccount account) {
        currentAccount = account;
    }
}
