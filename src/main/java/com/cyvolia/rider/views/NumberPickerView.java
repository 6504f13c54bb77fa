/*
 * A vertical wheel picker showing three rows with the selection in the middle. All motion goes
 * through scrollY, one pixel offset where row k sits at k * itemHeight. Drags move scrollY
 * directly, and flings and snaps run on a Scroller that computeScroll advances on each frame. When
 * motion stops, onScrollEnd turns scrollY back into value and notifies the listener. Setters go
 * through resetScroll instead, which clamps value and places scrollY without a callback.
 */
package com.cyvolia.rider.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.cyvolia.rider.utils.ScreenSize;

/**
 * NumberPickerView
 * 标题 ： 滚轮选择器
 * 显示 displayedValues 中 minValue 到 maxValue 的项，上下拖动或快速滑动后停在某一项，
 * 选中项变化时回调 OnValueChangeListener；setValue 等代码设置不回调
 *
 * @ClassName NumberPickerView
 * @FileName NumberPickerView
 */
public class NumberPickerView extends View {

    /**
     * 可见行数，中间一行为选中项
     */
    private static final int SHOW_COUNT = 3;

    /**
     * Indexed by value itself, not by value - minValue, so each value in range must be a valid
     * index here.
     */
    private String[] displayedValues = new String[0];
    private int minValue = 0;
    /**
     * maxValue below minValue means an empty range; drawing of items and touch handling stop early
     * in that case.
     */
    private int maxValue = -1;
    private int value = 0;
    private OnValueChangeListener onValueChangeListener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Drives flings and snap animations; its current y is copied into scrollY in computeScroll.
     */
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minimumFlingVelocity;
    private final int maximumFlingVelocity;
    private final float textSizeNormal;
    private final float textSizeSelected;
    private final int defaultItemHeight;

