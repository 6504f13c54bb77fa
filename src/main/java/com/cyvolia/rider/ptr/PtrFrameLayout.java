/*
 * Moves a header and a single content child together by one shared offset, mCurrentPos, which
 * touch handling, the Scroller animation and layout all read and write. When enabled,
 * dispatchTouchEvent sees each gesture before the children do and, once a vertical pull qualifies,
 * takes it over, cancels it for the children and moves the header with resistance. On release the
 * frame starts a refresh, holds the header open or closes it. Animations run through a Scroller
 * stepped once per frame by mScrollChecker, each step calling movePos, which shifts both views and
 * reports the new position to the onPositionChange hook. Subclasses call setHeaderView in their
 * constructors so that onFinishInflate can pick the other child as content.
 */
package com.cyvolia.rider.ptr;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * PtrFrameLayout
 * 标题 ： 下拉刷新布局
 * 包含一个内容 View(布局中唯一的子 View)和顶部的刷新头。内容在顶部时(由 PtrHandler.checkCanDoRefresh 决定)
 * 下拉超过刷新头高度后松手，或调用 autoRefresh()，进入刷新并回调 PtrHandler.onRefreshBegin；
 * refreshComplete() 结束刷新并收起刷新头。
 *
 * @ClassName PtrFrameLayout
 * @FileName PtrFrameLayout
 */
public class PtrFrameLayout extends ViewGroup {

    /**
     * 下拉阻力：手指移动距离 / 阻力 = 刷新头移动距离
     */
    private static final float RESISTANCE = 1.7f;
    /**
     * Animation lengths in milliseconds: opening to the header height, and closing to 0.
     */
    private static final int DURATION_TO_HEADER = 200;
    private static final int DURATION_TO_CLOSE = 300;

    private View mHeaderView;
    private View mContent;
    private PtrHandler mPtrHandler;

    /**
     * True from startRefresh until refreshComplete; while set, a release holds the header open at
     * its full height.
     */
    private boolean mRefreshing;
    private boolean mDisableWhenHorizontalMove;
    /**
     * Set once a gesture is judged horizontal; for the rest of that gesture the moves pass
     * straight to the children.
     */
    private boolean mPreventForHorizontal;
    /**
     * True while this frame owns the gesture and moves the header itself instead of forwarding the
     * moves.
     */
    private boolean mIsBeingDragged;

    /**
     * 刷新头露出的高度(内容下移的距离)
     */
    private int mCurrentPos;
    /**
     * Measured height of the header, 0 until the first onMeasure; it is both the open position
     * during a refresh and the distance a pull must reach to start one.
     */
    private int mHeaderHeight;
    private float mDownX;
    private float mDownY;
    /**
     * Y of the previous move, so that each move is applied as a delta.
     */
    private float mLastY;
    private final int mTouchSlop;
    private final Scroller mScroller;

