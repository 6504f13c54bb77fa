/*
 * Shows product detail images, one row per list entry, each loaded by the xUtils image loader with
 * a fade-in and stretched to fill its view. Every row uses the same layout. The position bound to
 * each row travels in its view tag to the click handler, which forwards it to the registered
 * listener.
 */
package com.cyvolia.rider.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyvolia.rider.R;
import com.cyvolia.rider.entity.ProductDetailsEty;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * item图片
 */
public class ProductDetailsPicAdp extends RecyclerView.Adapter implements View.OnClickListener {


    private final Context context;
    private final List<ProductDetailsEty.DetailimgBean> data;

    //recycler_item 点击事件
    public interface OnRecyclerViewListener {
        void onItemClick(View view, int position);

    }

    /**
     * Null until set; onClick skips the callback while it is null.
     */
    private OnRecyclerViewListener mOnrecylerviewListener = null;

    public ProductDetailsPicAdp(Context context, List<ProductDetailsEty.DetailimgBean> data) {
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
                // viewType is not checked because getItemViewType is not overridden, so every row
                // has the default type and this one layout.
                View itemView = LayoutInflater.from(context).inflate(R.layout.adp_usedcardetailspic_item, parent, false);
                itemView.setOnClickListener(this);
        return new ViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onClick reads this tag back as the tapped row's position.
        holder.itemView.setTag(position);
        ProductDetailsEty.DetailimgBean detailimgBean = data.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // FIT_XY scales width and height separately, so an image whose aspect ratio differs from
        // the view's is stretched to fill it.
        ImageOptions options = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.FIT_XY).setFadeIn(true).build();
        x.image().bind(viewHolder.img_pic, detailimgBean.getPro_detail_img(),options);


    }

    @Override
    public int getItemCount() {
        // No header or footer rows, so positions map one to one to list indices.
        return data.size();
    }



    class ViewHolder extends RecyclerView.ViewHolder {

        /* item */
        private final ImageView img_pic;

        public ViewHolder(View itemView) {
            super(itemView);
            img_pic = (ImageView) itemView.findViewById(R.id.img_pic);
        }
    }


}
