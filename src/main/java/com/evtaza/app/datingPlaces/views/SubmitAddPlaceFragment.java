/*
 * Final step of adding a dating place: it takes a partly filled AddDatingPlaceRequest from its
 * arguments, fills in the visitor's choices and ratings, checks them, and posts the request. The
 * request object is the shared state here. Radio group changes write into it as they happen
 * through onCheckedChanged, and submit adds the rating bars, the manager selections and a single
 * review. addPlace then creates the place and, when a cover picture path is set, uploads that
 * image under the returned place id before closing the host activity. The host activity must
 * implement the nested listener interface, which supplies authentication, progress, toasts and
 * back navigation.
 */
package com.evtaza.app.datingPlaces.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.common.Gender;
import com.evtaza.app.datingPlaces.adapters.AtmospheresAdapter;
import com.evtaza.app.datingPlaces.adapters.FoodTypesAdapter;
import com.evtaza.app.datingPlaces.models.AddDatingPlaceRequest;
import com.evtaza.app.datingPlaces.models.DatingAgeRange;
import com.evtaza.app.datingPlaces.models.DatingPlace;
import com.evtaza.app.datingPlaces.models.DatingPlaceReview;
import com.evtaza.app.datingPlaces.models.FoodTypes;
import com.evtaza.app.datingPlaces.models.NeighborHood;
import com.evtaza.app.datingPlaces.models.PlaceAtmosphere;
import com.evtaza.app.datingPlaces.models.PriceRange;
import com.evtaza.app.datingPlaces.service.DatingPlaceService;
import com.evtaza.app.main.BaseBackFragment;
import com.evtaza.app.radio.model.CloudStorageFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One instance handles both the submit button click and all seven radio groups, so both paths
 * write into the same datingPlace request.
 */
