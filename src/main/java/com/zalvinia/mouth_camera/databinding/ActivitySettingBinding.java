/*
 * Gives typed access to activity_setting's confirm button, title bar, preview-size text and
 * user-agreement text. The id table places each view in a slot from 1 to 4. The constructor reads
 * those slots back from the array mapBindings fills from root, and casts each one to the type its
 * field declares. The layout has no variables, so nothing is rebound afterwards.
 */
package com.zalvinia.mouth_camera.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalvinia.mouth_camera.R;

/**
 * Binding of layout/activity_setting, as data binding generates it, with the views the code uses; a
 * layout without variables has nothing to bind.
 */
public class ActivitySettingBinding extends ViewDataBinding {
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 is the root, so the four mapped views take 1 to 4. Other layouts use the same
        // slot numbers without conflict, because each binding keeps its own table.
        sViewsWithIds.put(R.id.btn_sure, 1);
        sViewsWithIds.put(R.id.fl_title, 2);
        sViewsWithIds.put(R.id.tv_preview_size, 3);
        sViewsWithIds.put(R.id.tv_user_agreement, 4);
    }
    @NonNull
    public final android.widget.Button btnSure;
    @NonNull
    public final com.velveza.totalandroidlib.witget.BaseTitleLayout flTitle;
    @NonNull
    public final android.widget.TextView tvPreviewSize;
    @NonNull
    public final android.widget.TextView tvUserAgreement;

    public ActivitySettingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Five slots hold the root plus the four views. The casts below fail if a view's type in
        // the layout differs.
        Object[] bindings = mapBindings(bindingComponent, root, 5, null, sViewsWithIds);
        this.btnSure = (android.widget.Button) bindings[1];
        this.flTitle = (com.velveza.totalandroidlib.witget.BaseTitleLayout) bindings[2];
        this.tvPreviewSize = (android.widget.TextView) bindings[3];
        this.tvUserAgreement = (android.widget.TextView) bindings[4];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
    }
}
