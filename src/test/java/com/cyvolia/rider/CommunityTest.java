/*
 * Exercises the found tab's news, posts and questions against the server's database. It covers
 * paging lists as they scroll, opening details, liking, replying, publishing, footer states, and
 * fragments surviving detach, recreation and an early close. Tests reach a list through page(),
 * which waits for the pager's adapter and the fragment's view and then lets the first page's
 * delayed refresh run. text() and rowOf() read rows, scrolling to a row first when it is not laid
 * out, and send() types a reply and fires the keyboard send action. pull() starts a refresh on the
 * page's PtrFrameLayout, and results are checked both on screen and in server tables.
 */
package com.cyvolia.rider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvolia.rider.activity.NewsDetailsAty;
import com.cyvolia.rider.activity.PostDetailsAty;
import com.cyvolia.rider.activity.QuestionDetailsAty;
import com.cyvolia.rider.activity.ReleasePostAty;
import com.cyvolia.rider.activity.ReleaseQuestionAty;
import com.cyvolia.rider.activity.SelectPostTypeAty;
import com.cyvolia.rider.fragment.FragmentBBS;
import com.cyvolia.rider.fragment.FragmentNews;
import com.cyvolia.rider.fragment.FragmentQuestion;
import com.cyvolia.rider.ptr.PtrFrameLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The found tab (issue 11): news, posts, questions and answers, driven through the app's screens.
 */
public class CommunityTest extends Rig {

