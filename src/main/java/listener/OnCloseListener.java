/*
 * Callback with a step code and three untyped arguments; PermissionBuilder passes 1 or 0 and three
 * nulls.
 */
package listener;

public interface OnCloseListener {
    void onClose(int nextStep, Object arg1, Object arg2, Object arg3);
}
