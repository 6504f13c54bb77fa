/*
 * Lists service orders in a RecyclerView with an optional trailing footer that reports paging
 * state. Orders whose status is unpaid or paid use a layout with an action button (delete for
 * unpaid, evaluate for paid); other statuses use a plain layout. Whole rows forward clicks with
 * their bound position to the registered listener. Paging state lives in mCurrentItemType and
 * isHaveStatesView: the scroll listener's loadMore shows the loading footer and asks the listener
 * for more, and the owner reports the outcome through showLoadError, showLoadComplete or
 * disableLoadMore. Deleting goes through a confirmation dialog and a POST, then removes the order
 * from the shared list on success.
 */
package com.cyvolia.rider.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.R;
import com.cyvolia.rider.activity.EvaluateServiceOrderAty;
import com.cyvolia.rider.activity.ServiceOrderAty;
import com.cyvolia.rider.dialog.ProgressDialog;
import com.cyvolia.rider.dialog.PromptDialog;
import com.cyvolia.rider.entity.DelectServictOrderEty;
import com.cyvolia.rider.entity.ServiceOrderEty;
import com.cyvolia.rider.listener.LoadMoreScrollListener;
import com.cyvolia.rider.utils.T;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Description  我的服务订单列表
 */

public class ServiceOrderListAdp extends RecyclerView.Adapter implements View.OnClickListener {
    private final Context context;
    private final List<ServiceOrderEty.InfoBean> data;

    private static final int EDITABLE_YES = 0;
    private static final int EDITABLE_NO=1;
    private static final int LOADMORE = 2;

    /**
     * When true, one footer item follows the orders and getItemCount is data.size() + 1.
     */
    private boolean isHaveStatesView;//是否还有状态布局加载
    /**
     * Only 3, 4, 5 and 6 are ever assigned, and 6 is always paired with no footer, so the footer
     * is bound only in states 3, 4 or 5.
     */
    private int mCurrentItemType;//进行不同的布局显示：3失败 4全部加载 5加载中 6未开启
    private boolean isLoadError;//判断是否加载失败

    /**
     * Added to the RecyclerView in onAttachedToRecyclerView, so paging can only start once the
     * adapter is attached.
     */
    private final LoadMoreScrollListener mLoadMoreScrollListener;//监听recyclerView滑动状态

    /**
     * Starts in state 6 with no footer; data is the result's own list, so removals in
     * processdelectorder change it directly.
     */
    public ServiceOrderListAdp(Context context, ServiceOrderEty result) {
        this.context=context;
        this.data=result.getInfo();
        mCurrentItemType = 6;//刚进入为初始化状态
        isHaveStatesView = false;
        isLoadError = false;
        mLoadMoreScrollListener = new LoadMoreScrollListener() {
            @Override
            public void loadMore() {
                // State 4 (all loaded) and state 5 (already loading) make no call, which keeps a
                // single request in flight; with no listener set, nothing changes, including the
                // footer.
                if (mCurrentItemType != 4) {
                    if (mOnrecylerviewListener != null) {
                        switch (mCurrentItemType) {
                            case 3://没有网络或者加载失败
                                // The footer switches to state 5 before the callback, so a
                                // repeated loadMore during the fetch is ignored.
                                showLoadMore();
                                mOnrecylerviewListener.startloadmore();
                                break;
                            case 6://初始状态或已关闭加载更多
                                showLoadMore();
                                mOnrecylerviewListener.startloadmore();
                                break;
                        }
                    }
                }
            }
        };
    }