    @Test
    public void newsOfACategoryArePagedAndOpenInDetails() {
        MainActivity main = foundTab();
        View page = page(main, R.id.viewPager, 0);
        RecyclerView list = page.findViewById(R.id.news_recyclerview);
        // The adapter appearing is the point from which the list's rows can be counted.
        waitFor(() -> list.getAdapter() != null);
        // the tab strip shows the categories, the first one's page its ten newest news
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals("行业资讯", pager.getAdapter().getPageTitle(0));
        assertEquals("骑行安全", pager.getAdapter().getPageTitle(1));
        // Ten rows fill the first page. After scrolling to the end, a second page brings the last
        // news and a footer row, so 10 + 1 + 1 = 12 items, with the footer at index 11.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("锂电池与铅酸电池怎么选", text(list, 0, R.id.tv_news_title));

        // Scrolling far past the end is what makes the list ask for its next page.
        list.scrollBy(0, 100000);
        // the second page holds the oldest one, and the footer says nothing more is to come
        waitFor(() -> "电动车以旧换新补贴政策解读".equals(text(list, 10, R.id.tv_news_title)));
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("数据已全部加载!", text(list, 11, R.id.tv_hint));

        // the other category's page loads when it is swiped to
        pager.setCurrentItem(1);
        RecyclerView other = page(main, R.id.viewPager, 1).findViewById(R.id.news_recyclerview);
        waitFor(() -> other.getAdapter() != null);
        assertEquals(1, other.getAdapter().getItemCount());
        assertEquals("雨天骑行的五个注意事项", text(other, 0, R.id.tv_news_title));

        // Back on the first category, the list is scrolled up so row 0 is laid out before it is
        // clicked.
        pager.setCurrentItem(0);
        list.scrollToPosition(0);
        idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = next();
        assertEquals(NewsDetailsAty.class.getName(), intent.getComponent().getClassName());
        // The first row's news id travels as a string extra. The details screen must load exactly
        // that row's news_content as HTML data into its WebView, with JavaScript off.
        assertEquals("2", intent.getStringExtra("newsid"));
        NewsDetailsAty details = open(NewsDetailsAty.class, intent);
        WebView web = details.findViewById(R.id.webview);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String content = server.db().byId("news", "news_id", "2").get("news_content").getAsString();
        assertEquals(content, shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertTrue(!web.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void aPostIsLikedUnlikedAndRepliedTo() {
        login();
        MainActivity main = foundTab();
        click(main, R.id.btn_bbs);
        RecyclerView list = page(main, R.id.bbs_viewPager, 0).findViewById(R.id.bbs_recyclerview);
        waitFor(() -> list.getAdapter() != null);
        // The post is found by its content rather than a fixed index, so the order of the other
        // posts does not matter.
        int row = rowOf(list, "今天骑行三十公里，电量还剩一半。");

        // The first click likes, giving a count of 1 and one card_good row. The holder is looked
        // up again for the second click, which unlikes and takes both back to 0.
        View zan = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.ll_zan);
        zan.performClick();
        waitFor(() -> "1".equals(text(list, row, R.id.tv_countgood)));
        assertEquals(1, server.db().where("card_good", "card_id", "3").size());
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.ll_zan).performClick();
        waitFor(() -> "0".equals(text(list, row, R.id.tv_countgood)));
        assertEquals(0, server.db().where("card_good", "card_id", "3").size());

        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        PostDetailsAty details = open(PostDetailsAty.class, next());
        waitFor(() -> "今天骑行三十公里，电量还剩一半。".equals(((TextView) details.findViewById(R.id.tv_card_content)).getText().toString()));
        // The reply must be the only item in the reply list and raise the shown count to 1. It
        // must be stored for card 3 with user_id 1.
        send(details, "三十公里很厉害");
        RecyclerView replies = details.findViewById(R.id.lv_reply);
        waitFor(() -> replies.getAdapter() != null && replies.getAdapter().getItemCount() == 1);
        assertEquals("1", ((TextView) details.findViewById(R.id.tv_countreplay)).getText().toString());
        JsonObject reply = server.db().where("card_reply", "card_id", "3").get(0);
        assertEquals("三十公里很厉害", reply.get("card_reply_content").getAsString());
        assertEquals(1, reply.get("user_id").getAsInt());
    }

    @Test
    public void aReplyWithoutTextShowsItsMessageAndSendsNothing() {
        login();
        // Opens card 3's details directly and waits until the post text shows, so the reply is
        // tried on a loaded screen.
        PostDetailsAty details = open(PostDetailsAty.class, new Intent().putExtra("cardid", "3"));
        waitFor(() -> ((TextView) details.findViewById(R.id.tv_card_content)).length() > 0);
        // A reply of only spaces counts as empty: a toast and no card_reply row.
        send(details, "  ");
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        assertTrue(server.db().where("card_reply", "card_id", "3").isEmpty());
    }

    @Test
    public void aPostWithAPictureIsPublishedAndListed() throws Exception {
        login();
        MainActivity main = foundTab();
        click(main, R.id.btn_bbs);
        RecyclerView list = page(main, R.id.bbs_viewPager, 0).findViewById(R.id.bbs_recyclerview);
        waitFor(() -> list.getAdapter() != null);
        click(main, R.id.img_release);
        ReleasePostAty release = open(ReleasePostAty.class, next());

        click(release, R.id.tv_post_type);
        Intent pickType = next();
        SelectPostTypeAty select = open(SelectPostTypeAty.class, pickType);
        ListView types = select.findViewById(R.id.lv_post_type);
        waitFor(() -> types.getAdapter() != null && types.getChildCount() > 0);
        // Choosing the first type must finish the selection screen. Its result, handed back
        // through receiveResult, must label the post 骑行分享.
        types.performItemClick(types.getChildAt(0), 0, 0);
        assertTrue(select.isFinishing());
        shadowOf(release).receiveResult(pickType, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("骑行分享", ((TextView) release.findViewById(R.id.tv_post_type)).getText().toString());

        RecyclerView pics = release.findViewById(R.id.recycler_view);
        // The first picture slot opens the picture selector. Its answer is built with
        // PictureSelector.putResult around a tiny temp .png file, and the slot list must grow to
        // two.
        pics.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent gallery = next();
        File png = File.createTempFile("pic", ".png");
        png.deleteOnExit();
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(release).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putResult(Collections.singletonList(png.getPath())));
        idle();
        assertEquals(2, pics.getAdapter().getItemCount());

        type(release, R.id.edt_content, "新车到手，第一次长途");
        click(release, R.id.btn_release);
        // After the success toast the screen finishes, and exactly one card row has this content,
        // with category 1 and one image.
        waitForToast("发帖成功");
        assertTrue(release.isFinishing());
        List<JsonObject> cards = server.db().where("card", "card_content", "新车到手，第一次长途");
        assertEquals(1, cards.size());
        assertEquals(1, cards.get(0).get("cate_id").getAsInt());
        assertEquals(1, cards.get(0).getAsJsonArray("cardimg").size());

        // A refresh of the posts page must bring the new post to the top of the list.
        pull(page(main, R.id.bbs_viewPager, 0));
        waitFor(() -> "新车到手，第一次长途".equals(text(list, 0, R.id.tv_card_content)));
    }

    @Test
    public void aPostWithoutATypeIsNotSent() {
        login();
        ReleasePostAty release = open(ReleasePostAty.class);
        type(release, R.id.edt_content, "没有分类的帖子");
        // The row count before the click, to show that no card is added while no type is chosen.
        int before = server.db().table("card").size();
        click(release, R.id.btn_release);
        assertEquals("请选择发布帖子的类型", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.db().table("card").size());
    }

    @Test
    public void anAskedQuestionIsListedAsOpen() {
        login();
        MainActivity main = foundTab();
        click(main, R.id.btn_qa);
        // The new question must appear on page 0 of the questions pager after a refresh, stored
        // with is_replay 0.
        View open = page(main, R.id.question_viewPager, 0);
        RecyclerView list = open.findViewById(R.id.question_recyclerview);
        waitFor(() -> list.getAdapter() != null);
        click(main, R.id.img_release);
        Intent intent = next();
        assertEquals(ReleaseQuestionAty.class.getName(), intent.getComponent().getClassName());
        ReleaseQuestionAty ask = open(ReleaseQuestionAty.class, intent);
        type(ask, R.id.edt_content, "电动车能淋雨吗？");
        click(ask, R.id.btn_release);
        waitForToast("问题成功提交");
        List<JsonObject> rows = server.db().where("question", "question_content", "电动车能淋雨吗？");
        assertEquals(1, rows.size());
        assertEquals("0", rows.get(0).get("is_replay").getAsString());

        pull(open);
        waitFor(() -> "电动车能淋雨吗？".equals(text(list, 0, R.id.tv_question_content)));
    }

    @Test
    public void aQuestionIsAnsweredInItsDetails() {
        login();
        MainActivity main = foundTab();
        click(main, R.id.btn_qa);
        RecyclerView list = page(main, R.id.question_viewPager, 0).findViewById(R.id.question_recyclerview);
        waitFor(() -> list.getAdapter() != null);
        // The question is opened by its content. It has no answer yet, so the best-reply field
        // shows the no-reply text.
        list.findViewHolderForAdapterPosition(rowOf(list, "充电器发烫正常吗？")).itemView.performClick();
        QuestionDetailsAty details = open(QuestionDetailsAty.class, next());
        waitFor(() -> "充电器发烫正常吗？".equals(((TextView) details.findViewById(R.id.tv_card_content)).getText().toString()));
        assertEquals("平台暂未回复", ((TextView) details.findViewById(R.id.tv_bestreplay)).getText().toString());

        send(details, "轻微发热正常，烫手就要换");
        RecyclerView replies = details.findViewById(R.id.lv_reply);
        waitFor(() -> replies.getAdapter() != null && replies.getAdapter().getItemCount() == 1);
        assertEquals("1", ((TextView) details.findViewById(R.id.tv_countreplay)).getText().toString());
        // The answer is stored against question 3 in question_reply, and the details show a reply
        // count of 1.
        JsonObject reply = server.db().where("question_reply", "question_id", "3").get(0);
        assertEquals("轻微发热正常，烫手就要换", reply.get("question_replay_content").getAsString());
    }

    /** MainActivity with the found tab selected (its news page showing). */
    private MainActivity foundTab() {
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tv_tab_found);
        return main;
    }

