/*
 * Feeds a RecyclerView with forum post cards, choosing one of four row layouts by how many images
 * a post has, plus an optional footer row that shows the load-more state. getItemViewType
 * classifies each position, onCreateViewHolder inflates the matching layout and wires row and like
 * clicks, and onBindViewHolder fills it from the post list. The footer depends on mCurrentItemType
 * and isHaveStatesView, which showLoadMore, showLoadError, showLoadComplete and disableLoadMore
 * always change together. The scroll listener reads the state to decide whether to ask the
 * registered OnRecyclerViewListener for more data, so no click or load callback fires until a
 * listener is set.
 */
package com.cyvolia.rider.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvolia.rider.R;
import com.cyvolia.rider.entity.BbsListEty;
import com.cyvolia.rider.listener.LoadMoreScrollListener;
import com.cyvolia.rider.views.CircleImageView;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Acts as its own click listener for whole post rows, while taps on a row's like area go through
 * ZanClick instead.
 */
public class BBSListAdp extends RecyclerView.Adapter implements View.OnClickListener {

    //******************** Adapter Data *****************
    private final Context context;
    /**
     * Posts taken from the entity at construction; positions 0 to size-1 map one-to-one onto this
     * list, and the footer, when present, sits after the last post.
     */
    private final List<BbsListEty.CardinfoBean> data;
    //******************** Item Type  **********************
    private static final int NOPIC = 0;
    private static final int PIC1 = 1;
    private static final int PIC2 = 2;
    private static final int PIC3 = 3;
    /**
     * Footer view type, kept apart from the post types 0 to 3 so getItemViewType can mark the last
     * position as the footer.
     */
    private static final int LOADMORE = 4;
    //******************* Load More **********************
    // 状态: 3 加载失败, 4 全部加载完毕, 5 加载中, 6 不显示状态
    private int mCurrentItemType;
    /**
     * Added to the RecyclerView in onAttachedToRecyclerView; its loadMore callback reads
     * mCurrentItemType so that a second load is not started while one is running.
     */
    private final LoadMoreScrollListener mLoadMoreScrollListener;
    /**
     * True while the footer row exists; it adds one to getItemCount and turns the last position
     * into the footer.
     */
    private boolean isHaveStatesView;
    /**
     * Set only by showLoadError and cleared by the other state methods, so it stays in step with
     * state 3.
     */
    private boolean isLoadError;

    //************************************** Contructor *********************************************
    public BBSListAdp(Context ctx, BbsListEty ety) {
        this.context = ctx;
        this.data = ety.getCardinfo();

        // Starting with no footer and state 6 lets the first scroll-triggered loadMore start a
        // load.
        mCurrentItemType = 6;
        isHaveStatesView = false;
        isLoadError = false;

        //2.实例化滑动监听
        mLoadMoreScrollListener = new LoadMoreScrollListener() {
            // Only states 6 and 3 start a load, and they switch the footer to loading through
            // showLoadMore before calling startloadmore, so a further scroll during the request
            // lands in case 5 and does nothing. State 4 has no case, so once everything is loaded
            // scrolling requests nothing more. Without a listener the state stays unchanged.
            @Override
            public void loadMore() {
                switch (mCurrentItemType) {
                    case 6:
                        //将type置为加载中
                        if (mCurrentItemType == LOADMORE) {
                            return;
                        }
                        else if (mOnrecylerviewListener != null) {
                            showLoadMore();

                            //回调监听
                            mOnrecylerviewListener.startloadmore();
                        }
                        break;
                    // Retrying after a failure follows the same path as the idle state.
                    case 3:
                        //将type置为加载中
                        if (mCurrentItemType == LOADMORE) {
                            return;
                        }
                        else if (mOnrecylerviewListener != null) {
                            showLoadMore();

                            //回调监听
                            mOnrecylerviewListener.startloadmore();
                        }
                        break;
                    case 5:
                        break;
                }
            }
        };
    }

    //*********************************** Set Listener **********************************************
    public interface OnRecyclerViewListener {
        /**
         * Receives the tapped row view and the position stored in its tag at the last bind.
         */
        void onItemClick(View view, int position);

        /**
         * After this call the state stays 5 and further scrolls are ignored until showLoadError,
         * showLoadComplete or disableLoadMore changes it.
         */
        void startloadmore();

