/*
 * Adds a fixed gap between the items of a RecyclerView whose layout manager is a
 * LinearLayoutManager. The gap goes before each item except the first. Vertical lists get it as a
 * top offset and horizontal lists as a left offset. Any other layout manager makes getItemOffsets
 * throw.
 */
package com.tencent.tmgp.omawc.common.widget;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {
    private int size;

    public RecyclerItemDecoration(int size) {
        this.size = size;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // The first item, and any view with no adapter position (-1), get no offset, so the gap
        // appears only between items.
        if (parent.getChildAdapterPosition(view) >= 1) {
            if (parent.getLayoutManager() instanceof LinearLayoutManager) {
                int orientation = ((LinearLayoutManager)parent.getLayoutManager()).getOrientation();
                if (orientation == LinearLayoutManager.VERTICAL) {
                    outRect.top = size;
                } else {
                    outRect.left = size;
                }
            } else {
                // Subclasses of LinearLayoutManager pass the check above, so only other managers
                // reach this.
                throw new IllegalStateException("LinearLayoutManager을 적용한 경우에만 사용 가능");
            }
        }
    }
}
