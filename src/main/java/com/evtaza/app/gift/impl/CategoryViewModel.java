/*
 * Loads the category list from the authenticated server API and keeps it for observers of this
 * java.util.Observable. fetchAllItems sends an asynchronous request; when a body arrives the held
 * list is cleared, refilled and observers are notified, and otherwise a toast reports the error.
 * reset removes the context so answers that arrive later update the list silently.
 */
package com.evtaza.app.gift.impl;

import android.content.Context;
import android.widget.Toast;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.gift.model.Category;
import com.evtaza.app.gift.service.CategoryService;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryViewModel extends Observable {

    private AuthenticationDto authenticationDto;
    private Context context;
    /**
     * The same list object is kept and refilled in place, so callers holding the reference from
     * getCategoryList see each new answer.
     */
    private List<Category> categoryList;

    public CategoryViewModel(AuthenticationDto authenticationDto, Context context) {
        this.context = context;
        this.authenticationDto = authenticationDto;
        this.categoryList = new ArrayList<>();
    }

    /**
     * The request runs asynchronously. Observers are told only when the body is non-null; a null
     * body or a failed request shows a toast instead, while a context is held.
     */
    public void fetchAllItems() {
        // Builds an authenticated service anew on every fetch.
        CategoryService categoryService = ApiClient.getAuthenticatedClient(authenticationDto).create(CategoryService.class);
        Call<List<Category>> response = categoryService.getCategoryList();
        response.enqueue(new Callback<List<Category>>() {
            @Override
            public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                if(response.body() != null) {
                    changeCategorysDataSet(response.body());
                } else if (context != null) {
                    Toast.makeText(context, context.getResources().getString(R.string.message_error_loading_category), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<List<Category>> call, Throwable t) {
                t.printStackTrace();
                if (context != null) {
                    Toast.makeText(context, context.getResources().getString(R.string.message_request_failed), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void changeCategorysDataSet(List<Category> categorys) {
        // Each answer is the whole list, so it replaces what an earlier call loaded.
        categoryList.clear();
        categoryList.addAll(categorys);
        // Without setChanged first, notifyObservers would not reach any observer.
        setChanged();
        notifyObservers();
    }

    public List<Category> getCategoryList() {
        return categoryList;
    }

    /**
     * Stays 0 until an answer with a body arrives.
     */
    public int getSize() {
        return categoryList.size();
    }

    /**
     * After this, responses still refill the list and notify observers but show no toast.
     */
    public void reset() {
        this.context = null;
    }

}
