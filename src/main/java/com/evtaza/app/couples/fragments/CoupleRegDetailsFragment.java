/*
 * Collects a couple's details (each partner's gender, birth date, anniversary date, years together
 * and an optional photo) and hands the resulting profile to the host activity. The form is
 * prefilled from a CouplesProfile passed in the arguments. Taps, date picker callbacks and the
 * pick-then-crop image results then update the fields and the shared change flag. On next,
 * attemptRegistration validates the form and then takes one of two paths. It either runs a
 * CoupleRegistrationApiTask, whose success callback uploads any picked image, or, when nothing
 * changed, uploads only the image. Each successful path ends with the listener's onNextButton, and
 * the listener also supplies authentication, toasts and the progress display.
 */
package com.evtaza.app.couples.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.common.Gender;
import com.evtaza.app.common.HorizontalNumberPicker;
import com.evtaza.app.common.fragments.DatePickerFragment;
import com.evtaza.app.couples.api.CoupleRegistrationApiTask;
import com.evtaza.app.couples.model.CoupleRegistration;
import com.evtaza.app.couples.model.CouplesProfile;
import com.evtaza.app.couples.services.CouplesWebService;
import com.evtaza.app.radio.model.CloudStorageFile;
import com.squareup.picasso.Picasso;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link CoupleRegDetailsFragment.OnCoupleFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link CoupleRegDetailsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CoupleRegDetailsFragment extends Fragment implements View.OnClickListener, CoupleRegistrationApiTask.OnCoupleRegistrationLinstener, DatePickerFragment.OnCalendarDateSetListener, Serializable, Parcelable {
    /**
     * Bundle key under which newInstance stores the profile and onCreate reads it back.
     */
    private static final String ARG_COUPLE_PROFILE = "couple_profile";
    private static final String ARG_PARAM2 = "param2";
    /**
     * These two strings are the fragment manager tags the date pickers are shown under, and also
     * the values onCalendarDateSet compares to tell which date was picked.
     */
    private static final String FRAGMENT_ANNIVERSARY_DATE = "anniversary_date";
    private static final String FRAGMENT_PROFILE_BIRTHDAY = "profile_birthday";
    /**
     * Base name of the crop output in the cache directory; the same file is written again on every
     * crop.
     */
    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCoupleCropImage";
    public static final String TAG = CoupleRegDetailsFragment.class.getName();
    /**
     * Set by a gender tap, a picked date, or a years value that differs from the profile;
     * attemptRegistration sends a registration only when this is true, otherwise it just uploads
     * any new image.
     */
    boolean change = false;
    /**
     * UI reference for edit text fields
     */
    private EditText mAnniversaryView;
    private EditText mBirthdayView;
    /**
     * Birth date
     */
    private Date mBirthDate;
    /**
     * Anniversary date
     */
    private Date mAnniversaryDate;
    /**
     * Reference to buttons
     */
    private Button mNextButton;
    private ImageButton mMaleGenderView;
    private ImageButton mFemaleGenderView;
    private ImageButton mPartnerMaleGenderView;
    private ImageButton mPartnerFemaleGenderView;
    private TextView mGenderTextView;
    private TextView mPartnerGenderTextView;

    private ImageView mProfileImage;
    /**
     * Path of the selected image
     */
    protected String mImageUrl;
    /**
     * Hold all values from the fields
     */
    private Gender mGender;
    private Gender mPartnerGender;
    /**
     * Profile from the arguments, replaced by the server's profile after a successful
     * registration; null for a couple with no profile yet.
     */
    private CouplesProfile mCouplesProfile;
    /***
     * Number Picker for the number of years together
     */
    private HorizontalNumberPicker mNumberOfYearPicker;

    /**
     * Task for adding a couples profile
     */
    private CoupleRegistrationApiTask coupleRegistrationApiTask;

    /**
     * Each picker is created on its first tap and reused after that; both are dismissed and
     * cleared when the view or the fragment goes away.
     */
    DatePickerFragment profileBirthdayFragment, datePickerFragment;

    /**
     * passed in parameters
     */
    private String mParam1;
    private String mParam2;

    /**
     * Call back for this fragment
     */
    private OnCoupleFragmentInteractionListener mListener;

    public CoupleRegDetailsFragment() {
        // Required empty public constructor
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param couplesProfile CouplesProfile
     * @param param2         Parameter 2.
     * @return A new instance of fragment CoupleRegDetailsFragment.
     */
    public static CoupleRegDetailsFragment newInstance(CouplesProfile couplesProfile, String param2) {
        CoupleRegDetailsFragment fragment = new CoupleRegDetailsFragment();
        Bundle args = new Bundle();
        // Stored as Serializable, so the profile travels in the Bundle and onCreate casts it back
        // to CouplesProfile.
        args.putSerializable(ARG_COUPLE_PROFILE, couplesProfile);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCouplesProfile = (CouplesProfile) getArguments().getSerializable(ARG_COUPLE_PROFILE);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment.
        View view = inflater.inflate(R.layout.fragment_couple_reg_details, container, false);
        // The listener is taken again here because onDestroyView clears it, and a view recreated
        // from the back stack does not run onAttach again.
        if (getActivity() instanceof OnCoupleFragmentInteractionListener) {
            mListener = (OnCoupleFragmentInteractionListener) getActivity();
        }
        mNumberOfYearPicker = (HorizontalNumberPicker) view.findViewById(R.id.horizontal_number_picker);
        mNumberOfYearPicker.setBackgroundColor(getResources().getColor(R.color.whiteColor));
        mNumberOfYearPicker.getButtonPlusView().setWidth(55);
        mNumberOfYearPicker.getButtonMinusView().setWidth(55);
        mNumberOfYearPicker.getButtonPlusView().setText("+");
        mNumberOfYearPicker.getTextValueView().setEms(3);
        mNumberOfYearPicker.getButtonMinusView().setText("-");
        // Years together range from 0 to 100; attemptRegistration rejects 0, so at least one year
        // must be picked.
        mNumberOfYearPicker.setMaxValue(100);
        mNumberOfYearPicker.setMinValue(0);

        // Set up the date picker form.
        mAnniversaryView = (EditText) view.findViewById(R.id.anniversary_date);
        mBirthdayView = (EditText) view.findViewById(R.id.profile_birthday);

        // Set up gender.
        mMaleGenderView = (ImageButton) view.findViewById(R.id.myGender_male);
        mFemaleGenderView = (ImageButton) view.findViewById(R.id.myGender_female);
        mPartnerMaleGenderView = (ImageButton) view.findViewById(R.id.partner_male);
        mPartnerFemaleGenderView = (ImageButton) view.findViewById(R.id.partner_female);
        mNextButton = (Button) view.findViewById(R.id.next_btn);
        mProfileImage = (ImageView) view.findViewById(R.id.couple_profile_pic);
        mGenderTextView = (TextView) view.findViewById(R.id.mygender_text);
        mPartnerGenderTextView = (TextView) view.findViewById(R.id.partner_email_text);

        mNextButton.setOnClickListener(this);
        mMaleGenderView.setOnClickListener(this);
        mFemaleGenderView.setOnClickListener(this);
        mPartnerMaleGenderView.setOnClickListener(this);
        mPartnerFemaleGenderView.setOnClickListener(this);
        mBirthdayView.setOnClickListener(this);
        mAnniversaryView.setOnClickListener(this);
        mProfileImage.setOnClickListener(this);
        // Prefills each field the profile holds without setting change; gender and date fields
        // left null stay empty and must be filled before next succeeds.
        if (mCouplesProfile != null) {
            if (mCouplesProfile.getGender() != null) {
                mGender = mCouplesProfile.getGender();
                // Same icon swap as onClick, so a prefilled choice looks as if it had been tapped.
                if (mGender == Gender.MALE) {
                    mMaleGenderView.setImageResource(R.drawable.selected_male_icon);
                    mFemaleGenderView.setImageResource(R.drawable.female_icon);
                }
                if (mGender == Gender.FEMALE) {
                    mFemaleGenderView.setImageResource(R.drawable.selected_female_icon);
                    mMaleGenderView.setImageResource(R.drawable.male_icon);
                }
            }
            if (mCouplesProfile.getCoupleGender() != null) {
                mPartnerGender = mCouplesProfile.getCoupleGender();
                if (mPartnerGender == Gender.MALE) {
                    mPartnerMaleGenderView.setImageResource(R.drawable.selected_male_icon);
                    mPartnerFemaleGenderView.setImageResource(R.drawable.female_icon);
                }
                if (mPartnerGender == Gender.FEMALE) {
                    mPartnerFemaleGenderView.setImageResource(R.drawable.selected_female_icon);
                    mPartnerMaleGenderView.setImageResource(R.drawable.male_icon);
                }
            }
            // Dates are held as millisecond timestamps, and the Date and its displayed text are
            // always set together, here and in onCalendarDateSet.
            if (mCouplesProfile.getBirthDate() != null) {
                mBirthDate = new Date(mCouplesProfile.getBirthDate());
                mBirthdayView.setText(DateFormat.format("MM/dd/yyyy", mBirthDate));
            }
            if (mCouplesProfile.getAnniversaryDate() != null) {
                mAnniversaryDate = new Date(mCouplesProfile.getAnniversaryDate());
                mAnniversaryView.setText(DateFormat.format("MM/dd/yyyy", mAnniversaryDate));
            }
            // Years go to the picker without marking a change; attemptRegistration compares the
            // picker with the profile later.
            if (mCouplesProfile.getYearsTogether() != null) {
                mNumberOfYearPicker.setValue(mCouplesProfile.getYearsTogether());
            }
            if ((mCouplesProfile.getCoupleImage() != null) && (mCouplesProfile.getCoupleImage().getUrl() != null)) {
                setImage(mCouplesProfile.getCoupleImage().getUrl(), mProfileImage, R.drawable.photos_icon);
            }
        }
        return view;
    }

    /**
     * Loads a remote URL into the view, fitted and center cropped with corner radius 10 and margin
     * 0; a null URL shows the fallback drawable instead.
     */
    public void setImage(String photo, ImageView userImage, int imageResource) {
        if (photo != null) {
            Picasso.get()
                    .load(photo)
                    .fit().centerCrop()
                    .transform(new RoundedCornersTransformation(10, 0))
                    .into(userImage);
        } else {
            Picasso.get()
                    .load(imageResource)
                    .fit().centerCrop()
                    .transform(new RoundedCornersTransformation(10, 0))
                    .into(userImage);
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onCoupleFragmentInteraction();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; any other context fails at attach time with a
        // RuntimeException.
        if (context instanceof OnCoupleFragmentInteractionListener) {
            mListener = (OnCoupleFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // dismissAllowingStateLoss is used because the host's state may already be saved here, and
        // a plain dismiss would then throw.
        if (datePickerFragment != null) {
            if (datePickerFragment.isAdded()) datePickerFragment.dismissAllowingStateLoss();
            datePickerFragment = null;
        }
        if (profileBirthdayFragment != null) {
            if (profileBirthdayFragment.isAdded()) profileBirthdayFragment.dismissAllowingStateLoss();
            profileBirthdayFragment = null;
        }
        // Callbacks that arrive after this point find mListener null and skip their UI work.
        coupleRegistrationApiTask = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Same cleanup as onDetach, also done here so that no picker outlives the view whose
        // fields it writes into.
        mListener = null;
        if (datePickerFragment != null) {
            if (datePickerFragment.isAdded()) datePickerFragment.dismissAllowingStateLoss();
            datePickerFragment = null;
        }
        if (profileBirthdayFragment != null) {
            if (profileBirthdayFragment.isAdded()) profileBirthdayFragment.dismissAllowingStateLoss();
            profileBirthdayFragment = null;
        }
        coupleRegistrationApiTask = null;
    }

    /**
     * Handle on View Click
     *
     * @param view View
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.profile_birthday:
                // Created once and opening on today's month and day, 18 years back; for example, a
                // tap in year N opens on year N minus 18.
                if (profileBirthdayFragment == null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 18);
                    profileBirthdayFragment = DatePickerFragment.newInstance(this, calendar.getTime());
                }
                // isAdded stops the same picker being shown twice when the field is tapped again
                // while the picker is open.
                if (!profileBirthdayFragment.isAdded()) {
                    profileBirthdayFragment.show(getActivity().getSupportFragmentManager(), FRAGMENT_PROFILE_BIRTHDAY);
                }
                break;
            case R.id.anniversary_date:
                if (datePickerFragment == null) {
                    // The anniversary picker opens on today's date.
                    datePickerFragment = DatePickerFragment.newInstance(this, new Date());
                }
                if (!datePickerFragment.isAdded()) {
                    datePickerFragment.show(getActivity().getSupportFragmentManager(), FRAGMENT_ANNIVERSARY_DATE);
                }
                break;
            case R.id.next_btn:
                attemptRegistration();
                break;
            case R.id.myGender_male:
                // Each gender tap records the choice, marks the form changed and swaps the icons
                // so only the tapped button looks selected.
                mGender = Gender.MALE;
                change = true;
                mMaleGenderView.setImageResource(R.drawable.selected_male_icon);
                mFemaleGenderView.setImageResource(R.drawable.female_icon);
                break;
            case R.id.myGender_female:
                mGender = Gender.FEMALE;
                change = true;
                mFemaleGenderView.setImageResource(R.drawable.selected_female_icon);
                mMaleGenderView.setImageResource(R.drawable.male_icon);
                break;
            case R.id.partner_male:
                mPartnerGender = Gender.MALE;
                change = true;
                mPartnerMaleGenderView.setImageResource(R.drawable.selected_male_icon);
                mPartnerFemaleGenderView.setImageResource(R.drawable.female_icon);
                break;
            case R.id.partner_female:
                mPartnerGender = Gender.FEMALE;
                change = true;
                mPartnerFemaleGenderView.setImageResource(R.drawable.selected_female_icon);
                mPartnerMaleGenderView.setImageResource(R.drawable.male_icon);
                break;
            case R.id.couple_profile_pic:
                // From Android 6.0 storage access is a runtime permission, so checkPermissions
                // either opens the picker or asks first; older versions open the picker straight
                // away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkPermissions();
                } else {
                    // Request code 123 is the one onActivityResult treats as a picked image.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 123);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 1052 is the code checkPermissions passes to requestPermissions; both storage permissions
        // must be granted to open the picker, otherwise a toast says the image can't be uploaded.
        if (requestCode == 1052) { // Media access
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 123);
            } else {
                if (mListener != null) {
                    mListener.showToast(R.string.permission_cant_upload_image);
                }
            }
        }
    }

    /**
     * Validates the form and registers or updates the couple profile.
     * If there are form errors, the errors are presented and no
     * registration attempt is made.
     */
    private void attemptRegistration() {
        // Reset errors.
        mBirthdayView.setError(null);
        // Old errors are cleared first, so a date field fixed since the last attempt no longer
        // shows one.
        mAnniversaryView.setError(null);
        // Checks run in a fixed order and stop at the first failure, so each attempt shows only
        // one error.
        if (mGender == null) {
            mGenderTextView.setError(getString(R.string.error_field_required));
            return;
        }
        if (mPartnerGender == null) {
            mPartnerGenderTextView.setError(getString(R.string.error_field_required));
            return;
        }
        // Check for a valid birthday.
        if (TextUtils.isEmpty(mBirthdayView.getText())) {
            mBirthdayView.setError(getString(R.string.error_field_required));
            return;
        }
        if (TextUtils.isEmpty(mAnniversaryView.getText())) {
            mAnniversaryView.setError(getString(R.string.error_field_required));
            return;
        }
        // The number picker has no error slot, so a zero year count is reported by a toast
        // instead.
        if (mNumberOfYearPicker.getValue() == 0) {
            if (mListener != null) {
                mListener.showToast(R.string.error_field_required);
            }
            return;
        }
        // A profile with no stored years, or a picked value that differs from it, counts as a
        // change; for example, stored 5 and picked 7 sets change.
        if (mCouplesProfile != null) {
            if (mCouplesProfile.getYearsTogether() == null
                    || mNumberOfYearPicker.getValue() != mCouplesProfile.getYearsTogether()) {
                change = true;
            }
        }

        // If anything changed, the registration request is sent, and any picked image is uploaded
        // afterwards in onSuccessCoupleRegistration. Otherwise a new image is uploaded first, and
        // the flow moves on with the current profile once that succeeds.
        if (change) {
            if (mListener != null) {
                mListener.showProgress(true);
                CoupleRegistration coupleRegistration = new CoupleRegistration();
                coupleRegistration.setGender(mGender);
                coupleRegistration.setCoupleGender(this.mPartnerGender);
                // In this class the date fields get text only together with these Date values, so
                // the non-empty checks above mean both dates are set.
                coupleRegistration.setBirthDate(mBirthDate.getTime());
                coupleRegistration.setAnniversaryDate(mAnniversaryDate.getTime());
                coupleRegistration.setYearsTogether(mNumberOfYearPicker.getValue());
                // A profile the server already holds is updated; otherwise it is created.
                boolean isUpdate = false;
                if (mCouplesProfile != null) {
                    isUpdate = isUpdate();
                }
                // The last argument is the negation of isUpdate, so it is true for a missing
                // profile or one with every field null; the result comes back in
                // onSuccessCoupleRegistration or onFailCoupleRegistration.
                coupleRegistrationApiTask = new CoupleRegistrationApiTask(coupleRegistration, mListener.authentication(), this, !isUpdate);
                coupleRegistrationApiTask.execute();
            }
        } else {
            // This branch is reached only with a profile from the arguments: without one, both
            // genders stay null until tapped, and any tap sets change.
            if (mImageUrl != null) {
                mListener.showProgress(true);
                uploadFile(new File(mImageUrl), mListener.authentication(), new Callback<CloudStorageFile>() {
                    @Override
                    public void onResponse(Call<CloudStorageFile> call, Response<CloudStorageFile> response) {
                        // The image is attached only on a successful response, and only then does
                        // the flow move on; an error response or a failure shows a toast and keeps
                        // the user on the form.
                        if (response.isSuccessful()) {
                            mCouplesProfile.setCoupleImage(response.body());
                        }
                        if (mListener != null) {
                            mListener.showProgress(false);
                            if (response.isSuccessful()) {
                                mListener.onNextButton(mCouplesProfile);
                            } else {
                                mListener.showToast(R.string.something_went_wrong);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CloudStorageFile> call, Throwable t) {
                        if (mListener != null) {
                            mListener.showProgress(false);
                            mListener.showToast(R.string.something_went_wrong);
                        }
                    }
                });
            } else {
                // Nothing changed and no new image, so the existing profile is passed on without
                // any request.
                mListener.onNextButton(mCouplesProfile);
            }
        }
    }

    /**
     * Both read and write storage must already be granted to open the picker; otherwise both are
     * requested together and the answer arrives in onRequestPermissionsResult.
     */
    private void checkPermissions() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 123);
        } else {
            requestPermissions(
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1052);
        }
    }

    /**
     * Overload for a local Uri such as the crop output; it uses radius 20 where the URL overload
     * uses 10.
     */
    public void setImage(Uri photo, ImageView userImage, int imageResource) {
        if (photo != null) {
            Picasso.get()
                    .load(photo)
                    .fit().centerCrop()
                    .transform(new RoundedCornersTransformation(20, 0))
                    .into(userImage);
        } else {
            Picasso.get()
                    .load(imageResource)
                    .fit().centerCrop()
                    .transform(new RoundedCornersTransformation(20, 0))
                    .into(userImage);
        }
    }

    /**
     * Treats the profile as existing once any one of its fields is set; a profile with all of them
     * null counts as new.
     */
    private boolean isUpdate() {
        return (mCouplesProfile.getYearsTogether() != null)
                || (mCouplesProfile.getCoupleImage() != null && mCouplesProfile.getCoupleImage().getUrl() != null)
                || (mCouplesProfile.getAnniversaryDate() != null)
                || (mCouplesProfile.getBirthDate() != null) || (mCouplesProfile.getCoupleGender() != null)
                || (mCouplesProfile.getGender() != null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of Media selection
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            // The picked content Uri is turned into a file path through the MediaStore DATA
            // column; a null cursor leaves mImageUrl unchanged, and an empty cursor or a missing
            // column gives null.
            Uri selectedPhotoUri = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getActivity().getContentResolver().query(selectedPhotoUri, filePathColumn, null, null, null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                cursor.close();
                mImageUrl = picturePath;
            }

            // Cropping starts whether or not a path was found, since the cropper reads from the
            // Uri; its result replaces mImageUrl below.
            showCropView(selectedPhotoUri);
        }
        // Result of the CropView
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            mImageUrl = resultUri.getPath();
            showSaveView(mImageUrl, resultUri);

        } else if (resultCode == UCrop.RESULT_ERROR) {
            UCrop.getError(data);
            mImageUrl = null;
            if (mListener != null) {
                mListener.showToast(R.string.something_went_wrong);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // for Crop
    private void showCropView(Uri picturePath) {
        // The crop is fixed at 16:9 and at most 500 by 500 pixels, and always goes to the same
        // cache file; starting it with this fragment sends the result back to this fragment's
        // onActivityResult.
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(getResources().getColor(R.color.colorPrimaryDark));
        options.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        String destinationFileName = SAMPLE_CROPPED_IMAGE_NAME;
        destinationFileName += ".jpg";
        UCrop.of(picturePath, Uri.fromFile(new File(getActivity().getCacheDir(), destinationFileName)))
                .withAspectRatio(16, 9)
                .withOptions(options)
                .withMaxResultSize(500, 500)
                .start(getActivity(), this);
    }

    // for Save the Cropped Image
    public void showSaveView(String path, Uri resultUri) {
        // Shows the cropped image as a preview only; the upload waits until next is pressed.
        mImageUrl = path;
        setImage(resultUri, mProfileImage, R.drawable.photos_icon);
    }

    @Override
    public void onCalendarDateSet(Calendar calendar, String tag) {
        // The tag tells which picker fired; both branches set the Date and its MM/dd/yyyy text
        // together, and any pick marks the form changed, even one equal to the old date.
        if (tag.equals(FRAGMENT_ANNIVERSARY_DATE)) {
            mAnniversaryDate = calendar.getTime();
            mAnniversaryView.setText(updateDateFormat(calendar.getTime()));
        } else if (tag.equals(FRAGMENT_PROFILE_BIRTHDAY)) {
            mBirthdayView.setText(updateDateFormat(calendar.getTime()));
            mBirthDate = calendar.getTime();
        }
        change = true;

    }

    /**
     * Formats the given date as MM/dd/yyyy.
     *
     * @param date date to format
     */
    private String updateDateFormat(Date date) {
        // Same pattern as onCreateView uses, so prefilled and picked dates look alike;
        // SimpleDateFormat here uses the default locale.
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
        return sdf.format(date.getTime());
    }

    /**
     * Upload used after a registration; on success the returned file is set on mCouplesProfile,
     * but nothing moves the flow forward from here.
     */
    public void uploadFile(File file, AuthenticationDto authentication) {

        this.uploadFile(file, authentication, new Callback<CloudStorageFile>() {
            @Override
            public void onResponse(Call<CloudStorageFile> call, Response<CloudStorageFile> response) {

                if (mListener != null) {
                    mListener.showProgress(false);
                }
                if (response.isSuccessful()) {
                    CloudStorageFile uploadRequestResponse = response.body();
                    mCouplesProfile.setCoupleImage(uploadRequestResponse);
                }
            }

            @Override
            public void onFailure(Call<CloudStorageFile> call, Throwable t) {
                if (mListener != null) {
                    mListener.showProgress(false);
                    mListener.showToast(R.string.something_went_wrong);
                }
            }
        });

    }

    private void uploadFile(File file, AuthenticationDto authentication, Callback<CloudStorageFile> callback) {
        final String parse = "image/*";
        RequestBody requestBody = RequestBody.create(MediaType.parse(parse), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("coupleImage", file.getName(), requestBody);
        CouplesWebService couplesWebService = ApiClient.getUploadAuthenticatedClient(authentication).create(CouplesWebService.class);
        couplesWebService.uploadPhoto(body).enqueue(callback);
    }

    @Override
    public void onFailCoupleRegistration(String error) {
        if (mListener != null) {
            mListener.showProgress(false);
            mListener.showToast(R.string.something_went_wrong);
        }

    }

    @Override
    public void onSuccessCoupleRegistration(CouplesProfile couplesProfile) {
        if (mListener != null) {
            // The server's profile replaces the local one so that the upload below attaches its
            // image to it.
            mCouplesProfile = couplesProfile;
            if (mImageUrl != null) {
                // The upload is only enqueued, and the flow moves on at once without waiting; the
                // image is set on this same profile object when the response arrives.
                uploadFile(new File(mImageUrl), mListener.authentication());
                mListener.showProgress(false);
                mListener.onNextButton(mCouplesProfile);
            } else {
                mListener.showProgress(false);
                mListener.onNextButton(couplesProfile);
            }
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnCoupleFragmentInteractionListener {
        void onCoupleFragmentInteraction();

        /**
         * Receives the profile when this step is done.
         */
        void onNextButton(CouplesProfile couplesProfile);

        /**
         * Takes a string resource id, not text.
         */
        void showToast(int message);

        /**
         * Shows or hides the progress display around network calls.
         */
        void showProgress(boolean progress);

        /**
         * Supplies the credentials for the registration task and the upload client.
         */
        AuthenticationDto authentication();
    }
}