    private OnRecyclerViewListener mOnrecylerviewListener = null;

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        mOnrecylerviewListener = onRecyclerViewListener;
    }

    public interface OnRecyclerViewListener {
        void onItemClick(View view, int position);
        void startloadmore();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View itemView;
        switch (viewType) {
            case EDITABLE_YES:/*已支付或者未支付的选项*/
                itemView = LayoutInflater.from(context).inflate(R.layout.adp_serviceorderlist_edit_item, parent, false);
                viewHolder = new Editable(itemView);
                itemView.setOnClickListener(this);
                break;
            case EDITABLE_NO:/*不可以操作的选项*/
                itemView = LayoutInflater.from(context).inflate(R.layout.adp_serviceorderlist_item, parent, false);
                viewHolder = new NotEditable(itemView);
                itemView.setOnClickListener(this);
                break;
            case LOADMORE:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_loadmore_foot, parent, false);
                viewHolder = new FootViewHolder(itemView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows get a tag too, but they have no click listener.
        holder.itemView.setTag(position);//全局设置监听的时候使用
        int viewType = getItemViewType(position);
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP).build();
        ServiceOrderEty.InfoBean infoBean;
        switch (viewType) {
            case EDITABLE_YES:/*已支付或者未支付的选项*/
                infoBean = data.get(position);
                Editable edtit_holder= (Editable) holder;
                edtit_holder.tv_order_number.setText(String.format("订单号:%s",infoBean.getOrder_number()));
                edtit_holder.tv_status.setText(infoBean.getOrder_status());
                x.image().bind(edtit_holder.img_logo,infoBean.getShop_pictures(),imageOptions);
                edtit_holder.tv_shop_name.setText(infoBean.getShop_name());
                edtit_holder.tv_money.setText(String.format("¥%s",infoBean.getOrder_price()));
                edtit_holder.tv_date.setText(String.format("订单时间:%s",infoBean.getOrder_time()));
                // Only the exact unpaid label gets the delete button; the other status routed
                // here, paid, gets evaluate. Each bind sets a new listener holding this position,
                // replacing the one from the row's previous use.
                if (TextUtils.equals("未支付",infoBean.getOrder_status())) {//未支付
                    edtit_holder.btn_view.setText("删除订单");
                    edtit_holder.btn_view.setOnClickListener(new DelectOrder(position));
                }else {//已支付
                    edtit_holder.btn_view.setText("去评价");
                    edtit_holder.btn_view.setOnClickListener(new Evaluate(position));
                }
                break;
                case EDITABLE_NO:/*不可以操作的选项*/
                    infoBean = data.get(position);
                    NotEditable not_holder= (NotEditable) holder;
                    not_holder.tv_order_number.setText(String.format("订单号:%s",infoBean.getOrder_number()));
                    not_holder.tv_status.setText(infoBean.getOrder_status());
                    x.image().bind(not_holder.img_logo,infoBean.getShop_pictures(),imageOptions);
                    not_holder.tv_shop_name.setText(infoBean.getShop_name());
                    not_holder.tv_money.setText(String.format("¥%s",infoBean.getOrder_price()));
                    not_holder.tv_date.setText(String.format("订单时间:%s",infoBean.getOrder_time()));
                    break;
            case LOADMORE:
                FootViewHolder footViewHolder = (FootViewHolder) holder;
                // There is no case for 6 because the footer is absent in that state.
                switch (mCurrentItemType) {
                    case 3:
                        footViewHolder.tv_hint.setText("加载失败!");
                        break;
                    case 4:
                        footViewHolder.tv_hint.setText("数据已全部加载!");
                        break;
                    case 5:
                        footViewHolder.tv_hint.setText("正在加载中");
                        break;
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // With 10 orders, the count is 11 while the footer is shown and 10 otherwise.
        return isHaveStatesView ? data.size() + 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Checked first so that the footer index never reaches data.get, where it would be out of
        // range.
        if (isHaveStatesView && (position == getItemCount() - 1)) {
            return LOADMORE;
        }
        String order_status = data.get(position).getOrder_status();
        // Only the two exact labels, unpaid and paid, get the editable layout; any other status,
        // including null, gets the plain one.
        if (TextUtils.equals("未支付",order_status)||TextUtils.equals("已支付",order_status)){
            return EDITABLE_YES;
        }else {
            return EDITABLE_NO;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(mLoadMoreScrollListener);
    }

    @Override
    public void onClick(View view) {
        if (mOnrecylerviewListener != null) {
            // The tag holds the Integer set in onBindViewHolder and is unboxed here.
            mOnrecylerviewListener.onItemClick(view, (int) view.getTag());
        }
    }

    public void showLoadMore() {
        mCurrentItemType = 5;
        isLoadError = false;
        // Whether the footer already existed decides the notification: either the last item
        // changes, or a new item is inserted at data.size(), which becomes the last index once the
        // flag is set. With 10 orders and no footer, item 10 is inserted.
        boolean shown = isHaveStatesView;
        isHaveStatesView = true;
        if (shown) notifyItemChanged(getItemCount() - 1);//刷新加载中布局状态
        else notifyItemInserted(getItemCount() - 1);
    }

    public void showLoadError() {
        mCurrentItemType = 3;
        isLoadError = true;
        boolean shown = isHaveStatesView;
        isHaveStatesView = true;
        if (shown) notifyItemChanged(getItemCount() - 1);//刷新加载失败布局状态
        else notifyItemInserted(getItemCount() - 1);
    }

    /**
     * After this, loadMore does nothing until disableLoadMore resets the state to 6.
     */
    public void showLoadComplete() {
        mCurrentItemType = 4;
        isLoadError = false;
        boolean shown = isHaveStatesView;
        isHaveStatesView = true;
        if (shown) notifyItemChanged(getItemCount() - 1);//刷新数据加载完成布局状态
        else notifyItemInserted(getItemCount() - 1);
    }

    /**
     * Removes the footer and returns to the initial state so the next loadMore fetches again; a
     * full refresh covers the footer's disappearance.
     */
    public void disableLoadMore() {
        mCurrentItemType = 6;
        isHaveStatesView = false;
        isLoadError = false;
        notifyDataSetChanged();
    }

    class Editable extends RecyclerView.ViewHolder {
        private final TextView tv_order_number;//订单号
        private final TextView tv_status;//状态
        private final ImageView img_logo;//商品Logo
        private final TextView tv_shop_name;//商品名字
        private final TextView tv_money;//支付金额
        private final TextView tv_date;
        private final Button btn_view;//删除订单或去评价

        public Editable(View itemView) {
            super(itemView);
            tv_order_number= (TextView) itemView.findViewById(R.id.tv_order_number);
            tv_status= (TextView) itemView.findViewById(R.id.tv_status);
            img_logo= (ImageView) itemView.findViewById(R.id.img_logo);
            tv_shop_name= (TextView) itemView.findViewById(R.id.tv_shop_name);
            tv_date= (TextView) itemView.findViewById(R.id.tv_date);
            tv_money= (TextView) itemView.findViewById(R.id.tv_money);
            btn_view= (Button) itemView.findViewById(R.id.btn_view);
        }
    }

    class NotEditable extends RecyclerView.ViewHolder {
        private final TextView tv_order_number;//订单号
        private final TextView tv_status;//状态
        private final ImageView img_logo;//商品Logo
        private final TextView tv_shop_name;//商品名字
        private final TextView tv_money;//支付金额
        private final TextView tv_date;

        public NotEditable(View itemView) {
            super(itemView);
            tv_order_number= (TextView) itemView.findViewById(R.id.tv_order_number);
            tv_status= (TextView) itemView.findViewById(R.id.tv_status);
            img_logo= (ImageView) itemView.findViewById(R.id.img_logo);
            tv_shop_name= (TextView) itemView.findViewById(R.id.tv_shop_name);
            tv_date= (TextView) itemView.findViewById(R.id.tv_date);
            tv_money= (TextView) itemView.findViewById(R.id.tv_money);
        }
    }

    class FootViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_hint;

        public FootViewHolder(View itemView) {
            super(itemView);
            tv_hint= (TextView) itemView.findViewById(R.id.tv_hint);
        }
    }

    /**
     * Opens EvaluateServiceOrderAty for the order at the stored position, passing the shop
     * address, picture and name, plus the shop and order ids converted to strings, as extras.
     */
    public class Evaluate implements View.OnClickListener{
        private final int position;

        public Evaluate(int position) {
            this.position=position;
        }

        @Override
        public void onClick(View view) {//服务订单的评价
            ServiceOrderEty.InfoBean infoBean = data.get(position);
            Intent intent=new Intent();
            intent.putExtra("address",infoBean.getShop_address());
            intent.putExtra("shop_pictures",infoBean.getShop_pictures());
            intent.putExtra("shop_name",infoBean.getShop_name());
            intent.putExtra("shop_id",String.valueOf(infoBean.getShop_id()));
            intent.putExtra("order_id",String.valueOf(infoBean.getOrder_id()));
            intent.setClass(context,EvaluateServiceOrderAty.class);
            context.startActivity(intent);
        }
    }

    /**
     * Handles deletion for one position: onClick shows the confirmation, RightButtonClick sends
     * the request, and processdelectorder applies the reply.
     */
    public class DelectOrder implements View.OnClickListener,PromptDialog.MenuDialogListener{
        private final int position;
        private PromptDialog promptDialog;
        private ProgressDialog progressDialog;
        private DelectServictOrderEty delectServictOrderEty;
        public DelectOrder(int position) {
            this.position=position;
        }

        @Override
        public void onClick(View view) {
            promptDialog=PromptDialog.newInstance("是否删除订单","取消","删除");
            promptDialog.Setistener(this);
            // Requires the adapter's context to be a ServiceOrderAty; any other context throws
            // ClassCastException here.
            ServiceOrderAty serviceOrderAty = (ServiceOrderAty) context;
            FragmentTransaction ft = serviceOrderAty.getSupportFragmentManager().beginTransaction();
            promptDialog.show(ft,"df");
        }

        @Override
        public void LiftButtonClick() {//取消 不删除
            promptDialog.dismiss();
        }

        @Override
        public void RightButtonClick() {//删除
            // The order id is read before the request starts, while the stored position still
            // points at this order.
            int order_id = data.get(position).getOrder_id();
            promptDialog.dismiss();
            String token = MyApplicaction.getController().getToken();
            RequestParams requestParams = new RequestParams(InterfaceCom.DELORDER);
            requestParams.addBodyParameter("order_id",String.valueOf(order_id));
            requestParams.addBodyParameter("token",token);
            progressDialog=new ProgressDialog();
            progressDialog.ShowDialog(context,"正在删除中");
            // onFinished runs after onSuccess, onError or onCancelled, so the progress dialog is
            // dismissed in every outcome; onSuccess hands the parsed reply to processdelectorder.
            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    delectServictOrderEty = new Gson().fromJson(result, DelectServictOrderEty.class);
                    processdelectorder();
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    progressDialog.DisMiss();
                    T.show(context,context.getString(R.string.fail));
                }


                @Override
                public void onCancelled(CancelledException e) {
                    progressDialog.DisMiss();
                }

                @Override
                public void onFinished() {
                    progressDialog.DisMiss();
                }
            });
        }

        private void processdelectorder() {
            // Code "1" means success: the order at the stored position is removed and the whole
            // list rebinds, which refreshes positions in tags and button listeners. Any other code
            // shows the server message, and a null parse result, as Gson gives for empty input,
            // shows nothing.
            if (delectServictOrderEty!=null&& TextUtils.equals("1",delectServictOrderEty.getCode())){//删除成功
                data.remove(position);
                notifyDataSetChanged();
                T.show(context,"成功删除订单！");
            }else if (delectServictOrderEty!=null){//删除失败
                T.show(context,delectServictOrderEty.getMsg());
            }
        }
    }


}
