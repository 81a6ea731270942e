/*
 * Builds a privacy-consent dialog's whole view tree in code, with a title, a body and a row of two
 * buttons. The constructor fixes the dialog size in allW and allH from the screen size and
 * orientation before create() runs, and create() sizes most children as fractions of those pixel
 * values. The body holds a scroll view with the consent text and two permission rows, and beside
 * it a WebView that starts hidden. Tapping either link in the text loads a URL read from manifest
 * meta-data into the WebView, hides the scroll view and left button, and relabels the right
 * button. reLoad() puts the body back to the consent text.
 */
package com.fenrotec.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenrotec.QGConfig;
import com.fenrotec.utils.QGSdkUtils;

/**
 * Dialog content for user agreement and privacy consent. The body area switches between the
 * consent text and a WebView showing the linked document. The Context passed in must be an
 * Activity, because a document link casts it to Activity.
 */
public class PrivaceDialogLayout extends LinearLayout {

    /**
     * Kept for dip2px, resource lookups and the Activity cast in the link handlers.
     */
    private Context context;

    /**
     * Holds the hint text and both permission rows inside the scroll view.
     */
    public LinearLayout contentLinearLayout;

    public TextView titleTextView;
    public TextView hintTextView;
    public LinearLayout permissionPhone;
    public LinearLayout permissionRead;
    public ScrollView scrollView;
    public WebView webView;

    public Button leftButton;
    public Button rightButton;

    /**
     * Used as the view ids of the two buttons, so a caller can find them or compare View.getId()
     * in a shared click listener.
     */
    public static final int left_btn = 10002;
    public static final int right_btn = 10003;

    /**
     * Dialog size in pixels. It is set in the constructor before create() and set again by
     * getMyLayoutParams().
     */
    public int allW;
    public int allH;

    /**
     * Takes width and height in dp, with zero margins.
     */
    public LinearLayout.LayoutParams createLayoutParams(int width, int height) {
        return createLayoutParams(width, height, 0, 0, 0, 0);
    }

    /**
     * Takes width and height in raw pixels, with zero margins.
     */
    public LinearLayout.LayoutParams createLayoutParamsWithPix(int width, int height) {
        return createLayoutParamsWithPix(width, height, 0, 0, 0, 0);
    }

