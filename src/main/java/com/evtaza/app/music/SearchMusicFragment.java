/*
 * Browses a remote music list for a given user, filtered by search text, genre and decade, with
 * endless scrolling in a three-column grid. Four view models are created in onCreateView with the
 * activity's authentication, and this fragment observes them all. update tells them apart by type:
 * it refreshes the grid, the user details line or the genre and decade spinners. The filters are
 * read only when the search icon is tapped, and every later page request reuses them.
 * onDestroyView removes the observers and resets the view models.
 */
package com.evtaza.app.music;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.R;
import com.evtaza.app.common.BaseView;
import com.evtaza.app.common.EndlessRecyclerViewScrollListener;
import com.evtaza.app.gift.model.ToUser;
import com.evtaza.app.main.BaseBackFragment;
import com.evtaza.app.music.adapters.MusicBindingAdapter;
import com.evtaza.app.music.impl.DecadeViewModel;
import com.evtaza.app.music.impl.GenreViewModel;
import com.evtaza.app.music.impl.MusicViewModel;
import com.evtaza.app.music.listeners.OnMusicFragmentInteractionListener;
import com.evtaza.app.music.model.Decade;
import com.evtaza.app.music.model.Genre;
import com.evtaza.app.user.viewModels.UserViewModel;

import java.util.Observable;
import java.util.Observer;

public class SearchMusicFragment extends BaseBackFragment implements Observer, BaseView {

    /**
     * Read from the arguments in onCreate; it drives the profile fetch, the adapter, and the
     * profile and back navigation.
     */
    private Integer userId;
    private OnMusicFragmentInteractionListener interactionListener;
    private RecyclerView musicListView;
    private MusicViewModel musicViewModel;
    private UserViewModel userViewModel;
    private GenreViewModel genreViewModel;
    private DecadeViewModel decadeViewModel;
    private TextView userDetails;
    private ImageView gender;
    private Button mSendCredit;
    private Spinner genreSpinner;
    private Spinner decadeSpinner;
    private EditText editable;
    /**
     * The filters in effect; 0 for genre or decade means no selection was read from that spinner.
     */
    private String searchText = "";
    private Integer genreId = 0;
    private Integer decadeId = 0;

    public static SearchMusicFragment newInstance(Integer userId) {
        SearchMusicFragment fragment = new SearchMusicFragment();
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        addTitle();
        super.onResume();
    }

