package com.contrarywind.listener;

/**
 * Stand-in for WheelView's selection listener: called with the index the wheel stopped on.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
