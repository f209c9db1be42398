/*
 * Shows a two-tab gift inbox and outbox, with a subtitle that gives the total gifts received on
 * the inbox tab or their total cost on the outbox tab. onCreateView creates four view models
 * (inbox list, outbox list, inbox count and outbox cost), starts each fetch and subscribes this
 * fragment to them. update sends each notification, by model type, to the matching adapter or to
 * the cached count or cost behind the subtitle. Both lists load further pages as they scroll. A
 * sort spinner refetches page 1 of both lists, and later page loads reuse the chosen order through
 * the shared sortOrder field. The isOutbox argument picks the starting tab, and resume and pause
 * show and hide the first toolbar menu item.
 */
package com.evtaza.app.gift;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.R;
import com.evtaza.app.common.BaseView;
import com.evtaza.app.common.EndlessRecyclerViewScrollListener;
import com.evtaza.app.gift.adapters.GiftInboxBindingAdapter;
import com.evtaza.app.gift.adapters.GiftOutboxBindingAdapter;
import com.evtaza.app.gift.impl.GiftInboxCountViewModel;
import com.evtaza.app.gift.impl.GiftInboxViewModel;
import com.evtaza.app.gift.impl.GiftOutboxCostViewModel;
import com.evtaza.app.gift.impl.GiftOutboxViewModel;
import com.evtaza.app.gift.listeners.OnGiftFragmentInteractionListener;

import java.text.DecimalFormat;
import java.util.Observable;
import java.util.Observer;

public class GiftBoxFragment extends Fragment implements Observer,BaseView {

    private GiftInboxViewModel giftInboxViewModel;
    private GiftOutboxViewModel giftOutboxViewModel;
    private RecyclerView giftInboxListView;
    private RecyclerView giftOutboxListView;
    private TextView subtitle;
    /**
     * Holds the current sort key, starting at "Date", which the spinner mapping pairs with oldest
     * first; initial fetches, scroll loads and spinner refetches all read it.
     */
    private String sortOrder = "Date";
    /**
     * Set from the "isOutbox" argument in onCreate; when true the outbox tab is selected at the
     * end of onCreateView.
     */
    boolean isOutBox;

    private GiftInboxCountViewModel giftInboxCountViewModel;
    /**
     * Caches the last count reported by the count model, 0 until it arrives, so a tab switch can
     * redraw the inbox subtitle without refetching.
     */
    private  Long inBoxCount = 0L;

    private GiftOutboxCostViewModel giftOutboxCostViewModel;
    /**
     * Caches the formatted outbox cost, "0.00" until the cost model reports, for the same
     * tab-switch redraw.
     */
    private String cost = "0.00";

    private EndlessRecyclerViewScrollListener outboxScrollListener;
    private EndlessRecyclerViewScrollListener inboxScrollListener;
    private OnGiftFragmentInteractionListener interactionListener;
    private TabHost tabHost;
    /**
     * Two decimals with grouping, so 1234.5 formats as "1,234.50"; separator characters follow the
     * default locale.
     */
    DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");

    public GiftBoxFragment() {
        // Required empty public constructor
    }


