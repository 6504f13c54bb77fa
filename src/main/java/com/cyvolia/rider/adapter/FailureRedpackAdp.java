/*
 * Binds a list of red packets to a RecyclerView, showing each packet's whole-yuan amount, expiry
 * date and a masked phone number, with an optional footer row after the data. The show* methods
 * set isHaveStatesView and then notify either an insert or a change of that last position, while
 * disableLoadMore removes the footer and refreshes everything. Row clicks reach the registered
 * OnRecyclerViewListener through the position stored as the view tag during binding.
 */
package com.cyvolia.rider.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvolia.rider.R;
import com.cyvolia.rider.entity.RedPacketEty;
import com.cyvolia.rider.listener.LoadMoreScrollListener;
import com.cyvolia.rider.utils.DateUtil;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

/**
 * Lists red packets. Rows are data items, and while isHaveStatesView is true one more position
 * after them uses the load-more footer layout.
 */
public class FailureRedpackAdp extends RecyclerView.Adapter implements View.OnClickListener {

    private final Context context;
    private static final int ITEM = 0;
    private static final int LOADMORE = 1;
    private final List<RedPacketEty.InfoBean> data;

    //每个加载更多之后都会设置这个，所以每次都会有值，为true时加载更多之后会显示一个 无更多数据等消息，为false加载更多后不显示任何东西
    private boolean isHaveStatesView;
    //true为加载更多   错误
    private boolean isLoadError;

    public FailureRedpackAdp(Context context, List<RedPacketEty.InfoBean> data) {
        this.context = context;
        this.data = data;
        // Created before any attach because onAttachedToRecyclerView adds it to the RecyclerView.
        mLoadMoreScrollListener = new LoadMoreScrollListener() {
            @Override
            public void loadMore() {
            }
        };
    }


    //recylerview的监听事件（自定义的接口）
    private FailureRedpackAdp.OnRecyclerViewListener mOnrecylerviewListener = null;
    public static interface OnRecyclerViewListener {
        void onItemClick(View view, int position);
        void startloadmore();
    }

    /**
     * Replaces any earlier listener; passing null turns row click reporting off.
     */
    public void setOnRecyclerViewListener(OnRecyclerViewListener OnRecyclerViewListener) {
        mOnrecylerviewListener = OnRecyclerViewListener;
    }

