/*
 * Shows two paged lists of users in tabs: the "my likes" list (type 0) and the "like me" list
 * (type 1), both loaded through a LikesPresenter. onCreateView builds the tabs, adapters and
 * endless-scroll listeners, then asks for page 1 of "my likes". Switching tabs reloads page 1 of
 * the chosen list, and the presenter's results come back through onSuccessLoadLikePage, which
 * picks the adapter by list type. Taps on list items come back through the adapter callbacks and
 * go to the presenter (like, unlike) or to the host listener. Every listener call is skipped while
 * mListener is null, which is the case after onDestroyView or onDetach.
 */
package com.evtaza.app.user;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.EndlessRecyclerViewScrollListener;
import com.evtaza.app.common.PageResponse;
import com.evtaza.app.gift.model.ToUser;
import com.evtaza.app.user.adapters.LikesItemRecyclerViewAdapter;
import com.evtaza.app.user.model.UserLikes;
import com.evtaza.app.user.presenter.LikesPresenter;
import com.evtaza.app.user.views.LikesView;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link LikesFragment.OnLikesFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class LikesFragment extends Fragment implements LikesView, LikesItemRecyclerViewAdapter.OnLikesAdapterListener {
    /**
     * Bundle keys that newInstance writes and onCreate reads, so the two strings survive when the
     * fragment is recreated.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Host activity callback. It is set in onAttach, set again in onCreateView and cleared in
     * onDestroyView and onDetach; each use checks it for null.
     */
    private OnLikesFragmentInteractionListener mListener;
    private RecyclerView likeMeRecyclerView;
    private RecyclerView myLikesRecyclerView;

    private TabHost tabHost;
    private LikesPresenter likesPresenter;

    /**
     * Endless-scroll listener for the "my likes" list. The "like me" list gets its own anonymous
     * listener, which is not kept in a field.
     */
    private EndlessRecyclerViewScrollListener scrollListener;


    public LikesFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment LikesFragment.
     */
    public static LikesFragment newInstance(String param1, String param2) {
        // Strings go into the arguments bundle rather than the constructor because the framework
        // recreates fragments through the empty constructor and restores only the arguments.
        LikesFragment fragment = new LikesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        final View view = inflater.inflate(R.layout.fragment_likes, container, false);
        // onDestroyView clears mListener, so it is set again here from the host that onAttach
        // checked; the authentication is read once, when the view is built.
        mListener = (OnLikesFragmentInteractionListener) getContext();
        // The presenter reports back to this fragment as its LikesView, so its callbacks land in
        // onSuccessLoadLikePage, showProgress and showToast below.
        likesPresenter = new LikesPresenter(this, mListener.authentication());
        // Likes tabs
        tabHost = view.findViewById(R.id.tabHost);
        // setup() must come before addTab, because the tab contents are given as view ids inside
        // this layout.
        tabHost.setup();

        //Tab 1
        TabHost.TabSpec tabSpec = tabHost.newTabSpec("Tab One");
        tabSpec.setContent(R.id.my_likes_tab);
        tabSpec.setIndicator(this.getResources().getString(R.string.my_likes_tab));
        tabHost.addTab(tabSpec);


        //Tab 2
        tabSpec = tabHost.newTabSpec("Tab Two");
        tabSpec.setContent(R.id.likeme_tab);
        tabSpec.setIndicator(this.getResources().getString(R.string.like_me_tab));
        tabHost.addTab(tabSpec);

        // Tab 0 is the one shown first, so its title starts bold and tab 1's title starts normal.
        // The tab-change listener reapplies these styles each time the tab changes.
        TextView tv = tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title); //Selected Tab
        TextView tv2 = tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title); //Unselected Tab

        tv.setTextAppearance(getContext(), R.style.tabBoldText);
        tv2.setTextAppearance(getContext(), R.style.tabNormalText);

        tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.left_tab_selector);
        tabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.right_tab_selector);

        // Set the adapter
        Context context = view.getContext();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The call carries no list type, so the presenter decides which list the next page
                // belongs to. The value passed is one more than the page count the scroll listener
                // reports.
                likesPresenter.loadNextPage(page + 1);
            }
        };

        myLikesRecyclerView = view.findViewById(R.id.list_mylikes);
        myLikesRecyclerView.setLayoutManager(layoutManager);
        // The third adapter argument is 0 here and 1 for the "like me" adapter.
        // onSuccessLoadLikePage likewise treats list type 1 as the "like me" list.
        myLikesRecyclerView.setAdapter(new LikesItemRecyclerViewAdapter(new ArrayList<UserLikes>(), this, 0));
        myLikesRecyclerView.addOnScrollListener(scrollListener);


        final LinearLayoutManager layoutManager2 = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        likeMeRecyclerView = view.findViewById(R.id.list_likeme);
        likeMeRecyclerView.setLayoutManager(layoutManager2);
        likeMeRecyclerView.setAdapter(new LikesItemRecyclerViewAdapter(new ArrayList<UserLikes>(), this, 1));
        likeMeRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager2) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                likesPresenter.loadNextPage(page + 1);
            }
        });

        // Each tab switch reloads page 1 of the tab now showing. For example, choosing tab 1 calls
        // loadLikeMePage(1), and its first-page response clears that adapter before appending, so
        // the list is replaced rather than grown.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String s) {
                if (tabHost.getCurrentTab() == 0) {
                    tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundResource(R.drawable.left_tab_selector);
                    showProgress(true);
                    LikesItemRecyclerViewAdapter allBookAdapter = (LikesItemRecyclerViewAdapter) myLikesRecyclerView.getAdapter();
                    likesPresenter.loadMyLikePage(1);
                    TextView tv = tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title); //Selected Tab
                    TextView tv2 = tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title); //Unselected Tab

                    tv.setTextAppearance(getContext(), R.style.tabBoldText);
                    tv2.setTextAppearance(getContext(), R.style.tabNormalText);
                } else {
                    tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundResource(R.drawable.right_tab_selector);
                    showProgress(true);
                    LikesItemRecyclerViewAdapter allBookAdapter = (LikesItemRecyclerViewAdapter) likeMeRecyclerView.getAdapter();
                    likesPresenter.loadLikeMePage(1);
                    TextView tv = tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title); //Selected Tab
                    TextView tv2 = tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title); //Unselected Tab

                    tv.setTextAppearance(getContext(), R.style.tabBoldText);
                    tv2.setTextAppearance(getContext(), R.style.tabNormalText);
                }


            }
        });

        // Initial load for the tab that is selected at start. The progress indicator is turned off
        // again in onSuccessLoadLikePage.
        showProgress(true);
        likesPresenter.loadMyLikePage(1);

        return view;
    }

    /**
     * Forwards a Uri to the host, but only while it is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with a RuntimeException if the host does not implement the callback
        // interface, so the cast in onCreateView cannot fail on an attached host.
        if (context instanceof OnLikesFragmentInteractionListener) {
            mListener = (OnLikesFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        // Drops the list references and stops the presenter, then clears the listener.
        super.onDetach();
        myLikesRecyclerView = null;
        likeMeRecyclerView = null;
        likesPresenter.onDestroy();
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        // Runs when the view is torn down. Nulling mListener here also makes any later
        // onSuccessLoadLikePage a no-op, so it never touches the recycler views that were just
        // released.
        super.onDestroyView();
        likesPresenter.onDestroy();
        myLikesRecyclerView = null;
        likeMeRecyclerView = null;
        mListener = null;
    }

    @Override
    public void onViewProfile(Integer userId) {
        if (mListener != null) {
            mListener.showViewProfileFragment(userId);
        }
    }

    @Override
    public void showToast(int onDisconnectMessageId) {
        if (mListener != null) {
            mListener.showToast(onDisconnectMessageId);
        }
    }

    @Override
    public void onLike(Integer userId){
        // Like and unlike go straight to the presenter with no listener check, since they need no
        // host.
        likesPresenter.likeUser(userId);
    }

    @Override
    public void onUnLike(Integer userId) {
        likesPresenter.unLikeUser(userId);
    }

    @Override
    public void onCredit(UserLikes user) {
        // Copies the liked user's id, age, gender (as the enum's name), details and language into
        // a ToUser. The host then opens the send-credits screen with "LIKES" as the source tag.
        if (mListener != null){
            ToUser toUser= new ToUser();
            toUser.setId(user.getId());
            toUser.setAge(user.getAge());
            toUser.setGender(user.getGender().name());
            toUser.setState(user.getUserDetails());
            toUser.setLanguage(user.getLanguage());
            mListener.showSendCreditsFragment(toUser, "LIKES");
        }
    }

    @Override
    public void showProgress(boolean show) {
        if (mListener != null) {
            mListener.showProgress(show);
        }
    }

    @Override
    public void onSuccessLoadLikePage(PageResponse<UserLikes> userLikesPageResponse, int listType) {
        // The whole update, including hiding progress, is skipped when mListener is null. Any
        // listType other than 1 is routed to the "my likes" adapter.
        if (mListener != null) {
            mListener.showProgress(false);
            if (listType == 1) {
                LikesItemRecyclerViewAdapter likesAdapter = (LikesItemRecyclerViewAdapter) likeMeRecyclerView.getAdapter();
                // A first page replaces the list, and later pages are appended. Without the clear,
                // reloading page 1 on a tab switch would duplicate rows.
                if (userLikesPageResponse.getFirst()) {
                    likesAdapter.clearList();
                }
                likesAdapter.appendList(userLikesPageResponse.getContent());
                likesAdapter.notifyDataSetChanged();
            } else {
                LikesItemRecyclerViewAdapter likesAdapter = (LikesItemRecyclerViewAdapter) myLikesRecyclerView.getAdapter();
                if (userLikesPageResponse.getFirst()) {
                    likesAdapter.clearList();
                }
                likesAdapter.appendList(userLikesPageResponse.getContent());
                likesAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnLikesFragmentInteractionListener {
        /**
         * The host supplies the authentication the presenter is built with. It is read once per
         * onCreateView.
         */
        AuthenticationDto authentication();

        void showViewProfileFragment(Integer userId);

        void showToast(int onDisconnectMessageId);

        void onFragmentInteraction(Uri uri);

        void showProgress(boolean active);

        void showSendCreditsFragment(ToUser toUser, String screenSource);
    }
}