        /**
         * Receives the position stored on the tapped row's like area.
         */
        void zanclick(int position);
    }

    /**
     * Null until setOnRecyclerViewListener is called, and every callback site checks it for null.
     */
    private OnRecyclerViewListener mOnrecylerviewListener = null;

    public void setOnRecyclerViewListener(OnRecyclerViewListener keyInterFace) {
        this.mOnrecylerviewListener = keyInterFace;
    }

    //************************************ onCreateViewHolder *****************************************
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type outside 0 to 4, and getItemViewType returns only those
        // five.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case NOPIC:
                // Inflated with attachToRoot false so that RecyclerView adds the row itself. The
                // root gets this adapter as click listener and the like area its own ZanClick, and
                // both read tags set in onBindViewHolder.
                View v0 = LayoutInflater.from(context).inflate(R.layout.adp_bbslist_nopic_item, parent, false);
                holder = new NoPicHolder(v0);
                //点赞响应
                ((NoPicHolder) holder).ll_zan.setOnClickListener(new ZanClick());
                v0.setOnClickListener(this);
                break;

            case PIC1:
                View v1 = LayoutInflater.from(context).inflate(R.layout.adp_bbslist_pic1_item, parent, false);
                holder = new Pic1Holder(v1);
                //点赞响应
                ((Pic1Holder) holder).ll_zan.setOnClickListener(new ZanClick());
                v1.setOnClickListener(this);
                break;

            case PIC2:
                View v2 = LayoutInflater.from(context).inflate(R.layout.adp_bbslist_pic2_item, parent, false);
                holder = new Pic2Holder(v2);
                //点赞响应
                ((Pic2Holder) holder).ll_zan.setOnClickListener(new ZanClick());
                v2.setOnClickListener(this);
                break;

            case PIC3:
                View v3 = LayoutInflater.from(context).inflate(R.layout.adp_bbslist_pic3_item, parent, false);
                holder = new Pic3Holder(v3);
                v3.setOnClickListener(this);
                //点赞响应
                ((Pic3Holder) holder).ll_zan.setOnClickListener(new ZanClick());
                break;

