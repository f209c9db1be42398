/*
 * Hosts the instant radio screen. onCreate reads the launch extras, and getByContentId fetches the
 * radio list for the content id through an authenticated Retrofit client. A response with a body
 * is shown in an InstantAudioRadioFragment together with the description. A null body or a failed
 * request is logged and reported with a toast. The activity implements the fragment's listener
 * interface, which the fragment requires when it is attached.
 */
package com.evtaza.app.radio;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.main.BaseBackActivity;
import com.evtaza.app.radio.model.RadioDto;
import com.evtaza.app.radio.service.RadioWebService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InstantRadioActivity extends BaseBackActivity implements InstantAudioRadioFragment.OnInstantRadioFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without extras nothing is requested, and a missing "radioContentId" reads as 0.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String desciption = extras.getString("description");
            String mediaType = extras.getString("mediaType");
            getByContentId(extras.getInt("radioContentId"), mediaType, desciption);
        }

    }

    public void getByContentId(Integer radioContentId, final String mediaType, final String desciption) {
        // enqueue runs the request in the background, so the fragment appears only when the
        // response arrives. Retrofit delivers the callbacks on the Android main thread, where the
        // fragment change and the toast happen.
        ApiClient.getAuthenticatedClient(authentication()).create(RadioWebService.class).getRadioListByContent(radioContentId).enqueue(new Callback<List<RadioDto>>() {
            @Override
            public void onResponse(Call<List<RadioDto>> call, Response<List<RadioDto>> response) {
                // A null body shows no fragment; the error is logged and reported to the user.
                if (response.body() != null) {
                    // The description is passed to the fragment unchanged, next to the returned
                    // list.
                    showFragment(InstantAudioRadioFragment.newInstance(response.body(), desciption), true, null);
                } else {
                    Log.e("InstantRadioActivity", "Radio list request returned status " + response.code());
                    Toast.makeText(InstantRadioActivity.this, "Could not load the radio list", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<List<RadioDto>> call, Throwable t) {
                Log.e("InstantRadioActivity", "Radio list request failed", t);
                Toast.makeText(InstantRadioActivity.this, "Could not load the radio list", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Parses text holding a JSON array by turning each element back into a string and mapping it
     * to a RadioDto with Gson. Text that is not a valid JSON array yields an empty list, because
     * the exception is caught before any entry is added.
     */
    private List<RadioDto> parse(String mediaFiles) {
        List<RadioDto> radioList = new ArrayList<>();
        try {
            Gson gson = new Gson();
            JSONArray jsonArray = new JSONArray(mediaFiles);
            for (int i = 0; i < jsonArray.length(); i++) {
                RadioDto radio = gson.fromJson(jsonArray.getString(i), RadioDto.class);
                radioList.add(radio);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return radioList;
    }

}
