// Stand-in written for this project for the afzkl ColorPickerView library; not that library's code.
package afzkl.development.colorpickerview.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Simple colour picker dialog: a preview swatch and one slider each for red, green, blue
 * and alpha. Add buttons with {@code setButton} and read the result with {@link #getColor()}.
 */
public class ColorPickerDialog extends AlertDialog {

    private final View preview;
    private final View alphaRow;
    private int color;

    /**
     * @param context context for the dialog
     * @param initialColor ARGB colour the sliders start at
     */
    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        color = initialColor;
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, pad);
        preview = new View(context);
        preview.setBackgroundColor(color);
        content.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 3 * pad));
        content.addView(channelRow(context, "R", 16));
        content.addView(channelRow(context, "G", 8));
        content.addView(channelRow(context, "B", 0));
        alphaRow = channelRow(context, "A", 24);
        content.addView(alphaRow);
        setView(content);
    }

    /** Shows or hides the alpha slider; when hidden the alpha stays that of the initial colour. */
    public void setAlphaSliderVisible(boolean visible) {
        alphaRow.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Returns the currently chosen ARGB colour. */
    public int getColor() {
        return color;
    }

    private View channelRow(Context context, String label, final int shift) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        TextView name = new TextView(context);
        name.setText(label);
        row.addView(name);
        SeekBar bar = new SeekBar(context);
        bar.setMax(255);
        bar.setProgress((color >>> shift) & 0xFF);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                color = (color & ~(0xFF << shift)) | (progress << shift);
                preview.setBackgroundColor(color);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        row.addView(bar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return row;
    }
}
