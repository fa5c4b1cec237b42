/*
 * Binds a card list item that shows a file's name to three variables (the file, its position and a
 * click callback), tracking which ones changed in a bit mask of dirty flags. Each setter stores
 * its value, sets its bit under a lock and requests a rebind. executeBindings then takes and
 * clears the mask and updates only the views whose bits are set. A click on the card passes
 * through a separate listener object back into _internalCallbackOnClick, which reads the current
 * file, position and callback at that moment.
 */
package com.zalvinia.mouth_camera.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvinia.mouth_camera.R;

public class ItemImageOrVideoBindingImpl extends ItemImageOrVideoBinding implements com.zalvinia.mouth_camera.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slots in the bindings array; slots 0 (the root card) and 1 (the
        // file-name text) are not listed here and are filled without an id entry.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_image, 2);
        sViewsWithIds.put(R.id.iv_play, 3);
        sViewsWithIds.put(R.id.tv_file_size, 4);
        sViewsWithIds.put(R.id.cb_selected, 5);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ItemImageOrVideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the length of the bindings array, one slot for each index 0 to 5 used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemImageOrVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.tvFileName.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.zalvinia.mouth_camera.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: bit 0x8 marks a full bind, which covers every view, so
                // pending bits need not be kept.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 2, 4 and 1 match those sent to notifyPropertyChanged by the matching setters; any
        // other id returns false so the caller knows it was not handled.
        if (2 == variableId) {
            setItemFile((java.io.File) variable);
        }
        else if (4 == variableId) {
            setPosition((Integer) variable);
        }
        else if (1 == variableId) {
            setItemClick((com.zalvinia.mouth_camera.callback.CommonAdapterItemClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItemFile(@Nullable java.io.File itemFile) {
        this.mItemFile = itemFile;
        synchronized(this) {
            // Bit 0x1 is the only variable bit that changes a view; see the masks in
            // executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setPosition(@Nullable Integer position) {
        this.mPosition = position;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setItemClick(@Nullable com.zalvinia.mouth_camera.callback.CommonAdapterItemClickListener itemClick) {
        this.mItemClick = itemClick;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing in one locked step means a setter running meanwhile sets its
            // bit again and is picked up by the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.io.File itemFile = mItemFile;
        java.lang.String itemFileName = null;
        java.lang.Integer position = mPosition;
        com.zalvinia.mouth_camera.callback.CommonAdapterItemClickListener itemClick = mItemClick;

        // 0x9 is the file bit 0x1 plus the full-bind bit 0x8. After setPosition alone the mask is
        // 0x2, so neither view block runs; position and callback are only read when the card is
        // clicked.
        if ((dirtyFlags & 0x9L) != 0) {



                // A null file leaves the name null, so the text view is set to null.
                if (itemFile != null) {
                    // read itemFile.name
                    itemFileName = itemFile.getName();
                }
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Attached only on a full bind, since mCallback1 never changes and reads the fields at
            // click time.
            this.mboundView0.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFileName, itemFileName);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // itemFile
        java.io.File itemFile = mItemFile;
        // position
        java.lang.Integer position = mPosition;
        // itemClick
        com.zalvinia.mouth_camera.callback.CommonAdapterItemClickListener itemClick = mItemClick;
        // itemClick != null
        boolean itemClickJavaLangObjectNull = false;



        itemClickJavaLangObjectNull = (itemClick) != (null);
        // With no callback set, the click is ignored.
        if (itemClickJavaLangObjectNull) {




            itemClick.itemClick(position, itemFile);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemFile
        flag 1 (0x2L): position
        flag 2 (0x4L): itemClick
        flag 3 (0x8L): null
    flag mapping end*/
}
