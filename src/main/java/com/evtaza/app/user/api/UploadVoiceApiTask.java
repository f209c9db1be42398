/*
 * Uploads a recorded audio file with its length in seconds and a language code on a background
 * thread. It then passes the server's Lovstamp, or a failure string resource, to the listener on
 * the main thread. Unlike the image task, it uses ApiClient's authenticated Retrofit client and
 * RegistrationWebService.uploadRecording. Both an unsuccessful response and an IOException yield
 * null, which onPostExecute reports as something_went_wrong.
 */
package com.evtaza.app.user.api;

import android.os.AsyncTask;
import android.util.Log;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.registration.services.RegistrationWebService;
import com.evtaza.app.user.model.Lovstamp;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

public class UploadVoiceApiTask extends AsyncTask<Void, Void, Lovstamp>{
    private final File file;
    private final int seconds;
    private final String languageCode;
    private final AuthenticationDto authentication;
    private final OnUploadVoiceLinstener onUploadVoiceLinstener;

    public UploadVoiceApiTask(File file, int seconds, String languageCode, AuthenticationDto authentication, OnUploadVoiceLinstener onUploadVoiceLinstener) {
        this.file = file;
        this.seconds = seconds;
        this.languageCode = languageCode;
        this.authentication = authentication;
        this.onUploadVoiceLinstener = onUploadVoiceLinstener;
    }

    @Override
    protected Lovstamp doInBackground(Void... voids) {
        return uploadVoice();
    }

    @Override
    protected void onPostExecute(final Lovstamp response) {
        // A null here means an HTTP error, an IOException, or a successful response with an empty
        // body.
        if (response != null) {
            onUploadVoiceLinstener.onSuccessUploadVoice(response);
        } else {
            onUploadVoiceLinstener.onFailUploadVoice(R.string.something_went_wrong);
        }
    }

    private Lovstamp uploadVoice() {
        try {
            // The part is labelled audio/mp3 whatever the file's extension. It is sent in the form
            // field "data" with the file's name.
            RequestBody requestBody = RequestBody.create(MediaType.parse("audio/mp3"), file);
            MultipartBody.Part formData = MultipartBody.Part.createFormData("data",
                    file.getName(), requestBody);

            // This is a synchronous call on the worker thread. seconds and languageCode are passed
            // through unchanged as the other request arguments.
            retrofit2.Response<Lovstamp> response = ApiClient
                    .getAuthenticatedClient(authentication)
                    .create(RegistrationWebService.class)
                    .uploadRecording(formData, seconds, languageCode)
                    .execute();

            if (response.isSuccessful()) {
                Log.i("upload voice ", "success");
                return  response.body();
            } else {
                // Reading the error body may throw IOException, which lands in the catch below.
                // The result is still null.
                Log.e("upload voice failure", response.errorBody().string());
                return  null;
            }
        } catch (IOException e) {
            Log.e("upload failure", e.getLocalizedMessage());
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onCancelled() {

    }

    /**
     * Callbacks arrive on the main thread. The failure callback receives a string resource id
     * rather than text.
     */
    public interface OnUploadVoiceLinstener {
        void onSuccessUploadVoice(Lovstamp lovstamp);

        void onFailUploadVoice(int message);
    }
}
