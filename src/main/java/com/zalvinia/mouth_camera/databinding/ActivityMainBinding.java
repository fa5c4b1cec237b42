/*
 * Gives typed access to activity_main's confirm button and version text. The id table maps both
 * views to array slots, and the constructor reads them back from what mapBindings found under
 * root.
 */
package com.zalvinia.mouth_camera.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalvinia.mouth_camera.R;

/**
 * Binding of layout/activity_main, as data binding generates it, with the views the code uses; a
 * layout without variables has nothing to bind.
 */
public class ActivityMainBinding extends ViewDataBinding {
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 is kept for the root, so the mapped views take slots 1 and 2.
        sViewsWithIds.put(R.id.btn_sure, 1);
        sViewsWithIds.put(R.id.tv_version_name, 2);
    }
    @NonNull
    public final android.widget.Button btnSure;
    @NonNull
    public final android.widget.TextView tvVersionName;

    public ActivityMainBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots hold the root plus the two mapped views. The casts below fail if a view in
        // the layout has a different type.
        Object[] bindings = mapBindings(bindingComponent, root, 3, null, sViewsWithIds);
        this.btnSure = (android.widget.Button) bindings[1];
        this.tvVersionName = (android.widget.TextView) bindings[2];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
    }
}
