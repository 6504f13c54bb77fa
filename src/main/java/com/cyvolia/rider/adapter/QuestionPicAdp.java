/*
 * Shows the images attached to a question in a RecyclerView, with one image row for each entry of
 * the supplied list. onBindViewHolder loads each image into its row and tags the row with its
 * position. onClick reads that tag back and passes it to the listener set through
 * setOnRecyclerViewListener.
 */
package com.cyvolia.rider.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyvolia.rider.R;
import com.cyvolia.rider.entity.QuestionDetailsEty;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class QuestionPicAdp extends RecyclerView.Adapter implements View.OnClickListener {

    private final Context context;
    private final List<QuestionDetailsEty.QuestioninfoBean.QuestionimgBean> data;
    /**
     * This is the only view type. getItemViewType returns it for every position, so
     * onCreateViewHolder always inflates an image row.
     */
    private static final int PIC = 0;


    public QuestionPicAdp(Context context, List<QuestionDetailsEty.QuestioninfoBean.QuestionimgBean> questionimgbeans) {
        this.context = context;
        // The list is kept as given. getItemCount calls size on it, so it must not be null.
        this.data = questionimgbeans;
    }


    /**
     * This is null until set, and onClick skips the callback while it is null.
     */
    private OnRecyclerViewListener mOnrecylerviewListener = null;

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.mOnrecylerviewListener = onRecyclerViewListener;
    }

    @Override
    public void onClick(View v) {
        if (mOnrecylerviewListener != null) {
            mOnrecylerviewListener.onItemClick(v, (Integer) v.getTag());
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case PIC:
                View itemView = LayoutInflater.from(context).inflate(R.layout.adp_postpic_item, parent, false);
                // Every row registers this adapter as its click listener, so any image tap reaches
                // onClick.
                itemView.setOnClickListener(this);
                holder = new ViewHolder(itemView);
                break;

            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position is stored as an Integer tag so that onClick can cast it back and report
        // which image was tapped.
        holder.itemView.setTag(position);
        QuestionDetailsEty.QuestioninfoBean.QuestionimgBean questionimgBean = data.get(position);
        // Images are center-cropped to fill the row and fade in once they are loaded.
        ImageOptions option = new ImageOptions.Builder().setFadeIn(true).setImageScaleType(ImageView.ScaleType.CENTER_CROP).build();
        ViewHolder viewHolder = (ViewHolder) holder;
        // The image name from the entry is passed to the xUtils image loader as the path to show
        // in img_pic.
        x.image().bind(viewHolder.img_pic, questionimgBean.getQuestion_img_name(), option);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return PIC;

    }


    class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView img_pic;
        private final ImageView img_delect;

        public ViewHolder(View itemView) {
            super(itemView);
            img_pic = itemView.findViewById(R.id.img_pic);
            img_delect = itemView.findViewById(R.id.img_delect);
        }
    }


    public interface OnRecyclerViewListener {
        void onItemClick(View view, int position);
    }
}
