/*
 * Loads three lookup lists used by place filters (person types, food types and atmospheres) from
 * the server and reports each arrival to java.util.Observer listeners. Each loader localizes names
 * as it goes: DatingPlaceUtils maps the server name to a string resource id, and the name is
 * replaced with that localized text when the id is not 0. The three lists share one Observable and
 * the notification carries no argument. An observer therefore cannot tell which list changed and
 * should read whichever getters it needs. The lists are appended to and never cleared.
 */
package com.evtaza.app.datingPlaces.viewModels;

import android.content.Context;
import android.widget.Toast;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.datingPlaces.models.FoodTypes;
import com.evtaza.app.datingPlaces.models.PersonType;
import com.evtaza.app.datingPlaces.models.PlaceAtmosphere;
import com.evtaza.app.datingPlaces.service.DatingPlaceService;
import com.evtaza.app.datingPlaces.utils.DatingPlaceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TypesViewModel extends Observable {

    private DatingPlaceService datingPlaceService;
    /**
     * Initialized empty in the constructor, so the getters never return null before a load
     * finishes.
     */
    private List<PersonType> personTypeList;
    private List<PlaceAtmosphere> atmosphereList;
    private List<FoodTypes> foodTypesList;

    private Context context;

    /**
     * Constructor
     *
     * @param authDto
     * @param context
     */
    public TypesViewModel(AuthenticationDto authDto, Context context) {
        super();
        this.context = context;
        this.datingPlaceService = ApiClient.getAuthenticatedClient(authDto).create(DatingPlaceService.class);
        this.personTypeList = new ArrayList<>();
        this.atmosphereList = new ArrayList<>();
        this.foodTypesList = new ArrayList<>();
    }

    /**
     * Get all active person types
     */
    public void getActivePersonTypes() {
        // Calling this twice adds each person type twice, because the list is appended to and
        // never cleared.
        datingPlaceService.getPersonTypes().enqueue(new Callback<List<PersonType>>() {

            @Override
            public void onResponse(Call<List<PersonType>> call, Response<List<PersonType>> response) {

                if (response.isSuccessful()) {
                    for (PersonType personType : response.body()) {
                        // A returned id of 0 means there is no matching resource, so the server's
                        // name is kept unchanged.
                        int stringId = DatingPlaceUtils.getPersonTypeLocaization(personType.getPersonTypeName());

                        if (stringId != 0) {
                            // Resolved through the context's resources, so names follow the device
                            // language at the time of loading.
                            personType.setPersonTypeName(context.getResources().getString(stringId));
                        }

                        personTypeList.add(personType);
                    }

                    // Observers are notified once, after the whole list has been added, not once
                    // per item.
                    setChanged();
                    notifyObservers();
                } else {
                    // Any non-success status shows this fixed message and leaves the list as it
                    // was.
                    Toast.makeText(context, "Error Parsing Person Types", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<List<PersonType>> call, Throwable t) {
                // Network failure or body conversion failure; no observers are notified.
                Toast.makeText(context, R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Get all active food types
     */
    public void getActiveFoodTypes() {
        // Works like getActivePersonTypes, with food-type names looked up through
        // getFoodLocaization.
        datingPlaceService.getFoodTypes().enqueue(new Callback<List<FoodTypes>>() {

            @Override
            public void onResponse(Call<List<FoodTypes>> call, Response<List<FoodTypes>> response) {

                if (response.isSuccessful()) {
                    for (FoodTypes foodType : response.body()) {
                        int stringId = DatingPlaceUtils.getFoodLocaization(foodType.getFoodTypeName());

                        if (stringId != 0) {
                            foodType.setFoodTypeName(context.getResources().getString(stringId));
                        }

                        foodTypesList.add(foodType);
                    }

                    setChanged();
                    notifyObservers();
                } else {
                    Toast.makeText(context, "Error Parsing Person Types", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<List<FoodTypes>> call, Throwable t) {
                Toast.makeText(context, R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Get all active dating place atmospheres
     */
    public void getActiveAtmospheres() {
        // Works like getActivePersonTypes, with atmosphere names looked up through
        // getAtmosphereLocaization.
        datingPlaceService.getPlaceAtmospheres().enqueue(new Callback<List<PlaceAtmosphere>>() {

            @Override
            public void onResponse(Call<List<PlaceAtmosphere>> call, Response<List<PlaceAtmosphere>> response) {

                if (response.isSuccessful()) {
                    for (PlaceAtmosphere placeAtmosphere : response.body()) {
                        int stringId = DatingPlaceUtils.getAtmosphereLocaization(placeAtmosphere.getAtmosphereName());

                        if (stringId != 0) {
                            placeAtmosphere.setAtmosphereName(context.getResources().getString(stringId));
                        }

                        atmosphereList.add(placeAtmosphere);
                    }

                    setChanged();
                    notifyObservers();
                } else {
                    Toast.makeText(context, "Error Parsing Person Types", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<List<PlaceAtmosphere>> call, Throwable t) {
                Toast.makeText(context, R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    public List<PersonType> getPersonTypeList() {
        // Returns the live list, which keeps growing with each successful load.
        return personTypeList;
    }

    public List<PlaceAtmosphere> getAtmosphereList() {
        return atmosphereList;
    }

    public List<FoodTypes> getFoodTypesList() {
        return foodTypesList;
    }
}
