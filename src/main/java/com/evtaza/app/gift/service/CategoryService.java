/*
 * Retrofit interface that fetches every category, served from the product-type endpoint, as one
 * unpaged list.
 */
package com.evtaza.app.gift.service;

import com.evtaza.app.gift.model.Category;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface CategoryService {

    @GET("api/v2/product-type/all")
    Call<List<Category>> getCategoryList();
}
