/*
 * Gives typed access to activity_camera's five buttons and its fl_camera container. The static
 * table maps each view id to a slot in the array that mapBindings fills by walking the view tree
 * from root. The constructor then casts each slot to its field, so a view's type in the layout
 * must match its field's type. The layout has no variables, so nothing is observed or rebound
 * later.
 */
package com.zalvinia.mouth_camera.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalvinia.mouth_camera.R;

/**
 * Binding of layout/activity_camera, as data binding generates it, with the views the code uses; a
 * layout without variables has nothing to bind.
 */
public class ActivityCameraBinding extends ViewDataBinding {
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots start at 1 because slot 0 holds the root view. The numbers here must match the
        // indexes read in the constructor.
        sViewsWithIds.put(R.id.btn_capture, 1);
        sViewsWithIds.put(R.id.btn_gallery, 2);
        sViewsWithIds.put(R.id.btn_record, 3);
        sViewsWithIds.put(R.id.btn_rotate, 4);
        sViewsWithIds.put(R.id.btn_setting, 5);
        sViewsWithIds.put(R.id.fl_camera, 6);
    }
    @NonNull
    public final android.widget.Button btnCapture;
    @NonNull
    public final android.widget.Button btnGallery;
    @NonNull
    public final android.widget.Button btnRecord;
    @NonNull
    public final android.widget.Button btnRotate;
    @NonNull
    public final android.widget.Button btnSetting;
    @NonNull
    public final android.widget.FrameLayout flCamera;

    public ActivityCameraBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The layout has no variables, so the binding has zero observed local fields.
        super(bindingComponent, root, 0);
        // Seven slots cover the six mapped views plus the root. A count smaller than the highest
        // slot plus one would leave indexes out of range.
        Object[] bindings = mapBindings(bindingComponent, root, 7, null, sViewsWithIds);
        this.btnCapture = (android.widget.Button) bindings[1];
        this.btnGallery = (android.widget.Button) bindings[2];
        this.btnRecord = (android.widget.Button) bindings[3];
        this.btnRotate = (android.widget.Button) bindings[4];
        this.btnSetting = (android.widget.Button) bindings[5];
        this.flCamera = (android.widget.FrameLayout) bindings[6];
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root's tag, so the binding can later be looked up from the
        // view.
        setRootTag(root);
    }
}
