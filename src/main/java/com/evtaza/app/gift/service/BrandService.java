/*
 * Retrofit interface that fetches every brand as one unpaged list in a single request.
 */
package com.evtaza.app.gift.service;

import com.evtaza.app.gift.model.Brand;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface BrandService {


    @GET("api/v2/brand/all")
    Call<List<Brand>> getBrandList();
}
