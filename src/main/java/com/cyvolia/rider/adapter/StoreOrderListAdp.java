/*
 * Renders a list of store orders in a RecyclerView, picking one of seven card layouts for each
 * order from its payment type and status, with an optional footer row at the end. getItemViewType
 * maps each order to a view-type constant. onCreateViewHolder inflates the matching layout and
 * wires its buttons to small listener classes. onBindViewHolder fills the card and stores the row
 * position as a tag on the card and its buttons, and each tap reads that tag back and forwards it
 * to the registered OnRecyclerViewListener, which does the real work. The footer is present while
 * isHaveStatesView is true; getItemCount and getItemViewType both read that flag, so they must
 * agree that the footer sits at index data.size().
 */
package com.cyvolia.rider.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvolia.rider.R;
import com.cyvolia.rider.entity.OrderdetailBean;
import com.cyvolia.rider.entity.StoreOrderListEty;
import com.cyvolia.rider.listener.LoadMoreScrollListener;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * The adapter is itself the click listener for whole cards (see onClick), so one object serves
 * every row; buttons get separate listener objects instead.
 */
public class StoreOrderListAdp extends RecyclerView.Adapter implements View.OnClickListener {

    private final Context context;

    /**
     * Row i shows the order at index i; when the footer is present it takes index size(), one past
     * the last order.
     */
    private final List<OrderdetailBean> data;
    /**
     * View-type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; each id has its own layout and holder class, and LOADMORE is used only for
     * the footer row.
     */
    private static final int UNPAID = 0;//未付款
    private static final int PAYOVERTIME = 1;//支付超时
    private static final int SENDGOODS = 2;//待发货
    private static final int WAITFORRECEIVING = 3;//待收货
    private static final int TOEVALUATE = 4;//待评价
    private static final int HAVEEVALUATION = 5;//已评价
    private static final int LOADMORE = 6;//加载更多
    private static final int INSTALLMENTAUDIT = 7;//分期审核
    /**
     * Null until setOnRecyclerViewListener is called; every click path checks it first, so taps
     * before registration do nothing.
     */
    private OnRecyclerViewListener mOnrecylerviewListener = null;
    /**
     * Added to the RecyclerView's scroll listeners in onAttachedToRecyclerView.
     */
    private final LoadMoreScrollListener mLoadMoreScrollListener;
    private int mCurrentItemType;
    private boolean isLoadError;
    /**
     * True while the footer row is shown; it adds one to getItemCount and makes the last position
     * report LOADMORE.
     */
    private boolean isHaveStatesView;

    /**
     * getOrders() must return a non-null list, because getItemCount and getItemViewType call
     * size() and get() on it.
     */
    public StoreOrderListAdp(Context context, StoreOrderListEty data) {
        this.context = context;
        // The list reference is fetched once here; every later count, type lookup and bind reads
        // this same reference.
        this.data = data.getOrders();
        mLoadMoreScrollListener = new LoadMoreScrollListener() {
            @Override
            public void loadMore() {

            }
        };

    }

    /**
     * Can be called at any time: the click handlers read the field when the tap happens, so a
     * later call also redirects taps on rows already on screen.
     */
    public void setOnRecyclerViewListener(OnRecyclerViewListener mOnRecyclerViewListener) {
        this.mOnrecylerviewListener = mOnRecyclerViewListener;
    }