    @Override
    public void addTitle() {
        setTitle(getString(R.string.browse_music));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.music_search, container, false);
        // interactionListener is set in onAttach, which runs before onCreateView, so
        // authentication is available here.
        musicViewModel = new MusicViewModel(interactionListener.authentication(), getContext());
        userViewModel = new UserViewModel(interactionListener.authentication(), getContext());
        genreViewModel = new GenreViewModel(interactionListener.authentication(), getContext());
        decadeViewModel = new DecadeViewModel(interactionListener.authentication(), getContext());
        // Requests the first page with the initial empty filters before the adapter is attached;
        // results arrive through update.
        loadMoreData(0);
        userViewModel.fetchById(userId);
        MusicBindingAdapter musicBindingAdapter = new MusicBindingAdapter();
        musicBindingAdapter.setUserId(userId);
        musicListView = view.findViewById(R.id.music_list);
        musicListView.setAdapter(musicBindingAdapter);
        mSendCredit = view.findViewById(R.id.send_credit);
        mSendCredit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interactionListener != null) {
                    interactionListener.showSendCreditsFragment(userViewModel.getToUser(), "VIEW_PROFILE");
                }
            }
        });
        // The same manager is handed to the scroll listener below, which uses it to decide when to
        // load more.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        musicListView.setLayoutManager(manager);
        setupObserver(musicViewModel);
        setupObserver(userViewModel);
        setupObserver(genreViewModel);
        setupObserver(decadeViewModel);
        userDetails = view.findViewById(R.id.user_details);
        gender = view.findViewById(R.id.user_gender);
        editable = view.findViewById(R.id.browse_music);

        LinearLayout userDetailsLayout = view.findViewById(R.id.user_details_layout);
        userDetailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interactionListener.showViewProfileFragment(userId);
            }
        });

        ImageView searchImage = view.findViewById(R.id.search);
        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v != null) {
                    showProgress(true);
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // While a spinner still shows the static placeholder entries, the selected
                    // item is not a Genre or Decade, so its id falls back to 0.
                    searchText = editable == null ? "" : editable.getText().toString();
                    Genre genreValue = genreSpinner.getSelectedItem() instanceof Genre ? (Genre) genreSpinner.getSelectedItem() : null;
                    genreId = genreValue == null ? 0 : genreValue.getId().intValue();
                    Decade decadeValue = decadeSpinner.getSelectedItem() instanceof Decade ? (Decade) decadeSpinner.getSelectedItem() : null;
                    decadeId = decadeValue == null ? 0 : decadeValue.getId().intValue();
                    // Page 0 becomes request page 1, restarting the results with the new filters.
                    loadMoreData(0);
                }
            }
        });

        EndlessRecyclerViewScrollListener scrollListener = new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The listener's page is zero-based; loadMoreData adds one, so page 2 asks for
                // page 3.
                loadMoreData(page);
            }
        };

        musicListView.addOnScrollListener(scrollListener);

        // One placeholder adapter is shared by both spinners until the fetched genre and decade
        // lists replace it in update.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(),
                R.array.search_array, android.R.layout.simple_spinner_item);

        genreSpinner = view.findViewById(R.id.spinner);
        genreViewModel.fetchMusicGenre();
        genreSpinner.setAdapter(adapter);

        decadeSpinner = view.findViewById(R.id.spinner2);
        decadeViewModel.fetchMusicDecade();
        decadeSpinner.setAdapter(adapter);

        showProgress(true);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Left null when the fragment was created without arguments; newInstance always
            // supplies one.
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
        // Once the view is gone, later notifications can no longer reach the destroyed widgets
        // through update.
        musicViewModel.deleteObserver(this);
        userViewModel.deleteObserver(this);
        genreViewModel.deleteObserver(this);
        decadeViewModel.deleteObserver(this);
        musicViewModel.reset();
        userViewModel.reset();
        genreViewModel.reset();
        decadeViewModel.reset();
    }

    @Override
    public void update(Observable observable, Object obj) {
        // Any notification ends the loading indicator, whichever view model sent it.
        showProgress(false);
        if (observable instanceof MusicViewModel) {
            MusicViewModel viewModel = (MusicViewModel) observable;
            ((MusicBindingAdapter) musicListView.getAdapter()).setMusicList(viewModel.getMusicList());
        }

        if (observable instanceof UserViewModel) {
            ToUser toUser = userViewModel.getToUser();
            if (toUser != null) {
                // A null state becomes a single space; for example, age 30, no state and language
                // English give "30 /   / English".
                String details = toUser.getAge() + " / " + (toUser.getState() != null ? toUser.getState() : " ") + " / " + toUser.getLanguage();
                userDetails.setText(details);
                // Any gender other than MALE, ignoring case, shows the female icon.
                if (toUser.getGender().equalsIgnoreCase("MALE")) {
                    gender.setImageResource(R.drawable.male_icon);
                } else {
                    gender.setImageResource(R.drawable.female_icon);
                }
            }
        }
        // Swapping in the fetched list also replaces the placeholder entries, so later searches
        // can read real ids.
        if (observable instanceof GenreViewModel) {
            ArrayAdapter<Genre> dataAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item,
                    genreViewModel.getGenreList());
            genreSpinner.setAdapter(dataAdapter);
        }
        if (observable instanceof DecadeViewModel) {
            ArrayAdapter<Decade> dataAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item,
                    decadeViewModel.getDecadeList());
            decadeSpinner.setAdapter(dataAdapter);
        }
    }

    public void loadMoreData(int page) {
        // Skipped while no listener is attached, as after detach.
        if (interactionListener != null)
            musicViewModel.fetchAllItems(page + 1, searchText, genreId, decadeId);
    }

    @Override
    public void showProgress(boolean show) {
        if (interactionListener != null)
            interactionListener.showProgress(show);
    }

    @Override
    public void showToast(int message) {

    }

    @Override
    public void onBack() {
        // Returns to the screen for this fragment's user.
        if (interactionListener != null)
            interactionListener.goBack(userId);
    }
}
