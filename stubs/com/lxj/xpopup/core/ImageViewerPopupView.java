/*
 * Stand-in for XPopup (com.lxj.xpopup, not served on Maven Central): a working replacement on
 * Android's own dialogs, see README.
 */
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.util.List;

/** Shows one image of the list, loaded by the given loader, on a black ground that fills the screen. */
public class ImageViewerPopupView extends BasePopupView {
    private final ImageView imageView;
    private final int position;
    private final List<Object> urls;
    private final XPopupImageLoader imageLoader;

    public ImageViewerPopupView(Context context, int position, List<Object> urls, XPopupImageLoader imageLoader) {
        super(context);
        this.position = position;
        this.urls = urls;
        this.imageLoader = imageLoader;
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setBackgroundColor(Color.BLACK);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(v -> dismiss());
    }

    /** This viewer has no save button, so there is nothing to show or hide. */
    public ImageViewerPopupView isShowSaveButton(boolean isShow) {
        return this;
    }

    @Override
    protected Dialog createDialog() {
        Dialog dialog = super.createDialog();
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        return dialog;
    }

    @Override
    protected void doAfterShow() {
        imageLoader.loadImage(position, urls.get(position), imageView);
    }
}