    /**
     * Only data rows get this adapter as click listener, so footer taps are not reported; a view
     * type other than ITEM or LOADMORE returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View itemView = null;
        switch (viewType) {
            case ITEM://内容
                itemView = LayoutInflater.from(context).inflate(R.layout.adp_failureredpack_item, parent, false);
                viewHolder = new ItemHolder(itemView);
                itemView.setOnClickListener(this);
                break;
            case LOADMORE://底部加载更多
                itemView = LayoutInflater.from(context).inflate(R.layout.item_loadmore_foot, parent, false);
                viewHolder = new FootViewHolder(itemView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Set on every bind because holders are recycled across positions; onClick reads this tag
        // back as the row position.
        holder.itemView.setTag(position);
        switch (getItemViewType(position)) {
            case ITEM:
                // Position is below data.size() here, since the footer, when present, is the only
                // LOADMORE position and sits at data.size().
                RedPacketEty.InfoBean entity = data.get(position);
                final ItemHolder item_holder = (ItemHolder) holder;

                // The decimal price is truncated toward zero, e.g. "12.80" becomes 12 and shows as
                // "¥12"; a non-numeric price makes parseDouble throw NumberFormatException.
                int money = (int) Double.parseDouble(entity.getRed_packet_price());
                SpannableString spannableString =
                        new SpannableString(String.format("¥%s", money));
                // Index 0 is the currency sign and gets style3; indices 1 to the end are the
                // digits and get style4.
                spannableString.setSpan(new TextAppearanceSpan(context, R.style.style3), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new TextAppearanceSpan(context, R.style.style4), 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                item_holder.tv_moeny.setText(spannableString);

                // On a ParseException the date view is left unchanged and only the stack trace is
                // printed.
                try {
                    Date date = DateUtil.parseStringToDate(entity.getRed_packet_valid_time());
                    item_holder.tv_date.setText(String.format("有效期至%s",DateUtil.dateToString(date,"yyyy.MM.dd")));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Shows an empty string when GetPhone rejects the number.
                item_holder.tv_user.setText(GetPhone(entity.getUser_phone()));


                break;
            case LOADMORE:
                break;
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        private final TextView tv_date;
        private final TextView tv_moeny;
        private final TextView tv_user;

        public ItemHolder(View itemView) {
            super(itemView);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_moeny = (TextView) itemView.findViewById(R.id.tv_moeny);
            tv_user = (TextView) itemView.findViewById(R.id.tv_user);

        }
    }
    class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(View itemView) {
            super(itemView);


        }
    }
    /**
     * Keeps the first three characters and replaces each later one with '*', wrapped in the 仅限 …
     * 用户使用 text; e.g. "12345678" gives "仅限123*****用户使用". Null, empty, or three or fewer characters
     * return "".
     */
    private String GetPhone(String user_phone) {
        String phone = "";
        if (!TextUtils.isEmpty(user_phone) && user_phone.length() > 3) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("仅限");
            for (int i = 0; i < user_phone.length(); i ++) {
                char c = user_phone.charAt(i);
                if (i > 2) {
                    stringBuilder.append("*");
                } else {
                    stringBuilder.append(c);
                }
            }
            stringBuilder.append("用户使用");
            phone = stringBuilder.toString();
        }
        return phone;
    }

    @Override
    public int getItemCount() {
        // With 10 data items and the footer on, this is 11, and position 10 is the footer.
        return isHaveStatesView ? data.size() + 1 : data.size();

    }

    @Override
    public int getItemViewType(int position) {
        // The footer adds one row after the data, so only that last position changes type.
        return isHaveStatesView && position == getItemCount() - 1 ?
                LOADMORE : ITEM;
    }

    private LoadMoreScrollListener mLoadMoreScrollListener;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Hooks the constructor-built scroll listener onto the RecyclerView this adapter is
        // attached to.
        recyclerView.addOnScrollListener(mLoadMoreScrollListener);
    }

    @Override
    public void onClick(View v) {
        // The cast unboxes the Integer tag set in onBindViewHolder; only data rows reach here
        // because only they register this listener.
        if (mOnrecylerviewListener != null) {
            //注意这里使用getTag方法获取position
            mOnrecylerviewListener.onItemClick(v, (int) v.getTag());
        }
    }

    /**
     * 底部加载更多的4种类型的状态值
     */
    private int mCurrentItemType;

    //加载更多的四种状态
    public void showLoadMore() {//正在加载更多
        // Reads whether the footer was shown before setting the flag: if it was, the row count is
        // unchanged and the last row is changed; if not, the count grew by one and the new last
        // position is inserted, e.g. 10 items inserts at 10.
        mCurrentItemType = 5;
        isLoadError = false;
        boolean shown = isHaveStatesView;
        isHaveStatesView = true;
        if (shown) notifyItemChanged(getItemCount() - 1);
        else notifyItemInserted(getItemCount() - 1);
    }

    public void showLoadError() {//加载更多错误...
        // Same insert-or-change step as showLoadMore, with isLoadError set to true.
        mCurrentItemType = 3;
        isLoadError = true;
        boolean shown = isHaveStatesView;
        isHaveStatesView = true;
        if (shown) notifyItemChanged(getItemCount() - 1);
        else notifyItemInserted(getItemCount() - 1);

    }

    public void showLoadComplete() {//加载完成...
        // Same insert-or-change step as showLoadMore, with the error flag cleared.
        mCurrentItemType = 4;
        isLoadError = false;
        boolean shown = isHaveStatesView;
        isHaveStatesView = true;
        if (shown) notifyItemChanged(getItemCount() - 1);
        else notifyItemInserted(getItemCount() - 1);
    }

    public void disableLoadMore() {//禁用加载更多为无更多数据.
        mCurrentItemType = 6;
        // Clearing isHaveStatesView drops the footer row, so the whole list is refreshed.
        isHaveStatesView = false;
        isLoadError = false;
        notifyDataSetChanged();
    }

}
