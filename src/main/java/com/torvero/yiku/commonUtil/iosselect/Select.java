/*
 * Shows iOS-style bottom pickers and reports the choice as text through a callback. The time
 * methods build a TimePickerView set to now, then format the chosen Date according to the caller's
 * type code. The region methods load a province, city and district tree from RegionDAO on a worker
 * thread into static lists. A static Handler then feeds those lists to a static OptionsPickerView
 * and shows it. The lists stay cached for later calls and are indexed by the picker's three wheel
 * positions when a choice is made. selectArrayList shows a one-wheel popup over any list and
 * returns the chosen item and its index.
 */
package com.torvero.yiku.commonUtil.iosselect;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvero.yiku.R;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.GetSelect;
import com.torvero.yiku.commonUtil.commom.GetText;
import com.torvero.yiku.commonUtil.iosselect.adapter.ArrayWheelAdapter;
import com.torvero.yiku.commonUtil.iosselect.dao.RegionDAO;
import com.torvero.yiku.commonUtil.iosselect.lib.WheelView;
import com.torvero.yiku.commonUtil.iosselect.view.OptionsPickerView;
import com.torvero.yiku.commonUtil.iosselect.view.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 高仿IOS时间选择、省市地区选择、介绍选择
 */
public class Select {


    /**
     * Type 3 picks date and time with no end bound, while other types use a year-month-day picker.
     * The type also chooses how the picked Date becomes text; for any type other than 1, 2 or 3
     * the listener is never called.
     */
    public static void selectTime(Context context,final int type, final GetText textListener) {
        TimePickerView pvCustomTime = new TimePickerView(context,
                TimePickerView.Type.YEAR_MONTH_DAY);
        if (type == 3) {
            pvCustomTime = new TimePickerView(context,
                    TimePickerView.Type.ALL, type, null);
        }
        // Starts the wheels at the current moment; the wheels do not wrap past their ends.
        pvCustomTime.setTime(new Date());
        pvCustomTime.setCyclic(false);
        //时间选择后回调
        pvCustomTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                String time = "";
                switch (type) {
                    case 1:
                        // Type 1 reports the whole years from the picked date to now, and a future
                        // date gives "0".
                        time = getYear(date, new Date()) + "";
                        textListener.getText(time);
                        break;
                    case 2:
                        // Type 2 reports the picked day as yyyy-MM-dd.
                        time = getTime(date);
                        textListener.getText(time);
                        break;
                    case 3:
                        DialogUtils.showLog("time", date + "");
                        // Type 3 keeps hours and minutes, using Chinese year, month and day
                        // markers with no zero padding on month and day.
                        time = new SimpleDateFormat("yyyy年M月d日 HH:mm").format(date);
                        textListener.getText(time);
                        break;
                }

            }
        });

        pvCustomTime.show();
    }

    /**
     * Same flow as selectTime, except the picker always shows date and time and receives endTime
     * along with type. The type is both passed to TimePickerView and used below to format the
     * result.
     */
    public static void selectPublishTime(Context context, String endTime,final int type, final GetText textListener) {

        TimePickerView pvCustomTime = new TimePickerView(context,
                TimePickerView.Type.ALL, type, endTime);

        pvCustomTime.setTime(new Date());
        pvCustomTime.setCyclic(false);
        //时间选择后回调
        pvCustomTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                String time = "";
                switch (type) {
                    case 1:
                        time = getYear(date, new Date()) + "";
                        textListener.getText(time);
                        break;
                    case 2:
                        time = getTime(date);
                        textListener.getText(time);
                        break;
                    case 3:
                        DialogUtils.showLog("time", date + "");
                        time = new SimpleDateFormat("yyyy年M月d日 HH:mm").format(date);
                        textListener.getText(time);
                        break;
                }

            }
        });

        pvCustomTime.show();
    }


    /**
     * Uses the device's default time zone and builds a new SimpleDateFormat on each call.
     */
    public static String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Counts the completed years from date to date1, like an age, using the deprecated Date
     * getters (year minus 1900, month from 0). One year is subtracted when date1's month, or on
     * the same month its day, comes before date's. Example: start year 100, month 5 and end year
     * 124, month 2 give 124 - 100 - 1 = 23. Any negative result, such as when date is after date1,
     * becomes 0.
     */
    public static int getYear(Date date, Date date1) {
        int start = date.getYear();
        int end = date1.getYear();
        int start_month = date.getMonth();
        int end_month = date1.getMonth();
        int start_day = date.getDate();
        int end_day = date1.getDate();

        int age = 0;
        if (end_month > start_month) {
            age = end - start;
        } else if (end_month == start_month) {
            // Reaching the same day of the month counts the year as complete; both inner branches
            // give end - start.
            if (end_day >= start_day) {
                if (start > end) {
                    age = end - start;
                } else {
                    age = end - start;
                }
            } else {
                age = end - start - 1;
            }
        } else {
            age = end - start - 1;
        }
        if (age <= -1) {
            return 0;
        }
        return age;
    }

    /**
     * The picker, and whether to show it once data arrives; searchCity writes these and handler2
     * reads them.
     */
    static OptionsPickerView pvOptions2;
    private static boolean show2;

    /**
     * Cached region tree for searchCity: provinces, cities per province, and districts per city.
     * Indexes run in parallel, so item5.get(i) belongs to item4.get(i). item4 stays null until the
     * first load; the other two start empty.
     */
    static ArrayList<RegionInfo> item4;
    static ArrayList<ArrayList<RegionInfo>> item5 = new ArrayList<>();
    static ArrayList<ArrayList<ArrayList<RegionInfo>>> item6 = new ArrayList<>();

    /**
     * Created without a Looper, so it runs on the thread that initializes Select. The worker
     * thread only posts to it, and the message code is ignored. It always feeds the current
     * pvOptions2, so the newest searchCity call's picker gets the data.
     */
    private static Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            pvOptions2.setPicker(item4, item5, item6, true);
            pvOptions2.setCyclic(false, false, false);
            pvOptions2.setSelectOptions(0, 0, 0);
            if (show2) {
                pvOptions2.show();
            }
        }
    };

    public static List getArea() {
        return null;
    }


    /**
     * Builds a picker for a province, city and district filter. typeShow decides whether the
     * picker opens as soon as its data is ready. The listener gets the three names joined by "&".
     */
    public static void searchCity(Context context, boolean typeShow, final GetText textListener) {
        show2 = typeShow;
        try {
            pvOptions2 = new OptionsPickerView(context);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Locking Select.class keeps two searchCity calls from filling the shared
                    // lists at once; a later caller waits and then takes the cached branch.
                    synchronized (Select.class) {
                    // item5 and item6 are never null, so this returns early whenever item4 has
                    // been loaded before.
                    if (item4 != null && item5 != null && item6 != null) {
                        handler2.sendEmptyMessage(291);
                        return;
                    }
                    item4 = (ArrayList<RegionInfo>) RegionDAO.getProvencesOrCity(1);

                    for (RegionInfo info : item4) {
                        // Each province's city list starts with a blank RegionInfo at index 0,
                        // ahead of the cities from RegionDAO.
                        ArrayList cities = new ArrayList<>();
                        cities.add(new RegionInfo());
                        cities.addAll((ArrayList) RegionDAO.getProvencesOrCityOnParent(info.getId()));
                        item5.add(cities);
                    }
                    for (ArrayList<RegionInfo> list : item5) {
                        ArrayList<ArrayList<RegionInfo>> cityList = new ArrayList<>();
                        // Every city entry, including the blank one, gets a district list that
                        // also starts with a blank RegionInfo, so option indexes stay aligned
                        // across the three wheels.
                        for (RegionInfo info : list) {
                            ArrayList<RegionInfo> list1 = (ArrayList) RegionDAO.getProvencesOrCityOnParent(info.getId());
                            ArrayList<RegionInfo> list2 = new ArrayList<>();
                            list2.add(new RegionInfo());
                            list2.addAll(list1);
                            cityList.add(list2);
                        }
                        item6.add(cityList);
                    }
                    DialogUtils.showLog("item3", item6.toString());
                    // Puts a "不限" province at index 0 and matching one-entry lists at index 0 of
                    // item5 and item6. This shifts every index by one while keeping the three
                    // lists lined up.
                    RegionInfo allInfo1 = new RegionInfo();
                    allInfo1.setName("不限");
                    item4.add(0, allInfo1);
                    ArrayList list1 = new ArrayList<>();
                    list1.add(new RegionInfo());
                    item5.add(0, list1);
                    ArrayList<ArrayList<RegionInfo>> listd = new ArrayList<>();
                    ArrayList<RegionInfo> lf = new ArrayList<>();
                    RegionInfo in1 = new RegionInfo();
                    lf.add(in1);
                    listd.add(lf);
                    item6.add(0, listd);
                    handler2.sendEmptyMessage(1);
                    }
                }
            }).start();
            // The listener is set after the thread starts but before the picker can appear, since
            // showing happens only in handler2.
            pvOptions2.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {

                    // Wheel indexes go straight into the cached lists. Any level whose text is
                    // "不限" becomes an empty string before the three parts are joined with "&".
                    String tx= item4.get(options1).getPickerViewText();
                    if ("不限".equals(tx)) {
                        tx ="";
                    }
                    String tx1= item5.get(options1).get(option2).getPickerViewText();
                    if ("不限".equals(tx1)) {
                        tx1 ="";
                    }
                    String tx2=item6.get(options1).get(option2).get(options3).getPickerViewText();
                    if ("不限".equals(tx2)) {
                        tx2 = "";
                    }
                    tx = tx+"&" + tx1+"&" + tx2;
                    textListener.getText(tx);
                }
            });
        } catch (Exception e) {
            // Only errors from creating the picker or starting the thread land here; failures
            // inside the worker thread do not.
            e.printStackTrace();
        }
    }

    /**
     * Separate picker, show flag and region cache for selectCity, without the placeholders and
     * "不限" entry that searchCity adds.
     */
    static OptionsPickerView pvOptions;
    private static boolean show3;
    static ArrayList<RegionInfo> item1;
    static ArrayList<ArrayList<RegionInfo>> item2 = new ArrayList<>();
    static ArrayList<ArrayList<ArrayList<RegionInfo>>> item3 = new ArrayList<>();

    /**
     * Same role as handler2, but for pvOptions and show3.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            pvOptions.setPicker(item1, item2, item3, true);
            pvOptions.setCyclic(false, false, false);
            pvOptions.setSelectOptions(0, 0, 0);
            if (show3) {
                pvOptions.show();
            }
        }
    };

    /**
     * Loads the plain province, city and district lists once and shows a three-wheel picker; the
     * result is the three names joined by single spaces.
     */
    public static void selectCity(Context context, boolean type, final GetText textListener) {
        show3 = type;
        try {
            pvOptions = new OptionsPickerView(context);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // As in searchCity, item2 and item3 are never null, so this cache check rests
                    // on item1 alone.
                    if (item1 != null && item2 != null && item3 != null) {
                        handler.sendEmptyMessage(291);
                        return;
                    }
                    item1 = (ArrayList<RegionInfo>) RegionDAO.getProvencesOrCity(1);

                    for (RegionInfo info : item1) {
                        ArrayList list = new ArrayList();
                        list = (ArrayList) RegionDAO.getProvencesOrCityOnParent(info.getId());
                        // Appended in province order, so position i of item2 matches position i of
                        // item1, and item3 follows item2 the same way.
                        Select.item2.add(list);
                    }
                    for (ArrayList<RegionInfo> list : Select.item2) {
                        ArrayList<ArrayList<RegionInfo>> cityList = new ArrayList<>();
                        for (RegionInfo info : list) {
                            ArrayList<RegionInfo> list1 = new ArrayList<>();
                            list1 = (ArrayList) RegionDAO.getProvencesOrCityOnParent(info.getId());
                            cityList.add(list1);
                        }
                        Select.item3.add(cityList);
                    }
                    handler.sendEmptyMessage(0);
                }
            }).start();
            pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    String tx = item1.get(options1).getPickerViewText() + " " + item2.get(options1).get(option2).getPickerViewText() + " " + item3.get(options1).get(option2).get(options3).getPickerViewText();
                    textListener.getText(tx);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a single-wheel popup at the bottom of the screen, titled msg, that lists items by
     * their toString text. On confirm it passes the chosen text and its index to s, then closes.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void selectArrayList(Context context, String msg, final ArrayList items, final GetSelect s) {
        View pv = LayoutInflater.from(context).inflate(
                R.layout.picker_select_layout, null);
        final PopupWindow popupWindow = new PopupWindow(pv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context,R.color.white));
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        // The CommonFunction.setAlpha call is made for every title except "选择举报类型".
        if (!"选择举报类型".equals(msg)) {
            CommonFunction.setAlpha(context, popupWindow);
        }
        popupWindow.showAtLocation(new View(context), Gravity.BOTTOM, 0, 0);

        Button buttonSure = (Button) pv.findViewById(R.id.btnSubmit);

        // init views
        final TextView tvTitle = (TextView) pv.findViewById(R.id.tvTitle);
        LinearLayout ll_hbh = (LinearLayout)pv.findViewById(R.id.ll_hbh);
        tvTitle.setText(msg);
        final WheelView loopView = (WheelView) pv.findViewById(R.id.select_wheelview);
        loopView.setAdapter(new ArrayWheelAdapter(items));
        // With wrapping off, the first and last items are the wheel's ends.
        loopView.setCyclic(false);
        buttonSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the index at click time, so the result matches where the wheel rests when
                // the button is pressed.
                String value = items.get(loopView.getCurrentItem()).toString();
                s.getSelectResult(value,loopView.getCurrentItem());
                popupWindow.dismiss();
            }
        });
    }
}
