/*
 * Shows one user's details above a three-column grid of music that loads more pages as it scrolls.
 * Two view models fetch the data, and this fragment observes both through java.util.Observer;
 * update tells them apart by type and refills either the grid adapter or the user header. onAttach
 * must set the host listener and onCreate must read userId before onCreateView builds the view
 * models. Taps on the buttons and the header go back to the host for navigation.
 */
package com.evtaza.app.music;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.R;
import com.evtaza.app.common.BaseView;
import com.evtaza.app.common.EndlessRecyclerViewScrollListener;
import com.evtaza.app.gift.model.ToUser;
import com.evtaza.app.main.BaseBackFragment;
import com.evtaza.app.music.adapters.MusicBindingAdapter;
import com.evtaza.app.music.impl.MusicViewModel;
import com.evtaza.app.music.listeners.OnMusicFragmentInteractionListener;
import com.evtaza.app.user.viewModels.UserViewModel;

import java.util.Observable;
import java.util.Observer;

public class BrowseMusicFragment extends BaseBackFragment implements Observer, BaseView {

    private OnMusicFragmentInteractionListener interactionListener;

    private RecyclerView musicListView;

    private MusicViewModel musicViewModel;
    private UserViewModel userViewModel;

    private MusicBindingAdapter musicBindingAdapter;
    /**
     * Holds the target user's id from the arguments; it stays null if the fragment was created
     * without arguments.
     */
    private Integer userId;

    private TextView user_details;
    private ImageView gender;


    public BrowseMusicFragment() {
        // Required empty public constructor
    }

    @Override
    public void addTitle() {
        setTitle(getString(R.string.browse_music));
    }

    @Override
    public void onResume() {
        // The title is set on every resume, so it comes back whenever the fragment returns to
        // view.
        addTitle();
        super.onResume();
    }
    @Override
    public void onPause() {

        super.onPause();

    }
    /**
     * userId must be non-null, because putInt unboxes it.
     */
    public static BrowseMusicFragment newInstance(Integer userId) {
        BrowseMusicFragment fragment = new BrowseMusicFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        fragment.setArguments(bundle);

        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.music_browse, container, false);
        // Both view models take the host's authentication, so this depends on onAttach having
        // already set interactionListener.
        musicViewModel = new MusicViewModel(interactionListener.authentication(),getContext());
        userViewModel = new UserViewModel(interactionListener.authentication(),getContext());
        // Requests the first page; loadMoreData adds one, so page 0 becomes page 1 in the request.
        loadMoreData(0);
        userViewModel.fetchById(userId);
        musicBindingAdapter = new MusicBindingAdapter();
        musicBindingAdapter.setUserId(userId);
        musicListView = view.findViewById(R.id.music_list);
        musicListView.setAdapter(musicBindingAdapter);
        Button sendCredit = view.findViewById(R.id.send_credit);
        sendCredit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(interactionListener != null){
                    // Hands the host the ToUser held by userViewModel, with "VIEW_PROFILE" as the
                    // origin.
                    interactionListener.showSendCreditsFragment(userViewModel.getToUser(),"VIEW_PROFILE");
                }
            }
        });
        // Three columns; the same manager is passed to the scroll listener below.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(),3);
        musicListView.setLayoutManager(mLayoutManager);

        setupObserver(musicViewModel);
        setupObserver(userViewModel);

        user_details = view.findViewById(R.id.user_details);
        gender = view.findViewById(R.id.user_gender);

        ImageView search = view.findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interactionListener.showSearchMusicFragment(userId);
            }
        });

        LinearLayout user_details_layout = view.findViewById(R.id.user_details_layout);
        user_details_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interactionListener.showViewProfileFragment(userId);
            }
        });

        // Whatever page the listener reports goes through loadMoreData, which adds one before
        // fetching.
        EndlessRecyclerViewScrollListener scrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Triggered only when new data needs to be appended to the list
                loadMoreData(page);
            }
        };
        musicListView.addOnScrollListener(scrollListener);
        // Progress stays visible until the first notification from either view model hides it.
        showProgress(true);
        return view;


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userId = getArguments().getInt("userId");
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
    public void onDestroyView() {
        super.onDestroyView();
        // When the view goes away, this stops the adapter's player and resets the music view
        // model; the next onCreateView builds new ones.
        musicBindingAdapter.stopPlayer();
        musicViewModel.reset();

    }

    @Override
    public void update(Observable o, Object object) {
        // Any notification hides progress, whichever view model sent it.
        showProgress(false);
        if (o instanceof MusicViewModel) {
            MusicBindingAdapter musicBindingAdapter = (MusicBindingAdapter) musicListView.getAdapter();
            musicBindingAdapter.setMusicList(((MusicViewModel) o).getMusicList());

        }
        if(o instanceof UserViewModel){
            ToUser user = userViewModel.getToUser();
            // The header reads age / state / language, with a blank for a null state; for example,
            // age 25, no state and language en give "25 /   / en".
            user_details.setText(user.getAge()+" / "+(user.getState() != null? user.getState():" ")+" / "+user.getLanguage());
            // The comparison ignores case, and any value other than MALE gets the female icon;
            // gender must be non-null here.
            if(user.getGender().equalsIgnoreCase("MALE")){
                gender.setImageResource(R.drawable.male_icon);
            }else{
                gender.setImageResource(R.drawable.female_icon);
            }
        }
    }

    /**
     * A page is fetched only while a host is attached; the page sent is one higher than the page
     * given, so 0 asks for 1. The other arguments are fixed at "", 0 and 0.
     */
    public void loadMoreData(int page) {
        if (interactionListener != null){
            musicViewModel.fetchAllItems(page+1, "",0,0);
        }
    }
    @Override
    public void showProgress(boolean isRefresh) {
        if (interactionListener != null){
            interactionListener.showProgress(isRefresh);
        }
    }

    @Override
    public void showToast(int message) {

    }

    /**
     * Back is handed to the host's goBack along with this user's id.
     */
    @Override
    public void onBack() {
        if (interactionListener != null){
            interactionListener.goBack(userId);
        }
    }
}
