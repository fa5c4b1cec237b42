/*
 * Stand-in for XPopup (com.lxj.xpopup, not served on Maven Central): a working replacement on
 * Android's own dialogs, see README.
 */
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
    void onCancel();
}
