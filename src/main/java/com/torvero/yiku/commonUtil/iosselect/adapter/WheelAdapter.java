/*
 * Read-only indexed access to the items a wheel shows, with reverse lookup.
 */
package com.torvero.yiku.commonUtil.iosselect.adapter;

public interface WheelAdapter<T> {
    T getItem(int index);

    int getItemsCount();

    int indexOf(T o);
}
