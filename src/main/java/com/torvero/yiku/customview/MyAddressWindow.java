/*
 * Drop-down popup for picking a region from up to three side-by-side lists of province, city and
 * district, reporting the chosen path as a string through MyCallBack. The constructor inflates the
 * layout and calls initView, which sets list visibility from the level, seeds the province list
 * with a "不限" entry and starts a thread that loads the entries and fills each one's cities and
 * each city's districts from RegionDAO. The handler appends the loaded entries on the UI thread,
 * and setData checks the first entry. A click refills the lists to its right or, at the configured
 * depth, sends the names joined by "&" and dismisses.
 */
package com.torvero.yiku.customview;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.torvero.yiku.R;
import com.torvero.yiku.adapter.AddressAdapter;
import com.torvero.yiku.commonUtil.iosselect.RegionInfo;
import com.torvero.yiku.commonUtil.iosselect.dao.RegionDAO;

import java.util.ArrayList;
import java.util.List;

public class MyAddressWindow extends PopupWindow {

	private Activity context;

	private MyCallBack callback;

	/**
	 * The click handlers also read this value to decide which list's click finishes the selection.
	 */
	private int mLevel = 0; // 2 只显示省,3 显示省市,其他显示省市区

	public int getmLevel() {
		return mLevel;
	}

	/**
	 * Dereferences the three list fields, so it relies on initView having run, which the
	 * constructor ensures; 2 and 3 hide lists from the right, while 4 and any other value show all
	 * three.
	 */
	public void setmLevel(int mLevel) {
		this.mLevel = mLevel;
		if (mLevel == 2) {
			lvProvince.setVisibility(View.VISIBLE);
			lvCity.setVisibility(View.GONE);
			lvDistrict.setVisibility(View.GONE);
		} else if (mLevel == 3) {
			lvProvince.setVisibility(View.VISIBLE);
			lvCity.setVisibility(View.VISIBLE);
			lvDistrict.setVisibility(View.GONE);
		} else if (mLevel == 4) {
			lvProvince.setVisibility(View.VISIBLE);
			lvCity.setVisibility(View.VISIBLE);
			lvDistrict.setVisibility(View.VISIBLE);
		} else {
			lvProvince.setVisibility(View.VISIBLE);
			lvCity.setVisibility(View.VISIBLE);
			lvDistrict.setVisibility(View.VISIBLE);
		}
	}

	public MyAddressWindow(Activity context, int level, int mDisplayHeight, MyCallBack callback) {
		super(context);
		final View v = LayoutInflater.from(context).inflate(R.layout.dialog_list_address, null);
		// Zero specs mean UNSPECIFIED mode, so the content is measured at its natural size.
		v.measure(0, 0);
		setContentView(v);
		this.context = context;
		this.callback = callback;
		mLevel = level;
		setContentView(v);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// The height comes from the caller and is not taken from the measured content.
		setHeight(mDisplayHeight);
		setFocusable(true);
		setAnimationStyle(R.style.anim_dialog);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		setBackgroundDrawable(dw);

		initView(v);
	}

	private ListView lvProvince;
	private ListView lvCity;
	private ListView lvDistrict;

