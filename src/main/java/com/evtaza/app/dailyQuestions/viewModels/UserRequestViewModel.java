/*
 * Serves the list of requests sent to the current user, plus voice answer uploads, through a
 * DailyQuestionService built on the authenticated client. getMyRequests appends each fetched page
 * to one list that grows across calls and then notifies the java.util.Observable observers, which
 * read it back through getRequestUserList. updateRequestAsSeen and uploadUserResponse only send
 * changes; a successful upload notifies observers without touching the list. Every call is
 * asynchronous through Retrofit's enqueue, and errors appear as long toasts on the stored context.
 */
package com.evtaza.app.dailyQuestions.viewModels;

import android.content.Context;
import android.widget.Toast;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.common.PageResponse;
import com.evtaza.app.dailyQuestions.models.RequestUser;
import com.evtaza.app.dailyQuestions.models.UserResponse;
import com.evtaza.app.dailyQuestions.service.DailyQuestionService;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class UserRequestViewModel extends Observable {

    /**
     * Used only to show toasts from the network callbacks.
     */
    private Context context;
    /**
     * Never cleared here, so pages accumulate in the order their responses arrive, and repeating a
     * page adds its items again.
     */
    private List<RequestUser> requestUserList;
    private DailyQuestionService service;

    public UserRequestViewModel(AuthenticationDto authenticationDto, Context context) {
        this.context = context;
        this.requestUserList = new ArrayList<>();
        // Each view model builds its own service from the given authentication, so requests carry
        // that user's credentials.
        Retrofit retrofit = ApiClient.getAuthenticatedClient(authenticationDto);
        this.service = retrofit.create(DailyQuestionService.class);
    }

    /**
     * The page number is passed to the service unchanged; callers choose the numbering.
     */
    public void getMyRequests(Integer page) {

        service.getRequestsForMe(page).enqueue(new Callback<PageResponse<RequestUser>>() {
            @Override
            public void onResponse(Call<PageResponse<RequestUser>> call, Response<PageResponse<RequestUser>> response) {

                // A non-successful HTTP response leaves the list unchanged and shows no message;
                // only a transport failure reaches onFailure and its toast.
                if (response.isSuccessful()) {
                    List<RequestUser> result = response.body().getContent();
                    requestUserList.addAll(result);
                    // setChanged must come first, because java.util.Observable's notifyObservers
                    // does nothing unless the changed flag is set.
                    setChanged();
                    notifyObservers();
                }
            }

            @Override
            public void onFailure(Call<PageResponse<RequestUser>> call, Throwable t){
                Toast.makeText(context, R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Nothing is stored and no observer is notified; a toast appears only when the call fails or
     * returns a non-successful status.
     */
    public void updateRequestAsSeen(Long id, Boolean status) {
        service.updateRequestAsSeen(id, status).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

                if (!response.isSuccessful()) {
                    Toast.makeText(context, R.string.request_failed, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Toast.makeText(context, R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void uploadUserResponse(Long questionId, File voiceFile, Integer seconds, Integer languageId) {

        // The recording is sent as an audio/3gpp multipart part under the form field "data",
        // keeping the file's own name.
        RequestBody voiceBody = RequestBody.create(MediaType.parse("audio/3gpp"), voiceFile);
        MultipartBody.Part voiceUpload = MultipartBody.Part.createFormData("data", voiceFile.getName(), voiceBody);

        // Milliseconds since the epoch, divided by 1000 below so the server gets whole seconds;
        // integer division truncates, so 12,999 ms becomes 12.
        Long timeOnSystem = new Date().getTime();

        service.addResponse(questionId, seconds, languageId, timeOnSystem / 1000, voiceUpload).enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                // Observers are told the upload finished even though the request list did not
                // change; the success toast follows the notification.
                if (response.isSuccessful()) {
                    setChanged();
                    notifyObservers();
                    Toast.makeText(context, R.string.upload_voice_success, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, "Error Uploading Response", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
                Toast.makeText(context, R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Returns the live list rather than a copy, so observers see every page appended so far.
     */
    public List<RequestUser> getRequestUserList() {
        return requestUserList;
    }
}
