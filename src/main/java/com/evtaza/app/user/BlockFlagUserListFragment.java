/*
 * Shows blocked and flagged users in two tabs, each backed by its own RecyclerView and
 * BlockedItemRecyclerViewAdapter. Loading goes through BlockFlagUserPresenter: the blocked tab's
 * first page is requested when the view is built, and switching tabs requests page 1 of the newly
 * selected tab. Scrolling near the end asks for the next page, and pull-to-refresh reloads page 1.
 * Each page returns through onSuccessLoadBlockedPage or onSuccessLoadFlaggedPage, which clear the
 * adapter when the page is the first and then append. The host activity must implement
 * OnBlockListFragmentInteractionListener; mListener also serves as the check that the view is
 * still alive.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.EndlessRecyclerViewScrollListener;
import com.evtaza.app.common.PageResponse;
import com.evtaza.app.main.BaseBackFragment;
import com.evtaza.app.user.adapters.BlockedItemRecyclerViewAdapter;
import com.evtaza.app.user.model.UserBlockedDto;
import com.evtaza.app.user.presenter.BlockFlagUserPresenter;
import com.evtaza.app.user.views.BlockFlagView;

import java.util.ArrayList;

/**
 * A fragment showing the blocked and flagged users in two tabs.
 */
public class BlockFlagUserListFragment extends BaseBackFragment implements BlockFlagView, BlockedItemRecyclerViewAdapter.OnBlockedUserAdapterListener {


    /**
     * Set in onAttach and again in onCreateView, cleared in onDetach and onDestroyView; page,
     * progress and toast callbacks do nothing while it is null.
     */
    private OnBlockListFragmentInteractionListener mListener;
    private RecyclerView mBlockedRecyclerView;
    private RecyclerView mFlaggedRecyclerView;
    private BlockFlagUserPresenter blockFlagUserPresenter;
    private TabHost tabHost;
    private TextView mBlockedCountTextView;
    private TextView mFlaggedCountTextView;
    /**
     * Only the blocked list's scroll listener is kept in a field; the flagged list gets its own
     * anonymous instance.
     */
    private EndlessRecyclerViewScrollListener scrollListener;

    public BlockFlagUserListFragment() {
    }