            case LOADMORE:
                // The footer gets no click listener, so tapping it produces no callback.
                View vm = LayoutInflater.from(context).inflate(R.layout.item_loadmore_foot, parent, false);
                holder = new FootViewHolder(vm);
                break;
        }
        return holder;
    }

    //*****************************  onBindViewHolder  **********************************************
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //添加点击事件
        holder.itemView.setTag(position);

        // Only the post images use these options; the portrait image is bound without them.
        ImageOptions imageOptions = new ImageOptions.Builder().setFadeIn(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();

        // The position stored on itemView just above is what onClick passes on, so a row reports
        // the position it had at its last bind.
        switch (getItemViewType(position)) {
            case NOPIC:
                BbsListEty.CardinfoBean nopic = data.get(position);
                NoPicHolder noPicHolder = (NoPicHolder) holder;
                x.image().bind(noPicHolder.img_head, nopic.getUser_portrait_url());
                // The like area gets the same position tag, and ZanClick reads it from there.
                noPicHolder.ll_zan.setTag(position);
                noPicHolder.tv_user_name.setText(nopic.getUser_name());
                noPicHolder.tv_card_time.setText(nopic.getCard_time());
                noPicHolder.tv_card_content.setText(nopic.getCard_content());
                noPicHolder.tv_countreplay.setText(String.valueOf(nopic.getCountreplay()));
                noPicHolder.tv_countgood.setText(String.valueOf(nopic.getCountgood()));
                // A good value of zero shows the plain like icon, and any other value shows the
                // highlighted one.
                if (nopic.getGood() == 0)
                    noPicHolder.img_zan.setImageResource(R.mipmap.ic_post_zan);
                else {
                    noPicHolder.img_zan.setImageResource(R.mipmap.ic_post_zan_hl);
                }
                break;

            case PIC1:
                BbsListEty.CardinfoBean pic1 = data.get(position);
                Pic1Holder pic1Holder = (Pic1Holder) holder;
                x.image().bind(pic1Holder.img_head, pic1.getUser_portrait_url());
                pic1Holder.ll_zan.setTag(position);
                pic1Holder.tv_user_name.setText(pic1.getUser_name());
                pic1Holder.tv_card_time.setText(pic1.getCard_time());
                pic1Holder.tv_card_content.setText(pic1.getCard_content());
                pic1Holder.tv_countreplay.setText(String.valueOf(pic1.getCountreplay()));
                pic1Holder.tv_countgood.setText(String.valueOf(pic1.getCountgood()));
                // PIC1 rows come only from lists with exactly one image, so index 0 exists.
                x.image().bind(pic1Holder.img_pic, pic1.getCardimg().get(0).getCard_img_name(), imageOptions);

                if (pic1.getGood() == 0)
                    pic1Holder.img_zan.setImageResource(R.mipmap.ic_post_zan);
                else {
                    pic1Holder.img_zan.setImageResource(R.mipmap.ic_post_zan_hl);
                }
                break;

            case PIC2:
                BbsListEty.CardinfoBean pic2 = data.get(position);
                Pic2Holder pic2Holder = (Pic2Holder) holder;
                pic2Holder.ll_zan.setTag(position);
                x.image().bind(pic2Holder.img_head, pic2.getUser_portrait_url());
                pic2Holder.tv_user_name.setText(pic2.getUser_name());
                pic2Holder.tv_card_time.setText(pic2.getCard_time());
                pic2Holder.tv_card_content.setText(pic2.getCard_content());
                pic2Holder.tv_countreplay.setText(String.valueOf(pic2.getCountreplay()));
                pic2Holder.tv_countgood.setText(String.valueOf(pic2.getCountgood()));
                x.image().bind(pic2Holder.img_pic1, pic2.getCardimg().get(0).getCard_img_name(), imageOptions);
                // PIC2 means exactly two images, so indexes 0 and 1 both exist.
                x.image().bind(pic2Holder.img_pic2, pic2.getCardimg().get(1).getCard_img_name(), imageOptions);

                if (pic2.getGood() == 0)
                    pic2Holder.img_zan.setImageResource(R.mipmap.ic_post_zan);
                else {
                    pic2Holder.img_zan.setImageResource(R.mipmap.ic_post_zan_hl);
                }
                break;

            case PIC3:
                BbsListEty.CardinfoBean pic3 = data.get(position);
                Pic3Holder pic3Holder = (Pic3Holder) holder;
                pic3Holder.ll_zan.setTag(position);
                x.image().bind(pic3Holder.img_head, pic3.getUser_portrait_url());
                pic3Holder.tv_user_name.setText(pic3.getUser_name());
                pic3Holder.tv_card_time.setText(pic3.getCard_time());
                pic3Holder.tv_card_content.setText(pic3.getCard_content());
                pic3Holder.tv_countreplay.setText(String.valueOf(pic3.getCountreplay()));
                pic3Holder.tv_countgood.setText(String.valueOf(pic3.getCountgood()));
                // PIC3 covers three or more images, and only the first three are shown: a post
                // with five images displays images 0 to 2.
                x.image().bind(pic3Holder.img_pic1, pic3.getCardimg().get(0).getCard_img_name(), imageOptions);
                x.image().bind(pic3Holder.img_pic2, pic3.getCardimg().get(1).getCard_img_name(), imageOptions);
                x.image().bind(pic3Holder.img_pic3, pic3.getCardimg().get(2).getCard_img_name(), imageOptions);

                if (pic3.getGood() == 0)
                    pic3Holder.img_zan.setImageResource(R.mipmap.ic_post_zan);
                else {
                    pic3Holder.img_zan.setImageResource(R.mipmap.ic_post_zan_hl);
                }
                break;

            case LOADMORE:
                FootViewHolder footViewHolder = (FootViewHolder) holder;
                // State 6 has no case and would leave the text as it was. The footer is never
                // present in state 6, because disableLoadMore removes it when it sets that state.
                switch (mCurrentItemType) {
                    case 5:
                        footViewHolder.tv_hint.setText("正在加载中");
                        break;

                    case 4:
                        footViewHolder.tv_hint.setText("数据已全部加载!");
                        break;

                    case 3:
                        footViewHolder.tv_hint.setText("加载失败!");
                        break;
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Example: 10 posts give 11 items with the footer shown and 10 without it.
        if (isHaveStatesView) {
            return data.size() + 1;
        }
        else {
            return data.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 10 posts and the footer shown, position 10 is the footer and positions 0 to 9 are
        // posts.
        if (isHaveStatesView && position == getItemCount() - 1) {
            return LOADMORE;
        }
        else {
            // A null or empty image list gives the text-only layout. One image gives PIC1, two
            // give PIC2, and three or more give PIC3.
            List<BbsListEty.CardinfoBean.CardimgBean> imgs = data.get(position).getCardimg();
            if (imgs == null || imgs.size() == 0)
                return NOPIC;
            else {
                if (imgs.size() == 1)
                    return PIC1;
                else if (imgs.size() == 2)
                    return PIC2;
                else
                    return PIC3;
            }
        }
    }


    //****************************** ViewHolder *******************************************
    class NoPicHolder extends RecyclerView.ViewHolder {

        private final CircleImageView img_head;
        private final TextView tv_user_name;
        private final TextView tv_card_time;
        private final TextView tv_card_content;
        private final TextView tv_countreplay;
        private final TextView tv_countgood;

        private final LinearLayout ll_zan;
        private final ImageView img_zan;

        /**
         * Looks up each child view once, so binding does not search the view tree again.
         */
        public NoPicHolder(View itemView) {
            super(itemView);
            img_head = (CircleImageView) itemView.findViewById(R.id.img_head);
            tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
            tv_card_time = (TextView) itemView.findViewById(R.id.tv_card_time);
            tv_card_content = (TextView) itemView.findViewById(R.id.tv_card_content);
            tv_countreplay = (TextView) itemView.findViewById(R.id.tv_countreplay);
            tv_countgood = (TextView) itemView.findViewById(R.id.tv_countgood);
            ll_zan = (LinearLayout) itemView.findViewById(R.id.ll_zan);
            img_zan = (ImageView) itemView.findViewById(R.id.img_zan);
        }
    }

    class Pic1Holder extends RecyclerView.ViewHolder {

        private final CircleImageView img_head;
        private final TextView tv_user_name;
        private final TextView tv_card_time;
        private final TextView tv_card_content;
        private final TextView tv_countreplay;
        private final TextView tv_countgood;
        private final ImageView img_pic;

        private final LinearLayout ll_zan;
        private final ImageView img_zan;

        /**
         * Same lookups as NoPicHolder, plus the single post image view.
         */
        public Pic1Holder(View itemView) {
            super(itemView);
            img_head = (CircleImageView) itemView.findViewById(R.id.img_head);
            tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
            tv_card_time = (TextView) itemView.findViewById(R.id.tv_card_time);
            tv_card_content = (TextView) itemView.findViewById(R.id.tv_card_content);
            tv_countreplay = (TextView) itemView.findViewById(R.id.tv_countreplay);
            tv_countgood = (TextView) itemView.findViewById(R.id.tv_countgood);
            img_pic = (ImageView) itemView.findViewById(R.id.img_pic);
            ll_zan = (LinearLayout) itemView.findViewById(R.id.ll_zan);
            img_zan = (ImageView) itemView.findViewById(R.id.img_zan);
        }
    }

    class Pic2Holder extends RecyclerView.ViewHolder {

        private final CircleImageView img_head;
        private final TextView tv_user_name;
        private final TextView tv_card_time;
        private final TextView tv_card_content;
        private final TextView tv_countreplay;
        private final TextView tv_countgood;
        private final ImageView img_pic1;
        private final ImageView img_pic2;

        private final LinearLayout ll_zan;
        private final ImageView img_zan;

        /**
         * Same lookups as NoPicHolder, plus two post image views.
         */
        public Pic2Holder(View itemView) {
            super(itemView);
            img_head = (CircleImageView) itemView.findViewById(R.id.img_head);
            tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
            tv_card_time = (TextView) itemView.findViewById(R.id.tv_card_time);
            tv_card_content = (TextView) itemView.findViewById(R.id.tv_card_content);
            tv_countreplay = (TextView) itemView.findViewById(R.id.tv_countreplay);
            tv_countgood = (TextView) itemView.findViewById(R.id.tv_countgood);
            img_pic1 = (ImageView) itemView.findViewById(R.id.img_pic1);
            img_pic2 = (ImageView) itemView.findViewById(R.id.img_pic2);
            ll_zan = (LinearLayout) itemView.findViewById(R.id.ll_zan);
            img_zan = (ImageView) itemView.findViewById(R.id.img_zan);
        }
    }

    class Pic3Holder extends RecyclerView.ViewHolder {

        private final CircleImageView img_head;
        private final TextView tv_user_name;
        private final TextView tv_card_time;
        private final TextView tv_card_content;
        private final TextView tv_countreplay;
        private final TextView tv_countgood;
        private final ImageView img_pic1;
        private final ImageView img_pic2;
        private final ImageView img_pic3;

        private final LinearLayout ll_zan;
        private final ImageView img_zan;

        /**
         * Same lookups as NoPicHolder, plus three post image views.
         */
        public Pic3Holder(View itemView) {
            super(itemView);
            img_head = (CircleImageView) itemView.findViewById(R.id.img_head);
            tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
            tv_card_time = (TextView) itemView.findViewById(R.id.tv_card_time);
            tv_card_content = (TextView) itemView.findViewById(R.id.tv_card_content);
            tv_countreplay = (TextView) itemView.findViewById(R.id.tv_countreplay);
            tv_countgood = (TextView) itemView.findViewById(R.id.tv_countgood);
            img_pic1 = (ImageView) itemView.findViewById(R.id.img_pic1);
            img_pic2 = (ImageView) itemView.findViewById(R.id.img_pic2);
            img_pic3 = (ImageView) itemView.findViewById(R.id.img_pic3);
            ll_zan = (LinearLayout) itemView.findViewById(R.id.ll_zan);
            img_zan = (ImageView) itemView.findViewById(R.id.img_zan);
        }
    }

    class FootViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_hint;

        public FootViewHolder(View itemView) {
            super(itemView);
            // Only the hint text is cached, and onBindViewHolder sets it from mCurrentItemType.
            tv_hint = (TextView) itemView.findViewById(R.id.tv_hint);
        }
    }


    //***********************************  点击事件 **********************************************
    /**
     * 整条数据item点击
     */
    @Override
    public void onClick(View v) {
        if (mOnrecylerviewListener != null) {
            // The tag is the Integer set in onBindViewHolder. This adapter is a click listener
            // only on post rows, which are bound, and so tagged, before they are shown.
            mOnrecylerviewListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    /**
     * 点赞
     */
    class ZanClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Reads the position from the like area's tag, which onBindViewHolder sets on every
            // post row.
            int position = (Integer) v.getTag();

            //回调方法
            if (mOnrecylerviewListener != null) {
                mOnrecylerviewListener.zanclick(position);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Each attach adds the same listener object, and this is what lets scrolling reach
        // loadMore.
        recyclerView.addOnScrollListener(mLoadMoreScrollListener);
    }

    /**
     * 显示加载更多
     */
    public void showLoadMore() {
        mCurrentItemType = 5;
        isLoadError = false;
        // The footer flag is set before getItemCount is read, so the index points at the footer.
        // With 10 posts and no footer the row is inserted at 10; with the footer already there,
        // position 10 is rebound to show the loading text.
        boolean shown = isHaveStatesView;
        isHaveStatesView = true;
        if (shown) notifyItemChanged(getItemCount() - 1);
        else notifyItemInserted(getItemCount() - 1);

    }

    /**
     * 显示加载失败
     */
    public void showLoadError() {
        // Same pattern as showLoadMore; state 3 lets the next scroll-triggered loadMore retry.
        mCurrentItemType = 3;
        isLoadError = true;
        boolean shown = isHaveStatesView;
        isHaveStatesView = true;
        if (shown) notifyItemChanged(getItemCount() - 1);
        else notifyItemInserted(getItemCount() - 1);

    }

    /**
     * 数据加载完毕，显示没有更多数据
     */
    public void showLoadComplete() {
        // State 4 has no case in loadMore, so no further load starts from scrolling until another
        // state method changes it.
        mCurrentItemType = 4;
        isLoadError = false;
        boolean shown = isHaveStatesView;
        isHaveStatesView = true;
        if (shown) notifyItemChanged(getItemCount() - 1);
        else notifyItemInserted(getItemCount() - 1);
    }

    /**
     * 不需要显示状态
     */
    public void disableLoadMore() {
        // Removes the footer and returns to state 6, so the next scroll may start a load again;
        // the whole list is refreshed rather than only the footer being removed.
        mCurrentItemType = 6;
        isHaveStatesView = false;
        isLoadError = false;
        notifyDataSetChanged();
    }
}
