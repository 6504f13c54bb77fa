/*
 * Feeds a RecyclerView with question entries. Each row gets one of eight layouts, chosen by
 * whether the question is unsolved (is_replay equal to "0") or solved and by how many pictures it
 * has, and an optional footer row can follow the data. getItemViewType picks the layout,
 * onCreateViewHolder inflates it with its matching holder, and onBindViewHolder fills in the text
 * and loads the avatar and pictures through the xUtils image loader. The footer depends on one
 * shared state field that reuses the view-type constants: showLoadMore, showLoadError and
 * showLoadComplete set that state and make the footer visible, and disableLoadMore hides it again.
 * The scroll listener registered on attach asks the OnRecyclerViewListener for more data, and row
 * clicks report the position stored as the view tag during binding.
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

import com.cyvolia.rider.R;
import com.cyvolia.rider.entity.QuestionListEty;
import com.cyvolia.rider.listener.LoadMoreScrollListener;
import com.cyvolia.rider.views.CircleImageView;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class QuestionListAdp extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Values 0 to 8 are the view types returned by getItemViewType. Unsolved and solved questions
     * each have four layouts, for zero, one, two, and three or more pictures. LOADMORE is the
     * footer.
     */
    private static final int UNSOLVED_NOPIC = 0;//未解决无图
    private static final int UNSOLVED_PIC1 = 1;//未解决 1图
    private static final int UNSOLVED_PIC2 = 2;//未解决 2图
    private static final int UNSOLVED_PIC3 = 3;//未解决 3图
    private static final int RESOLVED_NOPIC = 4;//已解决无图
    private static final int RESOLVED_PIC1 = 5;//已解决 1图
    private static final int RESOLVED_PIC2 = 6;//已解决 2图
    private static final int RESOLVED_PIC3 = 7;//已解决 3图
    private static final int LOADMORE = 8;//加载更多

    private final Context context;
    /**
     * List returned by getQuestioninfo() at construction. Adapter positions 0 to size-1 map
     * straight onto it. It must not be null, because getItemCount and getItemViewType call it
     * directly.
     */
    private final List<QuestionListEty.QuestioninfoBean> data;

    /**
     * When true, getItemCount reports one extra row after the data, and that row is the footer.
     */
    private boolean isHaveStatesView;//是否含有状态页
    private final LoadMoreScrollListener mLoadMoreScrollListener;
    /**
     * Footer state: RESOLVED_PIC2 is idle with the footer hidden, RESOLVED_PIC1 is loading,
     * RESOLVED_NOPIC is all loaded and UNSOLVED_PIC3 is failed. This field is compared only
     * against these four values and never decides a data row's layout.
     */
    private int mCurrentItemType;//状态页的状态，复用类型常量
    private boolean isLoadError;//是否加载失败

    //默认状态为RESOLVED_PIC2，不显示状态页
    public QuestionListAdp(Context context, QuestionListEty data) {
        // Starts idle with no footer, so the first loadMore callback is allowed to request data.
        this.context = context;
        this.data = data.getQuestioninfo();

        mCurrentItemType = RESOLVED_PIC2;
        isHaveStatesView = false;
        isLoadError = false;

        // A request starts only from the idle or failed state, and only when a listener is set. In
        // the loading or all-loaded state the callback does nothing, so repeated calls while a
        // request is pending, or after the end is reached, add no extra requests. A failed state
        // lets a later call retry.
        mLoadMoreScrollListener = new LoadMoreScrollListener() {
            @Override
            public void loadMore() {
                if (mCurrentItemType != RESOLVED_NOPIC && mOnrecylerviewListener != null) {
                    switch (mCurrentItemType) {
                        case UNSOLVED_PIC3:
                            // showLoadMore runs before startloadmore, so the footer already shows
                            // the loading state when the listener starts its work. If the listener
                            // calls showLoadError or showLoadComplete synchronously, that later
                            // state wins.
                            showLoadMore();
                            mOnrecylerviewListener.startloadmore();
                            break;
                        case RESOLVED_PIC2:
                            showLoadMore();
                            mOnrecylerviewListener.startloadmore();
                            break;
                    }
                }
            }
        };
    }

    /**
     * Null until setOnRecyclerViewListener is called, and clicks and load requests are dropped
     * while it is null. The anonymous scroll callback reads it at call time, so it can be set
     * after construction.
     */
    private OnRecyclerViewListener mOnrecylerviewListener = null; //用于RecyclerVew中的接口方法的回调

    public void setOnRecyclerViewListener(OnRecyclerViewListener listener) {
        this.mOnrecylerviewListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The tag is the position recorded in onBindViewHolder. The footer view gets no click
        // listener, so footer taps never reach this method.
        if (mOnrecylerviewListener != null) mOnrecylerviewListener.onItemClick(v, (int) v.getTag());
    }

    /**
     * Each case inflates its layout with attachToRoot false, because RecyclerView attaches the
     * view itself. Every data row gets this adapter as its click listener. viewHolder stays null
     * only for a type outside 0 to 8, and getItemViewType never returns one.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        switch (viewType) {
            case UNSOLVED_NOPIC:
                view = LayoutInflater.from(context).inflate(R.layout.adp_question_unsolved_item, parent, false);
                viewHolder = new UnsolvedHolder(view);
                view.setOnClickListener(this);
                break;
            case UNSOLVED_PIC1:
                view = LayoutInflater.from(context).inflate(R.layout.adp_question_unsolvedpic1_item, parent, false);
                viewHolder = new UnsolvedPIC1Holder(view);
                view.setOnClickListener(this);
                break;
            case UNSOLVED_PIC2:
                view = LayoutInflater.from(context).inflate(R.layout.adp_question_unsolvedpic2_item, parent, false);
                viewHolder = new UnsolvedPIC2Holder(view);
                view.setOnClickListener(this);
                break;
            case UNSOLVED_PIC3:
                view = LayoutInflater.from(context).inflate(R.layout.adp_question_unsolvedpic3_item, parent, false);
                viewHolder = new UnsolvedPIC3Holder(view);
                view.setOnClickListener(this);
                break;
            case RESOLVED_NOPIC:
                view = LayoutInflater.from(context).inflate(R.layout.adp_question_resolved_item, parent, false);
                viewHolder = new ResolvedHolder(view);
                view.setOnClickListener(this);
                break;
            case RESOLVED_PIC1:
                view = LayoutInflater.from(context).inflate(R.layout.adp_question_resolvedpic1_item, parent, false);
                viewHolder = new ResolvedPic1Holder(view);
                view.setOnClickListener(this);
                break;
            case RESOLVED_PIC2:
                view = LayoutInflater.from(context).inflate(R.layout.adp_question_resolvedpic2_item, parent, false);
                viewHolder = new ResolvedPic2Holder(view);
                view.setOnClickListener(this);
                break;
            case RESOLVED_PIC3:
                view = LayoutInflater.from(context).inflate(R.layout.adp_question_resolvedpic3_item, parent, false);
                viewHolder = new ResolvedPic3Holder(view);
                view.setOnClickListener(this);
                break;
            case LOADMORE:
                view = LayoutInflater.from(context).inflate(R.layout.item_loadmore_foot, parent, false);
                viewHolder = new FootViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The tag is set for every row, including the footer, so a recycled view always carries
        // the position of its latest binding for onClick.
        holder.itemView.setTag(position);
        // Built on each bind. Fade-in and center-crop apply only to question pictures; avatars are
        // bound with the loader's default options.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setFadeIn(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();
        // The picture cases read indexes 0 to n-1 of getQuestionimg(). This works because
        // getItemViewType chose the case from the size of that same list. The three-picture cases
        // also cover longer lists but show only the first three: five pictures on a solved
        // question give RESOLVED_PIC3, which binds images 0, 1 and 2.
        switch (getItemViewType(position)) {
            case UNSOLVED_NOPIC:
                QuestionListEty.QuestioninfoBean bean = data.get(position);
                UnsolvedHolder unsolvedHolder = (UnsolvedHolder) holder;
                x.image().bind(unsolvedHolder.img_head, bean.getUser_portrait_url());
                unsolvedHolder.tv_user_name.setText(bean.getUser_name());
                unsolvedHolder.tv_question_addtime.setText(bean.getQuestion_addtime());
                unsolvedHolder.tv_question_content.setText(bean.getQuestion_content());
                // Passed through String.valueOf because an int given to setText is taken as a
                // string resource id.
                unsolvedHolder.tv_countreplay.setText(String.valueOf(bean.getCountreplay()));
                break;
            case UNSOLVED_PIC1:
                QuestionListEty.QuestioninfoBean bean1 = data.get(position);
                UnsolvedPIC1Holder unsolvedPIC1Holder = (UnsolvedPIC1Holder) holder;
                x.image().bind(unsolvedPIC1Holder.img_head, bean1.getUser_portrait_url());
                unsolvedPIC1Holder.tv_user_name.setText(bean1.getUser_name());
                unsolvedPIC1Holder.tv_question_addtime.setText(bean1.getQuestion_addtime());
                unsolvedPIC1Holder.tv_question_content.setText(bean1.getQuestion_content());
                unsolvedPIC1Holder.tv_countreplay.setText(String.valueOf(bean1.getCountreplay()));

                // At least one picture exists here, since getItemViewType returns UNSOLVED_PIC1
                // only when the list size is exactly 1.
                x.image().bind(unsolvedPIC1Holder.img_pic, bean1.getQuestionimg().get(0).getQuestion_img_name(), imageOptions);
                break;
            case UNSOLVED_PIC2:
                QuestionListEty.QuestioninfoBean bean2 = data.get(position);
                UnsolvedPIC2Holder unsolvedPIC2Holder = (UnsolvedPIC2Holder) holder;
                x.image().bind(unsolvedPIC2Holder.img_head, bean2.getUser_portrait_url());
                unsolvedPIC2Holder.tv_user_name.setText(bean2.getUser_name());
                unsolvedPIC2Holder.tv_question_addtime.setText(bean2.getQuestion_addtime());
                unsolvedPIC2Holder.tv_question_content.setText(bean2.getQuestion_content());
                unsolvedPIC2Holder.tv_countreplay.setText(String.valueOf(bean2.getCountreplay()));

                x.image().bind(unsolvedPIC2Holder.img_pic1, bean2.getQuestionimg().get(0).getQuestion_img_name(), imageOptions);
                x.image().bind(unsolvedPIC2Holder.img_pic2, bean2.getQuestionimg().get(1).getQuestion_img_name(), imageOptions);
                break;
            case UNSOLVED_PIC3:
                QuestionListEty.QuestioninfoBean bean3 = data.get(position);
                UnsolvedPIC3Holder unsolvedPIC3Holder = (UnsolvedPIC3Holder) holder;
                x.image().bind(unsolvedPIC3Holder.img_head, bean3.getUser_portrait_url());
                unsolvedPIC3Holder.tv_user_name.setText(bean3.getUser_name());
                unsolvedPIC3Holder.tv_question_addtime.setText(bean3.getQuestion_addtime());
                unsolvedPIC3Holder.tv_question_content.setText(bean3.getQuestion_content());
                unsolvedPIC3Holder.tv_countreplay.setText(String.valueOf(bean3.getCountreplay()));

                x.image().bind(unsolvedPIC3Holder.img_pic1, bean3.getQuestionimg().get(0).getQuestion_img_name(), imageOptions);
                x.image().bind(unsolvedPIC3Holder.img_pic2, bean3.getQuestionimg().get(1).getQuestion_img_name(), imageOptions);
                x.image().bind(unsolvedPIC3Holder.img_pic3, bean3.getQuestionimg().get(2).getQuestion_img_name(), imageOptions);
                break;

            case RESOLVED_NOPIC:

                QuestionListEty.QuestioninfoBean bean4 = data.get(position);
                ResolvedHolder resolvedHolder = (ResolvedHolder) holder;
                x.image().bind(resolvedHolder.img_head, bean4.getUser_portrait_url());
                resolvedHolder.tv_user_name.setText(bean4.getUser_name());
                resolvedHolder.tv_question_addtime.setText(bean4.getQuestion_addtime());
                resolvedHolder.tv_question_content.setText(bean4.getQuestion_content());
                resolvedHolder.tv_countreplay.setText(String.valueOf(bean4.getCountreplay()));
                // Solved layouts also show the best reply text, which unsolved rows have no view
                // for.
                resolvedHolder.tv_bestreplay.setText(bean4.getBestreplay());
                break;
            case RESOLVED_PIC1:
                QuestionListEty.QuestioninfoBean bean5 = data.get(position);
                ResolvedPic1Holder resolvedPic1Holder = (ResolvedPic1Holder) holder;
                x.image().bind(resolvedPic1Holder.img_head, bean5.getUser_portrait_url());
                resolvedPic1Holder.tv_user_name.setText(bean5.getUser_name());
                resolvedPic1Holder.tv_question_addtime.setText(bean5.getQuestion_addtime());
                resolvedPic1Holder.tv_question_content.setText(bean5.getQuestion_content());
                resolvedPic1Holder.tv_countreplay.setText(String.valueOf(bean5.getCountreplay()));
                resolvedPic1Holder.tv_bestreplay.setText(bean5.getBestreplay());

                x.image().bind(resolvedPic1Holder.img_pic, bean5.getQuestionimg().get(0).getQuestion_img_name(), imageOptions);

                break;
            case RESOLVED_PIC2:
                QuestionListEty.QuestioninfoBean bean6 = data.get(position);
                ResolvedPic2Holder resolvedPic2Holder = (ResolvedPic2Holder) holder;
                x.image().bind(resolvedPic2Holder.img_head, bean6.getUser_portrait_url());
                resolvedPic2Holder.tv_user_name.setText(bean6.getUser_name());
                resolvedPic2Holder.tv_question_addtime.setText(bean6.getQuestion_addtime());
                resolvedPic2Holder.tv_question_content.setText(bean6.getQuestion_content());
                resolvedPic2Holder.tv_countreplay.setText(String.valueOf(bean6.getCountreplay()));
                resolvedPic2Holder.tv_bestreplay.setText(bean6.getBestreplay());

                x.image().bind(resolvedPic2Holder.img_pic1, bean6.getQuestionimg().get(0).getQuestion_img_name(), imageOptions);
                x.image().bind(resolvedPic2Holder.img_pic2, bean6.getQuestionimg().get(1).getQuestion_img_name(), imageOptions);
                break;
            case RESOLVED_PIC3:
                QuestionListEty.QuestioninfoBean bean7 = data.get(position);
                ResolvedPic3Holder resolvedPic3Holder = (ResolvedPic3Holder) holder;
                x.image().bind(resolvedPic3Holder.img_head, bean7.getUser_portrait_url());
                resolvedPic3Holder.tv_user_name.setText(bean7.getUser_name());
                resolvedPic3Holder.tv_question_addtime.setText(bean7.getQuestion_addtime());
                resolvedPic3Holder.tv_question_content.setText(bean7.getQuestion_content());
                resolvedPic3Holder.tv_countreplay.setText(String.valueOf(bean7.getCountreplay()));
                resolvedPic3Holder.tv_bestreplay.setText(bean7.getBestreplay());

                x.image().bind(resolvedPic3Holder.img_pic1, bean7.getQuestionimg().get(0).getQuestion_img_name(), imageOptions);
                x.image().bind(resolvedPic3Holder.img_pic2, bean7.getQuestionimg().get(1).getQuestion_img_name(), imageOptions);
                x.image().bind(resolvedPic3Holder.img_pic3, bean7.getQuestionimg().get(2).getQuestion_img_name(), imageOptions);
                break;
            case LOADMORE:
                FootViewHolder footHolder = (FootViewHolder) holder;
                // The footer text follows the state. Idle has no case, but the footer is visible
                // only after a show method has set one of the other three states, so idle is never
                // bound here.
                switch (mCurrentItemType) {
                    case RESOLVED_PIC1://正在加载
                        footHolder.tv_hint.setText("正在加载中");
                        break;
                    case RESOLVED_NOPIC://加载完成
                        footHolder.tv_hint.setText("数据已全部加载!");
                        break;
                    case UNSOLVED_PIC3://加载失败
                        footHolder.tv_hint.setText("加载失败!");
                        break;
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // With 10 questions and the footer visible this returns 11, and position 10 is the footer.
        return isHaveStatesView ? data.size() + 1 : data.size();
    }


    @Override
    public int getItemViewType(int position) {
        int itemViewType = 0;
        //在上拉时最后一个显示LoadMore
        if (isHaveStatesView && position == getItemCount() - 1) {
            return LOADMORE;
        } else { //按是否解决和图片数量返回类型
            String is_replay = data.get(position).getIs_replay();
            List<QuestionListEty.QuestioninfoBean.QuestionimgBean> questionimg = data.get(position).getQuestionimg();
            // TextUtils.equals handles null. Only exactly "0" counts as unsolved; null, "1" or any
            // other value falls to the solved branch.
            if (TextUtils.equals("0", is_replay)) {// 未解决
                // A null list and an empty list are both treated as no pictures. Any size of three
                // or more takes the final branch.
                if (questionimg == null || questionimg.size() == 0) {
                    itemViewType = UNSOLVED_NOPIC;
                } else if (questionimg.size() == 1) {
                    itemViewType = UNSOLVED_PIC1;
                } else if (questionimg.size() == 2) {
                    itemViewType = UNSOLVED_PIC2;
                } else {
                    itemViewType = UNSOLVED_PIC3;
                }
            } else { //已解决
                if (questionimg == null || questionimg.size() == 0) {
                    itemViewType = RESOLVED_NOPIC;
                } else if (questionimg.size() == 1) {
                    itemViewType = RESOLVED_PIC1;
                } else if (questionimg.size() == 2) {
                    itemViewType = RESOLVED_PIC2;
                } else {
                    itemViewType = RESOLVED_PIC3;
                }
            }
        }
        return itemViewType;
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Hooks the load-more callback defined in the constructor to this RecyclerView's
        // scrolling. The listener is added each time the adapter is attached.
        recyclerView.addOnScrollListener(mLoadMoreScrollListener);
    }

    /**
     * Sets the loading state and shows the footer, and is also called by the scroll callback right
     * before startloadmore.
     */
    public void showLoadMore() {
        mCurrentItemType = RESOLVED_PIC1;
        isLoadError = false;
        // The old flag is captured before it is set. isHaveStatesView must become true before
        // getItemCount()-1 is computed, so the index points at the footer. With 10 questions and
        // the footer hidden: the count becomes 11 and the row is inserted at 10. With the footer
        // already shown, position 10 is changed and rebinds with the new text.
        boolean shown = isHaveStatesView;
        isHaveStatesView = true;
        if (shown) notifyItemChanged(getItemCount() - 1);
        else notifyItemInserted(getItemCount() - 1);
    }

    //显示加载失败
    public void showLoadError() {
        // Same steps as showLoadMore, but for the failed state, which the scroll callback treats
        // as retryable.
        mCurrentItemType = UNSOLVED_PIC3;
        isLoadError = true;
        boolean shown = isHaveStatesView;
        isHaveStatesView = true;
        if (shown) notifyItemChanged(getItemCount() - 1);
        else notifyItemInserted(getItemCount() - 1);
    }

    public void showLoadComplete() {
        // All-loaded state. The scroll callback ignores further calls until disableLoadMore resets
        // the state to idle.
        mCurrentItemType = RESOLVED_NOPIC;
        isLoadError = false;
        boolean shown = isHaveStatesView;
        isHaveStatesView = true;
        if (shown) notifyItemChanged(getItemCount() - 1);
        else notifyItemInserted(getItemCount() - 1);
    }


    public void disableLoadMore() {
        // Resets to idle and hides the footer, which lets the scroll callback request data again.
        // notifyDataSetChanged rebinds every row instead of reporting just the footer's removal.
        mCurrentItemType = RESOLVED_PIC2;
        isHaveStatesView = false;
        isLoadError = false;
        notifyDataSetChanged();
    }

    /**
     * RecyclerView 的 FooterHolder
     */
    class FootViewHolder extends RecyclerView.ViewHolder {
        /**
         * Found once in item_loadmore_foot; that layout must contain a TextView with id tv_hint.
         */
        private final TextView tv_hint;

        public FootViewHolder(View itemView) {
            super(itemView);
            tv_hint = ((TextView) itemView.findViewById(R.id.tv_hint));
        }
    }


    /**
     * onItemClick receives the tapped row view and its bind-time position. startloadmore is called
     * after the footer is set to loading. Unless showLoadError, showLoadComplete or
     * disableLoadMore follows, the footer stays in loading and later scroll callbacks are ignored.
     */
    public interface OnRecyclerViewListener {
        void onItemClick(View view, int position);

        void startloadmore();//加载更多
    }


    /**
     * 显示ResovledPIC3;
     */
    class ResolvedPic3Holder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per holder from adp_question_resolvedpic3_item. The layout
         * needs all nine ids with matching view types, or a cast fails or a field is null when
         * bound.
         */
        private final CircleImageView img_head;//头像
        private final TextView tv_user_name;//用户昵称
        private final TextView tv_question_addtime;//问题发表时间
        private final TextView tv_question_content;//问题内容
        private final TextView tv_countreplay;//回答数
        private final TextView tv_bestreplay;
        private final ImageView img_pic1;//图一
        private final ImageView img_pic2;//图二
        private final ImageView img_pic3;//图三

        public ResolvedPic3Holder(View itemView) {
            super(itemView);
            img_head = (CircleImageView) itemView.findViewById(R.id.img_head);
            tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
            tv_question_addtime = (TextView) itemView.findViewById(R.id.tv_question_addtime);
            tv_question_content = (TextView) itemView.findViewById(R.id.tv_question_content);
            tv_countreplay = (TextView) itemView.findViewById(R.id.tv_countreplay);
            tv_bestreplay = (TextView) itemView.findViewById(R.id.tv_bestreplay);
            img_pic1 = (ImageView) itemView.findViewById(R.id.img_pic1);
            img_pic2 = (ImageView) itemView.findViewById(R.id.img_pic2);
            img_pic3 = (ImageView) itemView.findViewById(R.id.img_pic3);
        }
    }

    /**
     * 显示ResovledPIC2;
     */
    class ResolvedPic2Holder extends RecyclerView.ViewHolder {

        /**
         * Same lookups as the three-picture holder without img_pic3, taken from
         * adp_question_resolvedpic2_item.
         */
        private final CircleImageView img_head;//头像
        private final TextView tv_user_name;//用户昵称
        private final TextView tv_question_addtime;//问题发表时间
        private final TextView tv_question_content;//问题内容
        private final TextView tv_countreplay;//回答数
        private final TextView tv_bestreplay;
        private final ImageView img_pic1;//图一
        private final ImageView img_pic2;//图二

        public ResolvedPic2Holder(View itemView) {
            super(itemView);
            img_head = (CircleImageView) itemView.findViewById(R.id.img_head);
            tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
            tv_question_addtime = (TextView) itemView.findViewById(R.id.tv_question_addtime);
            tv_question_content = (TextView) itemView.findViewById(R.id.tv_question_content);
            tv_countreplay = (TextView) itemView.findViewById(R.id.tv_countreplay);
            tv_bestreplay = (TextView) itemView.findViewById(R.id.tv_bestreplay);
            img_pic1 = (ImageView) itemView.findViewById(R.id.img_pic1);
            img_pic2 = (ImageView) itemView.findViewById(R.id.img_pic2);
        }
    }

    /**
     * 显示ResovledPIC1;
     */
    class ResolvedPic1Holder extends RecyclerView.ViewHolder {

        /**
         * The single picture uses id img_pic, not img_pic1, so adp_question_resolvedpic1_item must
         * use that id.
         */
        private final CircleImageView img_head;//头像
        private final TextView tv_user_name;//用户昵称
        private final TextView tv_question_addtime;//问题发表时间
        private final TextView tv_question_content;//问题内容
        private final TextView tv_countreplay;//回答数
        private final TextView tv_bestreplay;
        private final ImageView img_pic;//图一

        public ResolvedPic1Holder(View itemView) {
            super(itemView);
            img_head = (CircleImageView) itemView.findViewById(R.id.img_head);
            tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
            tv_question_addtime = (TextView) itemView.findViewById(R.id.tv_question_addtime);
            tv_question_content = (TextView) itemView.findViewById(R.id.tv_question_content);
            tv_countreplay = (TextView) itemView.findViewById(R.id.tv_countreplay);
            tv_bestreplay = (TextView) itemView.findViewById(R.id.tv_bestreplay);
            img_pic = (ImageView) itemView.findViewById(R.id.img_pic);
        }
    }

    /**
     * 显示ResovledNoPIc;
     */
    class ResolvedHolder extends RecyclerView.ViewHolder {
        /**
         * Text-only solved row. tv_bestreplay is the field that separates it from UnsolvedHolder.
         */
        private final CircleImageView img_head;//头像
        private final TextView tv_user_name;//用户昵称
        private final TextView tv_question_addtime;//问题发表时间
        private final TextView tv_question_content;//问题内容
        private final TextView tv_countreplay;//回答数
        private final TextView tv_bestreplay;

        public ResolvedHolder(View itemView) {
            super(itemView);
            img_head = (CircleImageView) itemView.findViewById(R.id.img_head);
            tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
            tv_question_addtime = (TextView) itemView.findViewById(R.id.tv_question_addtime);
            tv_question_content = (TextView) itemView.findViewById(R.id.tv_question_content);
            tv_countreplay = (TextView) itemView.findViewById(R.id.tv_countreplay);
            tv_bestreplay = (TextView) itemView.findViewById(R.id.tv_bestreplay);
        }
    }

    /**
     * 显示UNSOLVEDPIC3;
     */
    class UnsolvedPIC3Holder extends RecyclerView.ViewHolder {
        /**
         * Has no best-reply view, matching onBindViewHolder, which sets none for unsolved rows.
         * Ids come from adp_question_unsolvedpic3_item.
         */
        private final CircleImageView img_head;//头像
        private final TextView tv_user_name;//用户昵称
        private final TextView tv_question_addtime;//问题发表时间
        private final TextView tv_question_content;//问题内容
        private final TextView tv_countreplay;//回答数
        private final ImageView img_pic1;//图一
        private final ImageView img_pic2;//图二
        private final ImageView img_pic3;//图三

        public UnsolvedPIC3Holder(View itemView) {
            super(itemView);
            img_head = (CircleImageView) itemView.findViewById(R.id.img_head);
            tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
            tv_question_addtime = (TextView) itemView.findViewById(R.id.tv_question_addtime);
            tv_question_content = (TextView) itemView.findViewById(R.id.tv_question_content);
            tv_countreplay = (TextView) itemView.findViewById(R.id.tv_countreplay);
            img_pic1 = (ImageView) itemView.findViewById(R.id.img_pic1);
            img_pic2 = (ImageView) itemView.findViewById(R.id.img_pic2);
            img_pic3 = (ImageView) itemView.findViewById(R.id.img_pic3);
        }
    }


    /**
     * 显示UNSOLVEDPIC2;
     */
    class UnsolvedPIC2Holder extends RecyclerView.ViewHolder {

        /**
         * Two picture slots, filled from indexes 0 and 1 of the question's image list.
         */
        private final CircleImageView img_head;//头像
        private final TextView tv_user_name;//用户昵称
        private final TextView tv_question_addtime;//问题发表时间
        private final TextView tv_question_content;//问题内容
        private final TextView tv_countreplay;//回答数
        private final ImageView img_pic1;//图一
        private final ImageView img_pic2;//图二

        public UnsolvedPIC2Holder(View itemView) {
            super(itemView);
            img_head = (CircleImageView) itemView.findViewById(R.id.img_head);
            tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
            tv_question_addtime = (TextView) itemView.findViewById(R.id.tv_question_addtime);
            tv_question_content = (TextView) itemView.findViewById(R.id.tv_question_content);
            tv_countreplay = (TextView) itemView.findViewById(R.id.tv_countreplay);
            img_pic1 = (ImageView) itemView.findViewById(R.id.img_pic1);
            img_pic2 = (ImageView) itemView.findViewById(R.id.img_pic2);
        }
    }

    /**
     * 显示UNSOLVEDPIC1;
     */
    class UnsolvedPIC1Holder extends RecyclerView.ViewHolder {

        /**
         * Like ResolvedPic1Holder, the one picture is looked up under img_pic.
         */
        private final CircleImageView img_head;//头像
        private final TextView tv_user_name;//用户昵称
        private final TextView tv_question_addtime;//问题发表时间
        private final TextView tv_question_content;//问题内容
        private final TextView tv_countreplay;//回答数
        private final ImageView img_pic;

        public UnsolvedPIC1Holder(View itemView) {
            super(itemView);
            img_head = (CircleImageView) itemView.findViewById(R.id.img_head);
            tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
            tv_question_addtime = (TextView) itemView.findViewById(R.id.tv_question_addtime);
            tv_question_content = (TextView) itemView.findViewById(R.id.tv_question_content);
            tv_countreplay = (TextView) itemView.findViewById(R.id.tv_countreplay);
            img_pic = (ImageView) itemView.findViewById(R.id.img_pic);
        }
    }

    /**
     * 显示UNSOLVEDNoItem;
     */
    class UnsolvedHolder extends RecyclerView.ViewHolder {
        /**
         * Smallest holder: avatar plus four text fields, used for unsolved questions with a null
         * or empty image list.
         */
        private final CircleImageView img_head;//头像
        private final TextView tv_user_name;//用户昵称
        private final TextView tv_question_addtime;//问题发表时间
        private final TextView tv_question_content;//问题内容
        private final TextView tv_countreplay;//回答数

        public UnsolvedHolder(View itemView) {
            super(itemView);
            img_head = (CircleImageView) itemView.findViewById(R.id.img_head);
            tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
            tv_question_addtime = (TextView) itemView.findViewById(R.id.tv_question_addtime);
            tv_question_content = (TextView) itemView.findViewById(R.id.tv_question_content);
            tv_countreplay = (TextView) itemView.findViewById(R.id.tv_countreplay);
        }
    }
}
