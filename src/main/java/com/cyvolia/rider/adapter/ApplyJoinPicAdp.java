/*
 * Feeds a RecyclerView with the chosen picture paths followed by one trailing add button.
 * getItemCount reports one more than the path count, and getItemViewType marks the last position
 * as the button. Delete icons on picture cells and the whole button cell share this adapter's
 * onClick. It forwards the position stored in the clicked view's tag to the registered listener.
 * AddPicpath and DelectPicpath change the list and redraw every cell.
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

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ApplyJoinPicAdp extends RecyclerView.Adapter implements View.OnClickListener {

    private final Context context;
    private static final int PIC=0;
    private static final int BTN=1;

    private List<String> picpath = new ArrayList<>();
    /**
     * Null until setOnRecyclerViewListener is called; clicks before then are ignored.
     */
    private OnRecyclerViewListener mOnrecylerviewListener = null;
    public ApplyJoinPicAdp(Context context) {
        this.context=context;
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener listerner) {
        this.mOnrecylerviewListener = listerner;
    }

    /**
     * The tag is the position set in onBindViewHolder: a picture index for a delete icon, or
     * picpath.size() for the add button.
     */
    @Override
    public void onClick(View v) {
        if(mOnrecylerviewListener != null)
            mOnrecylerviewListener.onItemClick(v,(Integer) v.getTag());
    }

    public interface OnRecyclerViewListener {
        void onItemClick(View v, int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case PIC:
                View view=LayoutInflater.from(context).inflate(R.layout.adp_applyjoinpic_pic,parent,false);
                ViewHolder pic=new ViewHolder(view);
                // On picture cells only the delete icon reacts to clicks; on the button cell the
                // whole view does.
                pic.img_delect.setOnClickListener(this);
                return pic;
            case BTN:
                View view_btn=LayoutInflater.from(context).inflate(R.layout.adp_applyjoinpic_btn,parent,false);
                SelectHolder btn=new SelectHolder(view_btn);
                view_btn.setOnClickListener(this);
                return btn;
        }
        // Not reached for the two types that getItemViewType returns.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType=getItemViewType(position);
        switch (viewType){
            case PIC:
                ViewHolder viewHolder= (ViewHolder) holder;
                // Set again on every bind because holders are recycled; otherwise a reused icon
                // would report an old position.
                viewHolder.img_delect.setTag(position);
                ImageOptions imageOptions = new ImageOptions.Builder()
                        .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                        .build();
                x.image().bind(viewHolder.img_pic,picpath.get(position),imageOptions);
                break;
            case BTN:
                holder.itemView.setTag(position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The extra item is the add button, so an empty list still shows one cell.
        return picpath.size()+1;
    }

    // the last item is always the add-picture button
    @Override
    public int getItemViewType(int position) {
        // With two paths the count is 3, so positions 0 and 1 are pictures and 2 is the button.
        return position==getItemCount()-1?BTN:PIC;
    }

    public List<String> getPicpath() {
        // Returns the live list, so changes made through it are not followed by a notify call.
        return picpath;
    }

    public void AddPicpath(String path){
        picpath.add(path);
        notifyDataSetChanged();
    }

    /**
     * The position must lie in 0..size-1; the button's tag equals size and would throw. The full
     * refresh rebinds every cell, so tags after the removed one shift down by one.
     */
    public void DelectPicpath(int position){
        picpath.remove(position);
        notifyDataSetChanged();
    }

    class SelectHolder extends  RecyclerView.ViewHolder{

        private final LinearLayout ll_select;

        public SelectHolder(View itemView) {
            super(itemView);
            ll_select= (LinearLayout) itemView.findViewById(R.id.ll_select);
        }
    }

    class  ViewHolder extends RecyclerView.ViewHolder{

        private final ImageView img_pic;
        private final ImageView img_delect;

        public ViewHolder(View itemView) {
            super(itemView);
            img_pic= (ImageView) itemView.findViewById(R.id.img_pic);
            img_delect= (ImageView) itemView.findViewById(R.id.img_delect);
        }
    }
}
