// Stand-in written for this project for the kankan android-wheel library; not that library's code.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Minimal item picker: a vertical list of up to {@code visibleItems} rows centred on the
 * current item, which is highlighted. Tapping a row makes it current. No scrolling or animation.
 */
public class WheelView extends LinearLayout {

    private static final int HIGHLIGHT = 0x4033B5E5;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private AbstractWheelTextAdapter adapter;
    private int visibleItems = 5;
    private int currentItem;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Sets how many rows are shown at most. */
    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        rebuild();
    }

    /** Sets the adapter that supplies the rows. */
    public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
        adapter = viewAdapter;
        rebuild();
    }

    /** Returns the index of the current item. */
    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes an item current, clamped to the adapter's range; notifies the changing
     * listeners if the value changed.
     */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        int value = count > 0 ? Math.min(Math.max(index, 0), count - 1) : Math.max(index, 0);
        if (value == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = value;
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, old, value);
        }
        rebuild();
    }

    /** Adds a listener told about every change of the current item. */
    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void rebuild() {
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        int end = Math.min(count, Math.max(0, currentItem - visibleItems / 2) + visibleItems);
        int start = Math.max(0, end - visibleItems);
        for (int i = start; i < end; i++) {
            final int index = i;
            View row = adapter.getItem(i, null, this);
            row.setBackgroundColor(i == currentItem ? HIGHLIGHT : Color.TRANSPARENT);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
            addView(row);
        }
    }
}
