/*
 * Displays the activity_show_image layout and nothing more; the base class hooks initViews and
 * initDatas are left empty.
 */
package com.torvero.yiku.activity;

import android.os.Bundle;

import com.torvero.yiku.R;
import com.torvero.yiku.base.BaseActivity;

public class ShowImageActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
    }

    @Override
    protected void initViews() {}

    @Override
    protected void initDatas() {
    }
}
