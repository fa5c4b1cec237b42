/*
 * Stand-in for XPopup (com.lxj.xpopup, not served on Maven Central): a working replacement on
 * Android's own dialogs, see README.
 */
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.FrameLayout;

/** A popup is a view shown in a dialog; subclasses may build the dialog themselves. */
public class BasePopupView extends FrameLayout {
    public boolean dismissOnTouchOutside = true;
    public boolean dismissOnBackPressed = true;
    protected Dialog dialog;

    public BasePopupView(Context context) {
        super(context);
    }

    protected Dialog createDialog() {
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(this);
        return dialog;
    }

    public BasePopupView show() {
        dialog = createDialog();
        dialog.setCanceledOnTouchOutside(dismissOnTouchOutside);
        dialog.setCancelable(dismissOnBackPressed);
        dialog.setOnShowListener(d -> doAfterShow());
        dialog.show();
        return this;
    }

    protected void doAfterShow() {
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
