/*
 * Adds no members, so all behaviour comes from QGWXEntryActivity, placed under this package and
 * class name.
 */
package com.valsavan.nzgame.wxapi;

import com.fenrotec.activity.QGWXEntryActivity;

public class WXPayEntryActivity extends QGWXEntryActivity {
}
