/*
 * Shows a swipeable gallery of the image URLs passed in the launching intent, one detail fragment
 * per page, with a text indicator for the current page. onCreate reads the "images" array and the
 * starting "mobile_position" from the extras, builds the adapter and then lets a saved position
 * override the start page. onSaveInstanceState stores the current item under STATE_POSITION, which
 * is what makes that override possible after the activity is recreated.
 */
package com.torvero.yiku.commonUtil.zoomImage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.torvero.yiku.R;
import com.torvero.yiku.activity.MyFragmentActivity;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;

public class ImagePagerActivity extends MyFragmentActivity {

	private static final String STATE_POSITION = "STATE_POSITION";

	private HackyViewPager mPager;

	private int pagerPosition;

	private TextView indicator;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager_layout);
		ValidationUtils.setSystemBar(this, R.color.blue);
		LoadImageView.initImageLoader(getApplicationContext());

		// The intent extras must be present, since getExtras() is dereferenced directly to read
		// both the position and the URL array.
		pagerPosition = getIntent().getExtras().getInt("mobile_position");
		String[] files = (String[]) getIntent().getExtras().getSerializable("images");

		mPager = (HackyViewPager) findViewById(R.id.pager);
		ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), files);
		mPager.setAdapter(mAdapter);
		indicator = (TextView) findViewById(R.id.indicator);

		CharSequence text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
		indicator.setText(text);
		// The listener is registered before setCurrentItem, so jumping to a non-zero start page
		// also refreshes the indicator.
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Pages are zero-based and the indicator is one-based: selecting position 2 of 5
				// images formats the string with 3 and 5.
				CharSequence text = getString(R.string.viewpager_indicator, arg0 + 1, mPager.getAdapter().getCount());
				indicator.setText(text);
			}

		});
		// A position saved by a recreated activity replaces the one from the intent.
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}

		mPager.setCurrentItem(pagerPosition);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	}

	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public String[] fileList;

		public ImagePagerAdapter(FragmentManager fm, String[] urls) {
			super(fm);
			this.fileList = urls;
		}

		@Override
		public int getCount() {
			// A missing images extra gives an empty pager instead of a null dereference.
			return fileList == null ? 0 : fileList.length;
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentStatePagerAdapter may discard off-screen fragments and ask again later, so
			// each call builds a fresh fragment from the URL.
			String url = fileList[position];
			Fragment fragment = ImageDetailFragment.newInstance(url);
			return fragment;
		}
	}

}
