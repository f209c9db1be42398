/*
 * Turns typed text into place suggestions from the Google Places SDK and shows them as rows in a
 * RecyclerView. For each query, its Filter runs getPredictions, which builds an autocomplete
 * request biased to the bounds given in the constructor. getPredictions then blocks until the task
 * ends and maps each prediction to an address and a place id. publishResults stores the new list
 * and redraws the rows, and getItem lets the caller pick the place id of a tapped row. The list
 * stays null until a first result is published, so getItemCount reports zero rows before that.
 */
package com.evtaza.app.datingPlaces.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.evtaza.app.R;
import com.evtaza.app.utils.FontUtils;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class PlacesAutoCompleteAdapter
        extends RecyclerView.Adapter<PlacesAutoCompleteAdapter.PredictionHolder>
        implements Filterable{

    private static final String TAG = "PlacesAutoCompleteAdapr";


    /**
     * Used only as the location bias of each request, so results outside these bounds can still
     * appear.
     */
    private LatLngBounds mBounds;
    private PlacesClient placesClient;
    private ArrayList<PlaceAutocomplete> placesList;


    public PlacesAutoCompleteAdapter(PlacesClient placesClient, LatLngBounds bounds) {
        this.placesClient = placesClient;
        mBounds = bounds;
    }


    @Override
    public PredictionHolder onCreateViewHolder(ViewGroup viewGroup, int i) {


        LayoutInflater mInflater = LayoutInflater.from(viewGroup.getContext());
        FontUtils fontUtils = new FontUtils(viewGroup.getContext());


        View convertView = mInflater.inflate(R.layout.dating_places_suggession_item, viewGroup, false);


        TextView placesAddress = convertView.findViewById(R.id.place_address);

        fontUtils.changeFontOfTextViewToNexaRegular(placesAddress);

        return new PredictionHolder(convertView);
    }

    @Override
    public void onBindViewHolder(PredictionHolder mPredictionHolder, final int i) {



        mPredictionHolder.mPrediction.setText(placesList.get(i).placeAddress);

    }

    @Override
    public int getItemCount() {
        // Null before the first published result, which counts as no rows.
        if (placesList != null) {
            return placesList.size();
        } else {
            return  0;
        }
    }

    public class PlaceAutocomplete {

        public String placeAddress;
        public String placeId;

        PlaceAutocomplete(String placesAddress, String placesId) {
            placeAddress = placesAddress;
            placeId = placesId;



        }
    }

    /**
     * Gives the caller the place id and address behind a row by its position.
     */
    public PlaceAutocomplete getItem(int position) {
        return placesList.get(position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // With a null query the results carry no values, so publishResults keeps the old
                // list.
                FilterResults results = new FilterResults();
                if (constraint != null) {
                    ArrayList<PlaceAutocomplete> predictions = getPredictions(constraint);
                    // getPredictions returns an empty list rather than null, so any non-null query
                    // reaches here with a list, possibly of size 0.
                    if (predictions != null) {
                        results.values = predictions;
                        results.count = predictions.size();
                    }
                }

                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Any query result, empty or not, replaces the list on the main thread and triggers a refresh.
                if (results != null && results.values != null) {
                    placesList = (ArrayList<PlaceAutocomplete>) results.values;
                    notifyDataSetChanged();
                }
            }
        };
    }


    private  ArrayList<PlaceAutocomplete> getPredictions(CharSequence constraint) {

        ArrayList<PlaceAutocomplete> resultList = new ArrayList<>();

        if (placesClient != null) {


            Log.i(TAG, "Executing autocomplete query for: " + constraint);

            // A new session token is made for every query.
            AutocompleteSessionToken token = AutocompleteSessionToken.newInstance();
            RectangularBounds rectangularBounds = RectangularBounds.newInstance(mBounds);

            FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                    .setLocationBias(rectangularBounds)
                    .setTypeFilter(TypeFilter.GEOCODE)
                    .setSessionToken(token)
                    .setQuery(constraint.toString())
                    .build();

            Task<FindAutocompletePredictionsResponse> autocompletePredictions = placesClient.findAutocompletePredictions(request);


            // Wait for the result of call to  google places api
            try {
                // Filter runs performFiltering off the main thread, which allows this blocking
                // wait of up to 60 seconds.
                Tasks.await(autocompletePredictions, 60, TimeUnit.SECONDS);
            } catch (ExecutionException | InterruptedException | TimeoutException e) {
                e.printStackTrace();
            }



            // After a failure or a timeout the task is not successful, so the loop is skipped and
            // an empty list is returned.
            if (autocompletePredictions.isSuccessful()) {

                FindAutocompletePredictionsResponse findAutocompletePredictionsResponse = autocompletePredictions.getResult();

                if (findAutocompletePredictionsResponse != null) {
                    for (AutocompletePrediction prediction : findAutocompletePredictionsResponse.getAutocompletePredictions()) {

                        Log.i(TAG, prediction.getPlaceId());

                        // Passing null to getFullText gives plain text with no styled spans.
                        resultList.add(new PlaceAutocomplete(prediction.getFullText(null).toString(), prediction.getPlaceId()));
                    }



                }


            }


        } else {
            // With no client, the missing client is logged and an empty list is returned.
            Log.e(TAG, "Google API client is not connected.");
        }
        return resultList;
    }

    class PredictionHolder extends RecyclerView.ViewHolder {
        private TextView mPrediction;

        PredictionHolder(View itemView) {
            super(itemView);
            mPrediction = itemView.findViewById(R.id.place_address);
        }
    }
}