    @Override
    //按item类型创建对应的ViewHolder
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        RecyclerView.ViewHolder holder = null;
        // Every value getItemViewType can return has a case here, so holder is non-null for each
        // of them. Listener objects are created once per holder and reused when RecyclerView
        // rebinds that holder to another row, which is why they read the position from the view
        // tag rather than capturing it.
        switch (viewType) {
            case UNPAID:
                itemView = LayoutInflater.from(context).inflate(R.layout.adp_storeorder_unpaid_item, parent, false);
                holder = new UnpaidHolder(itemView);
                ((UnpaidHolder) holder).btn_cancelorder.setOnClickListener(new CancelOrder());
                ((UnpaidHolder) holder).btn_pay.setOnClickListener(new PayOrder());
                // Whole-card taps go to this adapter's onClick; the footer is the only type that
                // gets no card listener.
                itemView.setOnClickListener(this);
                break;
            case PAYOVERTIME:
                itemView = LayoutInflater.from(context).inflate(R.layout.adp_storeorder_payovertime_item, parent, false);
                holder = new PayovertimeHolder(itemView);
                itemView.setOnClickListener(this);
                ((PayovertimeHolder) holder).btn_delect.setOnClickListener(new DelectOrder());
                ((PayovertimeHolder) holder).btn_repeat.setOnClickListener(new RepeatOrder());
                break;
            case SENDGOODS:
                itemView = LayoutInflater.from(context).inflate(R.layout.adp_storeorder_sendgoods_item, parent, false);
                holder = new SendgoodsHolder(itemView);
                ((SendgoodsHolder) holder).btn_urge.setOnClickListener(new UrgeOrder());
                itemView.setOnClickListener(this);
                break;
            case WAITFORRECEIVING:
                itemView = LayoutInflater.from(context).inflate(R.layout.adp_storeorder_waitforreceiving_item, parent, false);
                holder = new WaitforReceivingHolder(itemView);
                ((WaitforReceivingHolder) holder).btn_confirm.setOnClickListener(new ConfirmOrder());
                itemView.setOnClickListener(this);
                break;
            case TOEVALUATE:
                itemView = LayoutInflater.from(context).inflate(R.layout.adp_storeorder_toevaluate_item, parent, false);
                holder = new ToEvaluateHolder(itemView);
                ((ToEvaluateHolder) holder).btn_delect.setOnClickListener(new DelectOrder());
                ((ToEvaluateHolder) holder).btn_evaluate.setOnClickListener(new EvaluationOrder());
                itemView.setOnClickListener(this);
                break;
            case HAVEEVALUATION:
                itemView = LayoutInflater.from(context).inflate(R.layout.adp_storeorder_haveevaluation_item, parent, false);
                holder = new HaveEvaluationHolder(itemView);
                ((HaveEvaluationHolder) holder).btn_delect.setOnClickListener(new DelectOrder());
                itemView.setOnClickListener(this);
                break;
            case LOADMORE:
                // The footer holder gets no data and no click listener.
                itemView = LayoutInflater.from(context).inflate(R.layout.item_loadmore_foot, parent, false);
                holder = new FootViewHolder(itemView);
                break;
            case INSTALLMENTAUDIT:
                itemView = LayoutInflater.from(context).inflate(R.layout.adp_storeorder_installmentaudit_item, parent, false);
                holder = new InstallmentauditHolder(itemView);
                ((InstallmentauditHolder) holder).btn_cancelorder.setOnClickListener(new CancelOrder());
                itemView.setOnClickListener(this);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Built on every bind and passed to each image bind below: pictures are center-cropped and
        // fade in.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setFadeIn(true)
                .build();
        // The card tag is the position at bind time; onClick casts it back to Integer, so it must
        // be set here before any card tap can be handled.
        holder.itemView.setTag(position);
        // Recomputes the type for this position; it gives the same answer that chose the holder in
        // onCreateViewHolder, so the casts in each case match the holder class.
        switch (getItemViewType(position)) {
            case UNPAID:
                // position is below data.size() in every case except LOADMORE, because the footer
                // position maps to LOADMORE before any lookup. Text is built with String.format,
                // e.g. a price of 99.00 shows as ¥99.00 and a quantity of 2 as x2.
                OrderdetailBean adp_model_UnpaidBean = data.get(position);
                ((UnpaidHolder) holder).btn_pay.setTag(position);
                ((UnpaidHolder) holder).btn_cancelorder.setTag(position);
                ((UnpaidHolder) holder).tv_user_order_ordersyn.setText(String.format("订单号;%s", adp_model_UnpaidBean.getUser_order_ordersyn()));
                x.image().bind( ((UnpaidHolder) holder).img_pic,adp_model_UnpaidBean.getPro_detail_img(), imageOptions);
                ((UnpaidHolder) holder).tv_pro_name.setText(adp_model_UnpaidBean.getPro_name());
                ((UnpaidHolder) holder).tv_type.setText(adp_model_UnpaidBean.getType());
                ((UnpaidHolder) holder).tv_user_order_price.setText(String.format("¥%s", adp_model_UnpaidBean.getUser_order_price()));
                ((UnpaidHolder) holder).tv_order_pro_buynum.setText(String.format("x%s", adp_model_UnpaidBean.getOrder_pro_buynum()));
                ((UnpaidHolder) holder).tv_pro_detail_price.setText(String.format("¥%s", adp_model_UnpaidBean.getPro_detail_price()));
                ((UnpaidHolder) holder).tv_status_name.setText(adp_model_UnpaidBean.getStatus_name());
                break;
            case INSTALLMENTAUDIT:
                // Installment-audit cards have only a cancel button, so only that button is
                // tagged.
                OrderdetailBean adp_model_InstallmentauditBean = data.get(position);
                ((InstallmentauditHolder) holder).btn_cancelorder.setTag(position);
                ((InstallmentauditHolder) holder).tv_user_order_ordersyn.setText(String.format("订单号;%s", adp_model_InstallmentauditBean.getUser_order_ordersyn()));
                x.image().bind( ((InstallmentauditHolder) holder).img_pic, adp_model_InstallmentauditBean.getPro_detail_img(), imageOptions);
                ((InstallmentauditHolder) holder).tv_pro_name.setText(adp_model_InstallmentauditBean.getPro_name());
                ((InstallmentauditHolder) holder).tv_type.setText(adp_model_InstallmentauditBean.getType());
                ((InstallmentauditHolder) holder).tv_user_order_price.setText(String.format("¥%s", adp_model_InstallmentauditBean.getUser_order_price()));
                ((InstallmentauditHolder) holder).tv_order_pro_buynum.setText(String.format("x%s", adp_model_InstallmentauditBean.getOrder_pro_buynum()));
                ((InstallmentauditHolder) holder).tv_pro_detail_price.setText(String.format("¥%s", adp_model_InstallmentauditBean.getPro_detail_price()));
                ((InstallmentauditHolder) holder).tv_status_name.setText(adp_model_InstallmentauditBean.getStatus_name());
                break;
            case PAYOVERTIME:
                // Both the reorder and delete buttons carry the position, read later by
                // RepeatOrder and DelectOrder.
                OrderdetailBean adp_model_PayovertimeBean = data.get(position);
                ((PayovertimeHolder) holder).btn_repeat.setTag(position);
                ((PayovertimeHolder) holder).btn_delect.setTag(position);
                ((PayovertimeHolder) holder).tv_user_order_ordersyn.setText(String.format("订单号;%s", adp_model_PayovertimeBean.getUser_order_ordersyn()));
                x.image().bind( ((PayovertimeHolder) holder).img_pic,adp_model_PayovertimeBean.getPro_detail_img(), imageOptions);
                ((PayovertimeHolder) holder).tv_pro_name.setText(adp_model_PayovertimeBean.getPro_name());
                ((PayovertimeHolder) holder).tv_type.setText(adp_model_PayovertimeBean.getType());
                ((PayovertimeHolder) holder).tv_user_order_price.setText(String.format("¥%s", adp_model_PayovertimeBean.getUser_order_price()));
                ((PayovertimeHolder) holder).tv_order_pro_buynum.setText(String.format("x%s", adp_model_PayovertimeBean.getOrder_pro_buynum()));
                ((PayovertimeHolder) holder).tv_pro_detail_price.setText(String.format("¥%s", adp_model_PayovertimeBean.getPro_detail_price()));
                ((PayovertimeHolder) holder).tv_status_name.setText(adp_model_PayovertimeBean.getStatus_name());
                break;
            case SENDGOODS:
                // Only the urge button needs a tag in this layout.
                OrderdetailBean adp_model_SendgoodsBean = data.get(position);
                ((SendgoodsHolder) holder).btn_urge.setTag(position);
                ((SendgoodsHolder) holder).tv_user_order_ordersyn.setText(String.format("订单号;%s", adp_model_SendgoodsBean.getUser_order_ordersyn()));
                x.image().bind(((SendgoodsHolder) holder).img_pic,adp_model_SendgoodsBean.getPro_detail_img(), imageOptions);
                ((SendgoodsHolder) holder).tv_pro_name.setText(adp_model_SendgoodsBean.getPro_name());
                ((SendgoodsHolder) holder).tv_type.setText(adp_model_SendgoodsBean.getType());
                ((SendgoodsHolder) holder).tv_user_order_price.setText(String.format("¥%s", adp_model_SendgoodsBean.getUser_order_price()));
                ((SendgoodsHolder) holder).tv_order_pro_buynum.setText(String.format("x%s", adp_model_SendgoodsBean.getOrder_pro_buynum()));
                ((SendgoodsHolder) holder).tv_pro_detail_price.setText(String.format("¥%s", adp_model_SendgoodsBean.getPro_detail_price()));
                ((SendgoodsHolder) holder).tv_status_name.setText(adp_model_SendgoodsBean.getStatus_name());
                break;
            case WAITFORRECEIVING:
                // The confirm button's tag is what ConfirmOrder passes on.
                OrderdetailBean adp_model_WaitforReceivingBean = data.get(position);
                ((WaitforReceivingHolder) holder).btn_confirm.setTag(position);
                ((WaitforReceivingHolder) holder).tv_user_order_ordersyn.setText(String.format("订单号;%s", adp_model_WaitforReceivingBean.getUser_order_ordersyn()));
                x.image().bind(((WaitforReceivingHolder) holder).img_pic, adp_model_WaitforReceivingBean.getPro_detail_img(), imageOptions);
                ((WaitforReceivingHolder) holder).tv_pro_name.setText(adp_model_WaitforReceivingBean.getPro_name());
                ((WaitforReceivingHolder) holder).tv_type.setText(adp_model_WaitforReceivingBean.getType());
                ((WaitforReceivingHolder) holder).tv_user_order_price.setText(String.format("¥%s", adp_model_WaitforReceivingBean.getUser_order_price()));
                ((WaitforReceivingHolder) holder).tv_order_pro_buynum.setText(String.format("x%s", adp_model_WaitforReceivingBean.getOrder_pro_buynum()));
                ((WaitforReceivingHolder) holder).tv_pro_detail_price.setText(String.format("¥%s", adp_model_WaitforReceivingBean.getPro_detail_price()));
                ((WaitforReceivingHolder) holder).tv_status_name.setText(adp_model_WaitforReceivingBean.getStatus_name());
                break;
            case TOEVALUATE:
                // Delete and evaluate buttons are both tagged; DelectOrder and EvaluationOrder
                // read them.
                OrderdetailBean adp_model_ToEvaluateBean = data.get(position);
                ((ToEvaluateHolder) holder).btn_delect.setTag(position);
                ((ToEvaluateHolder) holder).btn_evaluate.setTag(position);
                ((ToEvaluateHolder) holder).tv_user_order_ordersyn.setText(String.format("订单号;%s", adp_model_ToEvaluateBean.getUser_order_ordersyn()));
                x.image().bind(((ToEvaluateHolder) holder).img_pic, adp_model_ToEvaluateBean.getPro_detail_img(), imageOptions);
                ((ToEvaluateHolder) holder).tv_pro_name.setText(adp_model_ToEvaluateBean.getPro_name());
                ((ToEvaluateHolder) holder).tv_type.setText(adp_model_ToEvaluateBean.getType());
                ((ToEvaluateHolder) holder).tv_user_order_price.setText(String.format("¥%s", adp_model_ToEvaluateBean.getUser_order_price()));
                ((ToEvaluateHolder) holder).tv_order_pro_buynum.setText(String.format("x%s", adp_model_ToEvaluateBean.getOrder_pro_buynum()));
                ((ToEvaluateHolder) holder).tv_pro_detail_price.setText(String.format("¥%s", adp_model_ToEvaluateBean.getPro_detail_price()));
                ((ToEvaluateHolder) holder).tv_status_name.setText(adp_model_ToEvaluateBean.getStatus_name());
                break;
            case HAVEEVALUATION:
                // Evaluated orders only offer deletion, so a single button tag is set.
                OrderdetailBean adp_model_HaveEvaluationBean = data.get(position);
                ((HaveEvaluationHolder) holder).btn_delect.setTag(position);
                ((HaveEvaluationHolder) holder).tv_user_order_ordersyn.setText(String.format("订单号;%s", adp_model_HaveEvaluationBean.getUser_order_ordersyn()));
                x.image().bind(((HaveEvaluationHolder) holder).img_pic, adp_model_HaveEvaluationBean.getPro_detail_img(), imageOptions);
                ((HaveEvaluationHolder) holder).tv_pro_name.setText(adp_model_HaveEvaluationBean.getPro_name());
                ((HaveEvaluationHolder) holder).tv_type.setText(adp_model_HaveEvaluationBean.getType());
                ((HaveEvaluationHolder) holder).tv_user_order_price.setText(String.format("¥%s", adp_model_HaveEvaluationBean.getUser_order_price()));
                ((HaveEvaluationHolder) holder).tv_order_pro_buynum.setText(String.format("x%s", adp_model_HaveEvaluationBean.getOrder_pro_buynum()));
                ((HaveEvaluationHolder) holder).tv_pro_detail_price.setText(String.format("¥%s", adp_model_HaveEvaluationBean.getPro_detail_price()));
                ((HaveEvaluationHolder) holder).tv_status_name.setText(adp_model_HaveEvaluationBean.getStatus_name());
                break;
            // The footer's content comes entirely from its layout, so nothing is bound.
            case LOADMORE:

                break;
        }
    }

