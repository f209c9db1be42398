package com.evtaza.app.user.upload;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtaza.app.R;
import com.evtaza.app.radio.model.CloudStorageFile;
import com.evtaza.app.user.model.MemberProfile;
import com.evtaza.app.user.model.ProfilePicAccessRequest;
import com.evtaza.app.user.support.ProfilePages;
import com.evtaza.app.user.views.UploadPhotosView;

public class UploadImageFragment extends AbstractUploadFragment implements UploadPhotosView, View.OnClickListener {

    protected TextView mSkipBtn;
    protected TextView mShyText;

    public UploadImageFragment() {
        // Required empty public constructor
    }

    public static UploadImageFragment newInstance(ProfilePages screen, String type, String imageUrl, Uri imageUri, MemberProfile memberProfile) {
        UploadImageFragment fragment = new UploadImageFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("imageUrl", imageUrl);
        args.putParcelable("imageUri", imageUri);
        args.putSerializable("memberProfile", memberProfile);
        args.putSerializable("screen", screen);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showSaveView(String imageUrl, Uri imageUri) {

        mSkipBtn.setVisibility(View.INVISIBLE);
        mUploadDescription_1.setVisibility(View.INVISIBLE);
        mShyText.setVisibility(View.INVISIBLE);
        mImageUrl =  imageUrl;
        mImageUri = imageUri;
        mSaveBtn.setVisibility(View.VISIBLE);
        this.setImageByType(imageUri);
    }

    @Override
    public void showSkipView(String imageUrl, Uri imageUri) {

        mSkipBtn.setVisibility(View.VISIBLE);
        mUploadDescription_1.setVisibility(View.VISIBLE);
        mShyText.setVisibility(View.VISIBLE);

        super.showSkipView(imageUrl, imageUri);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_upload_image_save, container, false);

        mSkipBtn = view.findViewById(R.id.skip);
        mSkipBtn.setOnClickListener(this);

        mShyText = view.findViewById(R.id.shy_text);
        initializeUI(view);

        switch (mType){
            case "feet":
                mImageUrl = memberProfile.getFeetCloudFile() != null ? memberProfile.getFeetCloudFile().getUrl() : null;
                this.setImage(mImageUrl, mUploadImageView, R.drawable.profile_img_three);
                this.mUploadDescription_1.setText(this.getResources().getString(R.string.upload_photo));
                break;
            case "hands":
                mImageUrl = memberProfile.getHandsCloudFile() != null ? memberProfile.getHandsCloudFile().getUrl() : null;
                this.setImage(mImageUrl, mUploadImageView, R.drawable.profile_img_two);
                this.mUploadDescription_1.setText(this.getResources().getString(R.string.upload_photo));
                break;
            case "legs":
                mImageUrl = memberProfile.getLegsCloudFile() != null ? memberProfile.getLegsCloudFile().getUrl() : null;
                this.setImage(mImageUrl, mUploadImageView, R.drawable.profile_img_four);
                this.mUploadDescription_1.setText(this.getResources().getString(R.string.photo_from_past));
                break;
        }

        return view;
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.skip  && mListener != null){
            mListener.showProgress(true);
            switch (mType){
                case "feet":
                    uploadPhotosPresenter.skipFeet(mListener.authentication());
                    break;
                case "legs":
                    uploadPhotosPresenter.skipLegs(mListener.authentication());
                    break;
                case "hands":
                    uploadPhotosPresenter.skipHands(mListener.authentication());
                    break;
            }
        }
        super.onClick(view);
    }

    void setImageByType(Uri uri) {
        switch (mType){
            case "feet":
                this.setImage(uri, mUploadImageView, R.drawable.profile_img_three);
                break;
            case "hands":
                this.setImage(uri, mUploadImageView, R.drawable.profile_img_two);
                break;
            case "legs":
                this.setImage(uri, mUploadImageView, R.drawable.profile_img_four);
                break;
        }
    }

    @Override
    public void backToMainScreen(CloudStorageFile file) {
        switch (mType){
            case "feet":
                memberProfile.setFeetCloudFile(file);
                break;
            case "hands":

                memberProfile.setHandsCloudFile(file);
                break;
            case "legs":
                memberProfile.setLegsCloudFile(file);
                break;
        }
        super.backToMainScreen(file);
    }

    @Override
    public void onSuccessSkip() {
        switch (mType) {
            case "feet":
                memberProfile.setFeetFileSkipped(true);
                break;
            case "legs":
                memberProfile.setLegsFileSkipped(true);
                break;
            case "hands":
                memberProfile.setHandsFileSkipped(true);
                break;
        }

        if(mListener != null) {
            mListener.showProgress(false);
            mListener.onSkipImage(memberProfile);
        }
    }

    @Override
    public void toRadioScreen() {
    }

    @Override
    public void onSuccessSetAccessProfile(ProfilePicAccessRequest accessRequest) {
    }

}
