/*
 * Gives typed access to activity_usb's single message text. The id table maps it to slot 1, and
 * the constructor casts it from the array that mapBindings fills from the root.
 */
package com.zalvinia.mouth_camera.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalvinia.mouth_camera.R;

/**
 * Binding of layout/activity_usb, as data binding generates it, with the views the code uses; a
 * layout without variables has nothing to bind.
 */
public class ActivityUsbBinding extends ViewDataBinding {
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 is the root, so the one mapped view takes slot 1.
        sViewsWithIds.put(R.id.tv_msg, 1);
    }
    @NonNull
    public final android.widget.TextView tvMsg;

    public ActivityUsbBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Two slots: the root and the message text.
        Object[] bindings = mapBindings(bindingComponent, root, 2, null, sViewsWithIds);
        this.tvMsg = (android.widget.TextView) bindings[1];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
    }
}
