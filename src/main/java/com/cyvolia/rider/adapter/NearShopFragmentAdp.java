/*
 * Shows a list of shops in a RecyclerView, optionally followed by one footer row. onBindViewHolder
 * fills each shop row with its rating, address, picture, distance and service badges, and colours
 * the search keyword inside the shop name through putstr. Each row's position is stored as its
 * view tag, so onClick can tell the registered OnRecyclerViewListener which row was tapped. The
 * footer exists only while isHaveStatesView is true: the show* methods turn it on and
 * disableLoadMore turns it off. getItemCount and getItemViewType both read that flag, which keeps
 * the footer at the last position.
 */
package com.cyvolia.rider.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyvolia.rider.R;
import com.cyvolia.rider.entity.NearShopEty;
import com.cyvolia.rider.listener.LoadMoreScrollListener;
import com.cyvolia.rider.utils.MoneyUtil;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 商店列表适配器
 */
public class NearShopFragmentAdp extends RecyclerView.Adapter implements View.OnClickListener {
    private final Context context;
    private final List<NearShopEty.InfoBean> data;
    /**
     * Search keyword to highlight in shop names; when it is null or empty the name is shown
     * unchanged.
     */
    private final String str_keywords;

    private static final int ITEM = 0;
    private static final int LOADMORE = 1;
    private int mCurrentItemType;
    private boolean isLoadError;
    /**
     * True while a footer row is appended after the data, which adds one to getItemCount.
     */
    private boolean isHaveStatesView;

    private OnRecyclerViewListener mOnrecylerviewListener = null;
    private final LoadMoreScrollListener mLoadMoreScrollListener;


    public NearShopFragmentAdp(Context context, List<NearShopEty.InfoBean> ListData, String str_keywords) {
        this.context = context;
        this.data = ListData;
        this.str_keywords = str_keywords;

        //RecyclerView滑动监听器
        mLoadMoreScrollListener = new LoadMoreScrollListener() {
            @Override
            public void loadMore() {
            }
        };

    }

    /**
     * 设置点击监听事件
     */
    public void setOnRecyclerViewListener(OnRecyclerViewListener mOnRecyclerViewListener) {
        this.mOnrecylerviewListener = mOnRecyclerViewListener;
    }

    /**
     * 创建与绑定ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case ITEM:
                View viewItem = LayoutInflater.from(context).inflate(R.layout.adp_nearshopfragment_item, parent, false);
                holder = new ItemHolder(viewItem);
                // Only shop rows get the adapter as click listener, so onClick never fires for the
                // footer.
                viewItem.setOnClickListener(this);
                break;

            case LOADMORE:
                View viewFO = LayoutInflater.from(context).inflate(R.layout.item_loadmore_foot, parent, false);
                holder = new FootViewHolder(viewFO);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //设置tag
        holder.itemView.setTag(position);

        // The tag set above holds the position that onClick casts back to Integer; footer rows
        // fall to the default branch and bind nothing.
        switch (getItemViewType(position)) {
            case ITEM:
                final NearShopEty.InfoBean infoBean = data.get(position);

                ItemHolder itemHolder = (ItemHolder) holder;
                itemHolder.ratinbar.setRating((float) (infoBean.getAppraise_star_level()));
                itemHolder.tv_address.setText(infoBean.getShop_address());

                ImageOptions imageOptions = new ImageOptions.Builder()
                        .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                        .build();
                // Loads the shop picture through the xUtils image loader, centre-cropped to fill
                // the logo view.
                x.image().bind(itemHolder.img_logo, infoBean.getShop_pictures(), imageOptions);

                //关键字变色
                itemHolder.tv_name.setText(TextUtils.isEmpty(str_keywords)?infoBean.getShop_name():putstr(str_keywords,infoBean.getShop_name(),context));

                // The distance number is turned into a string, passed through
                // MoneyUtil.formatMoney and suffixed with "km".
                itemHolder.tv_distance.setText(MoneyUtil.formatMoney(String.valueOf(infoBean.getDistance()))+"km");
                // Each badge is decided on its own by searching the serve type for "充电"
                // (charging), "维修" (repair) and "保养" (maintenance), so a type containing all three
                // shows all badges. Every branch sets visibility explicitly because a recycled
                // holder keeps the previous shop's state.
                if (infoBean.getShop_serve_type().contains("充电"))
                {
                    itemHolder.type_1.setVisibility(View.VISIBLE);
                }else
                {
                    itemHolder.type_1.setVisibility(View.GONE);
                }

                if (infoBean.getShop_serve_type().contains("维修"))
                {
                    itemHolder.type_2.setVisibility(View.VISIBLE);
                }else
                {
                    itemHolder.type_2.setVisibility(View.GONE);
                }

                if (infoBean.getShop_serve_type().contains("保养"))
                {
                    itemHolder.type_3.setVisibility(View.VISIBLE);
                }else
                {
                    itemHolder.type_3.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }

    }

    @Override
    public int getItemCount() {
        // With 10 shops and the footer on, this returns 11.
        return isHaveStatesView ? data.size() + 1 : data.size();
    }

    /**
     * 通过判断position的值来区分Footer
     */
    @Override
    public int getItemViewType(int position) {
        // 末尾FootView
        if (isHaveStatesView && position == getItemCount() - 1)
        {
            // With 10 shops and the footer on, the count is 11, so position 10 is LOADMORE and
            // positions 0 to 9 are shop rows.
            return LOADMORE;
        }

        // 默认
        return ITEM;
    }


