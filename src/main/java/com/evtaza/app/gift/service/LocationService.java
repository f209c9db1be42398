/*
 * Retrofit interface for vendor data tied to a gift: the main vendor and the other vendors for a
 * gift id, and the locations listed under one vendor id.
 */
package com.evtaza.app.gift.service;

import com.evtaza.app.gift.model.Location;
import com.evtaza.app.gift.model.Vendor;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LocationService {

    @GET("api/v2/vendor/others")
    Call<List<Vendor>> getVendors(@Query("gift_id") Integer id);

    @GET("api/v2/vendor/main")
    Call<Vendor> getMainVendor(@Query("gift_id") Integer id);

    @GET("api/v2/vendor/locations")
    Call<List<Location>> getLocationsForVendor(@Query("vendorId") Integer vendorId);
}
