/*
 * Binds the fragment_usb_camera layout. Its root is a FrameLayout that holds the
 * camera_view_container FrameLayout. inflate always inflates without attaching, adds the root to
 * parent itself when asked, and passes the root to bind. bind finds the container by id, fails at
 * once if it is absent, and wraps both views in a binding whose getRoot returns the layout root.
 */
package com.zalvinia.lib_usb_camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvinia.lib_usb_camera.R;

/**
 * View binding of layout/fragment_usb_camera, as view binding generates it.
 */
public final class FragmentUsbCameraBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout cameraViewContainer;

    private FragmentUsbCameraBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout cameraViewContainer) {
        this.rootView = rootView;
        this.cameraViewContainer = cameraViewContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentUsbCameraBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating unattached makes the returned view the layout root itself, which bind needs.
        // With attachToParent true, parent must not be null, or addView throws.
        View root = inflater.inflate(R.layout.fragment_usb_camera, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentUsbCameraBinding bind(@NonNull View rootView) {
        FrameLayout cameraViewContainer = ViewBindings.findChildViewById(rootView, R.id.camera_view_container);
        // A root without the container throws here, with the id's resource name in the message.
        // The binding is never built with a missing view.
        if (cameraViewContainer == null) {
            String missingId = rootView.getResources().getResourceName(R.id.camera_view_container);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast assumes the layout's root is a FrameLayout. Any other root type throws
        // ClassCastException.
        return new FragmentUsbCameraBinding((FrameLayout) rootView, cameraViewContainer);
    }
}
