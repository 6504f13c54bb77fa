/*
 * Shows five fixed message categories, each with an icon and an unread badge. At bind time the
 * badge count for a category is looked up by its label through the application controller, so
 * badges change only when rows are rebound. Clicks report the tagged position, and GetItemName
 * turns it back into the label.
 */
package com.cyvolia.rider.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.R;

public class MsgTypeListAdp extends RecyclerView.Adapter implements View.OnClickListener {
    private final Context context;
    private static final int ITEM = 0;
    /**
     * Labels double as keys for GetCurCount and the 平台公告 check, so renaming one here must be
     * matched there.
     */
    private String[] itemname = {"平台公告", "订单信息", "帖子消息", "问答消息", "分期消息"
    };
    /**
     * Parallel to itemname: the icon at index i belongs to the label at index i.
     */
    private int[] itemicon = {
            R.mipmap.ic_msg_platform ,R.mipmap.ic_msg_order,
            R.mipmap.ic_msg_post,R.mipmap.ic_msg_qa,
            R.mipmap.ic_msg_instalment
    };

    public MsgTypeListAdp(Context context) {
        this.context = context;
    }

    //recylerview的监听事件（自定义的接口）
    private OnRecyclerViewListener mOnrecylerviewListener = null;

    public static interface OnRecyclerViewListener {
        void onItemClick(View view, int position);
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener OnRecyclerViewListener) {
        mOnrecylerviewListener = OnRecyclerViewListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemHolder viewHolder = null;
        View itemView = null;
        // ITEM is the only type returned by getItemViewType, so every row takes this branch.
        switch (viewType) {
            case ITEM:
                itemView = LayoutInflater.from(context).inflate(R.layout.adp_msgtypelist_item, parent, false);
                viewHolder = new ItemHolder(itemView);
                itemView.setOnClickListener(this);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Set on every bind so recycled rows report their current position in onClick.
        holder.itemView.setTag(position);
        final String item_name = itemname[position];
        ItemHolder item_holder = (ItemHolder) holder;
        item_holder.tv_name.setText(item_name);
        item_holder.img_logo.setImageResource(itemicon[position]);

        // 消息数目
        int counts = GetCurCount(item_name);
        // 平台公告 never shows a badge, and neither does a zero count; a count of 3 shows "3".
        if (TextUtils.equals("平台公告", item_name) || counts == 0) {
            item_holder.tv_unread_count.setVisibility(View.GONE);
        } else {
            item_holder.tv_unread_count.setVisibility(View.VISIBLE);
            item_holder.tv_unread_count.setText(String.valueOf(counts));
        }
    }

    /**
     * 消息数目
     */
    private int GetCurCount(String itemName) {
        // Any label not matched below, including 平台公告, yields 0.
        int count = 0;
        if (TextUtils.equals("订单信息", itemName)) {
            // Counts come from the controller returned by MyApplicaction.getController() on each
            // call, not from stored adapter state.
            count = MyApplicaction.getController().getOrder();
        } else if (TextUtils.equals("帖子消息", itemName)) {
            count = MyApplicaction.getController().getCard();
        } else if (TextUtils.equals("问答消息", itemName)) {
            count = MyApplicaction.getController().getQuestion();
        } else if (TextUtils.equals("分期消息", itemName)) {
            count = MyApplicaction.getController().getPlan();
        }
        return count;
    }

    @Override
    public int getItemCount() {
        return itemname.length;
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM;
    }

    @Override
    public void onClick(View v) {
        // The cast unboxes the Integer tag from onBindViewHolder; nothing happens until a listener
        // is set.
        if (mOnrecylerviewListener != null) {
            //注意这里使用getTag方法获取position
            mOnrecylerviewListener.onItemClick(v, (int) v.getTag());
        }
    }

    /**
     * Positions outside 0 to 4 throw ArrayIndexOutOfBoundsException.
     */
    public String GetItemName(int position) {
        return itemname[position];
    }


    class ItemHolder extends RecyclerView.ViewHolder {

        private final ImageView img_logo;
        private final TextView tv_name;
        private final TextView tv_unread_count;

        public ItemHolder(View itemView) {
            super(itemView);
            img_logo = (ImageView) itemView.findViewById(R.id.img_logo);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_unread_count = (TextView) itemView.findViewById(R.id.tv_unread_count);
        }
    }
}
