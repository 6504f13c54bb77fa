package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the flowlayout library's TagFlowLayout: a FlowLayout with one tag view per adapter
 * item. At most one tag is selected (View.setSelected, so a state_selected background shows
 * it): a click selects the tag, or clears it when it was the selected one, and then calls the
 * OnTagClickListener.
 */
public class TagFlowLayout extends FlowLayout {
    private OnTagClickListener onTagClickListener;
    private int selected = -1;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    /**
     * Replaces the tags with the adapter's views; the adapter's first selected position (if any)
     * starts selected.
     */
    public void setAdapter(TagAdapter adapter) {
        removeAllViews();
        selected = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tag = adapter.getView(this, i, adapter.getItem(i));
            if (selected == -1 && adapter.getSelectedList().contains(i)) {
                selected = i;
                tag.setSelected(true);
            }
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tag);
        }
    }

    private void select(int position) {
        if (selected != -1) {
            getChildAt(selected).setSelected(false);
        }
        if (selected == position) {
            selected = -1;
        } else {
            selected = position;
            getChildAt(position).setSelected(true);
        }
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
