package com.contrarywind.adapter;

/**
 * Stand-in for WheelView's item source (Android-PickerView/WheelView is not served by a
 * registry): the items a wheel shows.
 */
public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);
}
