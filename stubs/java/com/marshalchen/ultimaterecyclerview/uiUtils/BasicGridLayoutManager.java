// Stand-in for UltimateRecyclerView's BasicGridLayoutManager (missing from the served library 0.3.11):
// a grid whose header and load-more footer rows of the UltimateViewAdapter span the whole width.
package com.marshalchen.ultimaterecyclerview.uiUtils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

public class BasicGridLayoutManager extends GridLayoutManager {

    public BasicGridLayoutManager(Context context, final int spanCount, final UltimateViewAdapter<?> adapter) {
        super(context, spanCount);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 0 is UltimateViewAdapter.VIEW_TYPES.NORMAL (protected there); header and footers are not 0
                return adapter.getItemViewType(position) == 0 ? 1 : spanCount;
            }
        });
    }
}
