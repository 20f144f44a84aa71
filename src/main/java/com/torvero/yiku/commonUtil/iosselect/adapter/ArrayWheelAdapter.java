/*
 * Serves wheel rows from a list; a null list becomes an empty one, and an index out of range gives
 * null instead of throwing.
 */
package com.torvero.yiku.commonUtil.iosselect.adapter;

import java.util.ArrayList;

/**
 * 以 ArrayList 为数据的滚轮适配器；滚轮显示每项的 toString()。
 */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {

    private ArrayList<T> items;

    public ArrayWheelAdapter(ArrayList<T> items) {
        this.items = items == null ? new ArrayList<T>() : items;
    }

    @Override
    public T getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public int indexOf(T o) {
        // Uses equals; for RegionInfo, which does not override it, only the same instance matches.
        return items.indexOf(o);
    }
}
