/*
 * Builds a modal dialog whose content is a PrivaceDialogLayout with a title and two buttons. The
 * Builder creates the dialog and the layout when it is constructed and stores texts and listeners
 * from its setters. create then copies these into the layout, wires both button clicks and sets
 * the layout as the dialog's content, so the setters must be called before create. The cancel
 * listener is the only setting applied to the dialog immediately.
 */
package com.fenrotec.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class PrivaceDialog extends Dialog {
    /**
     * 设置按钮
     */
    public static class Builder{
        private Context context;
        private String title, positiveButtonText,negativeButtonText;
        private DialogInterface.OnClickListener
                positiveButtonClickListener, negativeButtonClickListener;
        private PrivaceDialogLayout privaceDialogLayout;

        /**
         * There is one dialog per builder; every call to create reconfigures and returns this same
         * object.
         */
        private PrivaceDialog loginDialog;
        // construction
        public Builder(Context context){
            this.context = context;
            this.loginDialog = new PrivaceDialog(context);
            this.privaceDialogLayout = new PrivaceDialogLayout(context);
        }

        /**
         * The resource-id overloads resolve text through context.getString at call time; the
         * String overloads store the text as given.
         */
        public Builder setNegativeButton(int negativeButtonText,
                                            DialogInterface.OnClickListener listener){
            this.negativeButtonText = context.getString(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }
        public Builder setPositiveButton(int positiveButtonText,
                                            DialogInterface.OnClickListener listener){
            this.positiveButtonText = context.getString(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }
        public Builder setTitle(int title){
            this.title = context.getString(title);
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener){
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }
        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener){
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }
        public Builder setTitle(String title){
            this.title = title;
            return this;
        }

        /**
         * This is applied straight to the dialog, so it takes effect whether or not create is
         * later called.
         */
        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener){
            this.loginDialog.setOnCancelListener(listener);
            return this;
        }

        public PrivaceDialog create(){
            privaceDialogLayout.setTitle(title);

            privaceDialogLayout.setRightButton(positiveButtonText);
            privaceDialogLayout.getRightButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While the right button reads "返回", a click calls reLoad on the layout
                    // instead of the positive listener. The positive listener fires only for any
                    // other text, and nothing here dismisses the dialog on that path.
                    if (privaceDialogLayout.getRightButton().getText().equals("返回")){
                        privaceDialogLayout.reLoad();
                    } else {
                        positiveButtonClickListener.onClick(loginDialog, DialogInterface.BUTTON_POSITIVE);
                    }


                }
            });
            privaceDialogLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The left button reports BUTTON_NEGATIVE to its listener, then always
                    // dismisses the dialog.
                    negativeButtonClickListener.onClick(loginDialog, DialogInterface.BUTTON_NEGATIVE);
                    loginDialog.dismiss();
                }
            });
            privaceDialogLayout.setLeftButton(negativeButtonText);

            loginDialog.setContentView(privaceDialogLayout, privaceDialogLayout.getMyLayoutParams());


            return loginDialog;

        }
    }


    /**
     * Looks up the style named qg_game_style_loading in the app's own package at runtime;
     * getIdentifier returns 0 when no such style exists.
     */
    public PrivaceDialog(Context context) {
        super(context, context.getResources().getIdentifier("qg_game_style_loading",
                "style", context.getPackageName()));
        // Touches outside the dialog do not cancel it; cancelling with the back key still reaches
        // the listener set through setOnCancelListener.
        setCanceledOnTouchOutside(false);
    }
}
