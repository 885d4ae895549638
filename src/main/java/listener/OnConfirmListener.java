/*
 * Callback reporting a confirmation as an int type plus an untyped data object.
 */
package listener;

public interface OnConfirmListener {
    void onConfirm(int type, Object data);
}