    /**
     * Converts every argument from dp. dip2px returns zero and negative values unchanged, so
     * MATCH_PARENT (-1) and WRAP_CONTENT (-2) still work. Gravity is always centered.
     */
    public LinearLayout.LayoutParams createLayoutParams(int width, int height, int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dip2px(width), dip2px(height));
        layoutParams.setMargins(dip2px(left), dip2px(top), dip2px(right), dip2px(bottom));
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }

    /**
     * Width and height are used as pixels, but the margins are still converted from dp, so callers
     * mix units: sizes from allW or allH, margins in dp.
     */
    public LinearLayout.LayoutParams createLayoutParamsWithPix(int width, int height, int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        layoutParams.setMargins(dip2px(left), dip2px(top), dip2px(right), dip2px(bottom));
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }

    @SuppressLint("WrongConstant")
    public PrivaceDialogLayout(Context context) {
        super(context);

        this.context = context;

        setOrientation(LinearLayout.VERTICAL);
        // FILL_PARENT is -1 and passes through dip2px unchanged.
        setLayoutParams(createLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
        setBackgroundDrawable(getMyBackground());

        DisplayMetrics dm = getResources().getDisplayMetrics();

        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // Reads the current orientation, as getMyLayoutParams does, so the children match the
        // dialog size. For example, a 1080x2340 portrait screen gives allW 972 and allH 1170.
        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.allW = (int) (screenWidth * 0.9);
            this.allH = (int) (screenHeight * 0.5);
        }else {
            this.allW = (int) (screenWidth * 0.6);
            this.allH = (int) (screenHeight * 0.85);
        }

        // Must run after allW and allH are set, because create() sizes the title, body and buttons
        // from them.
        create();
    }

    private void create() {
        titleTextView = new TextView(context);
        // The title takes 18% of allH, the body 60% and the button row 22%. For allH 1170 that
        // gives 210, 702 and 257 pixels, plus the dp margins.
        titleTextView.setLayoutParams(createLayoutParamsWithPix(LayoutParams.MATCH_PARENT, (int)(allH*0.18), 0, 10, 0, 0));
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setText("用户协议和隐私政策");
        titleTextView.setTextColor(Color.parseColor("#303030"));
        titleTextView.setTextSize(22);
        titleTextView.setTypeface(Typeface.DEFAULT_BOLD);
        titleTextView.getPaint().setFakeBoldText(false);
        addView(titleTextView);

        LinearLayout bodyLayout = new LinearLayout(context);
        bodyLayout.setOrientation(LinearLayout.VERTICAL);
        bodyLayout.setLayoutParams(createLayoutParamsWithPix(LinearLayout.LayoutParams.MATCH_PARENT, (int) (allH * 0.6)));
        this.addView(bodyLayout);

        scrollView = new ScrollView(context);
        // The scroll view and the WebView are both allH * 0.6 tall, the same as bodyLayout. Only
        // one of them is visible at a time, so the body never has to hold both.
        scrollView.setLayoutParams(createLayoutParamsWithPix(LayoutParams.MATCH_PARENT, (int) (allH * 0.6)));
        scrollView.setOverScrollMode(OVER_SCROLL_NEVER);
        bodyLayout.addView(scrollView);

        contentLinearLayout = new LinearLayout(context);
        contentLinearLayout.setOrientation(LinearLayout.VERTICAL);
        contentLinearLayout.setLayoutParams(createLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
        scrollView.addView(contentLinearLayout);

        webView = new WebView(context);
        webView.setLayoutParams(createLayoutParamsWithPix(LinearLayout.LayoutParams.MATCH_PARENT, (int) (allH * 0.6), 20, 10, 20, 0));
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Appends a fixed suffix to the default user agent, so every page request from this
        // WebView carries it.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + "QuickSDKAndroid");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        // Loads each navigated URL in this same WebView instead of handing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("quickgame", "QG_Privace: ");
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        bodyLayout.addView(webView);
        // Stays hidden until a link span is tapped. reLoad() hides it again.
        webView.setVisibility(View.GONE);

        hintTextView = new TextView(context);
        hintTextView.setLayoutParams(createLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 20, 10, 20, 0));
        // The link spans below use fixed character offsets into this exact string. If the text
        // before or inside the bracketed titles changes, the offsets must move, or the links land
        // on the wrong characters. setSpan throws if an offset runs past the end.
        final SpannableStringBuilder builder = new SpannableStringBuilder("   亲爱的玩家，我们非常重视您的个人信息和隐私保护,在您进入游戏前，请您务必谨慎阅读【用户协议】和【隐私政策】,并请点击“同意”开始使用我们的服务,我们将严格按照您同意的各项条款使用您的个人信息,以便为您提供更好的服务。\n\n权限使用目的说明");
        ClickableSpan userAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // An empty meta-data value makes the tap do nothing, so the view stays on the
                // consent text.
                if (!QGSdkUtils.getMetaData(context, "QG_USER_URL").equals("")) {
                    Log.d("quickgame", "QG_USER_URL: " + QGSdkUtils.getMetaData(context, "QG_USER_URL"));
                    try{
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl(QGSdkUtils.getMetaData(context, "QG_USER_URL"));
                                webView.setVisibility(View.VISIBLE);
                                scrollView.setVisibility(View.GONE);
                                leftButton.setVisibility(View.GONE);
                            }
                        });
                    }
                    catch (Exception ex){
                        ex.printStackTrace();
                        Log.e("quickgame", "ClickableSpan ex: ");
                    }

                    // Runs outside the try, so the right button reads the return label even when
                    // the cast or the post failed and the body did not switch.
                    rightButton.setText("返回");
                }
            }
        };

        ClickableSpan privacyPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Same flow as the user-agreement span, but it reads the privacy URL key.
                if (!QGSdkUtils.getMetaData(context, "QG_PRIVACY_URL").equals("")) {
                    Log.d("quickgame", "QG_PRIVACY_URL: " + QGSdkUtils.getMetaData(context, "QG_PRIVACY_URL"));
                    try {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("qgtrace", "1+" + QGConfig.getmPrivace_url() + "+1");
                                webView.loadUrl(QGSdkUtils.getMetaData(context, "QG_PRIVACY_URL"));
                                webView.setVisibility(View.VISIBLE);
                                scrollView.setVisibility(View.GONE);
                                leftButton.setVisibility(View.GONE);
                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Log.e("quickgame", "ClickableSpan2 ex: ");
                    }
                    // The right button now acts as a way back. The caller's click handling has to
                    // tell it apart from "agree", for example by calling reLoad().
                    rightButton.setText("返回");
                }
            }
        };
        // 43-49 为【用户协议】，50-56 为【隐私政策】
        builder.setSpan(userAgreementSpan, 43, 49, 0);
        // Each range is half-open, so the end index is not part of the link. Each clickable range
        // also gets the no-underline and colour spans below, over exactly the same range.
        builder.setSpan(privacyPolicySpan, 50, 56, 0);
        // Replaces the underline the ClickableSpan would draw. The ForegroundColorSpan then gives
        // both links the accent colour.
        builder.setSpan(new NoUnderlineSpan(), 43, 49, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new NoUnderlineSpan(), 50, 56, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF774e")), 43, 49, 0);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF774e")), 50, 56, 0);
        // Without LinkMovementMethod the TextView does not send taps to the ClickableSpans, and
        // the links are dead.
        hintTextView.setMovementMethod(LinkMovementMethod.getInstance());
        hintTextView.setTextColor(Color.parseColor("#000000"));
        hintTextView.setText(builder);
        hintTextView.setTextSize(16);
        contentLinearLayout.addView(hintTextView);

        permissionPhone = new LinearLayout(context);
        permissionPhone.setOrientation(LinearLayout.HORIZONTAL);
        permissionPhone.setLayoutParams(createLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 20, 10, 20, 0));
        ImageView permissionIcon1 = new ImageView(context);
        permissionIcon1.setLayoutParams(createLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // The icon is looked up by name at runtime in the host app's package, so a drawable with
        // this name has to exist in that app's resources.
        permissionIcon1.setImageResource(context.getResources().getIdentifier("permission_icon_phone", "drawable", context.getPackageName()));
        LinearLayout phoneTextLayout = new LinearLayout(context);
        phoneTextLayout.setOrientation(LinearLayout.VERTICAL);
        phoneTextLayout.setLayoutParams(createLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView permissionTitle1 = new TextView(context);
        permissionTitle1.setLayoutParams(createLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 10, 10, 0, 0));
        permissionTitle1.setText("设备信息");
        permissionTitle1.setTextSize(18);
        permissionTitle1.setTextColor(Color.parseColor("#000000"));
        permissionTitle1.getPaint().setFakeBoldText(true);
        TextView permissionDetail1 = new TextView(context);
        permissionDetail1.setLayoutParams(createLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 10, 5, 0, 0));
        permissionDetail1.setText("读取唯一设备标识符,保障账号使用安全");
        phoneTextLayout.addView(permissionTitle1);
        phoneTextLayout.addView(permissionDetail1);
        permissionPhone.addView(permissionIcon1);
        permissionPhone.addView(phoneTextLayout);
        contentLinearLayout.addView(permissionPhone);

        permissionRead = new LinearLayout(context);
        permissionRead.setOrientation(LinearLayout.HORIZONTAL);
        // Matches the first row except for a 15dp top gap instead of 10dp.
        permissionRead.setLayoutParams(createLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 20, 15, 20, 0));
        ImageView permissionIcon2 = new ImageView(context);
        permissionIcon2.setLayoutParams(createLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        permissionIcon2.setImageResource(context.getResources().getIdentifier("permission_icon_read", "drawable", context.getPackageName()));
        LinearLayout readTextLayout = new LinearLayout(context);
        readTextLayout.setOrientation(LinearLayout.VERTICAL);
        readTextLayout.setLayoutParams(createLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView permissionTitle2 = new TextView(context);
        permissionTitle2.setLayoutParams(createLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 10, 10, 0, 0));
        permissionTitle2.setText("存储空间");
        permissionTitle2.setTextSize(18);
        permissionTitle2.setTextColor(Color.parseColor("#000000"));
        permissionTitle2.getPaint().setFakeBoldText(true);
        TextView permissionDetail2 = new TextView(context);
        permissionDetail2.setLayoutParams(createLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 10, 5, 0, 0));
        permissionDetail2.setText("实现应用程序相关文件的缓存与取用");
        readTextLayout.addView(permissionTitle2);
        readTextLayout.addView(permissionDetail2);
        permissionRead.addView(permissionIcon2);
        permissionRead.addView(readTextLayout);
        contentLinearLayout.addView(permissionRead);

        leftButton = new Button(context);
        leftButton.setId(left_btn);
        // Both buttons get the same pixel width (for allW 972, 972 * 0.35 = 340) and weight 1.
        // Spare space in the row is split evenly, so they stay the same size.
        LinearLayout.LayoutParams leftParams = createLayoutParamsWithPix((int) (allW * 0.35), (int) (allH * 0.11), 0, 0, 20, 0);
        leftParams.weight = 1;
        leftButton.setLayoutParams(leftParams);
        leftButton.setPadding(0, 0, 0, 0);

        leftButton.setText("不同意");
        leftButton.setTextColor(Color.parseColor("#cecfcf"));
        leftButton.setTextSize(14);
        leftButton.setBackgroundDrawable(getLeftBackground());

        rightButton = new Button(context);
        rightButton.setId(right_btn);
        // A 2dp left margin sits next to the left button's 20dp right margin, which makes up the
        // gap between the two buttons.
        LinearLayout.LayoutParams rightParams = createLayoutParamsWithPix((int) (allW * 0.35), (int) (allH * 0.11), 2, 0, 0, 0);
        rightParams.weight = 1;
        rightButton.setLayoutParams(rightParams);
        // reLoad() sets this text back to "同意".
        rightButton.setText("同意");
        rightButton.setPadding(0, 0, 0, 0);
        rightButton.setTextColor(Color.parseColor("#FFFFFF"));
        rightButton.setTextSize(14);
        rightButton.setBackgroundDrawable(getRightBackground());


        LinearLayout buttonLayout = new LinearLayout(context);
        // The row height is 22% of allH, with 20dp side margins to line up with the text rows
        // above.
        buttonLayout.setLayoutParams(createLayoutParamsWithPix(LayoutParams.MATCH_PARENT, (int) (allH * 0.22), 20, 5, 20, 3));
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.addView(leftButton);
        buttonLayout.addView(rightButton);
        this.addView(buttonLayout);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. At density 3, 23dp gives 69.5
     * and then 69. At density 2.75, 0.6dp gives 2.15 and then 2. Zero and negative inputs come
     * back unchanged, so layout constants survive.
     */
    public int dip2px(float dpValue) {
        if (dpValue <= 0) {
            return (int) dpValue;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Gives a grey fill while pressed, and a white fill with a 1px grey border while disabled.
     * Both use a 23dp corner radius.
     */
    public Drawable getLeftBackground() {
        int radius = dip2px(23);

        int color_pressed = Color.parseColor("#969696");
        int color_unable = Color.parseColor("#ffffff");

        GradientDrawable pressedGradientDrawable = new GradientDrawable();
        pressedGradientDrawable.setColor(color_pressed);
        pressedGradientDrawable.setCornerRadius(radius);

        GradientDrawable unableGradientDrawable = new GradientDrawable();
        unableGradientDrawable.setColor(color_unable);
        unableGradientDrawable.setCornerRadius(radius);
        unableGradientDrawable.setStroke(1,Color.parseColor("#969696"));
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedGradientDrawable);
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, unableGradientDrawable);
        return stateListDrawable;
    }

    public Button getLeftButton() {
        return leftButton;
    }

    /**
     * A white rounded rectangle with a thin light-grey border, used as the whole dialog's
     * background.
     */
    public Drawable getMyBackground() {
        int strokeWidth = dip2px(0.6f); // 0.6dp 边框宽度
        int radius = dip2px(5);        // 5dp 圆角半径
        int strokeColor = Color.parseColor("#D4D4D4");//边框颜色
        int fillColor = Color.parseColor("#FFFFFF");//内部填充颜色

        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fillColor);
        gd.setCornerRadius(radius);
        gd.setStroke(strokeWidth, strokeColor);
        return gd;

    }

    /**
     * Recomputes allW and allH from the orientation at call time and returns pixel-sized params
     * for the whole dialog: 90% by 50% of the screen in portrait, 60% by 85% otherwise. Children
     * built earlier keep the sizes they were given in create().
     */
    public LinearLayout.LayoutParams getMyLayoutParams() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            allW = (int) (screenWidth * 0.9);
            allH = (int) (screenHeight * 0.5);
        }else {
            allW = (int) (screenWidth * 0.6);
            allH = (int) (screenHeight * 0.85);
        }
        return createLayoutParamsWithPix(allW, allH);
    }

    /**
     * The pressed and disabled states share the same accent colour and 23dp radius, matching the
     * link colour in the hint text.
     */
    public Drawable getRightBackground() {

        int radius = dip2px(23);

        int color_pressed = Color.parseColor("#ff774e");
        int color_unable = Color.parseColor("#ff774e");

        GradientDrawable pressedGradientDrawable = new GradientDrawable();
        pressedGradientDrawable.setColor(color_pressed);
        pressedGradientDrawable.setCornerRadius(radius);

        GradientDrawable unableGradientDrawable = new GradientDrawable();
        unableGradientDrawable.setColor(color_unable);
        unableGradientDrawable.setCornerRadius(radius);
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedGradientDrawable);
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, unableGradientDrawable);
        return stateListDrawable;
    }

    public Button getRightButton() {
        return rightButton;
    }

    /**
     * Undoes a link tap. It shows the left button, the phone permission row and the scroll view
     * again, hides the WebView and restores the agree label on the right button.
     */
    public void reLoad(){
        leftButton.setVisibility(View.VISIBLE);
        permissionPhone.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);
        webView.loadUrl("");
        webView.setVisibility(View.GONE);
        rightButton.setText("同意");
    }

    /**
     * Replaces the text with a plain String, so the link spans and their click handling set in
     * create() no longer apply.
     */
    public void setHint(String hint) {
        hintTextView.setText(hint);
    }

    public void setLeftButton(String text) {
        leftButton.setText(text);
    }

    public void setRightButton(String text) {
        rightButton.setText(text);
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    /**
     * Keeps the paint's link colour and turns off the underline for the ranges it covers.
     */
    class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }
}
