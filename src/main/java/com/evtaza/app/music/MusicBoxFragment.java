/*
 * Shows two tabs of exchanged music, received and sent, each a paged vertical list with its own
 * view model, adapter and endless scroll listener, plus a subtitle with the total for the visible
 * tab. Four view models notify this fragment through java.util.Observer, and update sorts their
 * results by type into the two adapters or the cached counts. A spinner picks one sort order,
 * which both lists share and reload from page 1. onAttach must supply the host listener and
 * onCreate the starting tab before onCreateView runs, and onDestroyView stops playback and
 * unregisters from all four.
 */
package com.evtaza.app.music;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.R;
import com.evtaza.app.common.BaseView;
import com.evtaza.app.common.EndlessRecyclerViewScrollListener;
import com.evtaza.app.music.adapters.MusicInboxBindingAdapter;
import com.evtaza.app.music.adapters.MusicOutboxBindingAdapter;
import com.evtaza.app.music.impl.InboxCountViewModel;
import com.evtaza.app.music.impl.MusicInboxViewModel;
import com.evtaza.app.music.impl.MusicOutboxViewModel;
import com.evtaza.app.music.impl.OutboxCountViewModel;
import com.evtaza.app.music.listeners.OnMusicFragmentInteractionListener;

import java.util.Observable;
import java.util.Observer;

public class MusicBoxFragment extends Fragment implements Observer, BaseView {

    private OnMusicFragmentInteractionListener interactionListener;

    private RecyclerView musicInboxListView;
    private RecyclerView musicOutboxListView;
    private TabHost tabHost;

    private TextView subtitle;
    private MusicInboxViewModel musicInboxViewModel;
    private OutboxCountViewModel outboxCountViewModel;
    private InboxCountViewModel inboxCountViewModel;
    /**
     * Says whether to open on the sent tab (index 1); onCreate reads it from the arguments.
     */
    boolean isOutBox;

    MusicInboxBindingAdapter musicInboxBindingAdapter;

    private MusicOutboxViewModel musicOutboxViewModel;

    MusicOutboxBindingAdapter musicOutBoxBindingAdapter;

    /**
     * Holds the sort key sent with every fetch, shared by both lists and all their pages; it
     * starts at "Date", the same value the spinner maps from "Date (Oldest-Newest)".
     */
    private String sortOrder = "Date";

    /**
     * Holds the latest totals so a tab switch can rewrite the subtitle without fetching again;
     * each is 0 until its count arrives.
     */
    private  Long inBoxCount=0l;
    private  Long outBoxCount=0l;

    /**
     * Request code passed with the storage permission request.
     */
    private final int REQUEST = 112;

    public MusicBoxFragment() {
        // Required empty public constructor
    }
    public static MusicBoxFragment newInstance(boolean isOutbox) {
        MusicBoxFragment fragment = new MusicBoxFragment();
        Bundle bundle = new Bundle();
        // Stored boxed as a Boolean, which getBoolean in onCreate can still read.
        bundle.putSerializable("isOutbox", isOutbox);
        fragment.setArguments(bundle);
        return fragment;
    }

