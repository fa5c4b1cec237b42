/*
 * Gives typed access to activity_splash's image and indexing progress bar. The id table places
 * them in slots 1 and 2 of the array that mapBindings fills, and the constructor casts each slot
 * to its field.
 */
package com.zalvinia.mouth_camera.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalvinia.mouth_camera.R;

/**
 * Binding of layout/activity_splash, as data binding generates it, with the views the code uses; a
 * layout without variables has nothing to bind.
 */
public class ActivitySplashBinding extends ViewDataBinding {
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 belongs to the root view, so numbering starts at 1.
        sViewsWithIds.put(R.id.iv_cute, 1);
        sViewsWithIds.put(R.id.pb_indexing, 2);
    }
    @NonNull
    public final android.widget.ImageView ivCute;
    @NonNull
    public final android.widget.ProgressBar pbIndexing;

    public ActivitySplashBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots cover the root and the two mapped views. A wrong count would cut the array
        // short.
        Object[] bindings = mapBindings(bindingComponent, root, 3, null, sViewsWithIds);
        this.ivCute = (android.widget.ImageView) bindings[1];
        this.pbIndexing = (android.widget.ProgressBar) bindings[2];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
    }
}
