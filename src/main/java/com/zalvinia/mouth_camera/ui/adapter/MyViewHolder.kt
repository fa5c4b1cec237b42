/*
 * A row holder whose getView finds a child view by id on every call.
 */
package com.zalvinia.mouth_camera.ui.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun <T: View> getView(viewId: Int): T {
        return itemView.findViewById<T>(viewId)
    }
}
