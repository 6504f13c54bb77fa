/*
 * A horizontally scrolling row of text tabs built from a ViewPager adapter's page titles, tied to
 * the pager through one page-change listener. That listener records scroll position and fraction,
 * which onDraw uses to slide the indicator between tabs and which scrollToChild uses to keep the
 * active tab centered. The selected page drives tab text colors. Tabs are built only in
 * setViewPager, so the pager should already have its adapter.
 */
package com.cyvolia.rider.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvolia.rider.R;
import com.cyvolia.rider.utils.ScreenSize;

/**
 * PagerSlidingTabStrip
 * 标题 ： ViewPager 顶部标签栏
 * 标签取自 adapter 的 getPageTitle，点击标签切换页面，选中标签下方画指示条
 *
 * @ClassName PagerSlidingTabStrip
 * @FileName PagerSlidingTabStrip
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint();
    private ViewPager pager;
    /**
     * currentPosition and currentPositionOffset follow the swipe as it happens; selectedPosition
     * changes only when a page is selected, so colors switch once while the indicator moves
     * continuously.
     */
    private int currentPosition;
    private float currentPositionOffset;
    private int selectedPosition;

    private int indicatorColor;
    private int textColor = 0xFF666666;
    private int indicatorHeight;
    private int underlineHeight;
    /**
     * 0 means the indicator spans the full tab width.
     */
    private int indicatorWidth;
    private int tabPadding;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                // The offset in pixels is the swipe fraction times the tab width, so the strip
                // scrolls along with the pager.
                scrollToChild(position, (int) (positionOffset * tab.getWidth()));
            }
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            updateTabStyles();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // At rest the current tab is re-centered with no offset, which removes any
                // leftover partial position.
                scrollToChild(pager.getCurrentItem(), 0);
            }
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // fillViewport stretches the tab container to at least the strip's width, so weighted tabs
        // can share spare space.
        setFillViewport(true);
        // Lets onDraw run so the underline and indicator get painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        indicatorColor = ContextCompat.getColor(context, R.color.colorPrimary);
        indicatorHeight = ScreenSize.dip2px(context, 2);
        // The underline is 1 pixel, not 1dp.
        underlineHeight = 1;
        tabPadding = ScreenSize.dip2px(context, 12);
    }

    public void setViewPager(ViewPager pager) {
        // The listener is removed from a previous pager so that two pagers cannot both drive this
        // strip.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    /**
     * 指示条宽度(px)，居中画在选中标签下方；不设置时与标签同宽
     */
    public void setIndicatorWidth(int indicatorWidth) {
        this.indicatorWidth = indicatorWidth;
        invalidate();
    }

    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager without an adapter gets no tabs, and onDraw then draws nothing.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(i, adapter.getPageTitle(i));
        }
        // The indicator and text color start on the pager's current page with no swipe in
        // progress.
        currentPosition = pager.getCurrentItem();
        currentPositionOffset = 0;
        selectedPosition = currentPosition;
        updateTabStyles();
        invalidate();
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The final position captured here fixes each tab to its own page.
                pager.setCurrentItem(position);
            }
        });
        //标签少时 fillViewport 把容器撑满，多出的宽度按权重平分
        tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0f));
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // The selected tab takes the indicator color; all others use the default gray.
            tab.setTextColor(i == selectedPosition ? indicatorColor : textColor);
        }
    }

    private void scrollToChild(int position, int offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        //让选中标签尽量居中
        int newScrollX = tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2;
        scrollTo(newScrollX, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int tabCount = tabsContainer.getChildCount();
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        int height = getHeight();

        //底部分隔线
        paint.setColor(0x1A000000);
        // The underline spans the whole tab container, scrolled part included.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);

        //指示条，翻页时在两个标签之间平滑移动
        View currentTab = tabsContainer.getChildAt(currentPosition);
        if (currentTab == null) {
            return;
        }
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // The indicator's edges blend between the current tab and the next one. Tabs at 0-100 and
        // 100-250 with offset 0.4 give 40 to 160. The last tab has no next tab.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        // A fixed width is centered on the blended span: a center of 100 with width 40 gives 80 to
        // 120.
        if (indicatorWidth > 0) {
            float center = (lineLeft + lineRight) / 2;
            lineLeft = center - indicatorWidth / 2f;
            lineRight = center + indicatorWidth / 2f;
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, paint);
    }
}
