/*
 * Collects a new dating place in a form, attaches a cropped cover picture, checks its zip code
 * against the server and passes the completed request to the host activity. Arguments may carry a
 * prefilled AddDatingPlaceRequest and a fromSearch flag; onCreateView copies the request into the
 * fields or starts an empty one. Tapping the picture opens the gallery, the chosen image goes to
 * UCrop, and the crop result is shown and remembered. Submit validates the fields, fills the
 * request, verifies the zip code and then hands the request to toSubmitPlaceScreen. The host
 * supplies mListener, which is set in onAttach and onCreateView and cleared in onDestroyView and
 * onDetach.
 */
package com.evtaza.app.datingPlaces.views;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.datingPlaces.models.AddDatingPlaceRequest;
import com.evtaza.app.datingPlaces.service.DatingPlaceService;
import com.evtaza.app.main.BaseBackFragment;
import com.evtaza.app.registration.dto.Address;
import com.evtaza.app.user.support.UserSinglton;
import com.evtaza.app.utils.Utils;
import com.squareup.picasso.Picasso;
import com.yalantis.ucrop.UCrop;

import java.io.File;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddPlaceFragment extends BaseBackFragment implements View.OnClickListener {
    public static final String TAG = AddPlaceFragment.class.getCanonicalName();
    /**
     * Bundle key for the serialized prefilled request; the fromSearch flag is stored under its own
     * literal key.
     */
    private static final String ARG_PLACE_NAME = "placeName";
    /**
     * Fixed name for the crop output in the cache directory, so each new crop overwrites the
     * previous file.
     */
    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleDatingAppCropImage";
    private static final int REQUEST_IMAGE_GALLARY = 4;
    private static final int WRITE_PERMISSION = 1052;
    /**
     * Uri of the last cropped image, sent with the request together with mImageUrl.
     */
    protected Uri mImageUri;
    private EditText mPlaceNameEditView;
    private EditText mPhoneNumberView;
    private EditText mStreetAddressEditView;
    private EditText mZipCodeView;
    private EditText mEmailEditView;
    private AddDatingPlaceRequest datingPlace;
    private ImageView mUploadImageView;
    /**
     * File path of the last cropped image; stays null until a crop finishes in this fragment
     * instance.
     */
    protected String mImageUrl;
    private OnFragmentInteractionListener mListener;
    private Button mSubmitButton;
    /**
     * Chooses where onBack goes: true returns to the search screen through the host, false
     * finishes the activity.
     */
    Boolean fromSearch;

    public AddPlaceFragment() {
        // Required empty public constructor
    }

    /**
     * Both values go into the arguments Bundle, so a fragment recreated by the system reads them
     * again in onCreate.
     */
    public static AddPlaceFragment newInstance(AddDatingPlaceRequest placeName, Boolean fromSearch) {
        AddPlaceFragment fragment = new AddPlaceFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PLACE_NAME, placeName);
        args.putBoolean("fromSearch", fromSearch);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, datingPlace stays null and onCreateView creates an empty request.
        if (getArguments() != null) {
            datingPlace = (AddDatingPlaceRequest) getArguments().getSerializable(ARG_PLACE_NAME);
            fromSearch = getArguments().getBoolean("fromSearch");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_add_place, container, false);
        // onDestroyView drops the listener, so a view rebuilt from the back stack takes it again
        // from the host checked in onAttach.
        mListener = (OnFragmentInteractionListener) getContext();
        mPlaceNameEditView = (EditText) rootView.findViewById(R.id.place_name);
        mPhoneNumberView = (EditText) rootView.findViewById(R.id.phone_number);
        mStreetAddressEditView = (EditText) rootView.findViewById(R.id.street_address);
        mZipCodeView = (EditText) rootView.findViewById(R.id.zipcode);
        mSubmitButton = rootView.findViewById(R.id.submit_place);
        mSubmitButton.setOnClickListener(this);
        mUploadImageView = rootView.findViewById(R.id.place_pic);
        mEmailEditView = rootView.findViewById(R.id.emailAddress);
        mUploadImageView.setOnClickListener(this);
        // Runtime permission requests exist only from API 23, so older devices skip the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissions();
        }
        // A prefilled request fills every field and loads its cover picture URL, falling back to
        // the placeholder drawable when that URL is null.
        if (datingPlace != null) {
            mPlaceNameEditView.setText(datingPlace.getPlaceName());
            mStreetAddressEditView.setText(datingPlace.getAddressLine());
            mEmailEditView.setText(datingPlace.getCreateEmail());
            mPhoneNumberView.setText(datingPlace.getPhoneNumber());
            mZipCodeView.setText(datingPlace.getZipCode());
            setImage(datingPlace.getCoverPictureUrl(), mUploadImageView, R.drawable.photos_icon_couple);
        } else {
            // Ensures submit always has an object to fill, even when the fragment was built
            // without a request.
            datingPlace = new AddDatingPlaceRequest();
        }

        return rootView;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    //to show crop image view
    private void showCropView(Uri resultUri) {
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(getResources().getColor(R.color.colorPrimaryDark));
        options.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        String datetime = SAMPLE_CROPPED_IMAGE_NAME + ".jpg";
        Uri imageUri = Uri.fromFile(new File(getActivity().getCacheDir(), datetime));
        UCrop.of(resultUri, imageUri)
                .withAspectRatio(16, 9)
                .withOptions(options)
                .withMaxResultSize(500, 500)
                .start(getActivity(), this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast in onCreateView depends on this check, so a host without the interface fails
        // here at attach time.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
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
        // The title is set on every resume, so returning from the back stack restores it.
        addTitle();
        super.onResume();
    }

    @Override
    public void addTitle() {
        setTitle(getString(R.string.title_add_place));
    }

    @Override
    public void onBack() {
        if (fromSearch) {
            if (mListener != null) {
                mListener.backToSearchScreen();
            }
        } else {
            if (getActivity() != null)
                getActivity().finish();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_place:
                submit();
                break;
            case R.id.place_pic:
                // The picker result comes back to onActivityResult under REQUEST_IMAGE_GALLARY.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_IMAGE_GALLARY);
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first empty field, so only one error shows at a
     * time. For example, a filled name with an empty street marks only the street field. Email is
     * optional: when it is blank, the member profile's email is used, but a non-blank value must
     * pass Utils.isValidEmail.
     */
    void submit() {
        if (TextUtils.isEmpty(mPlaceNameEditView.getText())) {
            failedToWithError(mPlaceNameEditView, R.string.error_field_required);
            return;
        }
        if (TextUtils.isEmpty(mStreetAddressEditView.getText())) {
            failedToWithError(mStreetAddressEditView, R.string.error_field_required);
            return;
        }
        if (TextUtils.isEmpty(mZipCodeView.getText())) {
            failedToWithError(mZipCodeView, R.string.error_field_required);
            return;
        }

        if (TextUtils.isEmpty(mPhoneNumberView.getText())) {
            failedToWithError(mPhoneNumberView, R.string.error_field_required);
            return;
        }

        if (!TextUtils.isEmpty(mEmailEditView.getText())) {
            if (!Utils.isValidEmail(mEmailEditView.getText().toString())) {
                failedToWithError(mEmailEditView, R.string.error_invalid_email);
                return;
            }
            datingPlace.setCreateEmail(mEmailEditView.getText().toString());
        } else {
            datingPlace.setCreateEmail(UserSinglton.INSTANCE.getMemberProfile().getEmail());
        }

        datingPlace.setPlaceName(mPlaceNameEditView.getText().toString());
        datingPlace.setAddressLine(mStreetAddressEditView.getText().toString());
        datingPlace.setPhoneNumber(mPhoneNumberView.getText().toString());
        datingPlace.setZipCode(mZipCodeView.getText().toString());
        // This is the local path of the cropped file picked in this session. Without one, the
        // picture the form was filled with stays.
        if (mImageUrl != null) {
            datingPlace.setCoverPictureUrl(mImageUrl);
            datingPlace.setImageUri(mImageUri);
        }
        // The request is already filled at this point; the rest of the flow continues
        // asynchronously in the callback.
        verifyLocation(datingPlace);

    }

    /**
     * Latitude and longitude are always replaced by the server's values. State, city and country
     * change only when the response has a non-empty value, so any earlier values are kept
     * otherwise.
     */
    private void next(AddDatingPlaceRequest data, Address address) {
        data.setLatitude(address.getLatitude());
        data.setLongitude(address.getLongitude());
        if (!TextUtils.isEmpty(address.getState())) {
            data.setState(address.getState());
        }
        if (!TextUtils.isEmpty(address.getCity())) {
            data.setCity(address.getCity());
        }
        if (!TextUtils.isEmpty(address.getCountry())) {
            data.setCountry(address.getCountry());
        }
        if (mListener != null) {
            mListener.toSubmitPlaceScreen(data);
        }
    }

    /**
     * The progress indicator stays on until either callback runs. A non-success response is shown
     * as a zip code error while the form is still shown, and a transport failure as a generic
     * toast.
     */
    private void verifyLocation(final AddDatingPlaceRequest data) {
        showProgress(true);
        // A client is built for each call from the host's authentication, and only the zip code is
        // sent to the service.
        ApiClient.getAuthenticatedClient(mListener.authentication())
                .create(DatingPlaceService.class)
                .verifyLocation(data.getZipCode())
                .enqueue(new Callback<Address>() {
                    @Override
                    public void onResponse(Call<Address> call, Response<Address> response) {
                        showProgress(false);
                        // The response body goes to next unchecked, so a successful response is
                        // assumed to always carry an Address.
                        if (response.isSuccessful()) {
                            next(data, response.body());
                        } else if (mListener != null) {
                            failedToWithError(mZipCodeView, R.string.error_zipcode);
                        }
                    }

                    @Override
                    public void onFailure(Call<Address> call, Throwable t) {
                        showProgress(false);
                        showToast(R.string.something_went_wrong);
                    }
                });

    }

    /**
     * Picasso's fit waits until the ImageView has been measured, then scales and center-crops.
     * Corners are rounded with radius 20 and margin 0.
     */
    public void setImage(String imageUrl, ImageView imageView, int replacementImage) {
        if (imageUrl != null) {
            Picasso.get().load(imageUrl).fit().centerCrop().transform(new RoundedCornersTransformation(20, 0)).into(imageView);
        } else {
            Picasso.get().load(replacementImage).fit().centerCrop().transform(new RoundedCornersTransformation(20, 0)).into(imageView);
        }
    }

    /**
     * Same loading as the String overload, used for the local crop output Uri.
     */
    public void setImage(Uri imageUri, ImageView imageView, int replacementImage) {
        if (imageUri != null) {
            Picasso.get().load(imageUri).fit().centerCrop().transform(new RoundedCornersTransformation(20, 0)).into(imageView);
        } else {
            Picasso.get().load(replacementImage).fit().centerCrop().transform(new RoundedCornersTransformation(20, 0)).into(imageView);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The file path looked up here is only logged, and stays empty when the picture's content
        // gives none. Cropping works from the content Uri itself.
        if ((requestCode == REQUEST_IMAGE_GALLARY) && (resultCode == Activity.RESULT_OK)) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            String imagePath = "";
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                // Reads the column only when a row exists, the column is present and its value is
                // non-null, so imagePath stays empty in every other case.
                if (cursor.moveToFirst() && columnIndex >= 0 && !cursor.isNull(columnIndex)) {
                    imagePath = cursor.getString(columnIndex);
                }
                cursor.close();
                Log.i("imagepath", imagePath);
            }
            //set crop image view
            showCropView(selectedImage);
        }
        // The crop result path is stored here and again in showSaveView, which also records the
        // Uri and shows the picture.
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            mImageUrl = resultUri.getPath();
            //set image view after crop complete
            showSaveView(resultUri.getPath(), resultUri);

        } else if (resultCode == UCrop.RESULT_ERROR) {
            UCrop.getError(data);
        }
        // Called last so the base class still sees every result after this fragment's own
        // handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the request code sent by checkPermissions is matched; any other code leaves the
        // method with no action.
        switch (requestCode) {
            case WRITE_PERMISSION: {

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    }
                }
                return;
            }

        }
    }

    private void checkPermissions() {

        // Both storage permissions are requested together whenever either one is missing.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_PERMISSION);
        }
    }

    //to show imageview after crop
    public void showSaveView(String imageUrl, Uri imageUri) {
        // Sets the values submit reads later and replaces the shown picture with the cropped one.
        mImageUrl = imageUrl;
        mImageUri = imageUri;
        setImage(imageUri, mUploadImageView, R.drawable.photos_icon_couple);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);

        /**
         * Receives the request after the zip code has been verified and the location fields have
         * been copied onto it.
         */
        void toSubmitPlaceScreen(AddDatingPlaceRequest datingPlace);

        /**
         * Supplies the credentials used to build the API client in verifyLocation.
         */
        AuthenticationDto authentication();

        void showProgress(boolean status);

        void showToast(int resourceId);

        /**
         * Used by onBack only when the fragment was opened with fromSearch set to true.
         */
        void backToSearchScreen();
    }

    /**
     * The null check drops the call when a network callback arrives after the listener has been
     * cleared.
     */
    private void showProgress(boolean status) {
        if (mListener != null) {
            mListener.showProgress(status);
        }
    }

    /**
     * Like showProgress, does nothing once the listener is cleared.
     */
    private void showToast(int str) {
        if (mListener != null) {
            mListener.showToast(str);
        }
    }

    /**
     * Shows the resource's message as the field's error; the next edit of that field clears it.
     */
    void failedToWithError(EditText editText, int errorCode) {
        editText.setError(getString(errorCode));
    }

}
