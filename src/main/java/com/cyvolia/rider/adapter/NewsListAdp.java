/*
 * Shows news items in a RecyclerView, choosing one of four row layouts by how many title images an
 * item has, plus an optional footer that reports paging status. The scroll listener's loadMore
 * callback drives paging through mCurrentItemType. In the idle (6) or failed (3) state it shows
 * the loading footer and asks the OnRecyclerViewListener to fetch the next page. The caller then
 * reports the outcome through showLoadComplete, showLoadError or disableLoadMore. The footer is
 * present only while isHaveStatesView is true and is always the last position. Taps on news rows
 * report the row's bound position, which is stored as the view tag.
 */
package com.cyvolia.rider.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvolia.rider.R;
import com.cyvolia.rider.entity.NewsListEty;
import com.cyvolia.rider.listener.LoadMoreScrollListener;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class NewsListAdp extends RecyclerView.Adapter implements View.OnClickListener
{
    private final Context context;
    /**
     * News entries from the entity passed in; every position before the footer indexes into this
     * list.
     */
    private final List<NewsListEty.NewsinfoBean> data;

    private static final int NOPIC = 0;
    private static final int PIC1 = 1;
    private static final int PIC2 = 2;
    private static final int PIC3 = 3;
    /**
     * View type of the footer row; the other four constants stand for the number of title images a
     * row shows.
     */
    private static final int LOADMORE = 4;

    //上拉加载更多
    private boolean isLoadError;
    /**
     * Footer state code: 6 is idle or hidden, 5 is loading, 4 means everything is loaded and 3
     * means the load failed. Only the constructor, the show* methods and disableLoadMore set it.
     */
    private int mCurrentItemType;
    private boolean isHaveStatesView;

    private OnRecyclerViewListener mOnrecylerviewListener = null;
    private final LoadMoreScrollListener mLoadMoreScrollListener;

    public NewsListAdp(Context context, NewsListEty newsListEty)
    {
        this.context = context;
        this.data = newsListEty.getNewsinfo();
        // Starts idle with no footer, so the first loadMore trigger can request a page.
        this.mCurrentItemType = 6;
        this.isHaveStatesView = false;
        this.isLoadError = false;

        //RecyclerView滑动监听器
        mLoadMoreScrollListener = new LoadMoreScrollListener()
        {
            @Override
            public void loadMore()
            {
                //没有更多时不再加载
                if (mCurrentItemType != 4)
                {
                    // Without a listener no request can start, so the footer state is left as it
                    // is.
                    if (mOnrecylerviewListener != null) {
                        switch (mCurrentItemType)
                        {
                            case 3://重新加载
                                // The footer switches to loading before the request starts, so
                                // state 5 already blocks further triggers while startloadmore
                                // runs.
                                showLoadMore();
                                mOnrecylerviewListener.startloadmore();
                                break;

                            case 6:
                                showLoadMore();
                                mOnrecylerviewListener.startloadmore();
                                break;
                        }
                    }
                }
            }
        };
    }

    /**
     * 设置点击监听事件
     */
    public void setOnRecyclerViewListener(OnRecyclerViewListener mOnRecyclerViewListener)
    {
        this.mOnrecylerviewListener = mOnRecyclerViewListener;
    }

    @Override
    public void onClick(View v)
    {
        if (mOnrecylerviewListener != null)
        {
            // The tag is the position set in onBindViewHolder; footer views never get this
            // listener.
            mOnrecylerviewListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    /**
     * 创建与绑定ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder holder = null;
        // Each news layout gets the adapter as click listener; the footer does not.
        switch (viewType)
        {
            case NOPIC:
                View viewItem0 = LayoutInflater.from(context).inflate(R.layout.adp_newslist_nopic_item, parent, false);
                holder = new NoPicHolder(viewItem0);
                viewItem0.setOnClickListener(this);
                break;

            case PIC1:
                View viewItem1 = LayoutInflater.from(context).inflate(R.layout.adp_newslist_pic1_item, parent, false);
                holder = new Pic1Holder(viewItem1);
                viewItem1.setOnClickListener(this);
                break;

            case PIC2:
                View viewItem2 = LayoutInflater.from(context).inflate(R.layout.adp_newslist_pic2_item, parent, false);
                holder = new Pic2Holder(viewItem2);
                viewItem2.setOnClickListener(this);
                break;

            case PIC3:
                View viewItem3 = LayoutInflater.from(context).inflate(R.layout.adp_newslist_pic3_item, parent, false);
                holder = new Pic3Holder(viewItem3);
                viewItem3.setOnClickListener(this);
                break;

            case LOADMORE:
                View viewFO = LayoutInflater.from(context).inflate(R.layout.item_loadmore_foot, parent, false);
                holder = new FootViewHolder(viewFO);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        //设置tag
        holder.itemView.setTag(position);

        // One options object per bind, shared by every image of the row: images fade in and are
        // centre-cropped.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setFadeIn(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();

        // The view type is recomputed for the same position, so the holder cast matches the layout
        // chosen in onCreateViewHolder.
        switch (getItemViewType(position))
        {
            case NOPIC:
                final NewsListEty.NewsinfoBean newsinfoBean0 = data.get(position);
                NoPicHolder noPicHolder = (NoPicHolder) holder;
                noPicHolder.tv_news_title.setText(newsinfoBean0.getNews_title());
                noPicHolder.tv_news_addtime.setText(newsinfoBean0.getNews_addtime());
                break;

            case PIC1:
                final NewsListEty.NewsinfoBean newsinfoBean1 = data.get(position);
                Pic1Holder pic1Holder = (Pic1Holder) holder;
                pic1Holder.tv_news_addtime.setText(newsinfoBean1.getNews_addtime());
                pic1Holder.tv_news_title.setText(newsinfoBean1.getNews_title());
                // PIC1 means exactly one title image, so index 0 exists.
                x.image().bind(pic1Holder.img_pic, newsinfoBean1.getTitleimg().get(0).getNews_title_img(),imageOptions);
                break;

            case PIC2:
                final NewsListEty.NewsinfoBean newsinfoBean2 = data.get(position);
                Pic2Holder pic2Holder = (Pic2Holder) holder;
                pic2Holder.tv_news_addtime.setText(newsinfoBean2.getNews_addtime());
                pic2Holder.tv_news_title.setText(newsinfoBean2.getNews_title());
                x.image().bind(pic2Holder.img_pic1,newsinfoBean2.getTitleimg().get(0).getNews_title_img(),imageOptions);
                x.image().bind(pic2Holder.img_pic2,newsinfoBean2.getTitleimg().get(1).getNews_title_img(),imageOptions);
                break;

            case PIC3:
                final NewsListEty.NewsinfoBean newsinfoBean3 = data.get(position);
                Pic3Holder pic3Holder = (Pic3Holder) holder;
                pic3Holder.tv_news_addtime.setText(newsinfoBean3.getNews_addtime());
                pic3Holder.tv_news_title.setText(newsinfoBean3.getNews_title());
                // PIC3 covers three or more images but only the first three are shown; an item
                // with 5 images binds indices 0, 1 and 2.
                x.image().bind(pic3Holder.img_pic1,newsinfoBean3.getTitleimg().get(0).getNews_title_img(),imageOptions);
                x.image().bind(pic3Holder.img_pic2,newsinfoBean3.getTitleimg().get(1).getNews_title_img(),imageOptions);
                x.image().bind(pic3Holder.img_pic3,newsinfoBean3.getTitleimg().get(2).getNews_title_img(),imageOptions);
                break;

            case LOADMORE:
                FootViewHolder footViewHolder = (FootViewHolder) holder;
                // The footer text follows the state code. State 6 sets no text because the footer
                // is hidden in that state.
                switch (mCurrentItemType)
                {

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
    public int getItemCount()
    {
        // With 20 news items and the footer on, this returns 21.
        return isHaveStatesView ? data.size() + 1 : data.size();
    }


    /**
     * 通过判断position的值来区分Footer与不同图片数量的item
     */
    @Override
    public int getItemViewType(int position)
    {
        // 末尾FootView
        if (isHaveStatesView && position == getItemCount() - 1) {
            // Checked first, so the footer index, which equals data.size(), is never looked up in
            // the list.
            return LOADMORE;
        }

        // Row type comes from the image count: null or empty gives NOPIC, 1 gives PIC1, 2 gives
        // PIC2, and 3 or more gives PIC3.
        List<NewsListEty.NewsinfoBean.TitleimgBean> titleimg = data.get(position).getTitleimg();
        if (titleimg == null || titleimg.size()==0)
        {
            return NOPIC;

        }else if (titleimg.size()==1)
        {
            return PIC1;

        }else if (titleimg.size()==2)
        {
            return PIC2;

        }else
        {
            return PIC3;
        }
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView)
    {
        super.onAttachedToRecyclerView(recyclerView);

        // The load-more listener is added each time the adapter is attached to a RecyclerView.
        recyclerView.addOnScrollListener(mLoadMoreScrollListener);
    }

    /**
     * onItemClick receives the tapped row's position. startloadmore should fetch the next page and
     * then call a show* or disable method; otherwise the state stays 5 and loadMore does nothing
     * more.
     */
    public interface OnRecyclerViewListener
    {
        void onItemClick(View view, int position);
        void startloadmore();
    }

    class NoPicHolder extends RecyclerView.ViewHolder
    {
        private final TextView tv_news_title;
        private final TextView tv_news_addtime;

        public NoPicHolder(View itemView)
        {
            super(itemView);
            tv_news_title = (TextView) itemView.findViewById(R.id.tv_news_title);
            tv_news_addtime = (TextView) itemView.findViewById(R.id.tv_news_addtime);
        }
    }

    class Pic1Holder extends RecyclerView.ViewHolder
    {
        private final TextView tv_news_title;
        private final TextView tv_news_addtime;
        private final ImageView img_pic;

        public Pic1Holder(View itemView)
        {
            super(itemView);
            tv_news_title = (TextView) itemView.findViewById(R.id.tv_news_title);
            tv_news_addtime = (TextView) itemView.findViewById(R.id.tv_news_addtime);
            img_pic = (ImageView) itemView.findViewById(R.id.img_pic);
        }
    }

    class Pic2Holder extends RecyclerView.ViewHolder
    {
        private final TextView tv_news_title;
        private final TextView tv_news_addtime;
        private final ImageView img_pic1;
        private final ImageView img_pic2;

        public Pic2Holder(View itemView)
        {
            super(itemView);
            tv_news_title = (TextView) itemView.findViewById(R.id.tv_news_title);
            tv_news_addtime = (TextView) itemView.findViewById(R.id.tv_news_addtime);
            img_pic1 = (ImageView) itemView.findViewById(R.id.img_pic1);
            img_pic2 = (ImageView) itemView.findViewById(R.id.img_pic2);
        }
    }

    class Pic3Holder extends RecyclerView.ViewHolder
    {
        private final TextView tv_news_title;
        private final TextView tv_news_addtime;
        private final ImageView img_pic1;
        private final ImageView img_pic2;
        private final ImageView img_pic3;

        public Pic3Holder(View itemView)
        {
            super(itemView);
            tv_news_title = (TextView) itemView.findViewById(R.id.tv_news_title);
            tv_news_addtime = (TextView) itemView.findViewById(R.id.tv_news_addtime);
            img_pic1 = (ImageView) itemView.findViewById(R.id.img_pic1);
            img_pic2 = (ImageView) itemView.findViewById(R.id.img_pic2);
            img_pic3 = (ImageView) itemView.findViewById(R.id.img_pic3);
        }
    }

    /**
     * 底部ViewHolder
     */
    class FootViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Text view from item_loadmore_foot that shows the paging status.
         */
        private final TextView tv_hint;

        public FootViewHolder(View itemView)
        {
            super(itemView);
            tv_hint = (TextView) itemView.findViewById(R.id.tv_hint);
        }
    }

    /**
     * 显示正在加载更多
     */
    public void showLoadMore() {
        mCurrentItemType = 5;
        isLoadError = false;
        // An existing footer row is redrawn; otherwise a row is announced as inserted at the new
        // last index. That index is 20 with 20 items, because the flag is set before getItemCount
        // is read.
        boolean shown = isHaveStatesView;
        isHaveStatesView = true;
        if (shown) notifyItemChanged(getItemCount() - 1);
        else notifyItemInserted(getItemCount() - 1);
    }

    /**
     * 显示正在加载失败
     */
    public void showLoadError() {
        // Setting 3 lets the next loadMore trigger retry through showLoadMore.
        mCurrentItemType = 3;
        isLoadError = true;
        boolean shown = isHaveStatesView;
        isHaveStatesView = true;
        if (shown) notifyItemChanged(getItemCount() - 1);
        else notifyItemInserted(getItemCount() - 1);
    }

    /**
     * 显示加载完成
     */
    public void showLoadComplete() {
        // State 4 makes loadMore ignore further scroll triggers while the footer says all data is
        // loaded.
        mCurrentItemType = 4;
        isLoadError = false;
        boolean shown = isHaveStatesView;
        isHaveStatesView = true;
        if (shown) notifyItemChanged(getItemCount() - 1);
        else notifyItemInserted(getItemCount() - 1);
    }

    /**
     * 不显示加载更多
     */
    public void disableLoadMore() {
        // Returns to idle and hides the footer; a full refresh is sent because the item count
        // drops by one.
        mCurrentItemType = 6;
        isHaveStatesView = false;
        isLoadError = false;
        notifyDataSetChanged();
    }
}