    @Override
    //判断上提加载的条目
    public int getItemCount() {
        // Counts one extra row for the footer: with 10 orders and the footer shown this returns
        // 11, otherwise 10. An empty order list with the footer shown gives a single row, the
        // footer.
        return isHaveStatesView ? data.size() + 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is checked first so data.get is never called with index data.size(). E.g.
        // with 10 orders plus the footer, position 10 returns LOADMORE and positions 0 to 9 look
        // up their order.
        if (isHaveStatesView && position == getItemCount() - 1) {
            return LOADMORE;
        } else {
            String order_buy_type = data.get(position).getOrder_buy_type();//1.全款 2.分期
            int user_order_status = data.get(position).getUser_order_status();//1.未支付，2.已支付 3.待收货 4.待评价 5.已完成 6.已取消
            String order_result = data.get(position).getOrder_result();//分期订单的审核结果
            String status_name = data.get(position).getStatus_name();

            // TextUtils.equals handles null, so any buy type other than "1", null included, takes
            // the installment branch. For full-payment orders the status maps directly, e.g.
            // status 3 gives WAITFORRECEIVING and status 6 gives PAYOVERTIME.
            if (TextUtils.equals(order_buy_type, "1")) {
                // Status values outside 1 to 6 leave this switch and reach the PAYOVERTIME
                // fallback below.
                switch (user_order_status) {
                    case 1:
                        return UNPAID;
                    case 2:
                        return SENDGOODS;
                    case 3:
                        return WAITFORRECEIVING;
                    case 4:
                        return TOEVALUATE;
                    case 5:
                        return HAVEEVALUATION;
                    case 6:
                        return PAYOVERTIME;
                }
            } else {
                // Checked before order_result is parsed, so a cancelled installment order shows
                // the pay-timeout layout whatever its audit result holds.
                if (TextUtils.equals("已取消", status_name)){
                    return PAYOVERTIME;
                }
                // For installment orders that are not cancelled, order_result must hold an integer
                // string, since Integer.parseInt throws NumberFormatException on null or
                // non-numeric text. 0 shows the audit card, 1 the awaiting-shipment card and 2 the
                // pay-timeout card; e.g. "1" gives SENDGOODS.
                switch (Integer.parseInt(order_result)){
                    case 0:
                        return INSTALLMENTAUDIT;
                    case 1:
                        return SENDGOODS;
                    case 2:
                        return PAYOVERTIME;
                }
            }
            // Fallback for any status or audit result that no case matched.
            return PAYOVERTIME;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The scroll listener is added each time this adapter is attached to a RecyclerView.
        recyclerView.addOnScrollListener(mLoadMoreScrollListener);
    }

    @Override
    public void onClick(View v) {
        if (mOnrecylerviewListener != null) {
            // The tag is the position stored in onBindViewHolder, so the callback receives the
            // row's index in data.
            mOnrecylerviewListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    class FootViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds only the inflated footer view; no child views are looked up.
         */
        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }

    //未付款
    class UnpaidHolder extends RecyclerView.ViewHolder {
        private final TextView tv_user_order_ordersyn;
        private final ImageView img_pic;
        private final TextView tv_pro_name;
        private final TextView tv_type;
        private final TextView tv_user_order_price;
        private final TextView tv_order_pro_buynum;
        private final TextView tv_pro_detail_price;
        private final Button btn_cancelorder;
        private final Button btn_pay;
        private final TextView tv_status_name;
        /**
         * Child views are found once here so that binding does not search the layout again; the
         * same view ids are shared across all the order layouts, with the buttons differing per
         * layout.
         */
        public UnpaidHolder(View itemView) {
            super(itemView);
            tv_user_order_ordersyn = (TextView) itemView.findViewById(R.id.tv_user_order_ordersyn);
            img_pic = (ImageView) itemView.findViewById(R.id.img_pic);
            tv_pro_name = (TextView) itemView.findViewById(R.id.tv_pro_name);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_user_order_price = (TextView) itemView.findViewById(R.id.tv_user_order_price);
            tv_order_pro_buynum = (TextView) itemView.findViewById(R.id.tv_order_pro_buynum);
            tv_pro_detail_price = (TextView) itemView.findViewById(R.id.tv_pro_detail_price);
            btn_cancelorder = (Button) itemView.findViewById(R.id.btn_cancelorder);
            btn_pay = (Button) itemView.findViewById(R.id.btn_pay);
            tv_status_name = (TextView) itemView.findViewById(R.id.tv_status_name);
        }
    }

    //支付超时
    class PayovertimeHolder extends RecyclerView.ViewHolder {
        private final TextView tv_user_order_ordersyn;
        private final ImageView img_pic;
        private final TextView tv_pro_name;
        private final TextView tv_type;
        private final TextView tv_user_order_price;
        private final TextView tv_order_pro_buynum;
        private final TextView tv_pro_detail_price;
        private final Button btn_delect;
        private final Button btn_repeat;
        private final TextView tv_status_name;
        /**
         * Looks up the delete and reorder buttons in place of cancel and pay.
         */
        public PayovertimeHolder(View itemView) {
            super(itemView);
            tv_user_order_ordersyn = (TextView) itemView.findViewById(R.id.tv_user_order_ordersyn);
            img_pic = (ImageView) itemView.findViewById(R.id.img_pic);
            tv_pro_name = (TextView) itemView.findViewById(R.id.tv_pro_name);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_user_order_price = (TextView) itemView.findViewById(R.id.tv_user_order_price);
            tv_order_pro_buynum = (TextView) itemView.findViewById(R.id.tv_order_pro_buynum);
            tv_pro_detail_price = (TextView) itemView.findViewById(R.id.tv_pro_detail_price);
            btn_delect = (Button) itemView.findViewById(R.id.btn_delect);
            btn_repeat = (Button) itemView.findViewById(R.id.btn_repeat);
            tv_status_name = (TextView) itemView.findViewById(R.id.tv_status_name);
        }
    }

    //待发货(已付款)
    class SendgoodsHolder extends RecyclerView.ViewHolder {
        private final TextView tv_user_order_ordersyn;
        private final ImageView img_pic;
        private final TextView tv_pro_name;
        private final TextView tv_type;
        private final TextView tv_user_order_price;
        private final TextView tv_order_pro_buynum;
        private final TextView tv_pro_detail_price;
        private final Button btn_urge;
        private final TextView tv_status_name;
        /**
         * This layout has a single action button, the urge button.
         */
        public SendgoodsHolder(View itemView) {
            super(itemView);
            tv_user_order_ordersyn = (TextView) itemView.findViewById(R.id.tv_user_order_ordersyn);
            img_pic = (ImageView) itemView.findViewById(R.id.img_pic);
            tv_pro_name = (TextView) itemView.findViewById(R.id.tv_pro_name);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_user_order_price = (TextView) itemView.findViewById(R.id.tv_user_order_price);
            tv_order_pro_buynum = (TextView) itemView.findViewById(R.id.tv_order_pro_buynum);
            tv_pro_detail_price = (TextView) itemView.findViewById(R.id.tv_pro_detail_price);
            btn_urge = (Button) itemView.findViewById(R.id.btn_urge);
            tv_status_name = (TextView) itemView.findViewById(R.id.tv_status_name);
        }
    }

    //待收货
    class WaitforReceivingHolder extends RecyclerView.ViewHolder {
        private final TextView tv_user_order_ordersyn;
        private final ImageView img_pic;
        private final TextView tv_pro_name;
        private final TextView tv_type;
        private final TextView tv_user_order_price;
        private final TextView tv_order_pro_buynum;
        private final TextView tv_pro_detail_price;
        private final Button btn_confirm;
        private final TextView tv_status_name;
        /**
         * This layout has a single action button, the confirm button.
         */
        public WaitforReceivingHolder(View itemView) {
            super(itemView);
            tv_user_order_ordersyn = (TextView) itemView.findViewById(R.id.tv_user_order_ordersyn);
            img_pic = (ImageView) itemView.findViewById(R.id.img_pic);
            tv_pro_name = (TextView) itemView.findViewById(R.id.tv_pro_name);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_user_order_price = (TextView) itemView.findViewById(R.id.tv_user_order_price);
            tv_order_pro_buynum = (TextView) itemView.findViewById(R.id.tv_order_pro_buynum);
            tv_pro_detail_price = (TextView) itemView.findViewById(R.id.tv_pro_detail_price);
            btn_confirm = (Button) itemView.findViewById(R.id.btn_confirm);
            tv_status_name = (TextView) itemView.findViewById(R.id.tv_status_name);
        }
    }

    //待评价
    class ToEvaluateHolder extends RecyclerView.ViewHolder {
        private final TextView tv_user_order_ordersyn;
        private final ImageView img_pic;
        private final TextView tv_pro_name;
        private final TextView tv_type;
        private final TextView tv_user_order_price;
        private final TextView tv_order_pro_buynum;
        private final TextView tv_pro_detail_price;
        private final Button btn_delect;
        private final Button btn_evaluate;
        private final TextView tv_status_name;

        /**
         * Looks up both the delete and evaluate buttons.
         */
        public ToEvaluateHolder(View itemView) {
            super(itemView);
            tv_user_order_ordersyn = (TextView) itemView.findViewById(R.id.tv_user_order_ordersyn);
            img_pic = (ImageView) itemView.findViewById(R.id.img_pic);
            tv_pro_name = (TextView) itemView.findViewById(R.id.tv_pro_name);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_user_order_price = (TextView) itemView.findViewById(R.id.tv_user_order_price);
            tv_order_pro_buynum = (TextView) itemView.findViewById(R.id.tv_order_pro_buynum);
            tv_pro_detail_price = (TextView) itemView.findViewById(R.id.tv_pro_detail_price);
            btn_delect = (Button) itemView.findViewById(R.id.btn_delect);
            btn_evaluate = (Button) itemView.findViewById(R.id.btn_evaluate);
            tv_status_name = (TextView) itemView.findViewById(R.id.tv_status_name);
        }
    }

    //已评价
    class HaveEvaluationHolder extends RecyclerView.ViewHolder {
        private final TextView tv_user_order_ordersyn;
        private final ImageView img_pic;
        private final TextView tv_pro_name;
        private final TextView tv_type;
        private final TextView tv_user_order_price;
        private final TextView tv_order_pro_buynum;
        private final TextView tv_pro_detail_price;
        private final Button btn_delect;
        private final TextView tv_status_name;

        /**
         * Only the delete button is looked up as an action.
         */
        public HaveEvaluationHolder(View itemView) {
            super(itemView);
            tv_user_order_ordersyn = (TextView) itemView.findViewById(R.id.tv_user_order_ordersyn);
            img_pic = (ImageView) itemView.findViewById(R.id.img_pic);
            tv_pro_name = (TextView) itemView.findViewById(R.id.tv_pro_name);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_user_order_price = (TextView) itemView.findViewById(R.id.tv_user_order_price);
            tv_order_pro_buynum = (TextView) itemView.findViewById(R.id.tv_order_pro_buynum);
            tv_pro_detail_price = (TextView) itemView.findViewById(R.id.tv_pro_detail_price);
            btn_delect = (Button) itemView.findViewById(R.id.btn_delect);
            tv_status_name = (TextView) itemView.findViewById(R.id.tv_status_name);
        }
    }

    //分期审核
    class InstallmentauditHolder extends RecyclerView.ViewHolder {
        private final TextView tv_user_order_ordersyn;
        private final ImageView img_pic;
        private final TextView tv_pro_name;
        private final TextView tv_type;
        private final TextView tv_user_order_price;
        private final TextView tv_order_pro_buynum;
        private final TextView tv_pro_detail_price;
        private final Button btn_cancelorder;
        private final TextView tv_status_name;

        /**
         * Only the cancel button is looked up as an action.
         */
        public InstallmentauditHolder(View itemView) {
            super(itemView);
            tv_user_order_ordersyn = (TextView) itemView.findViewById(R.id.tv_user_order_ordersyn);
            img_pic = (ImageView) itemView.findViewById(R.id.img_pic);
            tv_pro_name = (TextView) itemView.findViewById(R.id.tv_pro_name);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_user_order_price = (TextView) itemView.findViewById(R.id.tv_user_order_price);
            tv_order_pro_buynum = (TextView) itemView.findViewById(R.id.tv_order_pro_buynum);
            tv_pro_detail_price = (TextView) itemView.findViewById(R.id.tv_pro_detail_price);
            btn_cancelorder = (Button) itemView.findViewById(R.id.btn_cancelorder);
            tv_status_name = (TextView) itemView.findViewById(R.id.tv_status_name);
        }
    }

    /**
     * 提供事件接口
     */
    public interface OnRecyclerViewListener {
        /**
         * Receives the position tagged on the whole card; onClick forwards it for every order type
         * except the footer.
         */
        void onItemClick(View v, int position);

        void startloadmore();

        /**
         * Each click callback from here down gets the position tagged on the pressed button in
         * onBindViewHolder.
         */
        void payclick(int postion);

        void Cancleclick(int postion);

        void urgeclick(int postion);

        void confirmorderclick(int postion);

        void delectOrderclick(int postion);

        void toevaluateclick(int postion);

        void repeatclick(int postion);
    }

    //立即支付

    class PayOrder implements View.OnClickListener {
        /**
         * Attached only to the unpaid layout's pay button.
         */
        @Override
        public void onClick(View v) {
            if (null != mOnrecylerviewListener) {
                mOnrecylerviewListener.payclick((Integer) v.getTag());
            }
        }
    }

    //取消订单

    class CancelOrder implements View.OnClickListener {
        /**
         * Attached to the cancel buttons of both the unpaid and installment-audit layouts.
         */
        @Override
        public void onClick(View v) {
            if (null != mOnrecylerviewListener) {
                mOnrecylerviewListener.Cancleclick((Integer) v.getTag());
            }
        }
    }

    class RepeatOrder implements View.OnClickListener {
        /**
         * Attached only to the pay-timeout layout's reorder button.
         */
        @Override
        public void onClick(View v) {
            if (null != mOnrecylerviewListener) {
                mOnrecylerviewListener.repeatclick((Integer) v.getTag());
            }
        }
    }

    //删除订单

    class DelectOrder implements View.OnClickListener {
        /**
         * Attached to the delete buttons of the pay-timeout, to-evaluate and evaluated layouts.
         */
        @Override
        public void onClick(View v) {
            if (null != mOnrecylerviewListener) {
                mOnrecylerviewListener.delectOrderclick((Integer) v.getTag());
            }
        }
    }

    //确认订单

    class ConfirmOrder implements View.OnClickListener {
        /**
         * Attached only to the awaiting-receipt layout's confirm button.
         */
        @Override
        public void onClick(View v) {
            if (null != mOnrecylerviewListener) {
                mOnrecylerviewListener.confirmorderclick((Integer) v.getTag());
            }
        }
    }

    //催促订单

    class UrgeOrder implements View.OnClickListener {
        /**
         * Attached only to the awaiting-shipment layout's urge button.
         */
        @Override
        public void onClick(View v) {
            if (null != mOnrecylerviewListener) {
                mOnrecylerviewListener.urgeclick((Integer) v.getTag());
            }
        }
    }

    //评价订单

    class EvaluationOrder implements View.OnClickListener {
        /**
         * Attached only to the to-evaluate layout's evaluate button.
         */
        @Override
        public void onClick(View v) {
            if (null != mOnrecylerviewListener) {
                mOnrecylerviewListener.toevaluateclick((Integer) v.getTag());
            }
        }
    }


    /**
     * 显示加载更多
     */
    public void showLoadMore() {
        mCurrentItemType = 5;
        isLoadError = false;
        // The old flag is saved before the new one is set, because once it is set getItemCount
        // already includes the footer. If the footer was hidden, getItemCount()-1 now equals
        // data.size(), the new footer position, so it is reported as an insert; if it was shown,
        // the same row is just redrawn. E.g. 10 orders with the footer hidden: insert at 10, and
        // the count becomes 11.
        boolean shown = isHaveStatesView;
        isHaveStatesView = true;
        if (shown) notifyItemChanged(getItemCount() - 1);
        else notifyItemInserted(getItemCount() - 1);
    }

    /**
     * 显示加载错误
     */

    public void showLoadError() {
        mCurrentItemType = 3;
        isLoadError = true;
        // Same insert-or-change step as showLoadMore, with the footer flag saved before it is set;
        // only the other two fields get different values.
        boolean shown = isHaveStatesView;
        isHaveStatesView = true;
        if (shown) notifyItemChanged(getItemCount() - 1);
        else notifyItemInserted(getItemCount() - 1);
    }

    /**
     * 显示加载完毕
     */

    public void showLoadComplete() {
        mCurrentItemType = 4;
        isLoadError = false;
        // Same insert-or-change step as showLoadMore; the footer stays in place after this call.
        boolean shown = isHaveStatesView;
        isHaveStatesView = true;
        if (shown) notifyItemChanged(getItemCount() - 1);
        else notifyItemInserted(getItemCount() - 1);
    }

    /**
     * 不显示加载更多的视图
     */

    public void disableLoadMore() {
        mCurrentItemType = 6;
        // Clearing the flag drops the footer row from getItemCount; notifyDataSetChanged then
        // redraws the whole list instead of reporting a single removal.
        isHaveStatesView = false;
        isLoadError = false;
        notifyDataSetChanged();
    }

}
