/*
 * Loads the brand list from the authenticated server API and keeps it for observers of this
 * java.util.Observable. fetchAllItems starts an asynchronous request; a non-null body refills the
 * held list in place and notifies observers, otherwise a toast reports the error. After reset,
 * answers still update the list and notify observers but show no toast.
 */
package com.evtaza.app.gift.impl;

import android.content.Context;
import android.widget.Toast;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.gift.model.Brand;
import com.evtaza.app.gift.service.BrandService;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BrandViewModel extends Observable {

    private AuthenticationDto authenticationDto;
    private Context context;
    /**
     * One list object for the life of this model, refilled in place, so a reference taken from
     * getBrandList stays current.
     */
    private List<Brand> brandList;

    public BrandViewModel(AuthenticationDto authenticationDto, Context context) {
        this.context = context;
        this.authenticationDto = authenticationDto;
        this.brandList = new ArrayList<>();
    }

    /**
     * The request runs asynchronously. Observers are told only when the body is non-null; a null
     * body or a failed request shows a toast instead, while a context is held.
     */
    public void fetchAllItems() {
        // A new service is built from the credentials on each call.
        BrandService brandService = ApiClient.getAuthenticatedClient(authenticationDto).create(BrandService.class);
        Call<List<Brand>> response = brandService.getBrandList();
        response.enqueue(new Callback<List<Brand>>() {
            @Override
            public void onResponse(Call<List<Brand>> call, Response<List<Brand>> response) {
                if(response.body() != null) {
                    changeBrandsDataSet(response.body());
                } else if (context != null) {
                    Toast.makeText(context, context.getResources().getString(R.string.message_error_loading_brand), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<List<Brand>> call, Throwable t) {
                t.printStackTrace();
                if (context != null) {
                    Toast.makeText(context, context.getResources().getString(R.string.message_request_failed), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void changeBrandsDataSet(List<Brand> brands) {
        // Each answer is the whole list, so it replaces what an earlier call loaded.
        brandList.clear();
        brandList.addAll(brands);
        // Observable sends nothing unless setChanged is called before notifyObservers.
        setChanged();
        notifyObservers();
    }

    public List<Brand> getBrandList() {
        return brandList;
    }

    /**
     * 0 until the first answer with a body.
     */
    public int getSize() {
        return brandList.size();
    }

    /**
     * Requests already under way still finish; they just skip the toast.
     */
    public void reset() {
        this.context = null;
    }

}