public class SubmitAddPlaceFragment extends BaseBackFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private static final int WRITE_PERMISSION = 1052;
    private static final String ARG_PLACE_NAME = "placeName";
    /**
     * Request code passed to startActivityForResult when the gallery picker is launched from
     * onClick.
     */
    private static final int REQUEST_IMAGE_GALLARY = 4;

    /**
     * Received through the arguments, changed in place by onCheckedChanged and submit, and handed
     * back to the host by onBack.
     */
    private AddDatingPlaceRequest datingPlace;

    protected Uri mImageUri;
    /**
     * Set from the request's cover picture URL in submit; a non-empty value is opened as a local
     * File and uploaded after the place is created.
     */
    protected String mImageUrl;
    private RecyclerView atmosphereTypesView;
    private RecyclerView foodTypesView;
    RadioGroup ageGroup;
    RadioGroup priceGroup;
    RadioGroup genderGroup;
    RadioGroup neighborHoodGroup;
    RadioGroup ownRevewGroup;
    RadioGroup coupleGroup;
    RadioGroup petsAllowGroup;
    private SimpleRatingBar datingPlaceRating;
    private SimpleRatingBar securityRating;
    private SimpleRatingBar parkingRating;
    private SimpleRatingBar transportRating;
    private AtmospheresAdapter atmospheresAdapter;
    private FoodTypesAdapter foodTypesAdapter;
    /**
     * Host activity, set in onAttach and cleared in both onDetach and onDestroyView; once cleared,
     * progress, toast and back calls are silently dropped.
     */
    private OnSubmitAddPlaceFragmentInteractionListener mListener;
    private DatingPlaceReview placeReview;
    /**
     * Holds the manager-only atmosphere and food selections; its visibility follows the
     * owner/reviewer radio choice.
     */
    private LinearLayout managerlayout;
    private EditText reviewerComment;
    public static final String TAG = SubmitAddPlaceFragment.class.getName();
    /**
     * The request is stored as a Serializable argument and read back in onCreate, so it comes back
     * when the system recreates the fragment.
     */
    public static SubmitAddPlaceFragment newInstance(AddDatingPlaceRequest datingPlace) {
        SubmitAddPlaceFragment fragment = new SubmitAddPlaceFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PLACE_NAME, datingPlace);
        fragment.setArguments(args);
        return fragment;
    }

    public SubmitAddPlaceFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance is the path that supplies the request every other method reads and writes.
        if (getArguments() != null) {
            datingPlace = (AddDatingPlaceRequest) getArguments().getSerializable(ARG_PLACE_NAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_submit_add_place, container, false);

        atmosphereTypesView = root.findViewById(R.id.atmosphere_list);
        foodTypesView = root.findViewById(R.id.food_list);
        ageGroup = root.findViewById(R.id.age_group);
        priceGroup = root.findViewById(R.id.price_group);
        genderGroup = root.findViewById(R.id.gender_group);
        neighborHoodGroup =root.findViewById(R.id.neighbor_group);
        petsAllowGroup = root.findViewById(R.id.pets_group);
        coupleGroup = root.findViewById(R.id.couple_group);
        ownRevewGroup = root.findViewById(R.id.owner_reviewer_group);
        datingPlaceRating = root.findViewById(R.id.dating_place_rating);
        securityRating = root.findViewById(R.id.security_rating);
        parkingRating = root.findViewById(R.id.parking_rating);
        transportRating = root.findViewById(R.id.transport_rating);
        reviewerComment = root.findViewById(R.id.place_review_text);
        managerlayout =root.findViewById(R.id.manager_layout);
        // Starts hidden, and only a "manager" tag in the owner/reviewer group shows it, so
        // reviewers never see the atmosphere and food lists.
        managerlayout.setVisibility(View.GONE);
        // All seven groups report to onCheckedChanged, which tells them apart by group id.
        ageGroup.setOnCheckedChangeListener(this);
        petsAllowGroup.setOnCheckedChangeListener(this);
        priceGroup.setOnCheckedChangeListener(this);
        genderGroup.setOnCheckedChangeListener(this);
        coupleGroup.setOnCheckedChangeListener(this);
        neighborHoodGroup.setOnCheckedChangeListener(this);
        ownRevewGroup.setOnCheckedChangeListener(this);


        Button button = root.findViewById(R.id.submit_place);
        button.setOnClickListener(this);

        // Each atmosphere id is its 1-based position in the string array, e.g. the third entry
        // gets id 3, so the order of the resource array decides the ids sent to the server.
        String[] atmosphereTypes = getResources().getStringArray(R.array.dating_place_atmosphere_array);
        List<PlaceAtmosphere> atmosphereList = new ArrayList<>();
        for (int i = 0; i < atmosphereTypes.length; i++) {
            PlaceAtmosphere placeAtmosphere = new PlaceAtmosphere();
            placeAtmosphere.setId(i + 1);
            placeAtmosphere.setAtmosphereName(atmosphereTypes[i]);
            atmosphereList.add(placeAtmosphere);
        }
        atmospheresAdapter = new AtmospheresAdapter(atmosphereList);
        // Two-column grid for the atmosphere choices.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        atmosphereTypesView.setLayoutManager(gridLayoutManager);
        atmosphereTypesView.setAdapter(atmospheresAdapter);
        // Food types get ids the same way, from their 1-based position in their own string array.
        foodTypesAdapter = new FoodTypesAdapter();
        String[] foodTypes = getResources().getStringArray(R.array.dating_place_food_type_array);
        List<FoodTypes> foodTypesList = new ArrayList<>();
        for (int i = 0; i < foodTypes.length; i++) {
            FoodTypes foodTypes1 = new FoodTypes();
            foodTypes1.setId(i + 1);
            foodTypes1.setFoodTypeName(foodTypes[i]);
            foodTypesList.add(foodTypes1);
        }

        foodTypesAdapter.setFoodTypesList(foodTypesList);
        foodTypesView.setAdapter(foodTypesAdapter);
        foodTypesView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Each new view resets the id lists and description, dropping any values the request
        // carried in. submit replaces the contents of these lists.
        datingPlace.setFoodTypesIds(new ArrayList<>());
        datingPlace.setAtmosphereIds(new ArrayList<>());
        datingPlace.setPlaceDescription("");
        return root;
    }

    /**
     * Forwards the URI to the host's onFragmentInteraction when a host is attached, and does
     * nothing otherwise.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener makes attach fail with a RuntimeException.
        if (context instanceof OnSubmitAddPlaceFragmentInteractionListener) {
            mListener = (OnSubmitAddPlaceFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onResume() {
        // The title is set again on every resume, so it is restored when the user returns from
        // another screen.
        addTitle();
        super.onResume();
    }

    @Override
    public void addTitle() {
        setTitle(getString(R.string.title_add_place));
    }

    @Override
    public void onBack() {
        if (mListener != null) {
            mListener.backToAddPlace(datingPlace);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnSubmitAddPlaceFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);

        AuthenticationDto authentication();

        void backToAddPlace(AddDatingPlaceRequest datingPlace);

        void showProgress(boolean show);

        void showToast(int messageId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.place_pic:
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(photoPickerIntent, REQUEST_IMAGE_GALLARY);
                break;
            case R.id.submit_place:
                submit();
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first gap with that field's message:
     * owner/reviewer choice, security, parking, transport and overall ratings (a rating of 0
     * counts as unset), then age, gender and price. The neighborhood, pets and couple groups are
     * not required.
     */
    void submit() {

        if (ownRevewGroup.getCheckedRadioButtonId() == -1) {
            showToast(R.string.error_field_reviewer_owner_required);
            return;
        }
        if(securityRating.getRating()==0){
            showToast(R.string.error_field_security_rating_required);
            return;
        }
        if(parkingRating.getRating()==0){
            showToast(R.string.error_field_parking_rating_required);
            return;
        }
        if(transportRating.getRating()==0){
            showToast(R.string.error_field_transportation_rating_required);
            return;
        }
        if(datingPlaceRating.getRating()==0){
            showToast(R.string.error_field_overall_rating_required);
            return;
        }
        if (ageGroup.getCheckedRadioButtonId() == -1) {
            showToast(R.string.error_field_age_required);
            return;
        }
        if (genderGroup.getCheckedRadioButtonId() == -1) {
            showToast(R.string.error_field_gender_required);
            return;
        }
        if (priceGroup.getCheckedRadioButtonId() == -1) {
            showToast(R.string.error_field_price_required);
            return;
        }

        // Only for managers: at least one atmosphere and one food type must be chosen, and both
        // checks show the same generic message. The lists are cleared before addAll, so submitting
        // again after a failed request does not add the ids twice.
        if ("manager".equals(datingPlace.getUserType())) {
            if (atmospheresAdapter.getSelectedAtmosphereTypes().size() == 0) {
                showToast(R.string.error_field_required);
                return;
            }
            if (foodTypesAdapter.getSelectedFoodTypes().size() == 0) {
                showToast(R.string.error_field_required);
                return;
            }
            datingPlace.getFoodTypesIds().clear();
            datingPlace.getAtmosphereIds().clear();
            datingPlace.getFoodTypesIds().addAll(foodTypesAdapter.getSelectedFoodTypes());
            datingPlace.getAtmosphereIds().addAll(atmospheresAdapter.getSelectedAtmosphereTypes());
        }
        // The review copies the couple, gender, price, age, email and zip values that the radio
        // groups and earlier steps stored in the request, plus the four ratings widened from float
        // to double.
        DatingPlaceReview review = new DatingPlaceReview();
        if(reviewerComment.getText()!=null&&!reviewerComment.getText().toString().isEmpty()){
            review.setComment(reviewerComment.getText().toString());
        }else{
            // An empty or missing comment is sent as a single space, so the review comment is
            // never empty.
            review.setComment(" ");
        }

        review.setGoodForCouple(datingPlace.getGoodForMarriedCouple());
        review.setSuitableGender(datingPlace.getGender());
        review.setReviewerEmail(datingPlace.getCreateEmail());
        review.setSuitablePriceRange(datingPlace.getPriceRange());
        review.setSuitableAgeRange(datingPlace.getAgeRange());
        review.setReviewerZipCode(datingPlace.getZipCode());
        review.setSecurityRating((double)securityRating.getRating());
        review.setParkingRating((double)parkingRating.getRating());
        review.setTransportRating((double)transportRating.getRating());
        review.setOverAllRating((double)datingPlaceRating.getRating());
        // The request's reviews are replaced with a fixed-size list holding exactly this one
        // review.
        datingPlace.setReviews(Arrays.asList(review));


        // Read here so the create callback can decide whether an image upload has to follow.
        mImageUrl = datingPlace.getCoverPictureUrl();
        // The address second line is always sent blank, and the featured, stamp-featured and
        // claimed flags are always false.
        datingPlace.setAddressLineTwo("");
        datingPlace.setFeatured(false);
        datingPlace.setLovStampFeatured(false);
        datingPlace.setClaimed(false);
        addPlace(datingPlace);
    }

    /**
     * Shows progress, builds an authenticated client from the host's authentication and sends the
     * create call asynchronously; the outcome is handled only in the callback below. The host must
     * be attached when this runs, because its authentication is read directly.
     */
    public void addPlace(AddDatingPlaceRequest datingPlace) {
        showProgress(true);
        Call<DatingPlace> addPlaceCall = ApiClient.getAuthenticatedClient(mListener.authentication()).create(DatingPlaceService.class).addDatingPlace(datingPlace);
        addPlaceCall.enqueue(new Callback<DatingPlace>() {
            @Override
            public void onResponse(Call<DatingPlace> call, Response<DatingPlace> response) {
                // Two stages: create the place, then upload the image under the returned place id.
                // The activity finishes only after both succeed, or right away when there is no
                // image. A non-successful create response hides progress and shows an error
                // message.
                if (response.isSuccessful()) {
                    // If the host has detached before the response arrives, nothing more happens:
                    // there is no upload and no finish.
                    if (!TextUtils.isEmpty(mImageUrl)) {
                        if (mListener != null) {
                            File file = new File(mImageUrl);
                            // The id from the created place links the uploaded image to it.
                            uploadFile(response.body().getDatingPlacesId(), file, mListener.authentication());
                        }
                    } else {
                        onSuccessSubmit();
                    }
                } else {
                    showProgress(false);
                    showToast(R.string.something_went_wrong);
                }
            }

            @Override
            public void onFailure(Call<DatingPlace> call, Throwable t) {
                showProgress(false);
                showToast(R.string.something_went_wrong);
            }
        });
    }

    /**
     * Wraps the private overload with a callback: a successful upload ends in onSuccessSubmit, and
     * an error response or network failure hides progress and shows the generic message. The place
     * already exists by then, so a failed upload does not undo its creation.
     */
    public void uploadFile(String placeId, File file, AuthenticationDto authenticationDto) {

        uploadFile(file, placeId, authenticationDto, new Callback<CloudStorageFile>() {
            @Override
            public void onResponse(Call<CloudStorageFile> call, Response<CloudStorageFile> response) {
                if (response.isSuccessful()) {
                    onSuccessSubmit();
                } else {
                    showProgress(false);
                    showToast(R.string.something_went_wrong);
                }
            }

            @Override
            public void onFailure(Call<CloudStorageFile> call, Throwable t) {
                showProgress(false);
                showToast(R.string.something_went_wrong);
            }
        });
    }

    /**
     * Hides progress, then finishes the host activity unless the fragment has no activity or it is
     * already finishing.
     */
    void onSuccessSubmit() {
        showProgress(false);
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        getActivity().finish();
    }

    private void uploadFile(File file, String placeId, AuthenticationDto authenticationDto, Callback<CloudStorageFile> callback) {
// create RequestBody instance from file
        RequestBody requestFile =
                RequestBody.create(
                        MediaType.parse("image/*"),
                        file
                );

// MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        // Uses the separate upload client, not the one addPlace uses to create the place.
        Call<CloudStorageFile> uploadCall = ApiClient.getUploadAuthenticatedClient(authenticationDto).create(DatingPlaceService.class).uploadPlaceImage(body, placeId);
        uploadCall.enqueue(callback);
    }


    /**
     * Forwards only while a host is attached, so late network callbacks after detach do not touch
     * a missing activity.
     */
    private void showProgress(boolean loading) {
        if (mListener != null) {
            mListener.showProgress(loading);
        }
    }


    /**
     * Same guard as showProgress: messages are dropped when no host is attached.
     */
    private void showToast(int resId) {
        if (mListener != null) {
            mListener.showToast(resId);
        }
    }


    /**
     * Shows the string resource as an inline error on the given field.
     */
    void failedToWithError(EditText editText, int error) {
        editText.setError(getString(error));
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton selectedButton = (RadioButton) getView().findViewById(checkedId);
        // Always true, so a "YES" tag below stores true.
        Boolean isChecked = true;
        switch (group.getId()) {
            case R.id.age_group:
                // A button tagged with RANGE2's toString text stores DatingAgeRange.RANGE2; the
                // ranges are tried in order from RANGE1 to RANGE4.
                if (selectedButton.getTag().equals(DatingAgeRange.RANGE1.toString())) {
                    datingPlace.setAgeRange(DatingAgeRange.RANGE1);
                } else if (selectedButton.getTag().equals(DatingAgeRange.RANGE2.toString())) {
                    datingPlace.setAgeRange(DatingAgeRange.RANGE2);
                } else if (selectedButton.getTag().equals(DatingAgeRange.RANGE3.toString())) {
                    datingPlace.setAgeRange(DatingAgeRange.RANGE3);
                } else if (selectedButton.getTag().equals(DatingAgeRange.RANGE4.toString())) {
                    datingPlace.setAgeRange(DatingAgeRange.RANGE4);
                }
                break;
            case R.id.price_group:
                // Tag text such as "cheap" still matches PriceRange.CHEAP, because this comparison
                // ignores case.
                if (selectedButton.getTag().toString().equalsIgnoreCase(PriceRange.CHEAP.toString())) {
                    datingPlace.setPriceRange(PriceRange.CHEAP);
                } else if (selectedButton.getTag().toString().equalsIgnoreCase(PriceRange.EXPENSIVE.toString())) {
                    datingPlace.setPriceRange(PriceRange.EXPENSIVE);
                } else if (selectedButton.getTag().toString().equalsIgnoreCase(PriceRange.VERYEXPENSIVE.toString())) {
                    datingPlace.setPriceRange(PriceRange.VERYEXPENSIVE);
                } else if (selectedButton.getTag().toString().equalsIgnoreCase(PriceRange.FREE.toString())) {
                    datingPlace.setPriceRange(PriceRange.FREE);
                }
                break;
            case R.id.gender_group:
                if (selectedButton.getTag().toString().equalsIgnoreCase(Gender.MALE.toString())) {
                    datingPlace.setGender(Gender.MALE);
                } else if (selectedButton.getTag().toString().equalsIgnoreCase(Gender.FEMALE.toString())) {
                    datingPlace.setGender(Gender.FEMALE);
                } else if (selectedButton.getTag().toString().equalsIgnoreCase(Gender.BOTH.toString())) {
                    datingPlace.setGender(Gender.BOTH);
                } else if (selectedButton.getTag().toString().equalsIgnoreCase(Gender.ALL.toString())) {
                    datingPlace.setGender(Gender.ALL);
                }
                break;


            case R.id.neighbor_group:
                if (selectedButton.getTag().toString().equalsIgnoreCase(NeighborHood.RURAL.toString())) {
                    datingPlace.setNeighborHood(NeighborHood.RURAL);
                } else if (selectedButton.getTag().toString().equalsIgnoreCase(NeighborHood.URBAN.toString())) {
                    datingPlace.setNeighborHood(NeighborHood.URBAN);
                } else if (selectedButton.getTag().toString().equalsIgnoreCase(NeighborHood.SUBURBAN.toString())) {
                    datingPlace.setNeighborHood(NeighborHood.SUBURBAN);
                }
                break;
            case R.id.pets_group:
                // Pets and couple both use "YES" and "NO" tags; an unchecked or absent group
                // leaves the flag as it came in the request.
                if (selectedButton.getTag().equals("YES")) {
                    datingPlace.setPetsAllowed(isChecked);
                } else if (selectedButton.getTag().equals("NO")) {
                    datingPlace.setPetsAllowed(false);
                }
                break;
            case R.id.couple_group:
                if (selectedButton.getTag().equals("YES")) {
                    datingPlace.setGoodForMarriedCouple(isChecked);
                } else if (selectedButton.getTag().equals("NO")) {
                    datingPlace.setGoodForMarriedCouple(false);
                }
                break;
            case R.id.owner_reviewer_group:
                // Besides toggling the manager layout, this stores the user type string that
                // submit checks before requiring atmosphere and food selections.
                if (selectedButton.getTag().equals("reviewer")) {
                    managerlayout.setVisibility(View.GONE);
                    datingPlace.setUserType("reviewer");
                } else if (selectedButton.getTag().equals("manager")) {
                    managerlayout.setVisibility(View.VISIBLE);
                    datingPlace.setUserType("manager");
                }
                break;


        }
    }
}