    private EndlessRecyclerViewScrollListener outboxScrollListener;
    private EndlessRecyclerViewScrollListener inboxScrollListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.music_inbox, container, false);
        subtitle = view.findViewById(R.id.subtitle);
        // Each view model takes the host's authentication, so onAttach must have set
        // interactionListener first.
        musicInboxViewModel = new MusicInboxViewModel(interactionListener.authentication(),getContext());
        // Both lists start at page 1 in the current sort order.
        musicInboxViewModel.fetchAllItems(1,sortOrder);
        musicInboxBindingAdapter = new MusicInboxBindingAdapter(interactionListener.authentication());
        musicInboxListView = view.findViewById(R.id.list_inbox);
        musicInboxListView.setAdapter(musicInboxBindingAdapter);
        setupObserver(musicInboxViewModel);

        outboxCountViewModel = new OutboxCountViewModel(interactionListener.authentication(),getContext());
        // Counts are fetched once here and feed only the subtitle.
        outboxCountViewModel.fetchOutboxCount();
        setupObserver(outboxCountViewModel);

        inboxCountViewModel = new InboxCountViewModel(interactionListener.authentication(),getContext());
        inboxCountViewModel.fetchInboxCount();
        setupObserver(inboxCountViewModel);



        musicOutboxViewModel = new MusicOutboxViewModel(interactionListener.authentication(),getContext());
        musicOutboxViewModel.fetchAllItems(1,sortOrder);
        musicOutBoxBindingAdapter = new MusicOutboxBindingAdapter(interactionListener.authentication());
        musicOutboxListView = view.findViewById(R.id.list_outbox);
        musicOutboxListView.setAdapter(musicOutBoxBindingAdapter);

        // Each list gets its own layout manager, because a manager can serve only one RecyclerView
        // and each scroll listener follows its own list.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(
                getContext(), LinearLayoutManager.VERTICAL, false);
        musicInboxListView.setLayoutManager(mLayoutManager);

        // The next page is requested as page+1 using the sortOrder current at that moment, so a
        // change of order also applies to later pages.
        inboxScrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Triggered only when new data needs to be appended to the list
                musicInboxViewModel.fetchAllItems(page+1,sortOrder);
            }
        };
        musicInboxListView.addOnScrollListener(inboxScrollListener);
        setupObserver(musicOutboxViewModel);

        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(
                getContext(), LinearLayoutManager.VERTICAL, false);
        musicOutboxListView.setLayoutManager(mLayoutManager1);

        outboxScrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager1) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Triggered only when new data needs to be appended to the list
                musicOutboxViewModel.fetchAllItems(page+1,sortOrder);
            }
        };
        musicOutboxListView.addOnScrollListener(outboxScrollListener);

        Spinner spinner = view.findViewById(R.id.spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(),
                R.array.music_sort_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                showProgress(true);
                musicOutBoxBindingAdapter.stopPlayer();
                // Maps the spinner's label text, ignoring case: "Date (Newest-Oldest)" gives
                // Date_DESC, "Date (Oldest-Newest)" gives Date, "Song Title (A-Z)" gives Song, and
                // any other label gives Song_DESC. Labels that differ from these strings, such as
                // translated ones, all end up as Song_DESC.
                String v = spinner.getSelectedItem().toString();
                if(v.equalsIgnoreCase("Date (Newest-Oldest)")){
                    sortOrder = "Date_DESC";
                }else if(v.equalsIgnoreCase("Date (Oldest-Newest)")){
                    sortOrder = "Date";
                }else if(v.equalsIgnoreCase("Song Title (A-Z)")){
                    sortOrder = "Song";
                }else{
                    sortOrder = "Song_DESC";
                }
                // Both lists reload from page 1 in the new order, whichever tab is showing.
                musicInboxViewModel.fetchAllItems(1,sortOrder);
                musicOutboxViewModel.fetchAllItems(1,sortOrder);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // setup must come before addTab when the TabHost is taken from a layout rather than hosted
        // by a TabActivity.
        tabHost = view.findViewById(R.id.tabHost);
        tabHost.setup();
        TabHost.TabSpec spec = tabHost.newTabSpec("Tab One");
        // Tab 0 shows the received list and tab 1 the sent list; the change listener and update
        // depend on these indices.
        spec.setContent(R.id.inbox);
        spec.setIndicator(getContext().getResources().getString(R.string.inbox));
        tabHost.addTab(spec);

        spec = tabHost.newTabSpec("Tab Two");
        spec.setContent(R.id.outbox);
        spec.setIndicator(getContext().getResources().getString(R.string.outbox));
        tabHost.addTab(spec);


        // Tab backgrounds and title styles are set by index; a bold title marks the current tab,
        // which is tab 0 until a change.
        tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.left_tab_selector);
        tabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.right_tab_selector);

        TextView tv = tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title);
        tv.setTextAppearance(getContext(), R.style.tabBoldText);

        tv = tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title);
        tv.setTextAppearance(getContext(), R.style.tabNormalText);

        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener()
        {
            @Override
            public void onTabChanged(String tabId) {
                // Stops the other tab's player, shows the cached total for the new tab in the
                // subtitle, and moves the bold style to the new tab's title.
                if(tabHost.getCurrentTab() ==0) {
                    musicOutBoxBindingAdapter.stopPlayer();
                    tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundResource(R.drawable.left_tab_selector);
                    subtitle.setText(getContext().getResources().getString(R.string.total_music_received, inBoxCount));
                    TextView tv = tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title);
                    tv.setTextAppearance(getContext(), R.style.tabBoldText);
                    tv = tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title);
                    tv.setTextAppearance(getContext(), R.style.tabNormalText);
                }
                else {
                    musicInboxBindingAdapter.stopPlayer();
                    tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundResource(R.drawable.right_tab_selector);
                    subtitle.setText(getResources().getString(R.string.total_music_sent, outBoxCount));
                    TextView tv = tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title);
                    tv.setTextAppearance(getContext(), R.style.tabBoldText);
                    tv = tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title);
                    tv.setTextAppearance(getContext(), R.style.tabNormalText);
                }
            }
        });

        // This is set only after the change listener is installed, so switching to tab 1 runs the
        // listener and applies the sent tab's style and subtitle.
        if(isOutBox) {
            tabHost.setCurrentTab(1);
        }
        showProgress(true);
        requestRecordAudioPermission();
        return view;
    }


    // Asks for external storage write access on Android M and later
    private boolean requestRecordAudioPermission() {
        // Returns true only when access is already held or the device is below M; when a request
        // is made it returns false at once, because the user's answer arrives later through the
        // activity's permission callback. The cast needs the host to be an AppCompatActivity.
        boolean permissionGranted = false;
        int permissionCheck = ActivityCompat.checkSelfPermission(getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] reqPermissions = new String[] {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((AppCompatActivity)getContext(), reqPermissions, REQUEST);
            } else {
                permissionGranted = true;
            }
        } else {
            // default to true before M
            permissionGranted = true;
        }

        return permissionGranted;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Missing arguments leave isOutBox false, so the fragment opens on the received tab.
            isOutBox = getArguments().getBoolean("isOutbox");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnMusicFragmentInteractionListener) {
            interactionListener = (OnMusicFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener");
        }
    }

    public void setupObserver(Observable observable) {
        observable.addObserver(this);

    }

    @Override
    public void showToast(int message) {

    }

    @Override
    public void showProgress(boolean isRefresh) {
        // Progress is shown through the host, and only while a host is attached.
        if (interactionListener != null){
            interactionListener.showProgress(isRefresh);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
       // Stops both players, resets both list view models and removes this fragment from all four
       // observables, so results that arrive later no longer reach update after the view is
       // destroyed.
       musicOutBoxBindingAdapter.stopPlayer();
       musicInboxBindingAdapter.stopPlayer();
        musicInboxViewModel.reset();
        musicOutboxViewModel.reset();
        musicInboxViewModel.deleteObserver(this);
        musicOutboxViewModel.deleteObserver(this);
        inboxCountViewModel.deleteObserver(this);
        outboxCountViewModel.deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object object) {
        // Progress is hidden before the guard, so it clears even when the rest is skipped.
        showProgress(false);
        // No views are touched once the host is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing()){
            return;
        }
        if(o instanceof MusicInboxViewModel){
            // Each list's result goes only to its own adapter, taken from the RecyclerView it was
            // set on.
            MusicInboxBindingAdapter musicInboxBindingAdapter = (MusicInboxBindingAdapter) musicInboxListView.getAdapter();
            musicInboxBindingAdapter.setMusicExchangeList(((MusicInboxViewModel) o).getMusicList());
        }else if(o instanceof MusicOutboxViewModel){
            MusicOutboxBindingAdapter musicOutboxBindingAdapter = (MusicOutboxBindingAdapter) musicOutboxListView.getAdapter();
            musicOutboxBindingAdapter.setMusicExchangeList(((MusicOutboxViewModel) o).getMusicList());
        }else if(o instanceof InboxCountViewModel){
            // Either count refreshes the subtitle for whichever tab is current; for example, an
            // inbox count of 12 that arrives while the sent tab shows is cached, and the subtitle
            // keeps showing the sent total.
            inBoxCount = ((InboxCountViewModel) o).getInboxCount().longValue();
            if(tabHost.getCurrentTab() ==0){
                subtitle.setText(getResources().getString(R.string.total_music_received,inBoxCount));
            }else{
                subtitle.setText(getResources().getString(R.string.total_music_sent,outBoxCount));
            }
        }else if(o instanceof OutboxCountViewModel){
            // Follows the same rule as the inbox count, but caches the sent total instead.
            outBoxCount = ((OutboxCountViewModel) o).getOutboxCount().longValue();
            if(tabHost.getCurrentTab() ==0){
                subtitle.setText(getResources().getString(R.string.total_music_received,inBoxCount));
            }else{
                subtitle.setText(getResources().getString(R.string.total_music_sent,outBoxCount));
            }
        }
    }

}
