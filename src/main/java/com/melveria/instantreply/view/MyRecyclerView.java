/*
 * A RecyclerView subclass that adds only the constructor used when inflating from XML, with no
 * behaviour of its own.
 */
package com.melveria.instantreply.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView {
    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