    public static GiftBoxFragment newInstance(boolean isOutbox) {
        GiftBoxFragment fragment = new GiftBoxFragment();
        Bundle args = new Bundle();
        // The flag is stored boxed via putSerializable and read back with getBoolean in onCreate,
        // which returns false if the key is absent.
        args.putSerializable("isOutbox", isOutbox);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isOutBox = getArguments().getBoolean("isOutbox");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the toolbar when the activity is gone or finishing; otherwise the activity must
        // have a view with id toolbar, and only its first menu item is shown, so that item is
        // visible only while this fragment is resumed.
        if(getActivity() != null && !getActivity().isFinishing()) {
            Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
            if(toolbar.getMenu().size() > 0) {
                MenuItem item = toolbar.getMenu().getItem(0);
                item.setVisible(true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(getActivity() != null && !getActivity().isFinishing()) {
            Toolbar toolbar = (Toolbar)getActivity().findViewById(R.id.toolbar);
            if(toolbar.getMenu().size() > 0) {
                MenuItem item = toolbar.getMenu().getItem(0);
                item.setVisible(false);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view =  inflater.inflate(R.layout.gift_inbox, container, false);

        subtitle = view.findViewById(R.id.subtitle);

        // Every model here takes the listener's authentication, which onAttach must have stored
        // first; list page numbers start at 1.
        giftInboxViewModel = new GiftInboxViewModel(interactionListener.authentication(),getContext());
        giftInboxViewModel.fetchAllItems(1,sortOrder);

        giftOutboxCostViewModel = new GiftOutboxCostViewModel(interactionListener.authentication(),getContext());
        giftOutboxCostViewModel.fetchCost();
        setupObserver(giftOutboxCostViewModel);

        giftInboxCountViewModel = new GiftInboxCountViewModel(interactionListener.authentication(),getContext());
        giftInboxCountViewModel.fetchInboxCount();
        setupObserver(giftInboxCountViewModel);

        //Inbox List
        GiftInboxBindingAdapter inboxAdapter = new GiftInboxBindingAdapter();
        this.giftInboxListView = (RecyclerView)view.findViewById(R.id.list_inbox);
        this.giftInboxListView.setAdapter(inboxAdapter);

        setupObserver(giftInboxViewModel);

        // outbox
        giftOutboxViewModel = new GiftOutboxViewModel(interactionListener.authentication(),getContext());
        giftOutboxViewModel.fetchAllItems(1,sortOrder);

        //Outbox List
        GiftOutboxBindingAdapter outboxAdapter = new GiftOutboxBindingAdapter();
        this.giftOutboxListView = (RecyclerView)view.findViewById(R.id.list_outbox);
        this.giftOutboxListView.setAdapter(outboxAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        giftInboxListView.setLayoutManager(linearLayoutManager);
        // Pages are passed plus 1, so the first scroll load after the initial page 1 requests
        // page 2.
        inboxScrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Triggered only when new data needs to be appended to the list
                giftInboxViewModel.fetchAllItems(page+1,sortOrder);
            }
        };

       giftInboxListView.addOnScrollListener(inboxScrollListener);

        setupObserver(giftOutboxViewModel);

        // Each RecyclerView needs its own layout manager, because a layout manager already
        // attached to one list cannot be attached to a second.
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        giftOutboxListView.setLayoutManager(linearLayoutManager1);
        outboxScrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager1) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Triggered only when new data needs to be appended to the list
                giftOutboxViewModel.fetchAllItems(page+1,sortOrder);
            }
        };

        giftOutboxListView.addOnScrollListener(outboxScrollListener);

        Spinner spinner = (Spinner) view.findViewById(R.id.spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(),
                R.array.g_search_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Progress shown here is hidden by the next notification that reaches update.
                showProgress(true);
                String selection = spinner.getSelectedItem().toString();
                Integer page = 1;
                // The choice is matched by its displayed text: "Date (Newest-Oldest)" selects
                // "Date_DESC", "Date (Oldest-Newest)" selects "Date", and any other entry keeps
                // the previous order.
                if(selection.equalsIgnoreCase("Date (Newest-Oldest)")){
                    sortOrder = "Date_DESC";
                }else if(selection.equalsIgnoreCase("Date (Oldest-Newest)")){
                    sortOrder = "Date";
                }
                // A new order restarts both lists from page 1 instead of keeping pages fetched
                // under the old order.
                giftInboxViewModel.fetchAllItems(page, sortOrder);
                giftOutboxViewModel.fetchAllItems(page, sortOrder);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        tabHost = (TabHost)view.findViewById(R.id.tabHost);

        // A TabHost found with findViewById must have setup() called before tabs are added.
        tabHost.setup();

        TabHost.TabSpec spec1 = tabHost.newTabSpec("Tab One");
        // Tabs are added in order, so index 0 is the inbox content and index 1 the outbox content;
        // the indices used below depend on that order.
        spec1.setContent(R.id.inbox);
        spec1.setIndicator(getContext().getResources().getString(R.string.inbox));
        tabHost.addTab(spec1);


        TabHost.TabSpec spec2 = tabHost.newTabSpec("Tab Two");
        spec2.setContent(R.id.outbox);
        spec2.setIndicator(getContext().getResources().getString(R.string.outbox));
        tabHost.addTab(spec2);

        // Tab 0 starts selected, so its title starts bold and the outbox title normal.
        tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.left_tab_selector);
        tabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.right_tab_selector);


        ((TextView) tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title)).setTextAppearance(getContext(), R.style.tabBoldText);
        ((TextView) tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title)).setTextAppearance(getContext(), R.style.tabNormalText);

        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String arg0) {
               // On each switch the selected tab's background is set, the title styles are
               // swapped, and the subtitle is rebuilt from the cached count or cost, so it shows
               // the latest values update has stored.
               if(tabHost.getCurrentTab()==0){
                   tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundResource(R.drawable.left_tab_selector);
                   subtitle.setText(getContext().getResources().getString(R.string.total_gifts_received, inBoxCount));
                   ((TextView) tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title)).setTextAppearance(getContext(), R.style.tabBoldText);
                   ((TextView) tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title)).setTextAppearance(getContext(), R.style.tabNormalText);
                }else{
                   tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundResource(R.drawable.right_tab_selector);
                   subtitle.setText(getContext().getResources().getString(R.string.total_gifts_cost, cost));
                   ((TextView) tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title)).setTextAppearance(getContext(), R.style.tabBoldText);
                   ((TextView) tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title)).setTextAppearance(getContext(), R.style.tabNormalText);
                }
            }
        });

        if(isOutBox){
            // This runs after the change listener is registered, so moving from tab 0 to tab 1
            // fires it and sets the outbox subtitle and title styles.
            tabHost.setCurrentTab(1);
        }

        // Progress stays up until the first model notification is handled.
        showProgress(true);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnGiftFragmentInteractionListener) {
            // The host activity must implement the gift listener; any other host makes attaching
            // fail at once.
            interactionListener = (OnGiftFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    public void setupObserver(Observable observable) {

        observable.addObserver(this);
    }

    @Override
    public void showProgress(boolean isShow) {
        if(this.interactionListener!=null){
            interactionListener.showProgress(isShow);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both list models are reset when the view is destroyed; the count and cost models are
        // left as they are.
        giftInboxViewModel.reset();
        giftOutboxViewModel.reset();
    }

    @Override
    public void update(Observable observable, Object data) {

        // Notifications that arrive while the fragment has no activity or context, or while the
        // activity is finishing, are ignored, and progress is left as it is.
        if(getActivity() != null && !getActivity().isFinishing() && getContext()!=null){
            showProgress(false);
            // Each notification matches at most one model type in this chain; the list branches
            // replace the adapter contents with the model's current list.
            if (observable instanceof GiftInboxViewModel) {

                GiftInboxBindingAdapter giftInboxAdapter = (GiftInboxBindingAdapter) this.giftInboxListView.getAdapter();
                GiftInboxViewModel giftInboxViewModel = (GiftInboxViewModel)observable;
                giftInboxAdapter.setGiftInboxList(giftInboxViewModel.getGiftList());
            }else if (observable instanceof GiftOutboxViewModel) {

                GiftOutboxBindingAdapter giftOutboxAdapter = (GiftOutboxBindingAdapter) this.giftOutboxListView.getAdapter();
                GiftOutboxViewModel giftOutboxViewModel = (GiftOutboxViewModel) observable;
                giftOutboxAdapter.setGiftInboxList(giftOutboxViewModel.getGiftList());
            }else if (observable instanceof GiftInboxCountViewModel) {
                GiftInboxCountViewModel giftInboxCountViewModel = (GiftInboxCountViewModel) observable;
                Long inboxCount = giftInboxCountViewModel.getInboxCount();
                // The count must be non-null to unbox; it is cached for tab switches even when the
                // outbox tab is showing.
                inBoxCount = inboxCount.longValue();
                if(tabHost.getCurrentTab()==0){
                    // Example: with the inbox tab open and a count of 7, total_gifts_received is
                    // formatted with 7; on the outbox tab the cost text is redrawn instead.
                    subtitle.setText(getContext().getResources().getString(R.string.total_gifts_received, inboxCount));
                }else{
                    subtitle.setText(getContext().getResources().getString(R.string.total_gifts_cost, cost));
                }
            }else if (observable instanceof GiftOutboxCostViewModel) {
                GiftOutboxCostViewModel giftOutboxCountViewModel = (GiftOutboxCostViewModel) observable;
                Double outBoxAmount  = giftOutboxCountViewModel.getCost();
                // The cost must be non-null; a cost of 12.0 is cached as "12.00" and shown only
                // when the outbox tab is current.
                cost = decimalFormat.format(outBoxAmount.doubleValue());
                if(tabHost.getCurrentTab()==0){
                    subtitle.setText(getContext().getResources().getString(R.string.total_gifts_received, inBoxCount));
                }else{
                    subtitle.setText(getContext().getResources().getString(R.string.total_gifts_cost, cost));
                }
            }
        }
    }



    
    @Override
    public void showToast(int message) {

    }
}
