// Stand-in written for this project for the kankan android-wheel library; not that library's code.
package kankan.wheel.widget;

/**
 * Receives a callback whenever the current item of a {@link WheelView} changes.
 */
public interface OnWheelChangedListener {

    /**
     * Called after the wheel's current item changed.
     *
     * @param wheel the wheel whose item changed
     * @param oldValue the previous current item
     * @param newValue the new current item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
