package com.am.developers.met.launcher.activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.am.developers.met.launcher2.free.R;

/**
 * A clickable RelativeLayout that takes the place of an existing RelativeLayout
 * in the activity, identified by its id, and takes over its children.
 */
public class CustomAppTile extends RelativeLayout {

    public CustomAppTile(Context context, int layout_id) {
        super(context);

        // Find the layout to replace.
        if (!(context instanceof Activity)) {
            // On early return this tile stays empty and is never attached, and the original layout
            // is left untouched.
            return;
        }
        View layout_element = ((Activity) context).findViewById(layout_id);
        if (!(layout_element instanceof RelativeLayout)) {
            return;
        }
        RelativeLayout layout = (RelativeLayout) layout_element;

        // Copy its LayoutParams.
        this.setLayoutParams(layout.getLayoutParams());

        // Create a default Button, so we can extract its properties
        Button bt = new Button(context);
        this.setBackgroundResource(R.drawable.toggle_selector);
        // Move the children of the original RelativeLayout to this one.
        while (layout.getChildCount() > 0) {
            // Always takes child 0, because each removal shifts the rest down.
            View vchild = layout.getChildAt(0);
            layout.removeViewAt(0);
            this.addView(vchild);

            // Use the default button's text colors.
            if (vchild instanceof TextView) {
                ((TextView) vchild).setTextColor(bt.getTextColors());
            }
            // Children stop taking touches and focus so every press reaches the tile itself.
            vchild.setClickable(false);
            vchild.setFocusable(false);
            vchild.setFocusableInTouchMode(false);
        }
        layout.removeAllViews();

        // Set the custom view's clickable state to true.
        this.setClickable(true);
        this.setFocusable(true);
        this.setFocusableInTouchMode(false);

        // Replace in the same location of the original view.
        ViewGroup vp = ((ViewGroup) layout.getParent());
        int index = vp.indexOfChild(layout);
        vp.removeView(layout);
        // Reinserting at the same index keeps the sibling order and any layout rules that depend
        // on it.
        vp.addView(this, index);

        // The original is detached first, so lookups by this id now find the tile.
        this.setId(layout_id);
    }

    /**
     * Does nothing if no child has this id or the child is not a TextView.
     */
    public void setText(int id, CharSequence text) {
        View v = this.findViewById(id);
        if (v == null) {
            return;
        }
        if (v instanceof TextView) {
            ((TextView) v).setText(text);
        }
    }

    public void setImageDrawable(int id, Drawable drawable) {
        View v = this.findViewById(id);
        if (v == null) {
            return;
        }
        if (v instanceof ImageView) {
            ((ImageView) v).setImageDrawable(drawable);
        }
    }

    public void setImageResource(int id, int image_resource_id) {
        View v = this.findViewById(id);
        if (v == null) {
            return;
        }
        if (v instanceof ImageView) {
            ((ImageView) v).setImageResource(image_resource_id);
        }
    }
}
