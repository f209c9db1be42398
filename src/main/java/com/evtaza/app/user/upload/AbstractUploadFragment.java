/*
 * Lets the user take a picture from the gallery or the camera, crops it to a square with uCrop,
 * previews it and uploads it through UploadPhotosPresenter. A click in onClick starts the gallery
 * or camera activity. onActivityResult sends that picture to showCropView. The crop result returns
 * to onActivityResult or onCropFinish, and both call showSaveView to store the image and show the
 * save button. Saving runs uploadImage, and the presenter replies through loadingProgress,
 * showError and backToMainScreen, each forwarding to the host listener.
 */
package com.evtaza.app.user.upload;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.SoundManager;
import com.evtaza.app.radio.model.CloudStorageFile;
import com.evtaza.app.user.model.MemberProfile;
import com.evtaza.app.user.presenter.UploadPhotosPresenter;
import com.evtaza.app.user.support.ProfilePages;
import com.evtaza.app.user.views.UploadPhotosView;
import com.squareup.picasso.Picasso;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropFragment;
import com.yalantis.ucrop.UCropFragmentCallback;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public abstract class AbstractUploadFragment extends Fragment implements UCropFragmentCallback, UploadPhotosView,
        View.OnClickListener {

    /**
     * Prefix of each crop output file; showCropView appends the current time in milliseconds and
     * .jpg so successive crops get distinct names.
     */
    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage";
    /**
     * Keys read from the arguments bundle in onCreate; each is optional, and a missing one leaves
     * its field null.
     */
    protected static final String ARG_TYPE = "type";
    protected static final String ARG_SCREEN = "screen";
    protected static final String ARG_URL = "imageUrl";
    protected static final String ARG_URI = "imageUri";
    protected static final String ARG_PROFILE = "memberProfile";
    /**
     * Request codes that tell results apart: 1 and 4 route activity results in onActivityResult,
     * and 2 routes the camera permission answer in onRequestPermissionsResult.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    private static final int CAMERA_PERMISSION = 2;
    private static final int REQUEST_IMAGE_GALLARY = 4;

    /**
     * Host activity, set in onAttach and cleared in onDetach; the callbacks check it for null, so
     * presenter replies arriving after detach do nothing.
     */
    protected OnUploadImageFragmentInteractionListener mListener;


    /**
     * Upload category, passed unchanged to the presenter's uploadFile.
     */
    protected String mType;
    /**
     * Page that opened this fragment; MyProfile makes initializeUI show the save view at once.
     */
    protected ProfilePages screen;
    /**
     * Filesystem path of the file that uploadImage sends; createImageFile sets it for camera shots
     * and a finished crop replaces it with the crop output path.
     */
    protected String mImageUrl;
    /**
     * Uri used for cropping and preview: first the content Uri of a new camera file, then the crop
     * output Uri.
     */
    protected Uri mImageUri;
    protected ImageView mUploadImageView;

    protected Button mSaveBtn;
    protected Button mOpenBrowser;
    protected Button mOpenCamera;
    protected TextView mUploadDescription_1;
    protected MemberProfile memberProfile;
    /**
     * Created in initializeUI and released in onDetach.
     */
    protected UploadPhotosPresenter uploadPhotosPresenter;

    /**
     * Reads the arguments before the view exists, so initializeUI can already use screen,
     * mImageUrl and mImageUri.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mImageUrl = getArguments().getString(ARG_URL);
            mImageUri = getArguments().getParcelable(ARG_URI);
            mType = getArguments().getString(ARG_TYPE);
            memberProfile = (MemberProfile) getArguments().getSerializable(ARG_PROFILE);
            screen = (ProfilePages) getArguments().getSerializable(ARG_SCREEN);
        }
    }

    /**
     * Handles the result when uCrop runs as an embedded UCropFragment; only RESULT_OK is acted on,
     * passing the current mImageUrl along with the cropped Uri.
     */
    @Override
    public void onCropFinish(UCropFragment.UCropResult result) {
        switch (result.mResultCode) {
            case Activity.RESULT_OK:
                final Uri resultUri = UCrop.getOutput(result.mResultData);
                showSaveView(mImageUrl, resultUri);
                break;
        }
    }

    @Override
    public void loadingProgress(boolean showLoader) {
        if (mListener != null)
            mListener.showProgress(showLoader);

    }

    /**
     * Three independent checks, each keyed by its own request code; nothing runs once the activity
     * is gone or finishing, since cropping needs it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Gallery pick: the chosen content Uri goes straight to cropping, and mImageUrl is left
        // for the crop result to set.
        if (requestCode == REQUEST_IMAGE_GALLARY && resultCode == Activity.RESULT_OK) {
            Uri selectedImage = imageReturnedIntent.getData();
            // The file path read here is only logged, when the picture's content gives one.
            // Cropping works from the content Uri itself.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // Get the cursor
            Cursor cursor = getActivity().getContentResolver().
                    query
                            (selectedImage, filePathColumn, null, null, null);
            // Move to first row
            if (cursor != null) {
                // A missing column gives index -1 and an empty cursor fails moveToFirst; both
                // yield null, so nothing is logged.
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String imgDecodableString = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                cursor.close();
                if (null != imgDecodableString)
                    Log.i("imagepath", imgDecodableString);
            }

            showCropView(selectedImage);
        }
        // Camera shot: the camera wrote the picture to mImageUri, prepared in
        // dispatchTakePictureIntent, so that Uri is cropped.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            showCropView(mImageUri);
        }
        // Crop finished: the output is a file Uri in the cache directory, so its path is a real
        // filesystem path that uploadImage can wrap in a File.
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(imageReturnedIntent);
            mImageUrl = resultUri.getPath();
            showSaveView(mImageUrl, resultUri);
        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(imageReturnedIntent);
        }
    }

    /**
     * Crops into a new cache file, e.g. SampleCropImage12345.jpg when the clock reads 12345 ms.
     * The 1:1 ratio and the 500 by 500 cap give a square of at most 500 pixels a side. Passing
     * this fragment routes the result to its onActivityResult under UCrop.REQUEST_CROP.
     */
    private void showCropView(Uri selectedImage) {
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(getResources().getColor(R.color.colorPrimaryDark));
        options.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        String cropFile = SAMPLE_CROPPED_IMAGE_NAME + new Date().getTime();
        cropFile = cropFile + ".jpg";

        UCrop.of(selectedImage,
                Uri.fromFile(new File(getActivity().getCacheDir(), cropFile)))
                .withAspectRatio(1, 1)
                .withOptions(options)
                .withMaxResultSize(500, 500)
                .start(getActivity(), this);
    }

    /**
     * Creates an empty JPEG in the app's external Pictures directory for the camera to fill.
     * createTempFile inserts a random number between the JPEG_<timestamp>_ prefix and .jpg, so two
     * shots in the same second still get different names.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Remember the path of the new file
        mImageUrl = image.getAbsolutePath();
        return image;
    }

    /**
     * Opens the camera only when some activity handles the capture intent and the target file was
     * created; otherwise the click has no effect.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The camera app gets a content Uri from the FileProvider under this authority
                // rather than a file Uri; the authority must match the provider declared for the
                // app.
                mImageUri = FileProvider.getUriForFile(getContext(),
                        "com.evtaza.app",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        mImageUri);
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    /**
     * Stores the image to upload and previews it with the save button shown; a null imageUri
     * previews the default drawable instead.
     */
    public void showSaveView(String imagePath, Uri imageUri) {
        mImageUrl = imagePath;
        mImageUri = imageUri;
        mSaveBtn.setVisibility(View.VISIBLE);
        setImage(imageUri, mUploadImageView, R.drawable.profile_img_one);
    }

    /**
     * Hides the save button so no upload can start from this view.
     */
    public void showSkipView(String imagePath, Uri imageUri) {
        mSaveBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * Must run after the view is inflated: it creates the presenter, binds the views and sends the
     * three buttons' clicks to onClick. On the MyProfile page the image from the arguments is
     * shown at once, with the save button visible.
     */
    protected void initializeUI(View view) {
        uploadPhotosPresenter = new UploadPhotosPresenter(this, getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE));
        mUploadDescription_1 = (TextView) view.findViewById(R.id.upload_image_description);
        mUploadImageView = (ImageView) view.findViewById(R.id.upload_picture);
        mSaveBtn = (Button) view.findViewById(R.id.save);
        mSaveBtn.setOnClickListener(this);
        mOpenBrowser = (Button) view.findViewById(R.id.open_photos);
        mOpenBrowser.setOnClickListener(this);
        mOpenCamera = (Button) view.findViewById(R.id.open_camera);
        mOpenCamera.setOnClickListener(this);
        if (ProfilePages.MyProfile.equals(screen)) {
            showSaveView(mImageUrl, mImageUri);
        }
        // Runtime permissions exist from Android 6.0 on, so older versions skip the storage
        // request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissions();
        }

    }

    /**
     * Asks for both storage permissions together when either one is missing, through the activity,
     * under request code 1052.
     */
    private void checkPermissions() {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE
                    , Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 1052);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_arrow:
                SoundManager.getInstance().playBackButton();
                onButtonBackPressed();
                break;
            case R.id.save:
                SoundManager.getInstance().playCameraClick();
                uploadImage();
                break;
            case R.id.open_photos:
                SoundManager.getInstance().playSelection();
                // ACTION_PICK on the external images collection; the picked image returns under
                // REQUEST_IMAGE_GALLARY.
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(photoPickerIntent, REQUEST_IMAGE_GALLARY);
                break;
            case R.id.open_camera:
                SoundManager.getInstance().playSelection();
                // Without camera permission, the request goes through the fragment so the answer
                // comes back to onRequestPermissionsResult here, which opens the camera if
                // granted; the break keeps the camera closed meanwhile.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    Log.i("permisson", "call");
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION);
                    break;
                }
                dispatchTakePictureIntent();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case CAMERA_PERMISSION:
                // Only one permission was asked for, so the first result decides; a denial leaves
                // the camera closed.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i("permisson", "");
                    dispatchTakePictureIntent();
                }
                break;
            case 1052:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    int status = grantResults[1];
                }
                break;
        }
    }

    /**
     * Goes back by handing the current profile to the host.
     */
    public void onButtonBackPressed() {
        if (mListener != null) {
            mListener.showBackScreenFragment(memberProfile);
        }
    }

    /**
     * Shows the saving label and progress before checking for an image, so the null path calls
     * showError to undo both. The upload sends the file at mImageUrl with category mType and the
     * host's authentication; without a host nothing happens.
     */
    public void uploadImage() {
        if (mListener != null) {
            mSaveBtn.setText(getResources().getString(R.string.saving));
            mListener.showProgress(true);
            if (mImageUrl == null) {
                showError(R.string.notify_uploading_image);
                return;
            }
            uploadPhotosPresenter.uploadFile(mType, new File(mImageUrl), mListener.authentication());
        }
    }

    /**
     * Presenter error callback, also used by uploadImage: restores the save label, shows the
     * message and hides progress.
     */
    @Override
    public void showError(int text) {
        if (mListener != null) {
            mSaveBtn.setText(getResources().getString(R.string.save));
            mListener.showToast(text);
            mListener.showProgress(false);
        }
    }

    /**
     * Loads the picture into imageView scaled to the view's size and center-cropped with 20 px
     * rounded corners, or loads the drawable defaultImage when photoUrl is null.
     */
    public void setImage(Uri photoUrl, ImageView imageView, int defaultImage) {
        if (photoUrl != null) {
            Picasso.get()
                    .load(photoUrl)
                    .fit()
                    .centerCrop()
                    .transform(new RoundedCornersTransformation(20, 0))
                    .into(imageView);
        } else {
            Picasso.get()
                    .load(defaultImage)
                    .fit()
                    .centerCrop()
                    .transform(new RoundedCornersTransformation(20, 0))
                    .into(imageView);
        }
    }

    /**
     * Same as the Uri version, for an image given as a string address.
     */
    public void setImage(String photoUrl, ImageView imageView, int defaultImage) {
        if (photoUrl != null) {
            Picasso.get()
                    .load(photoUrl)
                    .fit()
                    .centerCrop()
                    .transform(new RoundedCornersTransformation(20, 0))
                    .into(imageView);
        } else {
            Picasso.get()
                    .load(defaultImage)
                    .fit()
                    .centerCrop()
                    .transform(new RoundedCornersTransformation(20, 0))
                    .into(imageView);
        }
    }

    /**
     * Presenter success callback after an upload: hides progress, restores the label and returns
     * the profile to the host, which in UploadImageActivity records the image URL and finishes.
     */
    @Override
    public void backToMainScreen(CloudStorageFile cloudStorageFile) {
        if (mListener != null) {
            mListener.showProgress(false);
            mSaveBtn.setText(getResources().getString(R.string.save));
            mListener.showBackScreenFragment(memberProfile);
        }
    }

    /**
     * Throws when the host doesn't implement the listener, so the fragment fails on attach rather
     * than at its first callback.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnUploadImageFragmentInteractionListener) {
            mListener = (OnUploadImageFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Clears the listener first so later presenter callbacks become no-ops, then releases the
     * presenter, which needs initializeUI to have created it.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        uploadPhotosPresenter.onDestroy();
    }

    /**
     * What the host supplies: preferences, a progress indicator, navigation back with the profile,
     * credentials for uploads, toasts and a skip handler taking the profile.
     */
    public interface OnUploadImageFragmentInteractionListener {
        SharedPreferences getSharedPreferences();

        void showProgress(boolean isShown);

        void showBackScreenFragment(MemberProfile memberProfile);

        AuthenticationDto authentication();

        void showToast(int text);

        void onSkipImage(MemberProfile memberProfile);
    }
}
