// Stand-in for the Baidu location SDK: a device that is always where the Java system property
// "galdetor.location" says ("province,city,district,address"; default Shanghai Pudong), with a
// network fix (locType 161).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	public static final String LOCATION_PROPERTY = "galdetor.location";
	static final String DEFAULT_LOCATION = "上海市,上海市,浦东新区,上海市浦东新区世纪大道100号";

	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private LocationClientOption mOption = new LocationClientOption();
	private boolean mStarted;

	public LocationClient(Context context) {
		// the stand-in needs nothing from the context
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	/**
	 * Starts the client and delivers one fix to the listeners on the main thread. Does nothing
	 * when already started.
	 */
	public void start() {
		if (!mStarted) {
			mStarted = true;
			deliverFix();
		}
	}

	public void stop() {
		mStarted = false;
	}

	public boolean isStarted() {
		return mStarted;
	}

	/**
	 * Delivers one more fix on the main thread; does nothing unless started.
	 */
	public void requestLocation() {
		if (mStarted) {
			deliverFix();
		}
	}

	private void deliverFix() {
		final BDLocation location = currentLocation();
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				// a client stopped before the fix arrives delivers nothing
				if (!mStarted) {
					return;
				}
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	private BDLocation currentLocation() {
		String[] parts = System.getProperty(LOCATION_PROPERTY, DEFAULT_LOCATION).split(",", 4);
		if (parts.length < 4) {
			throw new IllegalArgumentException(LOCATION_PROPERTY + " must be \"province,city,district,address\"");
		}
		if (!mOption.isNeedAddress()) {
			return new BDLocation(BDLocation.TypeNetWorkLocation, null, null, null, null);
		}
		return new BDLocation(BDLocation.TypeNetWorkLocation, parts[0].trim(), parts[1].trim(), parts[2].trim(),
				parts[3].trim());
	}
}
