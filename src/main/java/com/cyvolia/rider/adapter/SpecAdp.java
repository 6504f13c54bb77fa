/*
 * Lists a product's specification groups, each shown as a name plus a TagFlowLayout of its values,
 * and tracks one chosen value per group in that group's isselectposition field. The field is
 * 1-based, and 0 or below means the group has no choice yet. A tap on a tag updates the field in
 * the shared data list. GetSelectSpec then rescans every group to build a summary and decide
 * whether all groups have a choice, and the result goes to OnSpecSelectListener as either complete
 * or unfinished.
 */
package com.cyvolia.rider.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvolia.rider.R;
import com.cyvolia.rider.entity.ProductDetailsEty;
import com.cyvolia.rider.entity.SelectSpecEty;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SpecAdp extends BaseAdapter {
    private final List<ProductDetailsEty.TypeBean> data;
    private final Context context;
    private final LayoutInflater mInflater;
    /**
     * This listener is optional. When it is null, tag taps still update the selection stored in
     * data, but no one is notified.
     */
    private OnSpecSelectListener mOnSpecSelectListenerr;

    public SpecAdp(Context context, List<ProductDetailsEty.TypeBean> data) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.data = data;
    }

    public void setOnSpecSelectListener(OnSpecSelectListener onSpecSelectListenerr) {
        this.mOnSpecSelectListenerr = onSpecSelectListenerr;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ProductDetailsEty.TypeBean getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.adp_spec_item, null);
            holder.Hspecname = view.findViewById(R.id.tv_name);
            holder.Hflowlayout = view.findViewById(R.id.id_flowlayout);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Recycled rows must report clicks for the current position
        holder.Hflowlayout.setOnTagClickListener(new OnCustomTagClickListener(i));
        ProductDetailsEty.TypeBean typeBean = getItem(i);
        holder.Hspecname.setText(typeBean.getPro_type_name());
        // A fresh TagAdapter is built on each bind so a recycled row shows this group's values,
        // and each tag is inflated into the row's own flow layout.
        TagAdapter<String> tagAdapter = new TagAdapter<String>(typeBean.getVal()) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.tv, holder.Hflowlayout, false);
                tv.setText(s);
                return tv;
            }
        };
        // The stored 1-based choice is converted to the flow layout's 0-based index, so a stored 2
        // preselects the second tag.
        int isselectposition = typeBean.getIsselectposition();
        if (isselectposition > 0) {
            tagAdapter.setSelectedList(isselectposition - 1);
        }
        holder.Hflowlayout.setAdapter(tagAdapter);
        return view;
    }

    /**
     * Walks the groups in list order and appends "name:value" for each chosen group. For example,
     * with Color chosen as 1 of [Red, Blue] and Size unchosen, the specname is "Color:Red", the
     * flags are [true, false], and the result is incomplete. An empty data list gives no flags,
     * which counts as complete.
     */
    private SelectSpecEty GetSelectSpec() {
        StringBuilder specname = new StringBuilder();
        List<Boolean> list = new ArrayList<>();
        SelectSpecEty selectSpecEty = new SelectSpecEty();
        for (int i = 0; i < data.size(); i++) {
            int isselectposition = data.get(i).getIsselectposition();
            if (isselectposition > 0) {
                String pro_type_name = data.get(i).getPro_type_name();
                String val = data.get(i).getVal().get(isselectposition - 1);
                // Only the first entry goes in without a leading comma.
                if (TextUtils.isEmpty(specname)) {
                    specname.append(String.format("%s:%s", pro_type_name, val));
                } else {
                    specname.append(",").append(String.format("%s:%s", pro_type_name, val));
                }
                list.add(true);
                selectSpecEty.setSpecname(specname.toString());
            } else {
                list.add(false);
            }
        }
        selectSpecEty.setIscomplete(!list.contains(false));
        return selectSpecEty;
    }

    class ViewHolder {
        TextView Hspecname;
        TagFlowLayout Hflowlayout;
    }

    class OnCustomTagClickListener implements TagFlowLayout.OnTagClickListener {
        private final int cur_position;

        public OnCustomTagClickListener(int cur_position) {
            this.cur_position = cur_position;
        }

        @Override
        public boolean onTagClick(View view, int position, FlowLayout parent) {
            // Toggles the selection. Tapping the already chosen tag clears the group to -1, while
            // any other tag becomes the choice, stored as position + 1. For example, with a stored
            // choice of 2, tapping position 1 clears it and tapping position 2 stores 3.
            int isselectposition = data.get(cur_position).getIsselectposition();
            data.get(cur_position).setIsselectposition(position + 1 == isselectposition ? -1 : position + 1);
            //2. 从此监听中，选择规格选中情况
            SelectSpecEty selectSpecEty = GetSelectSpec();
            if (selectSpecEty.iscomplete()) {
                //2.1 规格选择完毕
                if (mOnSpecSelectListenerr != null) {
                    mOnSpecSelectListenerr.complete(selectSpecEty);
                }
            } else {
                //2.2 规格未选择完毕
                if (mOnSpecSelectListenerr != null) {
                    mOnSpecSelectListenerr.unfinished(selectSpecEty);
                }
            }
            return true;
        }
    }

    /**
     * Receives the rebuilt summary after every tag tap. complete is called when every group has a
     * choice, and unfinished is called otherwise.
     */
    public interface OnSpecSelectListener {
        void complete(SelectSpecEty selectSpecEty);

        void unfinished(SelectSpecEty selectSpecEty);
    }
}
