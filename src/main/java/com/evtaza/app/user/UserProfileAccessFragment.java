/*
 * Shows a paged list of users in one photo-access category and lets the user switch each user's
 * access on or off. The factory stores the access and filter strings as arguments, and onCreate
 * reads them back. onCreateView then builds a ProfileAccessPresenter from them and the host's
 * authentication, attaches an empty adapter and requests page 1. Scrolling to the end and
 * pull-to-refresh ask the presenter for further or first pages. Results come back through the
 * ProfileAccessView callbacks. Switch and row taps from the adapter return through this class and
 * go either to the presenter or to the host activity.
 */
package com.evtaza.app.user;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.EndlessRecyclerViewScrollListener;
import com.evtaza.app.common.PageResponse;
import com.evtaza.app.main.BaseBackFragment;
import com.evtaza.app.user.adapters.ProfileAccessItemRecyclerViewAdapter;
import com.evtaza.app.user.model.UserProfilePictureAccess;
import com.evtaza.app.user.presenter.ProfileAccessPresenter;
import com.evtaza.app.user.views.ProfileAccessView;

import java.util.ArrayList;

public class UserProfileAccessFragment extends BaseBackFragment implements ProfileAccessView,ProfileAccessItemRecyclerViewAdapter.OnUserProfileAccessAdapterListener {
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_FILTER = "filter";
    private static final String ARG_ACCESSS= "access";

    private OnProfileAccessFragmentInteractionListener mListener;


    /**
     * Category name such as "pending" or "rejected": it picks the title string in
     * onSuccessLoadPage and is passed to the adapter as its type.
     */
    private String filter;
    private String access;
    private TextView titleTextView ;
    private ProfileAccessPresenter presenter;
    private RecyclerView recyclerView;
    private EndlessRecyclerViewScrollListener scrollListener;


    /**
     * Values travel through the arguments Bundle, which Android keeps when it recreates the
     * fragment. Note the order here is access then filter, while the presenter takes filter then
     * access.
     */
    public static UserProfileAccessFragment newInstance(String access,String filter) {
        UserProfileAccessFragment fragment = new UserProfileAccessFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ACCESSS, access);
        args.putString(ARG_FILTER, filter);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments (created other than through newInstance), filter and access stay null.
        if (getArguments() != null) {
            this.access = getArguments().getString(ARG_ACCESSS);
            this.filter = getArguments().getString(ARG_FILTER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_access, container, false);

        // mListener is set in onAttach, which runs before onCreateView, and is set again here when
        // the view is recreated after onDestroyView, so authentication() is available here.
        if (mListener == null) {
            mListener = (OnProfileAccessFragmentInteractionListener) getContext();
        }
        // A new presenter is built each time the view is created, and it is released again in
        // onDestroyView.
        presenter = new ProfileAccessPresenter(filter,access,this,mListener.authentication());

        this.titleTextView = (TextView) view.findViewById(R.id.title);
        // Left blank until the first page arrives; onSuccessLoadPage then writes the total count
        // into it.
        titleTextView.setText("");
        Context context = view.getContext();
        final LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.list_profile_access);
        recyclerView.setLayoutManager(llm);

        // The adapter starts on an empty, mutable list that clearList and appendList change in
        // place as pages arrive.
        recyclerView.setAdapter(new ProfileAccessItemRecyclerViewAdapter(new ArrayList<UserProfilePictureAccess>(), this,filter));

