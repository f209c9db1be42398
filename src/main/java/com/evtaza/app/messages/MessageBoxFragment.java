/*
 * Shows a two-tab message screen, with received messages on tab 0 and sent messages on tab 1. Each
 * list and each total comes from its own observable view model, and this fragment observes all
 * four. Whenever any of them notifies, update() pushes the new list into its adapter or refreshes
 * the subtitle count. Scrolling near the end of a list requests the next page, and a spinner
 * changes the sort order and reloads both lists from page 1. The host activity must implement
 * OnMessagesFragmentInteractionListener, because onCreateView takes the authentication object and
 * the progress indicator from it.
 */
package com.evtaza.app.messages;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.R;
import com.evtaza.app.common.BaseView;
import com.evtaza.app.common.EndlessRecyclerViewScrollListener;
import com.evtaza.app.messages.adapters.MessageInboxBindingAdapter;
import com.evtaza.app.messages.adapters.MessageOutboxBindingAdapter;
import com.evtaza.app.messages.impl.InboxCountViewModel;
import com.evtaza.app.messages.impl.MessageInboxViewModel;
import com.evtaza.app.messages.impl.MessageOutboxViewModel;
import com.evtaza.app.messages.impl.OutboxCountViewModel;
import com.evtaza.app.messages.listeners.OnMessagesFragmentInteractionListener;

import java.util.Observable;
import java.util.Observer;

public class MessageBoxFragment extends Fragment implements Observer, BaseView {

    private MessageInboxViewModel messageInboxViewModel;
    private TextView subtitle;
    private RecyclerView messageInboxListView;
    /**
     * Its stopPlayer() is called whenever the user leaves the inbox tab and when the view is
     * destroyed.
     */
    MessageInboxBindingAdapter messageInboxBindingAdapter;
    private TabHost tabHost;
    /**
     * The default "Date" is the same value the spinner's "Date (Oldest-Newest)" entry sets. It is
     * passed to every page fetch, including the pages requested by the scroll listeners.
     */
    private String sortOrder = "Date";
    private OnMessagesFragmentInteractionListener interactionListener;
    private RecyclerView messageOutboxListView;
    MessageOutboxBindingAdapter messageOutBoxBindingAdapter;
    private MessageOutboxViewModel messageOutboxViewModel;
    /**
     * Set in onCreate from the arguments. When it is true, onCreateView switches to the outbox tab
     * after the tab listener is attached.
     */
    private boolean openOutbox = false;
    /**
     * Both totals stay 0 until their count view model notifies, so the subtitle can show 0 for the
     * tab whose count has not arrived yet.
     */
    private Long inBoxCount = 0L;
    private Long outBoxCount = 0L;
    private EndlessRecyclerViewScrollListener inboxScrollListener, outboxScrollListener;
    private OutboxCountViewModel outboxCountViewModel;
    private InboxCountViewModel inboxCountViewModel;

