/*
 * Loads daily-question data for a screen and tells java.util.Observable observers when it changes.
 * Each fetch enqueues a Retrofit call. On success the callback stores the result in a field
 * (dailyQuestion, profile or the two question lists) and calls setChanged then notifyObservers; a
 * failure shows a Toast. Observers get no argument, so after each notification they read the
 * getters to find the new data. Paged fetches append to questionList and replace
 * questionCurrentPageList, so clearList has to run before paging restarts from the first page.
 */
package com.evtaza.app.dailyQuestions.viewModels;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.common.PageResponse;
import com.evtaza.app.dailyQuestions.models.DailyQuestion;
import com.evtaza.app.dailyQuestions.models.UserResponse;
import com.evtaza.app.dailyQuestions.service.DailyQuestionService;
import com.evtaza.app.user.model.MemberProfile;
import com.evtaza.app.user.service.UserWebService;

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

public class DailyQuestionViewModel extends Observable {
    private DailyQuestionService service;
    private Context context;
    private AuthenticationDto authenticationDto;
    private DailyQuestion dailyQuestion;
    /**
     * Accumulates every page fetched since the last clearList; fetches only add to it.
     */
    private List<DailyQuestion> questionList = new ArrayList<>();
    /**
     * Holds only the most recently fetched page; each successful page fetch replaces its contents.
     */
    private List<DailyQuestion> questionCurrentPageList = new ArrayList<>();

    public MemberProfile getProfile() {
        return profile;
    }

    /**
     * Set only by fetchUserById when a response carries a body; null until then.
     */
    private MemberProfile profile;
    /**
     * Both views are supplied through the setters and are used on fetchUserById's failure path, so
     * they must be set before that call.
     */
    private Button inviteButton;
    private EditText userIdView;

    public DailyQuestionViewModel(AuthenticationDto authenticationDto, Context context) {
        this.context = context;
        this.authenticationDto = authenticationDto;
        // One service built from the authenticated client is reused for every question call;
        // fetchUserById builds its own UserWebService on each call.
        this.service = ApiClient.getAuthenticatedClient(authenticationDto).create(DailyQuestionService.class);
    }