    /**
     * The arguments bundle is empty; the fragment takes no parameters.
     */
    public static BlockFlagUserListFragment newInstance() {
        BlockFlagUserListFragment fragment = new BlockFlagUserListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public void onResume() {
        // Sets the screen title on every resume.
        addTitle();
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_blocked_flagged_list, container, false);
        // onAttach has already rejected hosts that don't implement the listener, so this cast
        // holds; it also restores mListener when the view is created again after onDestroyView
        // cleared it.
        mListener = (OnBlockListFragmentInteractionListener) getContext();
        // A new presenter is built each time the view is created, using the host's authentication.
        blockFlagUserPresenter = new BlockFlagUserPresenter(this, mListener.authentication());


        tabHost = (TabHost) view.findViewById(R.id.tabHost);
        // setup() must run before tabs are added when the TabHost comes from a layout.
        tabHost.setup();

        mBlockedCountTextView = (TextView) view.findViewById(R.id.blockedCount);
        mFlaggedCountTextView = (TextView) view.findViewById(R.id.flaggedCount);


        //Tab 1
        TabHost.TabSpec spec = tabHost.newTabSpec("Tab One");
        // The tab content is a view already in this layout, so switching tabs only changes which
        // one is visible.
        spec.setContent(R.id.blocked_tab);
        spec.setIndicator(getResources().getString(R.string.blocked));
        tabHost.addTab(spec);


        //Tab 2
        TabHost.TabSpec spec2 = tabHost.newTabSpec("Tab Two");
        spec2.setIndicator(getResources().getString(R.string.flagged));
        spec2.setContent(R.id.flagged_tab);
        tabHost.addTab(spec2);

        ((TextView) tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title)).setTextAppearance(getContext(), R.style.tabBoldText);
        ((TextView) tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title)).setTextAppearance(getContext(), R.style.tabNormalText);

        // The first tab gets the left-side selector and the second the right-side one;
        // onTabChanged applies the matching one again.
        tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.left_tab_selector);
        tabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.right_tab_selector);


        Context context = view.getContext();
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {

            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Passes the listener's page plus one, so a reported page 1 asks the presenter for
                // page 2.
                blockFlagUserPresenter.loadNextPage(page + 1);
            }
        };

        mBlockedRecyclerView = (RecyclerView) view.findViewById(R.id.list_blocked_users);
        mBlockedRecyclerView.setLayoutManager(linearLayoutManager);
        // Both lists start empty and are filled by the page callbacks; the third argument is 0
        // here and 1 for the flagged list.
        mBlockedRecyclerView.setAdapter(new BlockedItemRecyclerViewAdapter(new ArrayList<>(), this,0));
        mBlockedRecyclerView.addOnScrollListener(scrollListener);


        LinearLayoutManager linearFlaggedLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        mFlaggedRecyclerView = (RecyclerView) view.findViewById(R.id.list_flagged_users);
        mFlaggedRecyclerView.setLayoutManager(linearFlaggedLayoutManager);
        mFlaggedRecyclerView.setAdapter(new BlockedItemRecyclerViewAdapter(new ArrayList<>(), this, 1));
        // The flagged list needs its own layout manager and scroll listener, because each scroll
        // listener is built on one layout manager.
        mFlaggedRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearFlaggedLayoutManager) {

            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                blockFlagUserPresenter.loadNextPage(page + 1);
            }
        });


        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String arg0) {


                // Tab 0 is the blocked tab, added first; each switch shows progress and requests
                // page 1 of the selected list.
                if (tabHost.getCurrentTab() == 0) {
                    tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundResource(R.drawable.left_tab_selector);
                    showProgress(true);
                    BlockedItemRecyclerViewAdapter blockedItemRecyclerViewAdapter = (BlockedItemRecyclerViewAdapter) mBlockedRecyclerView.getAdapter();
                    blockFlagUserPresenter.getBlockedUsers(1);

                    ((TextView) tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title)).setTextAppearance(getContext(), R.style.tabBoldText);
                    ((TextView) tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title)).setTextAppearance(getContext(), R.style.tabNormalText);

                } else {

                    tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundResource(R.drawable.right_tab_selector);
                    showProgress(true);
                    BlockedItemRecyclerViewAdapter flaggedItemRecyclerViewAdapter = (BlockedItemRecyclerViewAdapter) mFlaggedRecyclerView.getAdapter();
                    blockFlagUserPresenter.getFlaggedUsers(1);
                    ((TextView) tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title)).setTextAppearance(getContext(), R.style.tabBoldText);
                    ((TextView) tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title)).setTextAppearance(getContext(), R.style.tabNormalText);

                }
            }
        });

        final SwipeRefreshLayout pullToRefresh = (SwipeRefreshLayout) view.findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                showProgress(true);
                blockFlagUserPresenter.loadPage(1);
                // The swipe spinner stops at once; the host's progress indicator, shown above, is
                // hidden by the page callback.
                pullToRefresh.setRefreshing(false);
            }
        });
        // The tab-change listener was attached after the tabs were added, so the blocked tab's
        // first page has to be requested here.
        showProgress(true);
        blockFlagUserPresenter.getBlockedUsers(1);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; any other context fails at once with a
        // RuntimeException.
        if (context instanceof OnBlockListFragmentInteractionListener) {
            mListener = (OnBlockListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    public void onButtonPressed(Uri uri) {
    }




    @Override
    public void addTitle() {
        setTitle(getString(R.string.title_activity_blocled_flagged_list));
    }

    @Override
    public void onBack() {
        // Going back closes the whole host activity.
        getActivity().finish();
    }

    /**
     * No action is taken on these presenter results; the lists change only when a page is loaded
     * again.
     */
    @Override
    public void onSuccessBlockUser(Integer userId) {

    }

    @Override
    public void onSuccessUnBlockUser(Integer userId) {

    }

    @Override
    public void onSuccessFlagUser(Integer userId) {

    }

    /**
     * Ignored once mListener is null, after the view is torn down. Example: a first page with 12
     * total elements sets the count text from 12, empties the adapter and fills it with that
     * page's content; a later page only appends.
     */
    @Override
    public void onSuccessLoadFlaggedPage(PageResponse<UserBlockedDto> page) {
        if(mListener!=null) {

        mFlaggedCountTextView.setText(getResources().getString(R.string.flagged_users_count, page.getTotalElements()));

        mListener.showProgress(false);
        BlockedItemRecyclerViewAdapter itemRecyclerViewAdapter = (BlockedItemRecyclerViewAdapter) mFlaggedRecyclerView.getAdapter();
        // A first page replaces the list, so a refresh or tab switch doesn't duplicate rows.
        if (page.getFirst()) {
            itemRecyclerViewAdapter.clearList();
        }
        itemRecyclerViewAdapter.appendList(page.getContent());
        itemRecyclerViewAdapter.notifyDataSetChanged();


    }

    }

    /**
     * Same steps as the flagged callback, applied to the blocked list and its count.
     */
    @Override
    public void onSuccessLoadBlockedPage(PageResponse<UserBlockedDto> page) {
        if(mListener!=null) {
        mListener.showProgress(false);
            mBlockedCountTextView.setText(getResources().getString(R.string.blocked_users_count, page.getTotalElements()));


        BlockedItemRecyclerViewAdapter blockedItemRecyclerViewAdapter = (BlockedItemRecyclerViewAdapter) mBlockedRecyclerView.getAdapter();
        if (page.getFirst()) {
            blockedItemRecyclerViewAdapter.clearList();
        }
        blockedItemRecyclerViewAdapter.appendList(page.getContent());
        blockedItemRecyclerViewAdapter.notifyDataSetChanged();

    }

    }

    @Override
    public void showToast(int message) {
        if(mListener!=null) {
        mListener.showToast(message);
    }}

    /**
     * Row actions from the adapter are passed to the presenter by user id.
     */
    @Override
    public void onUnBlock(Integer userId) {
        blockFlagUserPresenter.unblock(userId);
    }

    @Override
    public void onBlock(Integer userId) {
        blockFlagUserPresenter.block(userId);
    }

    @Override
    public void showProgress(boolean show) {
        if(mListener!=null) {
        mListener.showProgress(show);
    }}


    /**
     * Same teardown as onDestroyView, which runs before it; after either one, page callbacks find
     * mListener null and return.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mBlockedRecyclerView = null;
        mFlaggedRecyclerView = null;
        blockFlagUserPresenter.onDestroy();
        mListener = null;
    }

    /**
     * Drops view references and stops the presenter; if the view is created again, onCreateView
     * builds a new presenter and resets mListener.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBlockedRecyclerView = null;
        mFlaggedRecyclerView = null;
        blockFlagUserPresenter.onDestroy();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnBlockListFragmentInteractionListener {

        /**
         * Given to BlockFlagUserPresenter when the view is created.
         */
        AuthenticationDto authentication();

        void showProgress(boolean show);

        void showToast(int message);
    }
}