	private void initView(View v) {
		lvProvince = (ListView) v.findViewById(R.id.lv_province);
		lvCity = (ListView) v.findViewById(R.id.lv_city);
		lvDistrict = (ListView) v.findViewById(R.id.lv_district);

		if (mLevel == 2) {
			lvProvince.setVisibility(View.VISIBLE);
			lvCity.setVisibility(View.GONE);
			lvDistrict.setVisibility(View.GONE);
		} else if (mLevel == 3) {
			lvProvince.setVisibility(View.VISIBLE);
			lvCity.setVisibility(View.VISIBLE);
			lvDistrict.setVisibility(View.GONE);
		} else if (mLevel == 4) {
			lvProvince.setVisibility(View.VISIBLE);
			lvCity.setVisibility(View.VISIBLE);
			lvDistrict.setVisibility(View.VISIBLE);
		} else {
			lvProvince.setVisibility(View.VISIBLE);
			lvCity.setVisibility(View.VISIBLE);
			lvDistrict.setVisibility(View.VISIBLE);
		}

		// initProvince creates mProvinceList and its adapter, so it must run before the insert;
		// "不限" goes to index 0, and position 0 of the province list is handled as no restriction.
		initProvince();
		RegionInfo rInfo = new RegionInfo();
		rInfo.setName("不限");
		mProvinceList.add(0, rInfo);

		// The region tree is loaded off the UI thread into a separate list. The handler appends it
		// to mProvinceList, which the adapter already holds, before asking the adapter to refresh.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Each entry's children are then fetched by parent id and stored as its cities,
				// and each city's children as its districts, updating the RegionInfo objects in
				// place.
				ArrayList<RegionInfo> mList = (ArrayList<RegionInfo>) RegionDAO.getProvencesOrCity(1);
				if (mList != null) {
					// The walk runs over a new list, so mProvinceList is not changed on this
					// thread; only the handler appends to it.
					List<RegionInfo> all = new ArrayList<RegionInfo>(mProvinceList);
					all.addAll(mList);
					for (RegionInfo message : all) {
						List<RegionInfo> l = RegionDAO.getProvencesOrCityOnParent(message.getId());
						if (l != null) {
							message.setCitys(l);
							for (RegionInfo city : message.getCitys()) {
								ArrayList<RegionInfo> mList2 = (ArrayList<RegionInfo>) RegionDAO.getProvencesOrCityOnParent(city
										.getId());
								if (mList2 != null) {
									city.setDistricts(mList2);
								}
							}
						}
					}
				}
				// Sent even when the query returned null, so setData still runs and the handler
				// appends nothing.
				handler.obtainMessage(1, mList).sendToTarget();
			}
		}).start();
	}

	/**
	 * Created while the constructor runs, so it is bound to that thread's looper, normally the UI
	 * thread, which is where the adapters may be touched.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.obj != null) {
				mProvinceList.addAll((List<RegionInfo>) msg.obj);
			}
			setData();
		}
	};

	/**
	 * Checks the entry at index 0, the "不限" entry, and shows its cities and the first city's
	 * districts when those lists are non-empty.
	 */
	public void setData() {
		if (mProvinceList.size() > 0) {
			currProvince = 0;
			mProvinceList.get(currProvince).setCheck(true);
			mProvinceAdapter.notifyDataSetChanged();

			if (mProvinceList.get(currProvince).getCitys() != null && mProvinceList.get(currProvince).getCitys().size() > 0) {

				currCity = 0;
				// The first setCity call creates the city adapter and listener; later calls reuse
				// them.
				setCity(mProvinceList.get(currProvince).getCitys());

				// A city whose district lookup returned null gets no district list here.
				if (mProvinceList.get(currProvince).getCitys() != null && mProvinceList.get(currProvince).getCitys().size() > 0
						&& mProvinceList.get(currProvince).getCitys().get(currCity).getDistricts() != null
						&& mProvinceList.get(currProvince).getCitys().get(currCity).getDistricts().size() > 0) {

					setDistrict(mProvinceList.get(currProvince).getCitys().get(currCity).getDistricts());
				}
			}
		}
	}

	public interface MyCallBack {
		public void cb(String address);
	}

	private ArrayList<RegionInfo> mProvinceList;

	private AddressAdapter mProvinceAdapter;

	private int currProvince;

	public void initProvince() {
		mProvinceList = new ArrayList<RegionInfo>();
		mProvinceAdapter = new AddressAdapter(context, mProvinceList, 0);
		lvProvince.setAdapter(mProvinceAdapter);
		lvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// After a click exactly one province is checked, and the city and district indexes
				// reset to 0 because the lists to the right are replaced.
				currProvince = position;
				for (int i = 0; i < mProvinceList.size(); i++) {
					if (currProvince == i) {
						mProvinceList.get(i).setCheck(true);
					} else {
						mProvinceList.get(i).setCheck(false);
					}
				}
				mProvinceAdapter.notifyDataSetChanged();

				currCity = 0;
				currDistrict = 0;

				// Position 0 is the "不限" entry: it reports that string and closes without changing
				// the other lists.
				if (position == 0) {
					callback.cb("不限");
					dismiss();
				} else {

					// At level 2 a province click ends the selection with the bare province name,
					// and the lower lists are emptied.
					if (mLevel == 2) {
						setCity(null);
						setDistrict(null);
						callback.cb(mProvinceList.get(currProvince).getName());
						dismiss();
					} else {

						// Otherwise the city list is refilled and the first city's districts are
						// shown if it has any; a missing level is cleared by passing null.
						if (mProvinceList.get(currProvince).getCitys() != null && mProvinceList.get(currProvince).getCitys().size() > 0) {
							setCity(mProvinceList.get(currProvince).getCitys());

							if (mProvinceList.get(currProvince).getCitys() != null && mProvinceList.get(currProvince).getCitys().size() > 0
									&& mProvinceList.get(currProvince).getCitys().get(currCity).getDistricts() != null
									&& mProvinceList.get(currProvince).getCitys().get(currCity).getDistricts().size() > 0) {

								setDistrict(mProvinceList.get(currProvince).getCitys().get(currCity).getDistricts());
							} else {
								setDistrict(null);
							}

						} else {
							setCity(null);
							setDistrict(null);
						}
					}
				}
			}
		});

	}

	private ArrayList<RegionInfo> mCityList;

	private AddressAdapter mCityAdapter;

	private int currCity;

	/**
	 * Creates the list, adapter and click listener on the first call; later calls clear and refill
	 * the same list so the adapter keeps its reference. Only a refill marks the first city as
	 * checked.
	 */
	public void setCity(List<RegionInfo> mList) {
		if (mCityList == null) {
			mCityList = new ArrayList<RegionInfo>();
			if (mList != null) {
				mCityList.addAll(mList);
			}

			mCityAdapter = new AddressAdapter(context, mCityList, 1);
			lvCity.setAdapter(mCityAdapter);
			lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					currCity = position;
					for (int i = 0; i < mCityList.size(); i++) {
						if (currCity == i) {
							mCityList.get(i).setCheck(true);
						} else {
							mCityList.get(i).setCheck(false);
						}
					}
					mCityAdapter.notifyDataSetChanged();
					currDistrict = 0;

					// At level 3 a city click ends the selection: province A and city B are
					// reported as "A&B".
					if (mLevel == 3) {
						setDistrict(null);
						callback.cb(getCityAddress());
						dismiss();
					} else {

						// currCity was just set, so get(currCity) reads the clicked city's
						// districts.
						if (mProvinceList.get(currProvince).getCitys() != null && mProvinceList.get(currProvince).getCitys().size() > 0
								&& mProvinceList.get(currProvince).getCitys().get(currCity).getDistricts() != null
								&& mProvinceList.get(currProvince).getCitys().get(currCity).getDistricts().size() > 0) {
							setDistrict(mProvinceList.get(currProvince).getCitys().get(currCity).getDistricts());
						} else {
							setDistrict(null);
						}
					}
				}
			});

		} else {
			mCityList.clear();
			if (mList != null) {
				mCityList.addAll(mList);
			}
			if (mCityList.size() > 0) {
				mCityList.get(0).setCheck(true);
			}
			mCityAdapter.notifyDataSetChanged();
		}

	}

	private ArrayList<RegionInfo> mDistrictList;

	private AddressAdapter mDistrictAdapter;

	private int currDistrict;

	/**
	 * Follows the same create-then-refill pattern as setCity; passing null leaves the district
	 * list empty.
	 */
	public void setDistrict(List<RegionInfo> mList) {
		if (mDistrictList == null) {
			mDistrictList = new ArrayList<RegionInfo>();
			if (mList != null) {
				mDistrictList.addAll(mList);
			}

			mDistrictAdapter = new AddressAdapter(context, mDistrictList, 2);
			lvDistrict.setAdapter(mDistrictAdapter);
			lvDistrict.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The bounds check guards only the callback, so the popup closes after every
					// district click.
					currDistrict = position;

					if (mProvinceList.size() > currProvince && mProvinceList.get(currProvince).getCitys().size() > currCity) {
						callback.cb(getAddress());
					}
					dismiss();

				}
			});

		} else {
			mDistrictList.clear();
			if (mList != null) {
				mDistrictList.addAll(mList);
			}

			mDistrictAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Returns null when currProvince or currCity is outside the loaded lists, and the callback
	 * then receives null.
	 */
	private String getCityAddress() {
		String strAddress = null;

		if (mProvinceList.size() > currProvince && mProvinceList.get(currProvince).getCitys().size() > currCity) {

			strAddress = mProvinceList.get(currProvince).getName() + "&"
					+ mProvinceList.get(currProvince).getCitys().get(currCity).getName();

		}
		return strAddress;
	}

	/**
	 * Joins province, city and district names with "&", for example "A&B&C"; returns null when an
	 * index is past the end of its list.
	 */
	public String getAddress() {
		String strAddress = null;

		if (mProvinceList.size() > currProvince && mProvinceList.get(currProvince).getCitys().size() > currCity
				&& mProvinceList.get(currProvince).getCitys().get(currCity).getDistricts().size() > currDistrict) {

			strAddress = mProvinceList.get(currProvince).getName() + "&"
					+ mProvinceList.get(currProvince).getCitys().get(currCity).getName() + "&"
					+ mProvinceList.get(currProvince).getCitys().get(currCity).getDistricts().get(currDistrict).getName();

		}
		return strAddress;
	}

	/**
	 * Anchors the popup below v and does nothing while it is already showing.
	 */
	public void show(View v) {
		if (!isShowing()) {
			showAsDropDown(v);
		}
	}

}
