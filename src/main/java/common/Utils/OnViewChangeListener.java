/*
 * A callback with one method that hands an int value to the implementer.
 */
package common.Utils;

public interface OnViewChangeListener {

    void OnViewChange(int integral);
}
