// Stand-in for the Baidu location SDK's LocationClient (a device service): the SDK is not served by
// any registry. A request hands the listeners Android's last known location (GPS when the option
// opens it, else the network provider).
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** Locating happens on request here. */
    public void start() {
    }

    public void requestLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = manager.getLastKnownLocation(
                option.openGps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER);
        if (location != null) {
            for (BDLocationListener listener : listeners) {
                listener.onReceiveLocation(new BDLocation(location));
            }
        }
    }
}
