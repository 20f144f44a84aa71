/*
 * Lets the user choose one of five text sizes, stored as the string preference "text_size" with
 * the values 15, 17, 18, 19 or 23. On opening, initDatas reads the saved value and shows the
 * matching check image. When nothing is saved it shows the standard (17) mark without saving
 * anything. A tap on a size row calls setSize with an index from 1 to 5, which hides every mark,
 * shows one and saves the matching size. The network callbacks are empty.
 */
package com.torvero.yiku.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.torvero.yiku.R;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import org.json.JSONObject;

/**
 * 设置字体大小
 */
public class ChangeTextSizeActivity extends BaseActivity implements View.OnClickListener, NetWorkDataProcessingCallBack, NetWorkError {

	/**
	 * These fields are package-private so the generated ViewInjector can assign them.
	 */
	@InjectView(R.id.iv_1)
	ImageView iv1;
	@InjectView(R.id.iv_2)
	ImageView iv2;
	@InjectView(R.id.iv_3)
	ImageView iv3;
	@InjectView(R.id.iv_4)
	ImageView iv4;
	@InjectView(R.id.iv_5)
	ImageView iv5;
	@InjectView(R.id.header_tv_center)
	TextView headerTvCenter;
	@InjectView(R.id.xiao)
	LinearLayout xiao;//小 15
	@InjectView(R.id.biaozhun)
	LinearLayout biaozhun;//标准 17
	@InjectView(R.id.da)
	LinearLayout da;//大 18
	@InjectView(R.id.chaoda)
	LinearLayout chaoda;//超大 19
	@InjectView(R.id.teda)
	LinearLayout teda;//特大 23

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changetextsize);
		ButterKnife.inject(this);
		initDatas();

	}

	@Override
	protected void initDatas() {
		headerTvCenter.setText("设置字体大小");
		// An empty preference is shown as the standard size, but nothing is written, so it stays
		// empty.
		if (ValidationUtils.isEmpty(CommonFunction.getTextSize(this, "text_size")))
			iv2.setVisibility(View.VISIBLE);
		else {
			// Integer.parseInt throws if the stored text is not a number. A number outside the
			// five cases shows no mark.
			switch (Integer.parseInt(CommonFunction.getTextSize(this, "text_size"))) {
				case 15:
					iv1.setVisibility(View.VISIBLE);
					// Each case writes back the value just read, so the preference is unchanged.
					CommonFunction.saveTextSize(this, "text_size", "15");
					break;
				case 17:
					iv2.setVisibility(View.VISIBLE);
					CommonFunction.saveTextSize(this, "text_size", "17");
					break;
				case 18:
					iv3.setVisibility(View.VISIBLE);
					CommonFunction.saveTextSize(this, "text_size", "18");
					break;
				case 19:
					iv4.setVisibility(View.VISIBLE);
					CommonFunction.saveTextSize(this, "text_size", "19");
					break;
				case 23:
					iv5.setVisibility(View.VISIBLE);
					CommonFunction.saveTextSize(this, "text_size", "23");
					break;
			}
		}
	}

	@Override
	public void processingData(JSONObject jo, String action, boolean success) {
	}

	@Override
	public void netWork(String action, String error, JSONObject jo) {
	}

	@Override
	protected void initViews() {
	}

	@Override
	@OnClick({R.id.header_iv_left, R.id.xiao, R.id.biaozhun, R.id.da, R.id.chaoda, R.id.teda})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.header_iv_left:

				this.finish();
				break;
			case R.id.xiao:
				setSize(1);
				break;
			case R.id.biaozhun:
				setSize(2);
				break;
			case R.id.da:
				setSize(3);
				break;
			case R.id.chaoda:
				setSize(4);
				break;
			case R.id.teda:
				setSize(5);
				break;
		}
	}

	/**
	 * Maps the row index to a size: 1→15, 2→17, 3→18, 4→19, 5→23. For example, tapping "da" calls
	 * setSize(3), which shows iv3 and saves "18". All five marks are hidden first, so only one is
	 * ever visible. An index outside 1–5 leaves all of them hidden and saves nothing.
	 */
	private void setSize(int i) {
		iv1.setVisibility(View.GONE);
		iv2.setVisibility(View.GONE);
		iv3.setVisibility(View.GONE);
		iv4.setVisibility(View.GONE);
		iv5.setVisibility(View.GONE);
		switch (i) {
			case 1:
				iv1.setVisibility(View.VISIBLE);
				CommonFunction.saveTextSize(this, "text_size", "15");
				break;
			case 2:
				iv2.setVisibility(View.VISIBLE);
				CommonFunction.saveTextSize(this, "text_size", "17");
				break;
			case 3:
				iv3.setVisibility(View.VISIBLE);
				CommonFunction.saveTextSize(this, "text_size", "18");
				break;
			case 4:
				iv4.setVisibility(View.VISIBLE);
				CommonFunction.saveTextSize(this, "text_size", "19");
				break;
			case 5:
				iv5.setVisibility(View.VISIBLE);
				CommonFunction.saveTextSize(this, "text_size", "23");
				break;
		}
	}
}
