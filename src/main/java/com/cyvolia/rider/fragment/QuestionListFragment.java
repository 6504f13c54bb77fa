/*
 * Shows a pull-to-refresh, paged list of questions from the QUESTIONS endpoint, filtered by the
 * integer "tag" argument, which is sent as the "replay" query parameter. A refresh can start from
 * a pull or from autoRefresh; it resets curpage to 1 and fetches page 1, while the adapter's
 * load-more callback fetches the next page. Both paths run GetQuestionList and then
 * processquestion, which either rebuilds the adapter from the response or appends the response to
 * showdata. showdata, questionListAdp and curpage are shared by these methods, and a tapped row
 * opens QuestionDetailsAty for that question.
 */
package com.cyvolia.rider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.cyvolia.rider.common.AppContext;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.R;
import com.cyvolia.rider.activity.QuestionDetailsAty;
import com.cyvolia.rider.adapter.QuestionListAdp;
import com.cyvolia.rider.entity.QuestionListEty;
import com.cyvolia.rider.ptr.PtrClassicFrameLayout;
import com.cyvolia.rider.ptr.PtrDefaultHandler;
import com.cyvolia.rider.ptr.PtrFrameLayout;
import com.cyvolia.rider.ptr.PtrHandler;
import com.cyvolia.rider.views.RecyclerViewForEmpty;
import com.cyvolia.rider.views.SpacesItemDecoration;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class QuestionListFragment extends Fragment implements PtrHandler,
        QuestionListAdp.OnRecyclerViewListener {
    /**
     * Read from the arguments in onViewCreated, and -1 when absent; the value 0 makes this list
     * load itself as soon as its view is set up.
     */
    private int tag;
    private PtrClassicFrameLayout ultra_ptr_frame;
    private RecyclerViewForEmpty recyclerview;

    /**
     * Rows on screen: a refresh response replaces it, a load-more response extends its list, and
     * onItemClick indexes into it.
     */
    private QuestionListEty showdata = new QuestionListEty();
    /**
     * Null until the first successful refresh, so the null checks in initview and
     * setUserVisibleHint start a load only while nothing has been shown yet.
     */
    private QuestionListAdp questionListAdp;
    /**
     * Next page to request: refresh resets it to 1, and each response with res 1 advances it, so
     * after page 1 loads the next load more asks for page 2.
     */
    private int curpage = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.fragment_questionlist, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments bundle.
        tag = getArguments().getInt("tag", -1);
        ultra_ptr_frame = (PtrClassicFrameLayout) view.findViewById(R.id.question_ultra_ptr_frame);
        recyclerview = (RecyclerViewForEmpty) view.findViewById(R.id.question_recyclerview);
        initview();
    }

    private void initview() {
        ultra_ptr_frame.setPtrHandler(this);

        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerview.addItemDecoration(new SpacesItemDecoration(getContext(), 1));

        if (tag == 0 && questionListAdp == null) {
            // The 100 ms post runs autoRefresh after the current setup pass rather than inside
            // onViewCreated; autoRefresh reaches onRefreshBegin through the handler set above.
            ultra_ptr_frame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ultra_ptr_frame.autoRefresh();
                }
            }, 100);
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        curpage = 1;
        GetQuestionList(AppContext.REFRESH);
    }

    /**
     * status decides which UI state the callbacks update: REFRESH ends the pull header, and any
     * other value reports to the adapter's load-more state. Page size is fixed at 10, matching the
     * size test in processquestion.
     */
    private void GetQuestionList(final int status) {
        RequestParams params = new RequestParams(InterfaceCom.QUESTIONS);
        params.addQueryStringParameter("replay", String.valueOf(tag));
        params.addQueryStringParameter("num", "10");
        params.addQueryStringParameter("page", String.valueOf(curpage));

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("问答", result);
                QuestionListEty questionListEty = new Gson().fromJson(result,
                        QuestionListEty.class);
                processquestion(questionListEty, status);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (status == AppContext.REFRESH) {
                    ultra_ptr_frame.refreshComplete();
                } else {
                    questionListAdp.showLoadError();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                if (status == AppContext.REFRESH) {
                    ultra_ptr_frame.refreshComplete();
                } else {
                    questionListAdp.disableLoadMore();
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void processquestion(QuestionListEty questionListEty, int status) {
        if (status == AppContext.REFRESH) {
            ultra_ptr_frame.refreshComplete();
        } else {
            // Runs before res is checked: a page of 4 entries calls showLoadComplete, and a full
            // page of 10 calls disableLoadMore.
            if (questionListEty.getQuestioninfo().size() < 10) {
                questionListAdp.showLoadComplete();
            } else {
                questionListAdp.disableLoadMore();
            }
        }

        // Only res 1 counts as success; any other value leaves showdata and curpage unchanged.
        if (1 == questionListEty.getRes()) {
            curpage++;
            if (status == AppContext.REFRESH) {
                // A refresh drops the earlier pages, because showdata becomes the new response and
                // a new adapter is built from it.
                showdata = questionListEty;
                questionListAdp = new QuestionListAdp(getContext(), showdata);
                questionListAdp.setOnRecyclerViewListener(this);
                recyclerview.setAdapter(questionListAdp);
            } else {
                showdata.getQuestioninfo().addAll(questionListEty.getQuestioninfo());
                questionListAdp.notifyDataSetChanged();
            }
        } else {
            if (questionListAdp != null) {
                questionListAdp.disableLoadMore();
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes showdata's list, and the id is passed on as a string extra under
        // "questionid".
        int question_id = showdata.getQuestioninfo().get(position).getQuestion_id();
        Intent intent = new Intent();
        intent.putExtra("questionid", String.valueOf(question_id));
        intent.setClass(getContext(), QuestionDetailsAty.class);
        startActivity(intent);
    }

    @Override
    public void startloadmore() {
        GetQuestionList(AppContext.LOADMORE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isVisible() is true only once the fragment is added with its view attached and shown, so
        // ultra_ptr_frame is already set; the adapter null check limits this to the first time the
        // page is shown.
        if (isVisibleToUser && isVisible() && questionListAdp == null) {
            ultra_ptr_frame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ultra_ptr_frame.autoRefresh();
                }
            }, 100);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
