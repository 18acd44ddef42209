package com.torrator.yitoplib.commin.im;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.netease.nim.uikit.api.model.location.LocationProvider;

import java.util.List;
import java.util.Locale;

/**
 * The chat's location source: the device's last known position and, when the geocoder knows it,
 * its address. Without a position (or the location permission) the callback is not called.
 */
public class NimDemoLocationProvider implements LocationProvider {
    @Override
    public void requestLocation(Context context, Callback callback) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            // Only enabled providers are checked. The newest fix among them wins, whatever its
            // accuracy.
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
        } catch (SecurityException e) {
            return;
        }
        // The callback takes longitude first and latitude second, the reverse of the geocoder's
        // order.
        if (best != null) callback.onSuccess(best.getLongitude(), best.getLatitude(), address(context, best));
    }

    private static String address(Context context, Location l) {
        try {
            // The geocoder runs on the caller's thread and may block on the network.
            List<Address> list = new Geocoder(context, Locale.getDefault()).getFromLocation(l.getLatitude(), l.getLongitude(), 1);
            // A first address with no lines (max index -1) counts as no address.
            if (list != null && !list.isEmpty() && list.get(0).getMaxAddressLineIndex() >= 0) return list.get(0).getAddressLine(0);
        } catch (Exception e) {
            // no geocoder or no network: the position goes without an address
        }
        // Empty, not null, when no address is known.
        return "";
    }
}
