/*
 * Gives typed access to activity_pic_and_video's picture and video buttons and its BaseTitleLayout
 * title bar. The id table maps each view to an array slot, and the constructor casts the slots
 * that mapBindings filled from the root.
 */
package com.zalvinia.mouth_camera.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalvinia.mouth_camera.R;

/**
 * Binding of layout/activity_pic_and_video, as data binding generates it, with the views the code uses; a
 * layout without variables has nothing to bind.
 */
public class ActivityPicAndVideoBinding extends ViewDataBinding {
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btn_pic, 1);
        sViewsWithIds.put(R.id.btn_video, 2);
        // fl_title has to be a BaseTitleLayout in the layout, because slot 3 is cast to that type
        // below.
        sViewsWithIds.put(R.id.fl_title, 3);
    }
    @NonNull
    public final android.widget.Button btnPic;
    @NonNull
    public final android.widget.Button btnVideo;
    @NonNull
    public final com.velveza.totalandroidlib.witget.BaseTitleLayout flTitle;

    public ActivityPicAndVideoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots hold the root at index 0 and the three mapped views at 1 to 3.
        Object[] bindings = mapBindings(bindingComponent, root, 4, null, sViewsWithIds);
        this.btnPic = (android.widget.Button) bindings[1];
        this.btnVideo = (android.widget.Button) bindings[2];
        this.flTitle = (com.velveza.totalandroidlib.witget.BaseTitleLayout) bindings[3];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
    }
}
