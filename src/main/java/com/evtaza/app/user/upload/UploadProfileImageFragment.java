package com.evtaza.app.user.upload;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evtaza.app.R;
import com.evtaza.app.common.HorizontalNumberPicker;
import com.evtaza.app.radio.model.CloudStorageFile;
import com.evtaza.app.user.model.MemberProfile;
import com.evtaza.app.user.model.ProfilePicAccessRequest;
import com.evtaza.app.user.support.ProfilePages;
import com.evtaza.app.user.support.UserSinglton;

import java.io.File;

/**
 * Use the {@link UploadProfileImageFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class UploadProfileImageFragment extends AbstractUploadFragment implements  CompoundButton.OnCheckedChangeListener{

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final int CAMERA_PERMISSION = 2;
    private static final int RESULT_OK = 1;
    private static final int REQUEST_IMAGE_CAPTURE = 3;
    private static final int REQUEST_IMAGE_GALLARY = 4;
    private RadioButton mPublicRadioBtn, mPrivateRadioBtn, mManagedRadioBtn;
    private boolean accessChanged;
    private HorizontalNumberPicker mTransactionPicker;
    private ProfilePicAccessRequest profilePicAccessRequest;
    private TextView minTransactionText;
    TextView interactionView;
    boolean imageAlreadySaved = false;

    public UploadProfileImageFragment() {
        // Required empty public constructor
    }

    public static UploadProfileImageFragment newInstance(ProfilePages screen, String imageUrl, Uri imageUri, MemberProfile memberProfile) {
        UploadProfileImageFragment fragment = new UploadProfileImageFragment();
        Bundle args = new Bundle();
        args.putString("imageUrl", imageUrl);
        args.putParcelable("imageUri", imageUri);
        args.putSerializable("memberProfile", memberProfile);
        args.putSerializable("screen", screen);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_upload_profile_image, container, false);
        initializeUI(view);

        this.setImage(mImageUri, mUploadImageView, R.drawable.profile_img_one);

        mManagedRadioBtn = (RadioButton) view.findViewById(R.id.radio_managed_algorithm);
        mManagedRadioBtn.setChecked(true);
        mManagedRadioBtn.setOnCheckedChangeListener(this);

        mPublicRadioBtn = (RadioButton) view.findViewById(R.id.radio_button_public);
        mPublicRadioBtn.setOnCheckedChangeListener(this);

        mPrivateRadioBtn = (RadioButton) view.findViewById(R.id.radio_manual_control);
        mPrivateRadioBtn.setOnCheckedChangeListener(this);

        profilePicAccessRequest = new ProfilePicAccessRequest();

        minTransactionText = (TextView) view.findViewById(R.id.min_transaction_text);
        interactionView = (TextView) view.findViewById(R.id.interaction_desc);
        mTransactionPicker  = (HorizontalNumberPicker) view.findViewById(R.id.horizontal_number_picker);

        mTransactionPicker.setBackgroundColor(getResources().getColor(R.color.whiteColor));
        mTransactionPicker.getButtonMinusView().setTextColor(getResources().getColor(R.color.whiteColor));
        mTransactionPicker.getButtonPlusView().setTextColor(getResources().getColor(R.color.whiteColor));
        mTransactionPicker.getButtonPlusView().setWidth(55);
        mTransactionPicker.getButtonMinusView().setWidth(55);
        mTransactionPicker.getButtonPlusView().setText("+");
        mTransactionPicker.getButtonMinusView().setText("-");

        mTransactionPicker.setMaxValue(100);
        mTransactionPicker.setMinValue(3);

        if("MANAGED".equals(memberProfile.getProfilePictureAccess())){
            mManagedRadioBtn.setChecked(true);
            mTransactionPicker.setValue(memberProfile.getTransactions());
        } else if("PUBLIC".equals(memberProfile.getProfilePictureAccess())){
            mPublicRadioBtn.setChecked(true);
            mTransactionPicker.setVisibility(View.GONE);
        } else if("PRIVATE".equals(memberProfile.getProfilePictureAccess())){
            mPrivateRadioBtn.setChecked(true);
            mTransactionPicker.setVisibility(View.GONE);
        }

        if(memberProfile.getProfilePhotoCloudFile() != null &&
                memberProfile.getProfilePhotoCloudFile().getUrl() != null) {
            this.setImage(memberProfile.getProfilePhotoCloudFile().getUrl(), mUploadImageView, R.drawable.upload_profile);
            this.mSaveBtn.setVisibility(View.VISIBLE);
            this.mUploadDescription_1.setVisibility(View.GONE);

            view.findViewById(R.id.save_layout).setVisibility(View.VISIBLE);
        } else {
            mPublicRadioBtn.setChecked(true);
        }
        imageAlreadySaved = memberProfile.getProfilePhotoCloudFile() != null && memberProfile.getProfilePhotoCloudFile().getUrl() != null;
        return view;
    }

    public void onButtonPressed(Uri uri) {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if(uploadPhotosPresenter != null) {
            uploadPhotosPresenter.onDestroy();
            uploadPhotosPresenter = null;
        }
        mListener = null;
    }
    
    private void skip() {
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean value) {

        switch (compoundButton.getId()) {
           case R.id.radio_button_public :
                if(value) {
                    accessChanged = true;
                    profilePicAccessRequest.setAccess("PUBLIC");
                    mTransactionPicker.setVisibility(View.GONE);
                    interactionView.setVisibility(View.GONE);
                    mUploadDescription_1.setText(R.string.profile_image_description_public);
                    minTransactionText.setVisibility(View.GONE);
                }
               break;
            case R.id.radio_managed_algorithm :
                if(value) {
                    accessChanged = true;
                    profilePicAccessRequest.setAccess("MANAGED");
                    mTransactionPicker.setVisibility(View.VISIBLE);
                    mUploadDescription_1.setText(R.string.profile_image_description);
                    interactionView.setVisibility(View.VISIBLE);
                    minTransactionText.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.radio_manual_control :
                if(value) {
                    accessChanged = true;
                    profilePicAccessRequest.setAccess("PRIVATE");
                    mTransactionPicker.setVisibility(View.GONE);
                    interactionView.setVisibility(View.GONE);
                    mUploadDescription_1.setText(R.string.profile_image_description_manual);
                    minTransactionText.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void showSaveView(String imageUrl, Uri imageUri) {
        if(imageUri != null) {
            mImageUrl =  imageUrl;
            mImageUri = imageUri;
            imageAlreadySaved = false;
            mSaveBtn.setVisibility(View.VISIBLE);
            mUploadDescription_1.setVisibility(View.GONE);
            this.getView().findViewById(R.id.accessGroup).setVisibility(View.GONE);
            this.getView().findViewById(R.id.textView2).setVisibility(View.GONE);
            this.getView().findViewById(R.id.save_layout).setVisibility(View.VISIBLE);
            this.setImage(imageUri, mUploadImageView, R.drawable.upload_profile);
        }
    }

    @Override
    public void onSuccessSkip() {
        if(mListener != null) {
            mListener.showBackScreenFragment(memberProfile);
        }
    }

    private void sendAccessPicRequest(){
        if(accessChanged && mListener != null) {
            profilePicAccessRequest.setMaxTransactions(mTransactionPicker.getValue());
            uploadPhotosPresenter.accessProfilePhoto(profilePicAccessRequest, mListener.authentication());
        } else if (mListener != null) {
            mListener.showProgress(false);
            mSaveBtn.setText(this.getResources().getString(R.string.save));
        }
    }

    @Override
    public void uploadImage() {
        if(mListener != null) {
            mSaveBtn.setText(this.getResources().getString(R.string.saving));
            mListener.showProgress(true);
            if (imageAlreadySaved) {
                sendAccessPicRequest();
            } else {
                imageAlreadySaved = false;
                if (mImageUrl == null) {
                    showError(R.string.notify_uploading_image);
                } else {
                    uploadPhotosPresenter.uploadProfileImage(new File(mImageUrl), mListener.authentication());
                }
            }
        }
    }

    @Override
    public void backToMainScreen(CloudStorageFile file) {
        memberProfile.setProfilePhotoCloudFile(file);
        if(accessChanged) {
            if(mListener != null) {
                profilePicAccessRequest.setMaxTransactions(mTransactionPicker.getValue());
                uploadPhotosPresenter.accessProfilePhoto(profilePicAccessRequest, mListener.authentication());
            }
        } else {
            super.backToMainScreen(file);
        }
    }

    @Override
    public void toRadioScreen() {
    }

    @Override
    public void onSuccessSetAccessProfile(ProfilePicAccessRequest accessRequest) {
        if(mListener != null) {
            mListener.showProgress(false);
            memberProfile.setTransactions(accessRequest.getMaxTransactions());
            memberProfile.setProfilePictureAccess(accessRequest.getAccess());
            mSaveBtn.setText(this.getResources().getString(R.string.save));
            UserSinglton.INSTANCE.setMemberProfile(memberProfile);
            SharedPreferences.Editor edit = mListener.getSharedPreferences().edit();
            edit.putString("accesspProfileImage", memberProfile.getProfilePhotoCloudFileUrl());
            edit.commit();

            if(!imageAlreadySaved) {
                mListener.showBackScreenFragment(memberProfile);
            }
        }
    }

}
