/*
 * A three-column picker over nested lists. The wheel1 index selects wheel2's sublist, and the
 * wheel1 and wheel2 indices together select wheel3's list. With linkage on, the wheel listeners
 * rebuild the lower adapters and reset them to their first item. Without linkage, index 0 is used
 * for every sublist lookup. Confirming passes the three current indices to the listener.
 */
package com.torvero.yiku.commonUtil.iosselect.view;

import android.content.Context;
import android.view.View;

import com.torvero.yiku.commonUtil.iosselect.adapter.ArrayWheelAdapter;
import com.torvero.yiku.commonUtil.iosselect.lib.WheelView;

import java.util.ArrayList;

/**
 * 三列联动选择器（如省、市、区县）：第一列换项时第二列换成对应的列表，第二列换项时第三列跟着换。
 */
public class OptionsPickerView<T> extends BasePickerView {

    /**
     * Each value is the position in the list that column showed at confirm time.
     */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final WheelView wheel1;
    private final WheelView wheel2;
    private final WheelView wheel3;
    private ArrayList<T> items1;
    private ArrayList<ArrayList<T>> items2;
    private ArrayList<ArrayList<ArrayList<T>>> items3;
    private boolean linkage;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        super(context);
        wheel1 = addWheel(1);
        wheel2 = addWheel(1);
        wheel3 = addWheel(1);
        wheel1.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (linkage) {
                    // A new first-column item resets both lower columns to their first entry.
                    updateWheel2(index, 0);
                    updateWheel3(index, 0, 0);
                }
            }
        });
        wheel2.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (linkage) {
                    // Uses wheel1's current index together with the new wheel2 index to pick
                    // wheel3's list.
                    updateWheel3(wheel1.getCurrentItem(), index, 0);
                }
            }
        });
    }

    /**
     * 设置三列数据；options2.get(i) 是第一列第 i 项的下级，options3.get(i).get(j) 同理。
     * 不联动时第二、三列固定用 options2.get(0) 和 options3.get(0).get(0)。
     * options2 或 options3 为 null 时隐藏相应的列。
     */
    public void setPicker(ArrayList<T> options1, ArrayList<ArrayList<T>> options2,
                          ArrayList<ArrayList<ArrayList<T>>> options3, boolean linkage) {
        this.items1 = options1;
        this.items2 = options2;
        this.items3 = options3;
        this.linkage = linkage;
        wheel1.setAdapter(new ArrayWheelAdapter<T>(options1));
        // A GONE column takes no width, so the visible wheels share the row by weight.
        wheel2.setVisibility(options2 == null ? View.GONE : View.VISIBLE);
        wheel3.setVisibility(options3 == null ? View.GONE : View.VISIBLE);
        // setCurrentItem does not fire listeners, so setSelectOptions rebuilds the lower columns
        // itself.
        setSelectOptions(0, 0, 0);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wheel1.setCyclic(cyclic1);
        wheel2.setCyclic(cyclic2);
        wheel3.setCyclic(cyclic3);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        wheel1.setCurrentItem(option1);
        // Reads back the clamped or wrapped index so an out-of-range option1 still picks a valid
        // sublist.
        int o1 = wheel1.getCurrentItem();
        updateWheel2(o1, option2);
        updateWheel3(o1, wheel2.getCurrentItem(), option3);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    private void updateWheel2(int o1, int selected) {
        // A null items2, or an index it lacks, makes get return null, and that null is passed to
        // the adapter.
        wheel2.setAdapter(new ArrayWheelAdapter<T>(get(items2, linkage ? o1 : 0)));
        wheel2.setCurrentItem(selected);
    }

    private void updateWheel3(int o1, int o2, int selected) {
        ArrayList<ArrayList<T>> level = get(items3, linkage ? o1 : 0);
        // Two-step lookup. A null at the first step carries through, because get on a null list
        // returns null.
        wheel3.setAdapter(new ArrayWheelAdapter<T>(get(level, linkage ? o2 : 0)));
        wheel3.setCurrentItem(selected);
    }

    private static <E> E get(ArrayList<E> list, int index) {
        // Returns null instead of throwing for a null list or an out-of-range index.
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    @Override
    protected boolean onSubmit() {
        // With an empty or unset first column, the listener is skipped but the dialog still
        // closes.
        if (listener != null && items1 != null && !items1.isEmpty()) {
            listener.onOptionsSelect(wheel1.getCurrentItem(), wheel2.getCurrentItem(), wheel3.getCurrentItem());
        }
        return true;
    }
}
