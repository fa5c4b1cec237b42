/*
 * Gives typed access to activity_picture's title bar, its list container and the image
 * RecyclerView. The id table assigns slots 1 to 3, and the constructor casts each slot that
 * mapBindings filled into its field. The layout has no variables, so the binding tracks nothing
 * after construction.
 */
package com.zalvinia.mouth_camera.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalvinia.mouth_camera.R;

/**
 * Binding of layout/activity_picture, as data binding generates it, with the views the code uses; a
 * layout without variables has nothing to bind.
 */
public class ActivityPictureBinding extends ViewDataBinding {
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot order follows this table, not the layout. The constructor must read the same
        // indexes it writes here.
        sViewsWithIds.put(R.id.fl_rv_content, 1);
        sViewsWithIds.put(R.id.fl_title, 2);
        sViewsWithIds.put(R.id.rv_image, 3);
    }
    @NonNull
    public final android.widget.FrameLayout flRvContent;
    @NonNull
    public final com.velveza.totalandroidlib.witget.BaseTitleLayout flTitle;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvImage;

    public ActivityPictureBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots: the root at 0 and the three views at 1 to 3.
        Object[] bindings = mapBindings(bindingComponent, root, 4, null, sViewsWithIds);
        this.flRvContent = (android.widget.FrameLayout) bindings[1];
        this.flTitle = (com.velveza.totalandroidlib.witget.BaseTitleLayout) bindings[2];
        this.rvImage = (androidx.recyclerview.widget.RecyclerView) bindings[3];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
    }
}