        // The listener's page number is passed on plus one, so a listener page of 1 requests page
        // 2, following the page-1 load made below.
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(llm) {
            @Override
            public void onLoadMore(int page, int totalItemsCount,RecyclerView view) {
                presenter.loadNextPage(page+1);
            }
        });
        final SwipeRefreshLayout pullToRefresh = (SwipeRefreshLayout) view.findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads page 1; because that response is a first page, it clears the
                // rows before appending. The swipe spinner is hidden at once, and the host's
                // progress indicator stays up until onSuccessLoadPage.
                showProgress(true);
                presenter.loadPage(1);
                pullToRefresh.setRefreshing(false);
            }
        });
        showProgress(true);
        presenter.loadPage(1);
        return view;
    }

    /**
     * Forwards to the host only while a listener is held, which is between attach and detach or
     * view destruction.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; any other context makes attachment fail
        // with a RuntimeException.
        if (context instanceof OnProfileAccessFragmentInteractionListener) {
            mListener = (OnProfileAccessFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        // Releases the presenter and drops references. Later callbacks then hit the mListener null
        // checks and do nothing.
        super.onDetach();
        recyclerView=null;
        presenter.onDestroy();
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        // Once mListener is null, showToast, showProgress and onSuccessLoadPage do nothing until
        // onCreateView fetches the listener again.
        super.onDestroyView();
        presenter.onDestroy();
        recyclerView=null;
        mListener=null;
    }



    @Override
    public void enableProfileAccess(Integer userId) {
        // Switch taps from the adapter go to the presenter only while one exists.
        if(presenter!=null) {
            presenter.enableProfileAccess(userId);
        }
    }

    @Override
    public void disableProfileAccess(Integer userId) {
        if(presenter!=null) {
            presenter.disableProfileAccess(userId);
        }
    }

    @Override
    public void onViewProfile(Integer userId) {
        // Opening a profile is left to the host activity.
        if(mListener!=null)
        {
            mListener.showViewProfileFragment(userId);
        }
    }
    @Override
    public void showToast(int resourceId)
    {
        if(mListener!=null)
        {
            mListener.showToast(resourceId);
        }
    }

    @Override
    public void showProgress(boolean showProgress)
    {
        if (mListener != null) {
            mListener.showProgress(showProgress);
        }
    }
    @Override
    public void onResume()
    {
        // The title is set again on every resume, so it returns after another screen has changed
        // it.
        addTitle();
        super.onResume();
    }

    @Override
    public void addTitle() {
        setTitle(getString(R.string.photo_access_title));
    }
    @Override
    public void onBack() {
        // Delegates to the activity's back handling; nothing happens when the fragment is not
        // attached.
        if(getActivity()!=null) {
            getActivity().onBackPressed();
        }

    }

    /**
     * Contract the host activity must fulfil. authentication() supplies the credentials used to
     * build the presenter.
     */
    public interface OnProfileAccessFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
        void showViewProfileFragment(Integer userId);
        void showToast(int resourceId);
        void showProgress(boolean showProgress);
        AuthenticationDto authentication();

    }


    /**
     * Success needs no UI change, since the switch already shows the state the user tapped.
     */
    @Override
    public void onSuccessEnablePhoto(Integer userId) {
    }

    @Override
    public void onSuccessDisablePhoto(Integer userId) {
    }

    /**
     * Ignored once the listener is gone. The title resource depends on filter: "rejected" selects
     * not-allowed, "pending" selects pending, and any other value, e.g. "allowed", selects
     * users_photo_access, with getTotalElements filling its format argument. A first page clears
     * existing rows before appending, so a refresh replaces the list instead of extending it.
     */
    @Override
    public void onSuccessLoadPage(PageResponse<UserProfilePictureAccess> response) {
        if (mListener != null) {
            mListener.showProgress(false);
            int resId = R.string.users_photo_access;
            if(filter.equals("rejected")) resId = R.string.users_not_allowed_photo_access;
            else if(filter.equals("pending")) resId = R.string.users_pending_photo_access;
            titleTextView.setText(getResources().getString(resId, response.getTotalElements()));
            ProfileAccessItemRecyclerViewAdapter adapter =  ((ProfileAccessItemRecyclerViewAdapter)recyclerView.getAdapter());
            if(response.getFirst())adapter.clearList();
            adapter.appendList(response.getContent());
            adapter.notifyDataSetChanged();
        }
    }
}