    /**
     * 添加上拉加载更多的监听器
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        recyclerView.addOnScrollListener(mLoadMoreScrollListener);
    }

    /**
     * item通用点击回调接口
     */
    @Override
    public void onClick(View v) {
        if (mOnrecylerviewListener !=null)
        {
            // The tag is the position set in onBindViewHolder, so the listener receives the row's
            // position as last bound.
            mOnrecylerviewListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    /**
     * Callback for row taps, which report the position, and for starting the next page load.
     */
    public interface OnRecyclerViewListener {
        void onItemClick(View view, int position);
        void startloadmore();
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        private final ImageView img_logo;
        private final TextView tv_name;
        private final TextView tv_address;
        private final RatingBar ratinbar;
        private final TextView type_1;
        private final TextView type_2;
        private final TextView type_3;
        private final TextView tv_distance;

        public ItemHolder(View itemView) {
            super(itemView);
            img_logo = (ImageView) itemView.findViewById(R.id.img_logo);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            ratinbar = (RatingBar) itemView.findViewById(R.id.ratinbar);
            type_1 = (TextView) itemView.findViewById(R.id.type_1);
            type_2 = (TextView) itemView.findViewById(R.id.type_2);
            type_3 = (TextView) itemView.findViewById(R.id.type_3);
            tv_distance = (TextView) itemView.findViewById(R.id.tv_distance);
        }
    }

    /**
     * 底部ViewHolder
     */
    class FootViewHolder extends RecyclerView.ViewHolder {

        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 显示正在加载更多
     */
    public void showLoadMore() {
        mCurrentItemType = 5;
        isLoadError = false;
        // Whether the footer was already present decides the notification: an existing footer row
        // is redrawn, otherwise a new last row is announced as inserted. The flag is set before
        // getItemCount is read, so with 10 shops index 10 is used in both cases.
        boolean shown = isHaveStatesView;
        isHaveStatesView = true;
        if (shown) notifyItemChanged(getItemCount() - 1);
        else notifyItemInserted(getItemCount() - 1);
    }

    /**
     * 显示正在加载失败
     */
    public void showLoadError() {
        mCurrentItemType = 3;
        isLoadError = true;
        // Same footer notification rule as showLoadMore.
        boolean shown = isHaveStatesView;
        isHaveStatesView = true;
        if (shown) notifyItemChanged(getItemCount() - 1);
        else notifyItemInserted(getItemCount() - 1);
    }

    /**
     * 显示加载完成
     */
    public void showLoadComplete() {
        mCurrentItemType = 4;
        isLoadError = false;
        // Same footer notification rule as showLoadMore.
        boolean shown = isHaveStatesView;
        isHaveStatesView = true;
        if (shown) notifyItemChanged(getItemCount() - 1);
        else notifyItemInserted(getItemCount() - 1);
    }

    /**
     * 不显示加载更多
     */
    public void disableLoadMore() {
        mCurrentItemType = 6;
        // Dropping the footer lowers the count by one; the whole list is refreshed instead of
        // removing a single row.
        isHaveStatesView = false;
        isLoadError = false;
        notifyDataSetChanged();
    }

    //高亮关键字
    public SpannableStringBuilder putstr(String strkey, String strtext, Context context) {
        // Colours every non-overlapping occurrence of strkey in dark_blue. After each match the
        // search restarts just past it on a substring, and the index found is shifted back by that
        // offset. For key "ab" in "xabyab", the first match at 1 colours [1,3). Searching "yab"
        // from 3 finds 1, giving 4, which colours [4,6). The empty rest from 6 returns -1 and the
        // loop ends. For "aa" in "aaa" only [0,2) is coloured. The adapter calls this only with a
        // non-empty keyword.
        String docInfo = strtext;
        int tempTextIndex = docInfo.indexOf(strkey);
        SpannableStringBuilder style = new SpannableStringBuilder(docInfo);
        while (tempTextIndex != -1) {
            style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.dark_blue)),
                    tempTextIndex, tempTextIndex + strkey.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            int tempkeywordTempIndex = tempTextIndex
                    + strkey.length();

            tempTextIndex = docInfo.substring(tempkeywordTempIndex,
                    docInfo.length()).indexOf(strkey);
            if (tempTextIndex != -1)
                tempTextIndex += tempkeywordTempIndex;
        }
        return style;
    }

}
