package com.cyvolia.rider.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * FullyLinearLayoutManager
 * 标题 ： 嵌在 ScrollView 中时显示全部条目的 LinearLayoutManager
 * 在 ScrollView 里 RecyclerView 的高度约束是 UNSPECIFIED，LinearLayoutManager 默认开启的
 * 自动测量(isAutoMeasureEnabled)此时会布局出全部条目，高度即全部条目的高度；
 * 调用方再 setNestedScrollingEnabled(false) 交给外层滑动
 *
 * @ClassName FullyLinearLayoutManager
 * @FileName FullyLinearLayoutManager
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