    /** The view of page i of the pager with that id, once the pager has its pages. */
    private static View page(Activity activity, int pagerId, int i) {
        ViewPager pager = activity.findViewById(pagerId);
        // Waits until the pager has its adapter, then until the fragment for page i has a view.
        waitFor(() -> pager != null && pager.getAdapter() != null);
        Fragment fragment = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i);
        waitFor(() -> fragment.getView() != null);
        // the first page refreshes itself shortly after its view is made
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return fragment.getView();
    }

    /** Pulls a list page down, as a user does to refresh it. */
    private static void pull(View page) {
        // autoRefresh starts the frame's refresh without a touch gesture, and idle lets the
        // resulting request and updates run.
        PtrFrameLayout frame = findPtr(page);
        frame.autoRefresh();
        idle();
    }

    /**
     * Depth-first search for the first PtrFrameLayout at or below v, returning null when there is
     * none.
     */
    private static PtrFrameLayout findPtr(View v) {
        if (v instanceof PtrFrameLayout) {
            return (PtrFrameLayout) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                PtrFrameLayout f = findPtr(g.getChildAt(i));
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Types a reply and presses the keyboard's send key. */
    private static void send(Activity activity, String text) {
        EditText edit = activity.findViewById(R.id.edt_content);
        edit.requestFocus();
        // Robolectric answers getCurrentFocus from its own record, not from the window
        shadowOf(activity).setCurrentFocus(edit);
        edit.setText(text);
        // IME_ACTION_SEND runs the field's editor action handler, as the keyboard's send key does.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        idle();
    }

    /** The text of a view in a row of the list, or null when that row is not laid out. */
    private static String text(RecyclerView list, int row, int id) {
        // idle first lets pending layout and callbacks run. A row not yet laid out is scrolled
        // into view and looked up once more.
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
        if (holder == null) {
            list.scrollToPosition(row);
            idle();
            holder = list.findViewHolderForAdapterPosition(row);
        }
        TextView view = holder == null ? null : holder.itemView.findViewById(id);
        // Returns null rather than failing, so waitFor conditions built on equals simply keep
        // waiting until the row shows.
        return view == null ? null : view.getText().toString();
    }

    /** The row showing this content (a post's or a question's). */
    private static int rowOf(RecyclerView list, String content) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Both the post and the question content ids are tried, so one helper serves both
            // kinds of list.
            if (content.equals(text(list, i, R.id.tv_card_content)) || content.equals(text(list, i, R.id.tv_question_content))) {
                return i;
            }
        }
        throw new AssertionError("no row " + content);
    }

    @Test
    public void theListFooterFollowsTheLoadItShowed() {
        MainActivity main = foundTab();
        RecyclerView news = page(main, R.id.viewPager, 0).findViewById(R.id.news_recyclerview);
        waitFor(() -> news.getAdapter() != null);
        // the news' second page fails: the footer shown while loading says so
        server.route("/per/Content/newsList", r -> backend.Reply.html("<html>502 Bad Gateway</html>"));
        news.scrollBy(0, 100000);
        // Just after the scroll, the footer at index 10, after the ten rows, must read loading.
        // Once the failed answer arrives it must read failed.
        assertEquals("正在加载中", footer(news, 10));
        waitFor(() -> "加载失败!".equals(footer(news, 10)));

        // eleven posts: the second page brings the last one, and the footer after it says all is loaded
        for (int i = 0; i < 8; i++) {
            // Eight copies of the first card, with card_id 100 to 107 and distinct times, are
            // added to the seeded posts.
            JsonObject card = server.db().table("card").get(0).deepCopy();
            card.addProperty("card_id", 100 + i);
            card.addProperty("card_time", "2024-01-1" + i + " 10:00:00");
            server.db().table("card").add(card);
        }
        click(main, R.id.btn_bbs);
        RecyclerView posts = page(main, R.id.bbs_viewPager, 0).findViewById(R.id.bbs_recyclerview);
        waitFor(() -> posts.getAdapter() != null);
        posts.scrollBy(0, 100000);
        assertEquals("正在加载中", footer(posts, 10));
        // The footer reads loading while the second page is fetched. Then ten rows, one more post
        // and the footer make 12 items.
        waitFor(() -> posts.getAdapter().getItemCount() == 12);
        assertEquals("数据已全部加载!", footer(posts, 11));
    }

    /** The footer's text at that row, laid out as the screen shows it, or null when the row is no footer. */
    private static String footer(RecyclerView list, int row) {
        // hint is null when the row has no tv_hint view, that is when it is not a footer.
        TextView hint = row(list, row).findViewById(R.id.tv_hint);
        return hint == null ? null : hint.getText().toString();
    }

    @Test
    public void theSecondPageOfPostsShowsBelowTheFirst() {
        // nine more posts in 骑行分享, older than its three: twelve in all, two on the second page
        for (int day = 10; day <= 18; day++) {
            // Each added card gets id 100 + day (110 to 118), category 1, user 2, hot 0 and an
            // empty image list.
            JsonObject card = new JsonObject();
            card.addProperty("card_id", 100 + day);
            card.addProperty("cate_id", 1);
            card.addProperty("user_id", 2);
            card.addProperty("card_time", "2024-04-" + day + " 12:00:00");
            card.addProperty("card_content", "四月" + day + "日的帖子");
            card.addProperty("card_hot", 0);
            card.addProperty("card_type", "");
            card.add("cardimg", new JsonArray());
            server.db().table("card").add(card);
        }
        MainActivity main = foundTab();
        click(main, R.id.btn_bbs);
        RecyclerView list = page(main, R.id.bbs_viewPager, 0).findViewById(R.id.bbs_recyclerview);
        waitFor(() -> list.getAdapter() != null);
        // where the list is told the new rows went: after the ten it had
        List<Integer> inserted = new ArrayList<>();
        // Records each insert's start and count. The last pair must be (10, 2), showing that the
        // two older posts were appended after the ten rows already shown.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart);
                inserted.add(itemCount);
            }
        });
        list.scrollBy(0, 100000);
        // Newest first, the three seeded posts take rows 0 to 2 and days 18 down to 12 take rows 3
        // to 9. That puts 四月11日 at 10 and 四月10日 at 11.
        waitFor(() -> "四月11日的帖子".equals(text(list, 10, R.id.tv_card_content)));
        assertEquals(Arrays.asList(10, 2), inserted.subList(inserted.size() - 2, inserted.size()));
        assertEquals("四月12日的帖子", text(list, 9, R.id.tv_card_content));
        assertEquals("四月10日的帖子", text(list, 11, R.id.tv_card_content));
    }

    @Test
    public void categoriesAnsweredAfterTheScreenIsClosedAreDropped() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // the news and the post tabs ask for their categories, and the screen closes before either answer
        Thread.sleep(350); // xUtils drops an @Event click within 300 ms of the one before
        main.get().findViewById(R.id.tv_tab_found).performClick();
        // Runs the tab switch's fragment transaction at once, so the fragment exists before the
        // next click.
        main.get().getSupportFragmentManager().executePendingTransactions();
        main.get().findViewById(R.id.btn_bbs).performClick();
        main.get().getSupportFragmentManager().executePendingTransactions();
        // The activity is torn down right after both tabs asked for their categories. The test
        // passes if the late answers are handled without throwing.
        main.pause().stop().destroy();
        long end = System.currentTimeMillis() + 1500;
        // Keeps the test running for 1.5 s of real time, so the answers arrive after the destroy
        // while the test is still alive.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void theFoundPagesShowAgainWhenTheirTabIsMadeAgain() {
        MainActivity main = foundTab();
        page(main, R.id.viewPager, 0);
        click(main, R.id.btn_bbs);
        page(main, R.id.bbs_viewPager, 0);
        click(main, R.id.btn_qa);
        page(main, R.id.question_viewPager, 0);
        FragmentManager fm = main.getSupportFragmentManager();
        for (Fragment tab : fm.getFragments()) {
            if (tab instanceof FragmentNews || tab instanceof FragmentBBS || tab instanceof FragmentQuestion) {
                // the tab's view is dropped and made again, the tab itself kept
                fm.beginTransaction().detach(tab).commitNow();
                fm.beginTransaction().attach(tab).commitNow();
            }
        }
        ViewPager news = main.findViewById(R.id.viewPager);
        ViewPager posts = main.findViewById(R.id.bbs_viewPager);
        // The rebuilt pagers need their adapters again before their first pages can be found.
        waitFor(() -> news.getAdapter() != null && posts.getAdapter() != null);
        // each new pager holds its first page again
        assertNotNull(news.findViewById(R.id.news_recyclerview));
        assertNotNull(posts.findViewById(R.id.bbs_recyclerview));
        assertNotNull(main.findViewById(R.id.question_viewPager).findViewById(R.id.question_recyclerview));
    }

    @Test
    public void aRotationKeepsOneCopyOfEachFoundPage() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        click(controller.get(), R.id.tv_tab_found);
        click(controller.get(), R.id.btn_bbs);
        // After recreate, the restored fragment manager must hold exactly one FragmentNews and one
        // FragmentBBS.
        controller.recreate();
        idle();
        List<Fragment> news = new ArrayList<>();
        List<Fragment> posts = new ArrayList<>();
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentNews) {
                news.add(f);
            } else if (f instanceof FragmentBBS) {
                posts.add(f);
            }
        }
        assertEquals(1, news.size());
        assertEquals(1, posts.size());
        // the found tab opens on its news again, the posts page hidden
        assertFalse(news.get(0).isHidden());
        assertTrue(posts.get(0).isHidden());
    }
}
