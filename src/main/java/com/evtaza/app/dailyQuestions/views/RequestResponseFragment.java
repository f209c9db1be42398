/*
 * Shows a dialog where the member types another member's numeric id and taps invite;
 * DailyQuestionViewModel looks that member up and notifies this fragment, which pushes the view
 * model's profile into UserRequestAdapter and clears the field. The send button passes the
 * adapter's collected ids, with this question's id, to the view model, and the next notification
 * closes the dialog. The sending flag, set just before each of the two calls, tells the two kinds
 * of notification apart. onAttach must supply the listener before onCreateView, because the view
 * model is built from its authentication.
 */
package com.evtaza.app.dailyQuestions.views;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.R;
import com.evtaza.app.dailyQuestions.adapters.UserRequestAdapter;
import com.evtaza.app.dailyQuestions.listeners.OnDailyQuestionFragmentInteractionListener;
import com.evtaza.app.dailyQuestions.viewModels.DailyQuestionViewModel;

import java.util.Observable;
import java.util.Observer;

/**
 * Asks other members to answer a question: members are added one by one by id, then the requests
 * are sent together.
 */
public class RequestResponseFragment extends DialogFragment implements Observer {
    public static final String TAG = RequestResponseFragment.class.getName();
    private static final String ARG_QUESTION_ID = "questionId";

    private OnDailyQuestionFragmentInteractionListener interactionListener;
    private DailyQuestionViewModel viewModel;
    private UserRequestAdapter adapter;
    private EditText userIdView;
    private Long questionId;
    /**
     * The view model notifies both for a found member and for sent requests; this tells them apart.
     */
    private boolean sending;

    public RequestResponseFragment() {
    }

    /**
     * questionId must not be null: putLong takes a primitive, so a null Long fails when it is
     * unboxed here.
     */
    public static RequestResponseFragment newInstance(Long questionId) {
        RequestResponseFragment fragment = new RequestResponseFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_QUESTION_ID, questionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, questionId stays null and is passed on unchanged when the
            // requests are sent.
            questionId = getArguments().getLong(ARG_QUESTION_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_request_response, container, false);
        userIdView = view.findViewById(R.id.request_user_id);
        Button inviteButton = view.findViewById(R.id.invite_user_btn);
        Button sendButton = view.findViewById(R.id.send_requests_btn);

        adapter = new UserRequestAdapter(sendButton);
        RecyclerView userList = view.findViewById(R.id.request_user_list);
        userList.setLayoutManager(new LinearLayoutManager(getContext()));
        userList.setAdapter(adapter);

        // interactionListener is set in onAttach, which runs before this method, so
        // authentication() can be read here.
        viewModel = new DailyQuestionViewModel(interactionListener.authentication(), getContext());
        viewModel.setUserIdView(userIdView);
        viewModel.setInviteButton(inviteButton);
        viewModel.addObserver(this);

        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(userIdView.getText())) {
                    userIdView.setError(getString(R.string.error_field_required));
                    return;
                }
                // Cleared on every lookup, so a notification after an earlier send attempt is read
                // as a found member, not as a finished send.
                sending = false;
                viewModel.fetchUserById(Integer.valueOf(userIdView.getText().toString()));
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the call, so whenever the resulting notification arrives, update
                // dismisses the dialog instead of touching the list.
                sending = true;
                viewModel.sendResponseRequests(questionId, adapter.getUserIdList());
            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnDailyQuestionFragmentInteractionListener) {
            interactionListener = (OnDailyQuestionFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnDailyQuestionFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        interactionListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops notifications to this fragment once its views are gone, since update writes to
        // userIdView and the adapter.
        viewModel.deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object arg) {
        // With sending false, the adapter receives viewModel.getProfile() and the id field is
        // emptied, ready for the next member.
        if (sending) {
            dismiss();
        } else {
            adapter.setProfileList(viewModel.getProfile());
            userIdView.setText("");
        }
    }
}