    @NonNull
    public static MessageBoxFragment newInstance(boolean openOutbox) {
        MessageBoxFragment fragment = new MessageBoxFragment();
        Bundle bundle = new Bundle();
        // Stored under "openOutbox", which onCreate reads back with getBoolean.
        bundle.putSerializable("openOutbox", openOutbox);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    public static MessageBoxFragment newInstance() {
        // Sets no arguments, so onCreate leaves openOutbox false and the inbox tab opens first.
        return new MessageBoxFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.messages_inbox, container, false);
        // interactionListener is assigned in onAttach, which the fragment lifecycle runs before
        // onCreateView, so it is non-null here.
        messageInboxViewModel = new MessageInboxViewModel(interactionListener.authentication(), getContext());
        // Requests the first page in the current sort order. The result arrives later through
        // update(), once the next line's adapter and the observer are in place.
        messageInboxViewModel.fetchAllItems((int) 1, sortOrder);
        messageInboxBindingAdapter = new MessageInboxBindingAdapter();
        messageInboxListView = view.findViewById(R.id.list_inbox);
        messageInboxListView.setAdapter(messageInboxBindingAdapter);
        setupObserver(messageInboxViewModel);
        messageOutboxViewModel = new MessageOutboxViewModel(interactionListener.authentication(), getContext());
        messageOutboxViewModel.fetchAllItems((int) 1, sortOrder);
        messageOutBoxBindingAdapter = new MessageOutboxBindingAdapter();
        messageOutboxListView = view.findViewById(R.id.list_outbox);
        messageOutboxListView.setAdapter(messageOutBoxBindingAdapter);
        subtitle = view.findViewById(R.id.subtitle);
        outboxCountViewModel = new OutboxCountViewModel(interactionListener.authentication(), getContext());
        // Each count model is fetched and observed. update() stores whichever total arrives and
        // rewrites the subtitle for the tab that is currently shown.
        outboxCountViewModel.fetchOutboxCount();
        setupObserver(outboxCountViewModel);
        inboxCountViewModel = new InboxCountViewModel(interactionListener.authentication(), getContext());
        inboxCountViewModel.fetchInboxCount();
        setupObserver(inboxCountViewModel);
        LinearLayoutManager staggeredGridLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        messageInboxListView.setLayoutManager(staggeredGridLayoutManager);
        inboxScrollListener = new EndlessRecyclerViewScrollListener(staggeredGridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The first page was already requested as page 1 above, so the listener's page
                // number is shifted up by one. For example, a reported page 1 fetches page 2.
                int currentPage = page + 1;
                // Triggered only when new data needs to be appended to the list
                messageInboxViewModel.fetchAllItems(currentPage, sortOrder);
            }
        };
        // Adds the scroll listener to RecyclerView
        messageInboxListView.addOnScrollListener(inboxScrollListener);
        setupObserver(messageOutboxViewModel);
        LinearLayoutManager staggeredGridLayout = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        messageOutboxListView.setLayoutManager(staggeredGridLayout);
        outboxScrollListener = new EndlessRecyclerViewScrollListener(staggeredGridLayout) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                int currentPage = page + 1;
                // Triggered only when new data needs to be appended to the list
                messageOutboxViewModel.fetchAllItems(currentPage, sortOrder);
            }
        };
        // Adds the scroll listener to RecyclerView
        messageOutboxListView.addOnScrollListener(outboxScrollListener);
        final Spinner spinner = (Spinner) view.findViewById(R.id.spinner);
        // Use getContext() as the parameter
        final ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(),
                R.array.g_search_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Progress stays visible until the next notification reaches update(), which hides
                // it.
                showProgress(true);
                messageOutBoxBindingAdapter.stopPlayer();
                String type = spinner.getSelectedItem().toString();

                // Labels other than these two leave sortOrder unchanged. Both lists are then
                // reloaded from page 1 either way.
                if (type.equalsIgnoreCase("Date (Newest-Oldest)")) {
                    sortOrder = "Date_DESC";
                } else if (type.equalsIgnoreCase("Date (Oldest-Newest)")) {
                    sortOrder = "Date";
                }
                messageInboxViewModel.fetchAllItems(1, sortOrder);
                messageOutboxViewModel.fetchAllItems(1, sortOrder);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // setup() must run before addTab when a TabHost is found with findViewById rather than
        // hosted by a TabActivity.
        tabHost = (TabHost) view.findViewById(R.id.tabHost);
        tabHost.setup();

        TabHost.TabSpec spec;

        //Tab 1
        spec = tabHost.newTabSpec("Tab One");
        spec.setContent(R.id.inbox);
        spec.setIndicator(getContext().getResources().getString(R.string.inbox));
        tabHost.addTab(spec);

        //Tab 2
        spec = tabHost.newTabSpec("Tab Two");
        spec.setContent(R.id.outbox);
        spec.setIndicator(getContext().getResources().getString(R.string.outbox));
        tabHost.addTab(spec);

        // Tab 0 uses the left-edge drawable and tab 1 the right-edge one. The selected tab's title
        // is bold and the other's is normal.
        tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.left_tab_selector);
        tabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.right_tab_selector);

        ((TextView) tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title)).setTextAppearance(getContext(), R.style.tabBoldText);
        ((TextView) tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title)).setTextAppearance(getContext(), R.style.tabNormalText);
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                // The player of the tab being left is stopped so its playback does not continue
                // behind the other tab. The subtitle then switches to the received or sent total.
                if (tabHost.getCurrentTab() == 0) {
                    messageOutBoxBindingAdapter.stopPlayer();
                    tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundResource(R.drawable.left_tab_selector);
                    subtitle.setText(getContext().getResources().getString(R.string.total_message_received, inBoxCount));
                    ((TextView) tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title)).setTextAppearance(getContext(), R.style.tabBoldText);
                    ((TextView) tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title)).setTextAppearance(getContext(), R.style.tabNormalText);
                } else {
                    messageInboxBindingAdapter.stopPlayer();
                    tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundResource(R.drawable.right_tab_selector);
                    subtitle.setText(getContext().getResources().getString(R.string.total_message_sent, outBoxCount));
                    ((TextView) tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title)).setTextAppearance(getContext(), R.style.tabBoldText);
                    ((TextView) tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title)).setTextAppearance(getContext(), R.style.tabNormalText);
                }
            }
        });
        // Changing the current tab to 1 fires onTabChanged, which applies the outbox styling and
        // subtitle.
        if (openOutbox)
            tabHost.setCurrentTab(1);

        // Shown after both list fetches and both count fetches have been started. The first
        // notification to reach update() hides it.
        showProgress(true);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            openOutbox = getArguments().getBoolean("openOutbox");
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails fast here, instead of failing later at
        // the first authentication() or showProgress call.
        if (context instanceof OnMessagesFragmentInteractionListener) {
            interactionListener = (OnMessagesFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    /**
     * Registers this fragment so that the observable's notifyObservers calls reach update().
     */
    public void setupObserver(Observable observable) {
        observable.addObserver(this);
    }

    @Override
    public void showProgress(boolean show) {
        // Does nothing while no listener is attached.
        if (interactionListener != null)
            interactionListener.showProgress(show);
    }

    @Override
    public void showToast(int message) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both players are stopped and both list view models are reset when the view goes away. A
        // new view then starts again from page 1.
        messageOutBoxBindingAdapter.stopPlayer();
        messageInboxBindingAdapter.stopPlayer();
        messageInboxViewModel.reset();
        messageOutboxViewModel.reset();
    }

    @Override
    public void update(Observable observable, Object o) {
        // Notifications can arrive after the screen is closing. Work is skipped when there is no
        // activity, the activity is finishing, or there is no context for the resources.
        if (getActivity() != null && !getActivity().isFinishing() && getContext() != null) {
            showProgress(false);
            if (observable instanceof MessageInboxViewModel) {

                ((MessageInboxBindingAdapter) messageInboxListView.getAdapter())
                        .setMessageExchangeList(((MessageInboxViewModel) observable).getMessageList());

            } else if (observable instanceof MessageOutboxViewModel) {
                ((MessageOutboxBindingAdapter) messageOutboxListView.getAdapter())
                        .setMessageExchangeList(((MessageOutboxViewModel) observable).getMessageList());
            } else if (observable instanceof InboxCountViewModel) {
                // Either count update rewrites the subtitle with the count for the current tab.
                // With the inbox tab shown and only the outbox total loaded, it still reads the
                // received total, which is 0 until that count arrives.
                inBoxCount = ((InboxCountViewModel) observable).getInboxCount().longValue();
                if (tabHost.getCurrentTab() == 0) {
                    subtitle.setText(getContext().getResources().getString(R.string.total_message_received, inBoxCount));
                } else {
                    subtitle.setText(getContext().getResources().getString(R.string.total_message_sent, outBoxCount));
                }
            } else if (observable instanceof OutboxCountViewModel) {
                outBoxCount = ((OutboxCountViewModel) observable).getOutboxCount().longValue();
                if (tabHost.getCurrentTab() == 0) {
                    subtitle.setText(getContext().getResources().getString(R.string.total_message_received, inBoxCount));
                } else {
                    subtitle.setText(getContext().getResources().getString(R.string.total_message_sent, outBoxCount));
                }
            }
        }
    }
}
