/*
 * Date and time picker whose wheel indices map to calendar fields: year as an offset from
 * startYear, month as the 0-based Calendar.MONTH, day as day minus 1, and hour and minute directly
 * in ALL mode. Changing the year or month rebuilds the day column for that month's length. setTime
 * pushes a Date into the wheels and getSelectedDate reads one back. onSubmit rejects a date before
 * minDate with a toast and keeps the dialog open.
 */
package com.torvero.yiku.commonUtil.iosselect.view;

import android.content.Context;
import android.widget.Toast;

import com.torvero.yiku.commonUtil.iosselect.adapter.ArrayWheelAdapter;
import com.torvero.yiku.commonUtil.iosselect.lib.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期（和时间）滚轮选择器。YEAR_MONTH_DAY 选过去的日期（1900 年到今年），
 * ALL 选将来的日期和时分（起始年份起十年）。
 */
public class TimePickerView extends BasePickerView {

    public enum Type {
        ALL, YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    /**
     * In ALL mode the range is startYear to startYear + 10 inclusive, so 11 rows.
     */
    private static final int YEARS_AHEAD = 10;

    private final Type mode;
    /**
     * First year row; index i on the year wheel means startYear + i.
     */
    private final int startYear;
    private final int endYear;
    /** 可选的最早时间（由 endTime 给出），null 表示不限 */
    private final Date minDate;

    private final WheelView wheelYear;
    private final WheelView wheelMonth;
    private final WheelView wheelDay;
    private WheelView wheelHour;
    private WheelView wheelMinute;
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        // Without endTime there is no minimum, and ALL mode starts at the current year.
        this(context, type, 0, null);
    }

    /**
     * @param type    调用方的用途（1 年龄，2 日期，3 日期和时间），只作记录
     * @param endTime 服务器给出的当前时间（"yyyy-MM-dd HH:mm:ss"），选的时间不能早于它；可为 null
     */
    public TimePickerView(Context context, Type mode, int type, String endTime) {
        super(context);
        this.mode = mode;
        this.minDate = parse(endTime);
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        if (mode == Type.ALL) {
            // ALL mode with a minimum starts the years at the minimum's year.
            if (minDate != null) {
                Calendar c = Calendar.getInstance();
                c.setTime(minDate);
                startYear = c.get(Calendar.YEAR);
            } else {
                startYear = thisYear;
            }
            endYear = startYear + YEARS_AHEAD;
        } else {
            startYear = 1900;
            endYear = thisYear;
        }

        // The year column is given more width (weight 1.4) than the other columns.
        wheelYear = addWheel(1.4f);
        wheelMonth = addWheel(1);
        wheelDay = addWheel(1);
        ArrayList<String> years = new ArrayList<>();
        for (int y = startYear; y <= endYear; y++) {
            years.add(y + "年");
        }
        wheelYear.setAdapter(new ArrayWheelAdapter<>(years));
        wheelMonth.setAdapter(new ArrayWheelAdapter<>(numbers(1, 12, "月")));
        if (mode == Type.ALL) {
            wheelHour = addWheel(1);
            wheelMinute = addWheel(1);
            wheelHour.setAdapter(new ArrayWheelAdapter<>(numbers(0, 23, "时")));
            wheelMinute.setAdapter(new ArrayWheelAdapter<>(numbers(0, 59, "分")));
        }
        // Shared by the year and month wheels. The index argument is ignored; the current day is
        // read so it carries over.
        WheelView.OnItemSelectedListener updateDays = new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // For example, with day 31 selected, switching to a 30-day month passes 31, and
                // updateDays picks 30.
                updateDays(wheelDay.getCurrentItem() + 1);
            }
        };
        wheelYear.setOnItemSelectedListener(updateDays);
        wheelMonth.setOnItemSelectedListener(updateDays);
        // Fills the wheels with the current moment and builds the day column for the first time.
        setTime(new Date());
    }

    private static ArrayList<String> numbers(int from, int to, String unit) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i + unit);
        }
        return list;
    }

    private static Date parse(String time) {
        // Null or blank input means no minimum.
        if (time == null || time.trim().length() == 0) {
            return null;
        }
        // Patterns are tried in order and the first that parses wins; a date-only string fails the
        // first two and matches the third. Parsing uses the default locale and time zone.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern).parse(time.trim());
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    /** 按当前年月重建“日”这一列，并选中 day（超出当月天数时取最后一天） */
    private void updateDays(int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // clear() zeroes the time fields. The month wheel index is already 0-based, as Calendar
        // expects.
        c.set(startYear + wheelYear.getCurrentItem(), wheelMonth.getCurrentItem(), 1);
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        wheelDay.setAdapter(new ArrayWheelAdapter<>(numbers(1, max, "日")));
        // day is 1-based while wheel indices are 0-based. For example, day 31 in a 30-day month
        // becomes index 29.
        wheelDay.setCurrentItem(Math.min(day, max) - 1);
    }

    public void setTime(Date date) {
        Calendar c = Calendar.getInstance();
        if (date != null) {
            c.setTime(date);
        }
        // Out-of-range years land on the first or last row.
        int year = Math.max(startYear, Math.min(endYear, c.get(Calendar.YEAR)));
        wheelYear.setCurrentItem(year - startYear);
        wheelMonth.setCurrentItem(c.get(Calendar.MONTH));
        // Has to run after the year and month are set, because it reads them to size the day
        // column. It also sets the day, which setCurrentItem alone would not rebuild.
        updateDays(c.get(Calendar.DAY_OF_MONTH));
        if (wheelHour != null) {
            // wheelHour and wheelMinute are created together, so checking one covers both.
            wheelHour.setCurrentItem(c.get(Calendar.HOUR_OF_DAY));
            wheelMinute.setCurrentItem(c.get(Calendar.MINUTE));
        }
    }

    public void setCyclic(boolean cyclic) {
        wheelYear.setCyclic(cyclic);
        wheelMonth.setCyclic(cyclic);
        wheelDay.setCyclic(cyclic);
        if (wheelHour != null) {
            wheelHour.setCyclic(cyclic);
            wheelMinute.setCyclic(cyclic);
        }
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    /** 滚轮当前选中的时间 */
    public Date getSelectedDate() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Seconds and milliseconds stay 0 because of clear(); hour and minute are 0 without their
        // wheels.
        c.set(startYear + wheelYear.getCurrentItem(), wheelMonth.getCurrentItem(), wheelDay.getCurrentItem() + 1,
                wheelHour == null ? 0 : wheelHour.getCurrentItem(),
                wheelMinute == null ? 0 : wheelMinute.getCurrentItem());
        return c.getTime();
    }

    @Override
    protected boolean onSubmit() {
        Date date = getSelectedDate();
        // The comparison includes the time. In YEAR_MONTH_DAY mode the selected date is midnight,
        // so picking the minimum's own day is rejected whenever the minimum has a later time, for
        // example 10:30.
        if (minDate != null && date.before(minDate)) {
            String min = new SimpleDateFormat(mode == Type.ALL ? "yyyy年M月d日 HH:mm" : "yyyy年M月d日").format(minDate);
            Toast.makeText(context, "请选择" + min + "之后的时间", Toast.LENGTH_SHORT).show();
            // Returning false keeps the dialog open so the user can choose again.
            return false;
        }
        if (listener != null) {
            listener.onTimeSelect(date);
        }
        return true;
    }
}
