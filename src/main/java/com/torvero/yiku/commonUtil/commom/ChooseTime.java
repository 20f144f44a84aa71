/*
 * Shows a dialog with a DatePicker and formats the chosen day as yyyy-MM-dd into the static mTime.
 * Cancel resets mTime to an empty string. Both buttons dismiss the shared static dialog and clear
 * the reference to it, so the next call builds a new one.
 */
package com.torvero.yiku.commonUtil.commom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.torvero.yiku.R;

public class ChooseTime {
    private static String mTime = "";
    private static AlertDialog mAlertDialog;
    private static String selectmTime(Context context) {

        View view = LayoutInflater.from(context).inflate(R.layout.x_time_search, null);
        final DatePicker timePicker = (DatePicker) view.findViewById(R.id.timepicker);
        mAlertDialog = new AlertDialog.Builder(context)
                .setView(view)
                .setPositiveButton(R.string.confirm, new  DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int year = timePicker.getYear();
                        // DatePicker months are zero-based, so a picker month of 0 becomes 1 here.
                        int month = timePicker.getMonth() + 1;
                        int day = timePicker.getDayOfMonth();
                        // 格式化为 yyyy-MM-dd
                        if(month<10){
                            if(day<10){
                                mTime =  year + "-0" + month + "-0" + day ;
                            }else {
                                mTime =  year + "-0" + month + "-" + day ;
                            }
                        }else{
                            if(day <10){
                                mTime =  year + "-" + month + "-0" + day;
                            }else{
                                mTime =  year + "-" + month + "-" + day;
                            }

                        }
                        mAlertDialog.dismiss();
                        // Clearing the static reference keeps a dismissed dialog, and the Context
                        // it holds, from lingering until the next call.
                        mAlertDialog = null;
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mAlertDialog.dismiss();
                        mAlertDialog = null;
                        // Cancel leaves mTime empty rather than keeping an earlier choice.
                        mTime ="";
                    }
                }).create();
        mAlertDialog.show();
        return mTime;
    }
}
