/*
 * Gives typed access to activity_vidoe_player's SurfaceView. The id table maps it to slot 1, and
 * the constructor casts it out of the array that mapBindings fills from the root.
 */
package com.zalvinia.mouth_camera.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalvinia.mouth_camera.R;

/**
 * Binding of layout/activity_vidoe_player, as data binding generates it, with the views the code uses; a
 * layout without variables has nothing to bind.
 */
public class ActivityVidoePlayerBinding extends ViewDataBinding {
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 holds the root, so surface_view takes slot 1.
        sViewsWithIds.put(R.id.surface_view, 1);
    }
    @NonNull
    public final android.view.SurfaceView surfaceView;

    public ActivityVidoePlayerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Two slots hold the root and the surface view. The cast fails if the layout's view has
        // another type.
        Object[] bindings = mapBindings(bindingComponent, root, 2, null, sViewsWithIds);
        this.surfaceView = (android.view.SurfaceView) bindings[1];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
    }
}
