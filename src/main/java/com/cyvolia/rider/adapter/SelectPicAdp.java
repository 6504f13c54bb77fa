/*
 * Feeds a RecyclerView with picked image paths followed by one trailing add button. Paths live in
 * picpath, and getItemCount is always one more than its size. getItemViewType marks the last
 * position as the button, so with two paths, positions 0 and 1 are images and 2 is the button. The
 * delete icon on each image and the whole button item both send clicks to this adapter's onClick.
 * onClick passes the position stored in the view tag to the registered listener, which tells the
 * two apart by the clicked view.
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

public class SelectPicAdp extends RecyclerView.Adapter implements View.OnClickListener {
    private final Context context;
    private static final int PIC = 0;
    private static final int BTN = 1;
    /**
     * Image paths in display order, returned by reference from getPicpath and changed through
     * AddPicpath and DelectPicpath.
     */
    private List<String> picpath = new ArrayList<>();

    private OnRecyclerViewListener mOnrecylerviewListener = null;

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        mOnrecylerviewListener = onRecyclerViewListener;
    }

    public SelectPicAdp(Context context) {
        this.context=context;
    }

    @Override
    public void onClick(View view) {
        if (mOnrecylerviewListener != null) {
            mOnrecylerviewListener.onItemClick(view, (Integer) view.getTag());
        }
    }
    public interface OnRecyclerViewListener {
        void onItemClick(View view, int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case PIC:
                itemView = LayoutInflater.from(context).inflate(R.layout.adp_applyjoinpic_pic, parent, false);
                ViewHolder holder=new ViewHolder(itemView);
                viewHolder = holder;
                // The listener sits on the delete icon rather than the whole image item, so
                // tapping the picture itself does nothing here.
                holder.img_delect.setOnClickListener(this);
                break;
            case BTN:
                itemView = LayoutInflater.from(context).inflate(R.layout.adp_applyjoinpic_btn, parent, false);
                SelectHolder selectHolder=new SelectHolder(itemView);
                viewHolder = selectHolder;
                viewHolder.itemView.setOnClickListener(this);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case PIC:
                SelectPicAdp.ViewHolder viewHolder = (SelectPicAdp.ViewHolder) holder;
                // The position is re-tagged on every bind, which keeps tags in step after the full
                // refresh done by DelectPicpath.
                viewHolder.img_delect.setTag(position);
                ImageOptions imageOptions = new ImageOptions.Builder()
                        .setImageScaleType(ImageView.ScaleType.CENTER_CROP).setFadeIn(true).build();
                // xUtils loads the path into the image view center-cropped with a fade-in.
                x.image().bind(viewHolder.img_pic, picpath.get(position), imageOptions);
                break;
            case BTN:
                holder.itemView.setTag(position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return picpath.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last index is the button even when picpath is empty: the count is then 1 and
        // position 0 is the button.
        if (position == getItemCount()-1){
            return BTN;
        }
        return PIC;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView img_pic,img_delect;
        public ViewHolder(View itemView) {
            super(itemView);
            img_pic= (ImageView) itemView.findViewById(R.id.img_pic);
            img_delect= (ImageView) itemView.findViewById(R.id.img_delect);
        }
    }

    class SelectHolder extends RecyclerView.ViewHolder {
        private final LinearLayout ll_select;

        public SelectHolder(View itemView) {
            super(itemView);
            ll_select = (LinearLayout) itemView.findViewById(R.id.ll_select);
        }
    }

    public List<String> getPicpath() {
        return picpath;
    }

    /**
     * Uses the compressed file when the picker marks the item as compressed, otherwise the
     * original path, and appends after existing entries.
     */
    public void AddPicpath(List<LocalMedia> path) {
        for (int i = 0; i < path.size(); i++) {
            if (path.get(i).isCompressed()) {
                picpath.add(path.get(i).getCompressPath());
            } else {
                picpath.add(path.get(i).getPath());
            }
        }
        notifyDataSetChanged();
    }
    public void DelectPicpath(int id){
        // Removes by int index, so an index outside picpath, such as the button position, throws
        // IndexOutOfBoundsException.
        picpath.remove(id);
        notifyDataSetChanged();
    }
}