    public void fetchLatestQuestion(String languageCode) {
        service.getLatestQuestion(languageCode).enqueue(new Callback<DailyQuestion>() {
            @Override
            public void onResponse(Call<DailyQuestion> call, Response<DailyQuestion> response) {
                // A non-2xx status leaves dailyQuestion unchanged and does not notify observers.
                if (response.isSuccessful()) {
                    dailyQuestion = response.body();
                    setChanged();
                    notifyObservers();
                } else {
                    Toast.makeText(context, R.string.error_loading_question, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<DailyQuestion> call, Throwable t) {
                Toast.makeText(context, R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void fetchUserById(Integer userId) {
        ApiClient.getAuthenticatedClient(authenticationDto).create(UserWebService.class).getMemberProfile(userId).enqueue(new Callback<MemberProfile>() {
            @Override
            public void onResponse(Call<MemberProfile> call, Response<MemberProfile> response) {
                // Checks the body rather than isSuccessful; Retrofit gives a null body for an
                // error status, so that case also reaches the Toast branch.
                if (response.body() != null) {
                    profile = response.body();
                    setChanged();
                    notifyObservers();
                } else {
                    Toast.makeText(context, context.getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<MemberProfile> call, Throwable t) {
                // A transport failure, with no response at all, is shown as user-not-found on the
                // id field, and the invite button is made clickable again.
                userIdView.setError(context.getString(R.string.user_not_found));
                inviteButton.setClickable(true);
                Toast.makeText(context, context.getString(R.string.request_failed), Toast.LENGTH_LONG).show();
            }
        });
    }

    public void getAllQuestions(Integer page) {
        service.getAllQuestions(page).enqueue(new Callback<PageResponse<DailyQuestion>>() {
            @Override
            public void onResponse(Call<PageResponse<DailyQuestion>> call, Response<PageResponse<DailyQuestion>> response) {
                if (response.isSuccessful()) {
                    // The content of a successful page goes to addQuestionsList, which merges it
                    // and notifies observers.
                    addQuestionsList(response.body().getContent());
                } else {
                    Toast.makeText(context, R.string.error_loading_question, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<PageResponse<DailyQuestion>> call, Throwable t) {
                Toast.makeText(context, R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void getAllQuestionsByDate(Integer page, Long startDate, Long endDate) {
        service.getAllQuestionsByDate(page, startDate, endDate).enqueue(new Callback<PageResponse<DailyQuestion>>() {
            @Override
            public void onResponse(Call<PageResponse<DailyQuestion>> call, Response<PageResponse<DailyQuestion>> response) {
                if (response.isSuccessful()) {
                    // Uses the same merge as getAllQuestions, so date-filtered pages and
                    // unfiltered pages land in the same lists; clearList keeps them apart when the
                    // filter changes.
                    addQuestionsList(response.body().getContent());
                } else {
                    Toast.makeText(context, R.string.error_loading_question, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<PageResponse<DailyQuestion>> call, Throwable t) {
                Toast.makeText(context, R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * duration is sent as the seconds query parameter. The returned UserResponse is not stored, so
     * observers are notified with no new field to read.
     */
    public void uploadUserResponse(Long questionId, File voiceFile, Integer duration, Integer languageId) {
        // The recording is labelled audio/3gpp and sent under the form field name "data", with the
        // file's own name as the filename.
        RequestBody requestFile = RequestBody.create(MediaType.parse("audio/3gpp"), voiceFile);
        MultipartBody.Part file = MultipartBody.Part.createFormData("data", voiceFile.getName(), requestFile);

        Date today = new Date();
        // Epoch milliseconds from the device clock; the integer division below truncates, e.g.
        // 5999 ms becomes 5 seconds.
        long time = today.getTime();

        // "today" is sent in seconds
        service.addResponse(questionId, duration, languageId, time / 1000L, file).enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                if (response.isSuccessful()) {
                    // Notify observers that the upload was successful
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

    public void sendResponseRequests(Long questionId, List<Integer> userIdsList) {
        service.sendUserRequests(questionId, userIdsList).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // An error status shows nothing and notifies nobody; only a transport failure
                // reaches onFailure.
                if (response.isSuccessful()) {
                    setChanged();
                    notifyObservers();
                    Toast.makeText(context, R.string.requests_sent_successfully, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Toast.makeText(context, R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Refills the current-page list but only appends to questionList. For example, after pages 0
     * and 1 of 10 items each, questionList holds 20 items and questionCurrentPageList holds 10;
     * fetching the same page twice duplicates its items in questionList.
     */
    private void addQuestionsList(List<DailyQuestion> dailyQuestionList) {
        questionCurrentPageList.clear();
        questionCurrentPageList.addAll(dailyQuestionList);
        questionList.addAll(dailyQuestionList);
        setChanged();
        notifyObservers();
    }

    /**
     * Does not notify observers; views show the emptied lists only after the next fetch notifies
     * them.
     */
    public void clearList() {
        this.questionList.clear();
        this.questionCurrentPageList.clear();
    }

    /**
     * Returns the live list rather than a copy, so later fetches and clearList change what the
     * caller holds.
     */
    public List<DailyQuestion> getQuestionCurrentPageList() {
        return questionCurrentPageList;
    }

    public void setInviteButton(Button inviteButton) {
        this.inviteButton = inviteButton;
    }

    public void setUserIdView(EditText userIdView) {
        this.userIdView = userIdView;
    }

    public DailyQuestion getDailyQuestion() {
        return dailyQuestion;
    }

    /**
     * Also the live list, holding every page merged since the last clearList.
     */
    public List<DailyQuestion> getQuestionList() {
        return questionList;
    }
}
