/*
 * Shows the thumbnails of a used car's pictures in a RecyclerView, one image per row and no
 * footer. Each bind stores the row position in the view tag, and onClick passes that position to
 * the OnRecyclerViewListener set by the caller.
 */
package com.cyvolia.rider.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyvolia.rider.R;
import com.cyvolia.rider.entity.UsedCarDetailsEty;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 二手车详情图片Adapter
 */

public class UsedCarDetailsPicAdp extends RecyclerView.Adapter implements View.OnClickListener {

    private final Context context;
    private final List<UsedCarDetailsEty.ImgsBean> data;

    public interface OnRecyclerViewListener {
        void onItemClick(View view, int position);
    }

    @Override
    public void onClick(View v) {
        if (mOnrecylerviewListener != null) {
            mOnrecylerviewListener.onItemClick(v, (int) v.getTag());
        }
    }



    /**
     * Null until setOnRecyclerViewListener is called; onClick checks for null before reporting.
     */
    private OnRecyclerViewListener mOnrecylerviewListener = null;

    public void setOnRecyclerViewListener(OnRecyclerViewListener mOnrecylerviewListener) {

        this.mOnrecylerviewListener = mOnrecylerviewListener;
    }

    public UsedCarDetailsPicAdp(Context context, List<UsedCarDetailsEty.ImgsBean> data) {
        this.context = context;
        this.data = data;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.adp_usedcardetailspic_item, parent, false);
        // Every row gets the handler once, at creation, since there is only one view type.
        itemView.setOnClickListener(this);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Set on every bind because a recycled view may now show a different picture.
        holder.itemView.setTag(position);
        UsedCarDetailsEty.ImgsBean imgsBean = data.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // FIT_XY stretches the thumbnail to the view's bounds without keeping its aspect ratio.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setFadeIn(true)// 加载动画
                .build();
        x.image().bind(viewHolder.img_pic, imgsBean.getThumb(), imageOptions);
    }

    @Override
    public int getItemCount() {
        // The count equals the picture list size; an empty list shows no rows.
        return data.size();
    }



    class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView img_pic;

        public ViewHolder(View itemView) {
            super(itemView);
            this.img_pic = (ImageView) itemView.findViewById(R.id.img_pic);

        }
    }
}