    /**
     * Steps the Scroller once per animation frame and reposts itself until the scroll ends; a
     * finger press, a new tryScrollTo or detaching from the window removes it.
     */
    private final Runnable mScrollChecker = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                movePos(mScroller.getCurrY());
                if (!mScroller.isFinished()) {
                    ViewCompat.postOnAnimation(PtrFrameLayout.this, this);
                }
            }
        }
    };

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
    }

    /**
     * 设置刷新头(子类在构造方法中调用)
     */
    protected void setHeaderView(View header) {
        // Replaces any earlier header so the frame keeps a single header child.
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        addView(header);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    /**
     * 横向滑动时不触发下拉(内容里有 ViewPager、Banner 等)
     */
    public void disableWhenHorizontalMove(boolean disable) {
        mDisableWhenHorizontalMove = disable;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * 不用手势直接开始刷新
     */
    public void autoRefresh() {
        // Does nothing while a refresh runs, so repeated calls start only one refresh.
        if (mRefreshing) {
            return;
        }
        startRefresh();
    }

    /**
     * 刷新结束，收起刷新头；未在刷新时不做任何事
     */
    public void refreshComplete() {
        if (!mRefreshing) {
            return;
        }
        // If a finger is still dragging, the header stays where it is and the release goes through
        // onRelease.
        mRefreshing = false;
        onUIRefreshComplete();
        if (!mIsBeingDragged) {
            tryScrollTo(0, DURATION_TO_CLOSE);
        }
    }

    /**
     * The flag is set before the handler callback, so a handler that finishes at once can call
     * refreshComplete and have it take effect.
     */
    private void startRefresh() {
        mRefreshing = true;
        onUIRefreshBegin();
        tryScrollTo(mHeaderHeight, DURATION_TO_HEADER);
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        // mContent is assigned only here, as the first child that is not the header, so content
        // added in code later is never picked up.
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView) {
                mContent = child;
                break;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any pending animation step so no frame callback runs against a detached view.
        removeCallbacks(mScrollChecker);
        mScroller.forceFinished(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mHeaderView != null) {
            // The header gets an unspecified height, so it is measured at its full natural height
            // whatever the frame's size.
            measureChildWithMargins(mHeaderView, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            mHeaderHeight = mHeaderView.getMeasuredHeight();
        }
        int width = 0;
        int height = 0;
        if (mContent != null) {
            measureChildWithMargins(mContent, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            width = mContent.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height = mContent.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        // Only the content and the padding decide the frame's size; the header sits outside it,
        // above the top.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        //刷新开始时还没量出刷新头高度的(如布局前 autoRefresh)，量好后直接露出刷新头
        if (mRefreshing && !mIsBeingDragged && mScroller.isFinished()) {
            // E.g. autoRefresh before the first measure sees mHeaderHeight 0, so tryScrollTo(0)
            // returns at once with mCurrentPos still 0; here the position jumps to the newly
            // measured height and onLayout places both views to match.
            mCurrentPos = mHeaderHeight;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (mHeaderView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
            int hl = left + lp.leftMargin;
            // The header sits mHeaderHeight above the content top; e.g. with a 150 px header,
            // position 0 puts its top at -150 (hidden) and position 150 puts it at 0 with the
            // content pushed 150 px down.
            int ht = top + lp.topMargin + mCurrentPos - mHeaderHeight;
            mHeaderView.layout(hl, ht, hl + mHeaderView.getMeasuredWidth(), ht + mHeaderView.getMeasuredHeight());
        }
        if (mContent != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin + mCurrentPos;
            mContent.layout(cl, ct, cl + mContent.getMeasuredWidth(), ct + mContent.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // When disabled, or without both views, the frame behaves like a plain ViewGroup.
        if (!isEnabled() || mContent == null || mHeaderView == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = e.getX();
                mDownY = e.getY();
                mLastY = mDownY;
                mPreventForHorizontal = false;
                mIsBeingDragged = false;
                // A press stops any running animation so the finger takes over the header at its
                // current position.
                removeCallbacks(mScrollChecker);
                mScroller.forceFinished(true);
                super.dispatchTouchEvent(e);
                // Returning true keeps the rest of the gesture coming to this frame even if no
                // child handles the press.
                return true;

            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - mLastY;
                mLastY = e.getY();
                if (!mIsBeingDragged) {
                    float totalX = e.getX() - mDownX;
                    float totalY = e.getY() - mDownY;
                    // Only checked while the header is closed and before a drag starts; a move
                    // past the slop that is more horizontal than vertical hands the whole gesture
                    // to the children.
                    if (mDisableWhenHorizontalMove && !mPreventForHorizontal && mCurrentPos == 0
                            && Math.abs(totalX) > mTouchSlop && Math.abs(totalX) > Math.abs(totalY)) {
                        mPreventForHorizontal = true;
                    }
                    if (mPreventForHorizontal) {
                        return super.dispatchTouchEvent(e);
                    }
                    // A pull needs the total drop since the press to exceed the slop and the
                    // handler, when one is set, to allow it.
                    boolean pullDown = totalY > mTouchSlop
                            && (mPtrHandler == null || mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView));
                    // With the header already partly open, any vertical move past the slop, up or
                    // down, is taken over.
                    boolean headerShown = mCurrentPos > 0 && Math.abs(totalY) > mTouchSlop;
                    if (!pullDown && !headerShown) {
                        return super.dispatchTouchEvent(e);
                    }
                    mIsBeingDragged = true;
                    // The children get a cancel so they drop their own press or scroll state once
                    // this frame owns the gesture.
                    sendCancelEvent(e);
                }
                // The finger's delta is divided by the resistance; e.g. a 34 px move opens the
                // header by 20 px. The int cast truncates, so a single 1 px move changes nothing.
                movePos(mCurrentPos + (int) (dy / RESISTANCE));
                // With the header closed and the finger still moving up, the gesture goes back to
                // the children with a fresh press so they can scroll from here.
                if (mCurrentPos == 0 && dy < 0) {
                    //刷新头收起后继续上滑，交还给内容
                    mIsBeingDragged = false;
                    sendDownEvent(e);
                }
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    onRelease();
                    return true;
                }
                // Not dragging but with the header open, e.g. after a press that stopped an
                // animation midway, the release still settles the header.
                if (mCurrentPos > 0) {
                    onRelease();
                }
                return super.dispatchTouchEvent(e);
        }
        return super.dispatchTouchEvent(e);
    }

    /**
     * Example with a 150 px header and no refresh running: a release at 160 starts a refresh, one
     * at 100 closes the header. The mHeaderHeight check keeps position 0 from counting as past an
     * unmeasured header of height 0.
     */
    private void onRelease() {
        if (mRefreshing) {
            tryScrollTo(mHeaderHeight, DURATION_TO_HEADER);
        } else if (mHeaderHeight > 0 && mCurrentPos >= mHeaderHeight) {
            startRefresh();
        } else {
            tryScrollTo(0, DURATION_TO_CLOSE);
        }
    }

    /**
     * Copies the event with action CANCEL, passes it to the children through the superclass, then
     * recycles the copy.
     */
    private void sendCancelEvent(MotionEvent e) {
        MotionEvent cancel = MotionEvent.obtain(e);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    /**
     * Also resets the press origin, so later slop and direction checks measure from this point
     * instead of from the first press.
     */
    private void sendDownEvent(MotionEvent e) {
        MotionEvent down = MotionEvent.obtain(e);
        down.setAction(MotionEvent.ACTION_DOWN);
        super.dispatchTouchEvent(down);
        down.recycle();
        mDownX = e.getX();
        mDownY = e.getY();
    }

    /**
     * Always stops the current animation first; a target equal to the current position starts
     * nothing, otherwise the Scroller runs from mCurrentPos to the target and mScrollChecker
     * applies each frame.
     */
    private void tryScrollTo(int to, int duration) {
        removeCallbacks(mScrollChecker);
        mScroller.forceFinished(true);
        if (to == mCurrentPos) {
            return;
        }
        mScroller.startScroll(0, mCurrentPos, 0, to - mCurrentPos, duration);
        ViewCompat.postOnAnimation(this, mScrollChecker);
    }

    /**
     * The position is clamped at 0 but has no upper limit. Both views are shifted by the
     * difference directly instead of through a new layout; onLayout reads the same mCurrentPos, so
     * a later layout puts them in the same place.
     */
    private void movePos(int to) {
        if (to < 0) {
            to = 0;
        }
        int offset = to - mCurrentPos;
        if (offset == 0) {
            return;
        }
        mCurrentPos = to;
        if (mHeaderView != null) {
            mHeaderView.offsetTopAndBottom(offset);
        }
        if (mContent != null) {
            mContent.offsetTopAndBottom(offset);
        }
        invalidate();
        // isUnderTouch is false during animations, which lets a header tell a drag from the
        // settling that follows it.
        onPositionChange(mIsBeingDragged, mCurrentPos, mHeaderHeight);
    }

    /**
     * 刷新头位置变化，isUnderTouch 为手指正在拖动
     */
    protected void onPositionChange(boolean isUnderTouch, int currentPos, int headerHeight) {
    }

    protected void onUIRefreshBegin() {
    }

    protected void onUIRefreshComplete() {
    }

    /**
     * onMeasure and onLayout cast each child's params to MarginLayoutParams, so only those are
     * accepted and any others are converted.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill the width and wrap their height.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
