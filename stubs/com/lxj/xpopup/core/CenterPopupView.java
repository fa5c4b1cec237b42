/*
 * Stand-in for XPopup (com.lxj.xpopup, not served on Maven Central): a working replacement on
 * Android's own dialogs, see README.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/** Shows the layout of getImplLayoutId() in the middle of the screen. */
public abstract class CenterPopupView extends BasePopupView {
    protected View popupImplView;

    public CenterPopupView(Context context) {
        super(context);
    }

    protected abstract int getImplLayoutId();

    @Override
    public BasePopupView show() {
        if (popupImplView == null) {
            popupImplView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            addView(popupImplView);
        }
        return super.show();
    }
}
