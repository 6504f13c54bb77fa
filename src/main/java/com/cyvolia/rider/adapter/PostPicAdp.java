/*
 * Shows one image per entry in the caller's list, each loaded by the xUtils image loader with a
 * fade-in and center-crop scaling. There is a single view type. Each row's position is stored as
 * its view tag at bind time, and the shared click handler passes it to the registered listener.
 */
package com.cyvolia.rider.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyvolia.rider.R;
import com.cyvolia.rider.entity.CardDetailEty;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * item图片
 */
public class PostPicAdp extends RecyclerView.Adapter implements View.OnClickListener {

    private static final int PIC = 0;


    private final Context context;
    private final List<CardDetailEty.CardinfoBean.CardimgBean> data;

    //recycler_item 点击事件
    public interface OnRecyclerViewListener {
        void onItemClick(View view, int position);

    }

    /**
     * Null until set; onClick does nothing while it is null.
     */
    private OnRecyclerViewListener mOnrecylerviewListener = null;

    public PostPicAdp(Context context, List<CardDetailEty.CardinfoBean.CardimgBean> data) {
        this.context = context;
        this.data = data;

    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener listener) {
        this.mOnrecylerviewListener = listener;
    }


    @Override
    public void onClick(View v) {
        if (mOnrecylerviewListener != null) {
            mOnrecylerviewListener.onItemClick(v, (int) v.getTag());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // PIC is the only value getItemViewType returns, so this switch always creates a holder.
        ViewHolder holder = null;
        switch (viewType) {
            case PIC:
                View itemView = LayoutInflater.from(context).inflate(R.layout.adp_postpic_item, parent, false);
                itemView.setOnClickListener(this);
                holder = new ViewHolder(itemView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Read back in onClick to tell which picture was tapped; it is the position from the most
        // recent bind.
        holder.itemView.setTag(position);
        CardDetailEty.CardinfoBean.CardimgBean cardimgBean = data.get(position);
        // A new options object is built on every bind; center-crop fills the view and trims
        // whichever dimension overflows.
        ImageOptions options = new ImageOptions.Builder().setFadeIn(true).setImageScaleType(ImageView.ScaleType.CENTER_CROP).build();
        ViewHolder viewHolder = (ViewHolder) holder;
        // The string from getCard_img_name is passed to the loader as the image source, and the
        // result is shown in img_pic.
        x.image().bind(viewHolder.img_pic, cardimgBean.getCard_img_name(), options);
    }

    @Override
    public int getItemCount() {
        // There are no extra rows, so adapter positions match list indices one to one.
        return data.size();
    }


    @Override
    public int getItemViewType(int position) {
        return PIC;
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        /* item */
        private final ImageView img_delect;
        private final ImageView img_pic;


        public ViewHolder(View itemView) {
            super(itemView);
            img_delect = (ImageView) itemView.findViewById(R.id.img_delect);
            img_pic = (ImageView) itemView.findViewById(R.id.img_pic);
        }
    }


}
