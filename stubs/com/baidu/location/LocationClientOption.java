// Stand-in for the Baidu location SDK: options of a LocationClient.
package com.baidu.location;

public class LocationClientOption {

	private boolean mIsNeedAddress;

	/**
	 * Without it a fix carries no province, city, district or address.
	 */
	public void setIsNeedAddress(boolean isNeedAddress) {
		mIsNeedAddress = isNeedAddress;
	}

	public boolean isNeedAddress() {
		return mIsNeedAddress;
	}
}
