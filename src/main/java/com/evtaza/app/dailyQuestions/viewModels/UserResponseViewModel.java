/*
 * Keeps a user's voice responses for display and editing on top of the authenticated
 * DailyQuestionService. fetchUserResponses (paged, with a shimmer placeholder) and
 * fetchResponsesByUserId both append to one shared list. updateUserResponse replaces an entry in
 * place and deleteUserResponse removes one, and each successful change calls setChanged then
 * notifyObservers so observers read getResponseList again. All calls run asynchronously; toasts
 * need the context, which reset clears, so callbacks that arrive later skip their messages.
 */
package com.evtaza.app.dailyQuestions.viewModels;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.common.PageResponse;
import com.evtaza.app.dailyQuestions.models.UserResponse;
import com.evtaza.app.dailyQuestions.service.DailyQuestionService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class UserResponseViewModel extends Observable {

    private Context context;
    private DailyQuestionService service;
    private List<UserResponse> responseList;
    /**
     * Placeholder animation for the paged fetch; every outcome of fetchUserResponses stops it and
     * hides it.
     */
    private ShimmerFrameLayout progressBar;


    public UserResponseViewModel(AuthenticationDto authenticationDto, Context context, ShimmerFrameLayout progressBar)
    {
        // The shimmer view is stored before the first fetch, because each paged callback stops and
        // hides it without a null check.
        this.progressBar = progressBar;
        this.context  = context;
        Retrofit retrofit = ApiClient.getAuthenticatedClient(authenticationDto);
        this.service = retrofit.create(DailyQuestionService.class);
        this.responseList = new ArrayList<>();
    }

    /**
     * Success, an error status and a transport failure all stop and hide the shimmer first, so the
     * placeholder never stays on screen after a reply.
     */
    public void fetchUserResponses(Integer page)
    {
        service.getMyResponses(page).enqueue(new Callback<PageResponse<UserResponse>>() {
            @Override
            public void onResponse(Call<PageResponse<UserResponse>> call, Response<PageResponse<UserResponse>> response) {
                if(response.isSuccessful())
                {
                   progressBar.stopShimmerAnimation();
                   progressBar.setVisibility(View.GONE);
                    List<UserResponse> result = response.body().getContent();
                    // Pages are appended and the list is never cleared here, so a caller that
                    // reloads from the first page gets the same items twice.
                    responseList.addAll(result);
                    setChanged();
                    notifyObservers();
                }
                else
                {
                    progressBar.stopShimmerAnimation();
                    progressBar.setVisibility(View.GONE);
                    if (context != null) Toast.makeText(context, "Error displaying answers", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<PageResponse<UserResponse>> call, Throwable t) {
                progressBar.stopShimmerAnimation();
                progressBar.setVisibility(View.GONE);
                if (context != null) Toast.makeText(context, R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Shows no shimmer and fills the same list as fetchUserResponses, so calling both merges their
     * results into one list.
     */
    public void fetchResponsesByUserId(Integer userId)
    {
        service.getResponsesByUserId(userId).enqueue(new Callback<List<UserResponse>>() {
            @Override
            public void onResponse(Call<List<UserResponse>> call, Response<List<UserResponse>> response) {
                if(response.isSuccessful())
                {
                    List<UserResponse> result = response.body();
                    responseList.addAll(result);
                    setChanged();
                    notifyObservers();
                }
                else
                {
                    if (context != null) Toast.makeText(context, "Error displaying Responses", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<List<UserResponse>> call, Throwable t) {
                if (context != null) Toast.makeText(context, R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void updateUserResponse(final UserResponse userResponse, File voiceFile, Integer duration)
    {
        // Uses the same audio/3gpp part and "data" field as a new upload, so the server receives
        // the replacement recording in the same form.
        RequestBody voiceBody = RequestBody.create(MediaType.parse("audio/3gpp"), voiceFile);
        MultipartBody.Part voiceUpload = MultipartBody.Part.createFormData("data", voiceFile.getName(), voiceBody);
        // The server entry is addressed by the pair of question id and response id taken from the
        // response being edited, with the new duration sent beside the file.
        Call<UserResponse> updateCall = service.updateResponse(userResponse.getQuestionId(), userResponse.getResponseId(), duration,
                voiceUpload);

        updateCall.enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                if(response.isSuccessful())
                {
                    // indexOf matches through UserResponse.equals, or by identity if equals is not
                    // overridden, so the object passed in must be the one held in the list.
                    int index = responseList.indexOf(userResponse);
                    UserResponse response1 = response.body();
                    // If the body is null the list is left unchanged and observers are not
                    // notified, yet the success toast below is still shown.
                    if(response1!=null) {
                        // Keep the date and question of the original response on the updated one.
                        response1.setResponseDate(userResponse.getResponseDate());
                        response1.setQuestion(userResponse.getQuestion());
                        // Replacing the entry at the same index keeps the list order, so a bound
                        // list can redraw that row in place.
                        responseList.set(index, response1 );
                        setChanged();
                        notifyObservers();
                    }
                    if (context != null) Toast.makeText(context, R.string.successfully_updated, Toast.LENGTH_LONG).show();
                }
                else
                {
                    if (context != null) Toast.makeText(context, "Error Updating Response", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
                if (context != null) Toast.makeText(context, R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void deleteUserResponse(final UserResponse userResponse)
    {
        // A delete is addressed by the same question id and response id pair as an update.
        Call<Void> updateCall = service.deleteResponse(userResponse.getQuestionId(), userResponse.getResponseId());
        updateCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if(response.isSuccessful())
                {
                    // remove(Object) matches with equals and drops only the first equal entry; the
                    // list changes only after the server confirms the delete.
                    responseList.remove(userResponse);
                    setChanged();
                    notifyObservers();
                    if (context != null) Toast.makeText(context, R.string.successfully_deleted, Toast.LENGTH_LONG).show();
                }
                else
                {
                    if (context != null) Toast.makeText(context, R.string.error_delete_message, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                if (context != null) Toast.makeText(context, R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        });

    }

    public List<UserResponse> getResponseList() {
        return responseList;
    }

    /**
     * Only the context is cleared; calls already sent keep running, and their callbacks skip every
     * toast because of the context null checks, while the list and the shimmer handling stay as
     * they are.
     */
    public void reset()
    {
        this.context = null;
    }
}
