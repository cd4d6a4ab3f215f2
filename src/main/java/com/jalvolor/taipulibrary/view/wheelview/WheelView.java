/*
 * Draws a wheel of strings five rows tall that the user can drag or fling, and it always comes to
 * rest with one item in the middle row. All drawing derives from scrollOffset: item i sits at the
 * centre plus i rows minus scrollOffset, so an offset of n rows centres item n. Touch moves the
 * offset directly. On release, an OverScroller animates it to the nearest whole row, and
 * computeScroll reports the centred item through select.
 */
package com.jalvolor.taipulibrary.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：五行可见，中间一行为选中项；拖动或甩动后停在最近的一项
 */
public class WheelView extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(int index, String item);
    }

    private static final int VISIBLE_ITEMS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private List<String> items = new ArrayList<>();
    private OnItemSelectedListener listener;
    private int selectedPosition;
    private float textSize;
    /**
     * The row height is 2.2 times the text size in pixels. For example, 18 sp at a scale of 2
     * gives 36 px text and 79 px rows after truncation.
     */
    private int itemHeight;
    /** 第0项到中间行的滚动距离 */
    private int scrollOffset;
    private float lastY;
    private VelocityTracker velocityTracker;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        setTextSize(18);
    }

    /**
     * @param selected 初始选中项
     */
    public void setItems(List<String> items, int selected) {
        // Stops any running scroll so an old animation cannot move the new list. The selection is
        // clamped, and an empty list selects 0 without calling the listener.
        this.items = items == null ? new ArrayList<String>() : items;
        scroller.forceFinished(true);
        selectedPosition = Math.max(0, Math.min(selected, this.items.size() - 1));
        scrollOffset = selectedPosition * itemHeight;
        invalidate();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 文字大小 sp
     */
    public void setTextSize(float sp) {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
        paint.setTextSize(textSize);
        itemHeight = (int) (textSize * 2.2f);
        // The row height has changed, so the offset is rebuilt to keep the same item centred.
        // Layout is requested because the measured height depends on the row height.
        scrollOffset = selectedPosition * itemHeight;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Shifts the baseline so that the middle of the text, not its baseline, sits on y.
        float baselineShift = -(fm.ascent + fm.descent) / 2;
        for (int i = 0; i < items.size(); i++) {
            float y = centerY + i * itemHeight - scrollOffset;
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            // The item within half a row of the centre is drawn dark, and the two lines drawn
            // below frame that band.
            boolean center = Math.abs(y - centerY) < itemHeight / 2f;
            paint.setColor(center ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
            canvas.drawText(items.get(i), centerX, y + baselineShift, paint);
        }
        paint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            // With no items every touch is refused, so a parent can handle it.
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                // Stops a scrolling parent from taking over vertical drags once this view holds
                // the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up raises the offset and brings later items to the centre. The
                // offset is kept between 0 and maxOffset.
                scrollOffset = clamp(scrollOffset + (int) (lastY - event.getY()));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                // The velocity is negated because an upward fling has negative Y velocity but must
                // raise the offset.
                int velocity = (int) -velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // The fling only computes where it would stop. For example, a final Y of 500 with
                // 79 px rows rounds to 6 rows, giving a target of 474, which is then clamped to
                // the list.
                scroller.fling(0, scrollOffset, 0, velocity, 0, 0, 0, maxOffset());
                // The fling is cut short to the nearest item so it always stops on one.
                int target = clamp(Math.round((float) scroller.getFinalY() / itemHeight) * itemHeight);
                scroller.forceFinished(true);
                // Animates to the target in 300 ms, and computeScroll applies each frame.
                scroller.startScroll(0, scrollOffset, 0, target - scrollOffset, 300);
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollOffset = scroller.getCurrY();
            invalidate();
            if (scroller.isFinished()) {
                // Runs once the snap ends, turning the offset back into an index.
                select(Math.round((float) scrollOffset / itemHeight));
            }
        }
    }

    private void select(int position) {
        position = Math.max(0, Math.min(position, items.size() - 1));
        // The listener fires only on a real change, so snapping back to the same item is silent.
        if (position != selectedPosition) {
            selectedPosition = position;
            if (listener != null) {
                listener.onItemSelected(position, items.get(position));
            }
        }
    }

    private int maxOffset() {
        // This is the offset that centres the last item, and it is 0 for an empty or one-item
        // list.
        return Math.max(0, (items.size() - 1) * itemHeight);
    }

    private int clamp(int offset) {
        return Math.max(0, Math.min(offset, maxOffset()));
    }
}
