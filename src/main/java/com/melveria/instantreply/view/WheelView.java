/*
 * Draws a vertical list of strings as a wheel centred on the selected row, with offset holding the
 * drag distance not yet turned into whole rows. During a drag, each time offset passes half a row
 * the selection steps by one and offset is rebased, so selected is always the row nearest the
 * centre. On release the listener gets endSelect, and a short animator eases offset back to zero.
 * setDefault and refreshData change the selection without firing the listener and cancel any
 * running snap, so it cannot overwrite the reset offset.
 */
package com.melveria.instantreply.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮选择器：拖动时居中项一变就回调 selecting，松手吸附到最近的一项并回调 endSelect。
 */
public class WheelView extends View {

    public interface OnSelectListener {
        void endSelect(int id, String text);

        void selecting(int id, String text);
    }

    private final List<String> data = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSelectListener listener;
    /**
     * Row count shown at once; it sets both the measured height and the row height.
     */
    private int itemNumber = 5;
    /** 是否在选中行上下画两条框线 */
    private boolean withInputText = true;
    /**
     * Always a valid index, or 0 when data is empty.
     */
    private int selected;
    /** 拖动偏移（px），正值表示内容下移 */
    private float offset;
    private float lastY;
    /**
     * Kept so a new touch or a setDefault call can cancel it mid-animation.
     */
    private ValueAnimator snap;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setWithInputText(boolean withInputText) {
        this.withInputText = withInputText;
        invalidate();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /** 可见行数 */
    public void setItemNumber(int itemNumber) {
        // Clamped to at least 1 because itemHeight divides by it.
        this.itemNumber = Math.max(1, itemNumber);
        requestLayout();
        invalidate();
    }

    public void refreshData(List<String> list) {
        data.clear();
        if (list != null) data.addAll(list);
        // Reapplies the old index so it is clamped to the new size. For an empty list, min(index,
        // -1) is -1 and max(0, -1) brings it back to 0.
        setDefault(selected);
    }

    /** 选中 index，不回调监听 */
    public void setDefault(int index) {
        if (snap != null) snap.cancel();
        selected = Math.max(0, Math.min(index, data.size() - 1));
        offset = 0;
        invalidate();
    }

    private float itemHeight() {
        return (float) getHeight() / itemNumber;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 40 dp per row; five rows at density 3 give 600 px. resolveSize still honours an
        // exact or capped height from the parent.
        int height = (int) (itemNumber * 40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemH = itemHeight(), centerY = getHeight() / 2f;
        float density = getResources().getDisplayMetrics().density;
        if (withInputText) {
            paint.setColor(0xFFDDDDDD);
            paint.setStrokeWidth(density);
            canvas.drawLine(0, centerY - itemH / 2, getWidth(), centerY - itemH / 2, paint);
            canvas.drawLine(0, centerY + itemH / 2, getWidth(), centerY + itemH / 2, paint);
        }
        for (int i = 0; i < data.size(); i++) {
            float y = centerY + (i - selected) * itemH + offset;
            float distance = Math.abs(y - centerY) / itemH;
            // Rows more than half the visible count plus one away are skipped; with 5 rows,
            // anything beyond 3.5 rows from centre is not drawn.
            if (distance > itemNumber / 2f + 1) continue;
            // 离中心越远字越小越淡
            paint.setTextSize(18 * density * Math.max(0.6f, 1 - distance * 0.2f));
            paint.setColor(i == selected ? 0xFF333333 : 0xFF999999);
            // Alpha is set after setColor because setColor replaces the alpha. One row out gives
            // 255·0.65 = 165, and from two rows out the floor of 0.3 gives 76.
            paint.setAlpha((int) (255 * Math.max(0.3f, 1 - distance * 0.35f)));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Subtracting the mean of ascent and descent puts the glyphs' vertical middle on y
            // rather than the baseline.
            canvas.drawText(data.get(i), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on an empty list leaves the gesture to other views and keeps data.get
        // from being called with no rows.
        if (data.isEmpty()) return false;
        float itemH = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (snap != null) snap.cancel();
                lastY = event.getY();
                // Stops a scrolling parent from taking the vertical drag; returning true keeps
                // MOVE and UP coming here.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                int old = selected;
                // With itemH 120 and offset 70, selected moves up one row and offset becomes −50.
                // The loops let one fast move cross several rows.
                while (offset > itemH / 2 && selected > 0) {
                    selected--;
                    offset -= itemH;
                }
                while (offset < -itemH / 2 && selected < data.size() - 1) {
                    selected++;
                    offset += itemH;
                }
                // 两端不能再拖出去
                offset = Math.max(-itemH / 2, Math.min(itemH / 2, offset));
                // Fires at most once per move event, with the final row, even if several rows were
                // crossed.
                if (selected != old && listener != null) listener.selecting(selected, data.get(selected));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 居中项就是最近的一项：先回调，再把偏移动画归零
                if (listener != null) listener.endSelect(selected, data.get(selected));
                // ValueAnimator.setDuration returns the animator, so the chained call still gives
                // a ValueAnimator.
                snap = ValueAnimator.ofFloat(offset, 0).setDuration(150);
                snap.addUpdateListener(a -> {
                    offset = (float) a.getAnimatedValue();
                    invalidate();
                });
                snap.start();
                return true;
        }
        // Other actions, such as a second pointer going down, go to the default handling.
        return super.onTouchEvent(event);
    }
}
