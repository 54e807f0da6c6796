// Stand-in for the Baidu location SDK: one location fix, as LocationClient delivers it.
package com.baidu.location;

public class BDLocation {

	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;

	private final int mLocType;
	private final String mProvince;
	private final String mCity;
	private final String mDistrict;
	private final String mAddrStr;

	/**
	 * Package-private, final fields; the Baidu SDK's BDLocation has a public constructor and
	 * setters.
	 */
	BDLocation(int locType, String province, String city, String district, String addrStr) {
		mLocType = locType;
		mProvince = province;
		mCity = city;
		mDistrict = district;
		mAddrStr = addrStr;
	}

	public int getLocType() {
		return mLocType;
	}

	public String getProvince() {
		return mProvince;
	}

	public String getCity() {
		return mCity;
	}

	public String getDistrict() {
		return mDistrict;
	}

	public String getAddrStr() {
		return mAddrStr;
	}

	@Override
	public String toString() {
		return "BDLocation{locType=" + mLocType + ", addrStr=" + mAddrStr + "}";
	}
}
