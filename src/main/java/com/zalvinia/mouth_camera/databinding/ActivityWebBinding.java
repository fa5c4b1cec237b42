/*
 * Gives typed access to activity_web's BaseTitleLayout title bar and its WebView. The id table
 * maps the two views to slots 1 and 2, and the constructor casts each slot filled by mapBindings
 * into its field.
 */
package com.zalvinia.mouth_camera.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalvinia.mouth_camera.R;

/**
 * Binding of layout/activity_web, as data binding generates it, with the views the code uses; a
 * layout without variables has nothing to bind.
 */
public class ActivityWebBinding extends ViewDataBinding {
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 is the root, so the two mapped views take slots 1 and 2.
        sViewsWithIds.put(R.id.fl_title, 1);
        sViewsWithIds.put(R.id.web_view, 2);
    }
    @NonNull
    public final com.velveza.totalandroidlib.witget.BaseTitleLayout flTitle;
    @NonNull
    public final android.webkit.WebView webView;

    public ActivityWebBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root plus the two views. WebActivity reads both fields right after
        // inflation.
        Object[] bindings = mapBindings(bindingComponent, root, 3, null, sViewsWithIds);
        this.flTitle = (com.velveza.totalandroidlib.witget.BaseTitleLayout) bindings[1];
        this.webView = (android.webkit.WebView) bindings[2];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
    }
}