    /**
     * Starts at the default row height and is replaced by the measured height divided by
     * SHOW_COUNT once the size is known.
     */
    private int itemHeight;
    /**
     * 滚动距离，0 对应 minValue，每项 itemHeight
     */
    private int scrollY;
    /**
     * downY is where the gesture began, used for the slop test; lastY is the previous event's y,
     * used for per-move deltas.
     */
    private float downY;
    private float lastY;
    private boolean isDragging;

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Text sizes and the default row height are converted from sp and dp once here, so later
     * layout math is in pixels.
     */
    public NumberPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        textSizeNormal = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        textSizeSelected = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        defaultItemHeight = ScreenSize.dip2px(context, 40);
        itemHeight = defaultItemHeight;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.onValueChangeListener = listener;
    }

    public void setDisplayedValues(String[] displayedValues) {
        this.displayedValues = displayedValues;
        requestLayout();
        resetScroll();
    }

    /**
     * Set the range before the value: while maxValue is still below minValue, resetScroll cannot
     * clamp the value from above.
     */
    public void setMinValue(int minValue) {
        this.minValue = minValue;
        resetScroll();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        resetScroll();
    }

    /**
     * Setting the value this way moves the wheel without calling the listener.
     */
    public void setValue(int value) {
        this.value = value;
        resetScroll();
    }

    public int getValue() {
        return value;
    }

    /**
     * 换一组显示内容，范围变为 0 到 length-1，选中第 0 项
     */
    public void refreshByNewDisplayedValues(String[] displayedValues) {
        this.displayedValues = displayedValues;
        this.minValue = 0;
        this.maxValue = displayedValues.length - 1;
        this.value = 0;
        requestLayout();
        resetScroll();
    }

    /**
     * Stops any running animation so computeScroll will not finish it with a callback, then clamps
     * value to the range. With minValue 1, value 3 and itemHeight 40, scrollY becomes 80.
     */
    private void resetScroll() {
        scroller.forceFinished(true);
        if (value < minValue) {
            value = minValue;
        }
        if (value > maxValue && maxValue >= minValue) {
            value = maxValue;
        }
        scrollY = (value - minValue) * itemHeight;
        invalidate();
    }

    /**
     * Scroll limit for drags and flings; with min 0, max 4 and itemHeight 40 it is 160, and an
     * empty range gives 0.
     */
    private int getMaxScroll() {
        return Math.max(0, (maxValue - minValue) * itemHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures labels at the larger selected size so the widest label fits when it is
        // centered.
        paint.setTextSize(textSizeSelected);
        float textWidth = 0;
        for (String s : displayedValues) {
            textWidth = Math.max(textWidth, paint.measureText(s));
        }
        // Width is the widest label plus 32dp and padding; height is three default rows plus
        // padding. resolveSize lets the parent's spec override either one.
        int width = (int) textWidth + ScreenSize.dip2px(getContext(), 32) + getPaddingLeft() + getPaddingRight();
        int height = defaultItemHeight * SHOW_COUNT + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Never below 1, so later divisions by itemHeight cannot divide by zero. A 360px height
        // without padding gives rows of 120.
        itemHeight = Math.max(1, (h - getPaddingTop() - getPaddingBottom()) / SHOW_COUNT);
        // The offset is rebuilt from value because the old scrollY was based on the previous row
        // height.
        resetScroll();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        // Vertical center of the middle row; the separator lines mark its top and bottom edges.
        float centerY = getPaddingTop() + itemHeight * SHOW_COUNT / 2f;

        //选中行上下的分隔线
        paint.setColor(0xFFE5E5E5);
        canvas.drawRect(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f + 1, paint);
        canvas.drawRect(0, centerY + itemHeight / 2f - 1, getWidth(), centerY + itemHeight / 2f, paint);

        if (maxValue < minValue) {
            return;
        }
        // Row nearest the middle: with itemHeight 40 and scrollY 50, round(1.25) gives row 1.
        int centerIndex = Math.round((float) scrollY / itemHeight);
        // Covers one extra row above and below the three visible rows, so rows partly scrolled
        // into view are drawn too.
        for (int i = centerIndex - SHOW_COUNT / 2 - 1; i <= centerIndex + SHOW_COUNT / 2 + 1; i++) {
            int v = minValue + i;
            // Skips rows before the start, past the end, or outside the label array.
            if (v < minValue || v > maxValue || v < 0 || v >= displayedValues.length) {
                continue;
            }
            // Row i sits i rows below the middle, minus the scroll. In the example above, row 1 is
            // centered 10px above the middle.
            float itemCenterY = centerY + i * itemHeight - scrollY;
            boolean selected = i == centerIndex;
            paint.setTextSize(selected ? textSizeSelected : textSizeNormal);
            paint.setColor(selected ? 0xFF333333 : 0xFF999999);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // ascent is negative, so subtracting half of ascent plus descent centers the glyphs
            // vertically on the row.
            float baseline = itemCenterY - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(displayedValues[v], centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With an empty range, touches are not consumed and pass to the views below.
        if (maxValue < minValue) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                downY = lastY = event.getY();
                isDragging = false;
                // Keeps an enclosing scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                // Movement counts as a drag only after passing the touch slop, so a tap with
                // slight jitter stays a tap.
                if (!isDragging && Math.abs(y - downY) > touchSlop) {
                    isDragging = true;
                }
                if (isDragging) {
                    // Moving the finger down lowers scrollY, so the labels follow the finger; the
                    // result is clamped to the scroll range.
                    scrollY -= (int) (y - lastY);
                    scrollY = Math.max(0, Math.min(getMaxScroll(), scrollY));
                    invalidate();
                }
                // Updated on every move, even before dragging starts, so the first drag step uses
                // only the latest delta and the wheel does not jump.
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    // Velocity is in pixels per second, capped at the system maximum. It is
                    // negated for the fling because scrollY grows as content moves up.
                    velocityTracker.computeCurrentVelocity(1000, maximumFlingVelocity);
                    int velocityY = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > minimumFlingVelocity) {
                        scroller.fling(0, scrollY, 0, -velocityY, 0, 0, 0, getMaxScroll());
                        invalidate();
                    } else {
                        scrollToIndex(Math.round((float) scrollY / itemHeight));
                    }
                } else {
                    //点击上下行时移动到该行
                    float centerY = getPaddingTop() + itemHeight * SHOW_COUNT / 2f;
                    // Rows between the middle and the tap point: a tap 40px above the middle with
                    // 40px rows gives step -1, the previous item.
                    int step = Math.round((event.getY() - centerY) / itemHeight);
                    int index = Math.round((float) scrollY / itemHeight) + step;
                    // The target is clamped to the first and last rows.
                    scrollToIndex(Math.max(0, Math.min(maxValue - minValue, index)));
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture snaps to the nearest row without flinging.
                scrollToIndex(Math.round((float) scrollY / itemHeight));
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        // Claims the whole gesture so that move and up events keep arriving.
        return true;
    }

    private void scrollToIndex(int index) {
        int target = index * itemHeight;
        // When already aligned, no animation would run, so the selection is finished here
        // directly.
        if (target == scrollY) {
            onScrollEnd();
            return;
        }
        // A 200ms animation; invalidate triggers the redraw that calls computeScroll.
        scroller.startScroll(0, scrollY, 0, target - scrollY, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Runs on every draw, so it does nothing when no animation is active.
        if (scroller.isFinished()) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            scrollY = scroller.getCurrY();
            invalidate();
        }
        if (scroller.isFinished()) {
            int index = Math.round((float) scrollY / itemHeight);
            // A fling can stop between rows: stopping at 95 with 40px rows gives index 2, so it
            // snaps on to 80 before onScrollEnd runs.
            if (index * itemHeight != scrollY) {
                //快速滑动停下后对齐到最近一项
                scrollToIndex(index);
            } else {
                onScrollEnd();
            }
        }
    }

    /**
     * 停止滚动后更新选中项并回调
     */
    private void onScrollEnd() {
        // The listener runs only when the row really changed; settling back on the same value
        // stays silent.
        int newValue = minValue + Math.round((float) scrollY / itemHeight);
        if (newValue != value) {
            int oldValue = value;
            value = newValue;
            if (onValueChangeListener != null) {
                onValueChangeListener.onValueChange(this, oldValue, newValue);
            }
        }
    }
}
