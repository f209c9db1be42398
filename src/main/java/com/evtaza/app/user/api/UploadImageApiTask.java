/*
 * Uploads one file as a multipart form part on a background thread, then hands the resulting
 * CloudStorageFile, or a failure string resource, to a listener on the main thread. doInBackground
 * calls uploadImage, which builds its own OkHttp client and Retrofit instance with a
 * LoginInterceptor carrying the given authentication and calls UserWebService.uploadFile with the
 * type string. Every failure path returns null. onPostExecute turns that null into the generic
 * failure callback. The listener is called without a null check, so it must be supplied.
 */
package com.evtaza.app.user.api;

import android.os.AsyncTask;
import android.util.Log;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.common.LoginInterceptor;
import com.evtaza.app.radio.model.CloudStorageFile;
import com.evtaza.app.user.service.UserWebService;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UploadImageApiTask extends AsyncTask<Void, Void, CloudStorageFile> {
    private final File file;
    private final String mType;
    private final AuthenticationDto authentication;
    private final UploadImageApiTask.OnUploadImageLinstener onUploadImageLinstener;

    public UploadImageApiTask(File file, String mType, AuthenticationDto authentication, OnUploadImageLinstener onUploadImageLinstener) {
        this.file = file;
        this.mType = mType;
        this.authentication = authentication;
        this.onUploadImageLinstener = onUploadImageLinstener;
    }

    @Override
    protected CloudStorageFile doInBackground(Void... voids) {
        return uploadImage();
    }

    @Override
    protected void onPostExecute(final CloudStorageFile response) {
        // A null result covers an HTTP error, an IOException, and a successful response whose body
        // is null.
        if (response != null) {
            onUploadImageLinstener.onSuccessUploadImage(response);
        } else {
            onUploadImageLinstener.onFailUploadImage(R.string.something_went_wrong);
        }
    }

    private CloudStorageFile uploadImage() {
        try {
            // Read and connect timeouts of 1000 seconds keep a large upload on a slow link from
            // being cut off. The interceptor is built per task from this task's authentication.
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .readTimeout(1000, TimeUnit.SECONDS)
                    .connectTimeout(1000, TimeUnit.SECONDS)
                    .addInterceptor(new LoginInterceptor(authentication))
                    .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ApiClient.getBaseUrl())
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            UserWebService service = retrofit.create(UserWebService.class);

            // The body streams the file's contents. It goes out in the form field "file" under the
            // file's own name.
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part fileUploaded =
                    MultipartBody.Part.createFormData("file", file.getName(), requestBody);
            // execute() blocks, which is acceptable only because this runs on the AsyncTask worker
            // thread. A network IOException goes to the outer catch.
            retrofit2.Response<CloudStorageFile> response = service.uploadFile(fileUploaded, mType).execute();

            if (response.isSuccessful()) {
                return response.body();
            } else {
                // Reading the error body can itself throw, so it is caught here. Control then
                // falls through to the final return null.
                try {
                    Log.v("Upload",  "faild" + response.errorBody().string().toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onCancelled() {

    }

    /**
     * Both callbacks run on the main thread from onPostExecute. onFailUploadImage receives a
     * string resource id, not message text.
     */
    public interface OnUploadImageLinstener {
        void onSuccessUploadImage(CloudStorageFile cloudStorageFile);

        void onFailUploadImage(int message);
    }
}
