/*
 * Shows the chosen photo paths followed by one trailing add button, so the row count is always
 * picpath.size() + 1. Photo rows make only their delete icon clickable and tag it with the
 * position, while the button row is clickable as a whole; both report through the same
 * onItemClick, so the view argument or whether the position equals picpath.size() separates the
 * two. AddPicpath and DelectPicpath change the list and rebind all rows.
 */
package com.cyvolia.rider.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvolia.rider.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class KnightSelectPicAdp extends RecyclerView.Adapter implements View.OnClickListener {
    private final Context context;
    private static final int PIC = 0;
    private static final int BTN = 1;

    /**
     * Starts empty, so a new adapter shows only the button row.
     */
    private List<String> picpath = new ArrayList<>();

    public KnightSelectPicAdp(Context context) {
        this.context = context;
    }

    //recylerview的监听事件（自定义的接口）
    private OnRecyclerViewListener mOnrecylerviewListener = null;

    public static interface OnRecyclerViewListener {
        void onItemClick(View view, int position);
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener OnRecyclerViewListener) {
        mOnrecylerviewListener = OnRecyclerViewListener;
    }

    @Override
    public void onClick(View v) {
        if (mOnrecylerviewListener != null) {
            //注意这里使用getTag方法获取position
            mOnrecylerviewListener.onItemClick(v, (int) v.getTag());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View itemView = null;
        switch (viewType) {
            case PIC:
                itemView = LayoutInflater.from(context).inflate(R.layout.adp_knightselect_pic, parent, false);
                viewHolder = new ViewHolder(itemView);
                ((ViewHolder)viewHolder).img_delect.setOnClickListener(this);
                break;
            case BTN:
                itemView = LayoutInflater.from(context).inflate(R.layout.adp_knightselect_btn, parent, false);
                viewHolder = new SelectHolder(itemView);
                itemView.setOnClickListener(this);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case PIC://内容
                ViewHolder item_holder = (ViewHolder) holder;
                // The delete icon carries the tag here because it is the clicked view; the row
                // view is tagged only for the button.
                item_holder.img_delect.setTag(position);
                ImageOptions imageOptions = new ImageOptions.Builder()
                        .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                        .build();
                x.image().bind(item_holder.img_pic, picpath.get(position),imageOptions);
                break;
            case BTN://选择按钮
                holder.itemView.setTag(position);
                break;
        }
    }

    @Override
    public int getItemCount() {

        // E.g. 3 paths give 4 rows, and position 3 is the button.
        return picpath.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == getItemCount() - 1 ? BTN : PIC;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView img_delect;
        private final ImageView img_pic;

        public ViewHolder(View itemView) {
            super(itemView);
            img_pic = (ImageView) itemView.findViewById(R.id.img_pic);
            img_delect = (ImageView) itemView.findViewById(R.id.img_delect);

        }
    }

    class SelectHolder extends RecyclerView.ViewHolder {
        private final LinearLayout ll_select;

        public SelectHolder(View itemView) {
            super(itemView);
            ll_select = (LinearLayout) itemView.findViewById(R.id.ll_select);
        }
    }

    /**
     * Returns the adapter's own list, so changes made through it are not followed by a notify.
     */
    public List<String> getPicpath() {
        return picpath;
    }

    public void AddPicpath(List<LocalMedia> picturelist) {
        for (int i = 0; i < picturelist.size(); i++) {
            // Prefers the compressed file when the picker produced one, else the original path.
            if (picturelist.get(i).isCompressed()) {
                picpath.add(picturelist.get(i).getCompressPath());
            } else {
                picpath.add(picturelist.get(i).getPath());
            }
        }
        // Every row is rebound so the button moves to the new last position.
        notifyDataSetChanged();
    }

    public void DelectPicpath(int position) {
        picpath.remove(position);
        // Removing shifts later photos down by one, so all rows are rebound to refresh their
        // position tags; an index outside picpath throws IndexOutOfBoundsException.
        notifyDataSetChanged();
    }
}
