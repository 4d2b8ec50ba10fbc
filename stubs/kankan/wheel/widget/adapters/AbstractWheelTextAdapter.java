// Stand-in written for this project for the kankan android-wheel library; not that library's code.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Adapter that supplies text rows to a {@link kankan.wheel.widget.WheelView}.
 * Subclasses provide the item count and the text of each item.
 */
public abstract class AbstractWheelTextAdapter {

    /** Means "no layout" or "no text view id". */
    public static final int NO_RESOURCE = 0;

    private final Context context;
    private final int itemResource;
    private int itemTextResource;

    /**
     * @param context context used to inflate or create rows
     * @param itemResource layout resource of a row, or {@link #NO_RESOURCE} for a plain TextView
     * @param itemTextResource id of the TextView inside the row, or {@link #NO_RESOURCE} if the row is the TextView
     */
    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
    }

    /** Sets the id of the TextView inside each row that receives the item text. */
    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    /**
     * Returns the row view for an item, reusing {@code convertView} when given.
     */
    public View getItem(int index, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            if (itemResource == NO_RESOURCE) {
                view = new TextView(context);
            } else {
                view = LayoutInflater.from(context).inflate(itemResource, parent, false);
            }
        }
        TextView text = findText(view);
        if (text != null) {
            text.setText(getItemText(index));
        }
        return view;
    }

    /** Returns the number of items. */
    public abstract int getItemsCount();

    /** Returns the text shown for an item. */
    protected abstract CharSequence getItemText(int index);

    private TextView findText(View view) {
        if (itemTextResource != NO_RESOURCE) {
            View found = view.findViewById(itemTextResource);
            if (found instanceof TextView) {
                return (TextView) found;
            }
        }
        return view instanceof TextView ? (TextView) view : null;
    }
}
