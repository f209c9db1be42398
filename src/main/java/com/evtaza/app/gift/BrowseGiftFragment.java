/*
 * Shows a three-column grid of gifts that can be sent to one recipient user, with a header giving
 * that user's age, state, language and a gender icon. onAttach stores the host as the interaction
 * listener and onCreate reads the recipient id from the arguments. onCreateView then builds a gift
 * view model and a user view model with the listener's authentication, starts the first gift fetch
 * and the user fetch, and subscribes this fragment to both. Each model reports back through
 * update, which fills the grid or the header and hides progress; onDestroyView resets the gift
 * model and unsubscribes from both. Taps on search, the user header, send credits and back are
 * forwarded to the host listener with the recipient id.
 */
package com.evtaza.app.gift;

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
import com.evtaza.app.gift.adapters.GiftBindingAdapter;
import com.evtaza.app.gift.impl.GiftViewModel;
import com.evtaza.app.gift.listeners.OnGiftFragmentInteractionListener;
import com.evtaza.app.gift.model.ToUser;
import com.evtaza.app.main.BaseBackFragment;
import com.evtaza.app.user.viewModels.UserViewModel;

import java.util.Observable;
import java.util.Observer;

/**
 * Implements Observer to receive view model notifications and BaseView so progress display is
 * routed through the host.
 */
public class BrowseGiftFragment extends BaseBackFragment implements Observer,BaseView {


    private GiftViewModel giftViewModel;
    private UserViewModel userViewModel;
    private RecyclerView giftListView;
    private TextView userDetails;
    private TextView giftCat;
    private ImageView gender;
    /**
     * Stays null until onCreate finds arguments; every listener call and fetch below passes this
     * value through.
     */
    private Integer userId;

    private OnGiftFragmentInteractionListener interactionListener;

    public BrowseGiftFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the id under "userId", which onCreate reads back; putInt takes an int, so a null
     * userId would fail on unboxing.
     */
    public static BrowseGiftFragment newInstance(Integer userId) {
        BrowseGiftFragment fragment = new BrowseGiftFragment();
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        // Passes the gift_title string to the base class's setTitle on every resume, so the title
        // is reapplied when this screen returns to the front.
        addTitle();
        super.onResume();
    }


    public void addTitle(){

        super.setTitle(getString(R.string.gift_title));
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view =  inflater.inflate(R.layout.gift_browse, container, false);
        // Both models take the listener's authentication, so onAttach must already have stored
        // interactionListener before this runs.
        giftViewModel = new GiftViewModel(interactionListener.authentication(),getContext());
        userViewModel = new UserViewModel(interactionListener.authentication(),getContext());

        //Call to bootstrap data:
        loadMoreData(0);
        userViewModel.fetchById(userId);

        GiftBindingAdapter giftAdapter = new GiftBindingAdapter();
        // The adapter is given the recipient id along with the gift list it will later receive in
        // update.
        giftAdapter.setUserId(userId);
        giftListView = (RecyclerView)view.findViewById(R.id.gift_list);
        giftListView.setAdapter(giftAdapter);

        // The same layout manager is handed to the scroll listener below, so it measures scroll
        // position on this three-column grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        giftListView.setLayoutManager(gridLayoutManager);
        setupObserver(this.giftViewModel);
        setupObserver(this.userViewModel);
        userDetails = (TextView) view.findViewById(R.id.user_details);
        giftCat = (TextView) view.findViewById(R.id.gift_catego);
        gender = (ImageView)view.findViewById(R.id.user_gender);


        ImageView searchImage = (ImageView)view.findViewById(R.id.search);
        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interactionListener.showSearchGiftFragment(userId);
            }
        });

        LinearLayout layout = (LinearLayout)view.findViewById(R.id.user_details_layout);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interactionListener.showViewProfileFragment(userId);
            }
        });

        // Whatever page the listener reports goes through loadMoreData, which adds one; a report
        // of page 1 requests page 2, after the initial page 1.
        EndlessRecyclerViewScrollListener scrollListener= new EndlessRecyclerViewScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                loadMoreData(page);
            }
        };

        Button sendCredits = (Button)view.findViewById(R.id.send_credit);
        sendCredits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(interactionListener!=null){
                    // Passes the recipient as currently held by the user model, which update
                    // treats as possibly null until the fetch completes, tagged with the
                    // "VIEW_PROFILE" origin.
                    interactionListener.showSendCreditsFragment(userViewModel.getToUser(),"VIEW_PROFILE");

                }
            }
        });

        giftListView.addOnScrollListener(scrollListener);
        // Progress stays visible until the first notification from either model reaches update.
        showProgress(true);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Bundle.getInt returns 0 when the key is absent, so arguments without "userId" give 0
            // rather than null.
            userId = getArguments().getInt("userId");
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the gift listener; any other host makes attaching fail
        // at once.
        if (context instanceof OnGiftFragmentInteractionListener) {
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
    public void onDestroyView() {
        super.onDestroyView();
        // The gift model is reset and both models drop this observer, so later notifications do
        // not reach views that have been destroyed.
        giftViewModel.reset();
        giftViewModel.deleteObserver(this);
        userViewModel.deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Any notification from either model hides progress, even if the other model's fetch is
        // still running.
        showProgress(false);
        if (observable instanceof GiftViewModel) {

            // The adapter is read back from the list view rather than kept in a field; the gift
            // model's full current list and category replace what is shown.
            GiftBindingAdapter giftAdapter = (GiftBindingAdapter) this.giftListView.getAdapter();
            GiftViewModel giftViewModel = (GiftViewModel)observable;
            giftAdapter.setGiftList(giftViewModel.getGiftList());
            giftCat.setText(giftViewModel.getCategory());
        }

        if(observable instanceof UserViewModel){
            ToUser toUser = userViewModel.getToUser();
            // Until the user model holds a recipient the header is left as it is.
            if(toUser==null){
                return;
            }
            // Age / State / Language
            String userStr = toUser.getAge()
                    + " / "
                    + (toUser.getState() != null ? toUser.getState() : " ")
                    + " / "
                    + toUser.getLanguage();
            // Example: age 25, a null state and language "English" give "25 /   / English", since
            // a missing state becomes a single space.
            userDetails.setText(userStr);
            // Gender must be non-null; any value other than "MALE", compared without case, shows
            // the female icon.
            if(toUser.getGender().equalsIgnoreCase("MALE")) {
                gender.setImageResource(R.drawable.male_icon);
            }else{
                gender.setImageResource(R.drawable.female_icon);
            }


        }
    }

    /**
     * Takes a zero-based page and requests page + 1; nothing is fetched while no host listener is
     * set.
     */
    public void loadMoreData(int page){

        if(interactionListener!=null){
            /** Bootstrapping the gift data */
            giftViewModel.fetchAllItemsBySurvey(page+1);

        }
    }


    @Override
    public void showProgress(boolean isShow) {
        // Progress is drawn by the host, so this does nothing without a listener.
        if(this.interactionListener!=null){
            interactionListener.showProgress(isShow);
        }
    }

    @Override
    public void showToast(int message) {

    }

    @Override
    public void onBack() {
        // Hands the recipient id back to the host, which decides where back leads.
        if (interactionListener != null) {
            interactionListener.goBack(userId);
        }
    }
}
