/*
 * Abstract binding for item_image_or_video, one list entry showing a file. It holds the entry's
 * checkbox, image, play icon, name text and size text, plus three variables: the item's File, its
 * position and a click listener. A subclass finds the views and passes them to this constructor,
 * and it implements the setters that store and bind the variables.
 */
package com.zalvinia.mouth_camera.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalvinia.mouth_camera.callback.CommonAdapterItemClickListener;

import java.io.File;

/**
 * Binding of layout/item_image_or_video, as data binding generates it: the views and the variables
 * itemFile, position and itemClick; ItemImageOrVideoBindingImpl binds them.
 */
public abstract class ItemImageOrVideoBinding extends ViewDataBinding {
    @NonNull
    public final CheckBox cbSelected;
    @NonNull
    public final ImageView ivImage;
    @NonNull
    public final ImageView ivPlay;
    @NonNull
    public final TextView tvFileName;
    @NonNull
    public final TextView tvFileSize;

    /**
     * The latest values given to the setters. They start null and only change through the setters.
     */
    protected File mItemFile;
    protected Integer mPosition;
    protected CommonAdapterItemClickListener mItemClick;

    /**
     * The subclass has already found the views. _localFieldCount goes straight to ViewDataBinding.
     */
    protected ItemImageOrVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
            CheckBox cbSelected, ImageView ivImage, ImageView ivPlay, TextView tvFileName, TextView tvFileSize) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cbSelected = cbSelected;
        this.ivImage = ivImage;
        this.ivPlay = ivPlay;
        this.tvFileName = tvFileName;
        this.tvFileSize = tvFileSize;
    }

    /**
     * Null is allowed, so an item can be unbound. What a null shows depends on the subclass.
     */
    public abstract void setItemFile(@Nullable File itemFile);

    public abstract void setPosition(@Nullable Integer position);

    public abstract void setItemClick(@Nullable CommonAdapterItemClickListener itemClick);
}
