/*
 * Shows hot brand images in a RecyclerView, one image row per HotbrandBean, loading each picture
 * from getPro_brand_img through the xUtils image loader. Every position has the PIC view type, and
 * a click passes the row's tagged position to the registered listener.
 */
package com.cyvolia.rider.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyvolia.rider.R;
import com.cyvolia.rider.entity.BrandsNameEty;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class HotBrandsAdp extends RecyclerView.Adapter implements View.OnClickListener {
    private final Context context;
    private final List<BrandsNameEty.HotbrandBean> data;
    private static final int PIC = 0;

    public HotBrandsAdp(Context context, List<BrandsNameEty.HotbrandBean> data) {
        this.context = context;
        this.data = data;
    }

    //recylerview的监听事件（自定义的接口）
    private OnRecyclerViewListener mOnrecylerviewListener= null;
    public static interface OnRecyclerViewListener {
        void onItemClick(View view, int position);
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener OnRecyclerViewListener) {
        mOnrecylerviewListener = OnRecyclerViewListener;
    }
    @Override
    public void onClick(View v) {
        // Does nothing until a listener is set.
        if (mOnrecylerviewListener != null) {
            //注意这里使用getTag方法获取position
            mOnrecylerviewListener.onItemClick(v,(int)v.getTag());
        }
    }

    /**
     * Only PIC is handled; since getItemViewType always returns PIC, every row is inflated from
     * adp_hotbrands_item and made clickable.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        View itemView = null;
        switch (viewType) {
            case PIC:
                itemView = LayoutInflater.from(context).inflate(R.layout.adp_hotbrands_item, parent, false);
                viewHolder = new ViewHolder(itemView);
                itemView.setOnClickListener(this);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rebuilt on each bind: the image fades in and is center-cropped to the view.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setFadeIn(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();
        // The tag carries the position that onClick passes to the listener, and is refreshed each
        // bind because holders are recycled.
        holder.itemView.setTag(position);
        BrandsNameEty.HotbrandBean entity = data.get(position);
        ViewHolder item_holder = (ViewHolder) holder;
        // Loads the image address into the recycled ImageView through the xUtils loader.
        x.image().bind(item_holder.img_pic,entity.getPro_brand_img(),imageOptions);
        // Logs the image address at error level on every bind.
        Log.e("图片",String.valueOf(entity.getPro_brand_img()));

    }
    class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView img_pic;

        public ViewHolder(View itemView) {
            super(itemView);
            img_pic = (ImageView) itemView.findViewById(R.id.img_pic);

        }
    }
    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return PIC;
    }
}
