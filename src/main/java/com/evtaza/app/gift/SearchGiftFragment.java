/*
 * Shows a user's profile summary above a three-column grid of gifts that can be searched by text,
 * brand and category. onCreateView creates four view models, starts their fetches, and registers
 * the fragment as an Observer of each. update hides the progress indicator on any notification and
 * refreshes whichever view the notifying model feeds. The search button copies the current text
 * and spinner choices into fields that loadMoreData sends with every page request, so later scroll
 * pages keep the last filters. The host must implement the gift interaction listener, which also
 * handles progress display and navigation.
 */
package com.evtaza.app.gift;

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
import com.evtaza.app.gift.adapters.GiftBindingAdapter;
import com.evtaza.app.gift.impl.BrandViewModel;
import com.evtaza.app.gift.impl.CategoryViewModel;
import com.evtaza.app.gift.impl.GiftViewModel;
import com.evtaza.app.gift.listeners.OnGiftFragmentInteractionListener;
import com.evtaza.app.gift.model.Brand;
import com.evtaza.app.gift.model.Category;
import com.evtaza.app.gift.model.ToUser;
import com.evtaza.app.main.BaseBackFragment;
import com.evtaza.app.user.viewModels.UserViewModel;

import java.util.Observable;
import java.util.Observer;

/**
 * A simple fragment subclass.
 * Use the {@link SearchGiftFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SearchGiftFragment extends BaseBackFragment implements Observer,BaseView{

    private OnGiftFragmentInteractionListener interactionListener;
    private RecyclerView giftListView;
    private GiftViewModel giftViewModel;
    private UserViewModel userViewModel;
    private TextView user_details;
    private ImageView gender;
    private Spinner brandSpinner;
    private Spinner categorySpinner;
    private BrandViewModel brandViewModel;
    private CategoryViewModel categoryViewModel;
    /**
     * Read from the arguments in onCreate; used for the profile fetch, the adapter and profile
     * navigation.
     */
    private Integer userId;
    /**
     * Current filters sent by loadMoreData; only the search button changes them after
     * construction.
     */
    private String searchText = "";
    private Integer brandId;
    private Integer categoryId;
    private EditText editable;

    public SearchGiftFragment() {
        // Ids start at 0, the same value the search uses when a spinner holds no Brand or
        // Category.
        categoryId = brandId = 0;
    }

    @Override
    public void onResume() {
        addTitle();
        super.onResume();
    }
    @Override
    public void addTitle(){
        super.setTitle(getString(R.string.gift_title));
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    public static SearchGiftFragment newInstance(Integer userId) {
        SearchGiftFragment fragment = new SearchGiftFragment();
        Bundle args = new Bundle();
        // putInt unboxes userId, so null throws NullPointerException; onCreate reads it back under
        // the same key.
        args.putInt("userId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gift_search, container, false);
        giftViewModel = new GiftViewModel(interactionListener.authentication(),getContext());
        userViewModel = new UserViewModel(interactionListener.authentication(), getContext());
        brandViewModel = new BrandViewModel(interactionListener.authentication(), getContext());
        categoryViewModel = new CategoryViewModel(interactionListener.authentication(), getContext());

        // Requests page 1 with the initial filters: empty text and ids of 0.
        loadMoreData(0);
        userViewModel.fetchById(userId);


        GiftBindingAdapter giftBindingAdapter = new GiftBindingAdapter();
        giftBindingAdapter.setUserId(userId);
        giftListView = view.findViewById(R.id.gift_list);
        giftListView.setAdapter(giftBindingAdapter);

        // The scroll listener below is built on this layout manager and uses it to decide when to
        // load the next page.
        final GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 3);
        giftListView.setLayoutManager(mLayoutManager);


        setupObserver(giftViewModel);
        setupObserver(userViewModel);
        setupObserver(brandViewModel);
        setupObserver(categoryViewModel);

        user_details = view.findViewById(R.id.user_details);
        gender = view.findViewById(R.id.user_gender);
        editable = (EditText) view.findViewById(R.id.browse_gift);

        LinearLayout layout = view.findViewById(R.id.user_details_layout);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interactionListener.showViewProfileFragment(userId);
            }
        });

        ImageView search = (ImageView) view.findViewById(R.id.search);

        search.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (v == null) {
                    return;
                }

                // Progress shown here is hidden by update when the gift model notifies.
                showProgress(true);
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // Spinner items that are not Brand or Category, such as entries of the initial
                // string array adapter, count as 0. Example: text "rose", a placeholder brand and
                // a category with id 4 lead to fetchAllItems(1, "rose", 0, 4).
                searchText = editable == null ? "" : editable.getText().toString();
                Brand brand = brandSpinner.getSelectedItem() instanceof Brand ? (Brand) brandSpinner.getSelectedItem() : null;
                brandId = brand == null ? 0 : brand.getId();
                Category category = categorySpinner.getSelectedItem() instanceof Category ? (Category) categorySpinner.getSelectedItem() : null;
                categoryId = category == null ? 0 : category.getId();
                loadMoreData(0);
            }
        });

        EndlessRecyclerViewScrollListener scrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The listener's page is passed unchanged; loadMoreData adds 1.
                loadMoreData(page);
            }
        };

        giftListView.addOnScrollListener(scrollListener);

        // Placeholder strings shared by both spinners until the brand and category lists arrive
        // and update gives each spinner its own adapter.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(),
                R.array.search_array, android.R.layout.simple_spinner_item);

        brandSpinner = (Spinner) view.findViewById(R.id.spinner);
        brandViewModel.fetchAllItems();
        brandSpinner.setAdapter(adapter);

        categorySpinner = (Spinner) view.findViewById(R.id.spinner2);
        categoryViewModel.fetchAllItems();
        categorySpinner.setAdapter(adapter);

        // The indicator stays until the first notification reaches update.
        showProgress(true);


        Button button = (Button) view.findViewById(R.id.send_credit);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(interactionListener != null) {
                    interactionListener.showSendCreditsFragment(userViewModel.getToUser(), "VIEW_PROFILE");
                }
            }
        });


        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt gives 0 if the key is absent; with no arguments userId stays null.
            userId = getArguments().getInt("userId");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
        giftViewModel.reset();
        userViewModel.reset();
        brandViewModel.reset();
        categoryViewModel.reset();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Any notification hides progress, including one from the user, brand or category model
        // while gifts are still loading.
        showProgress(false);

        if(observable instanceof GiftViewModel) {
            GiftViewModel giftViewModel = (GiftViewModel) observable;
            // The adapter is the GiftBindingAdapter set in onCreateView; the model's whole list is
            // handed to it on each notification.
            GiftBindingAdapter giftBindingAdapter = (GiftBindingAdapter) giftListView.getAdapter();
            giftBindingAdapter.setGiftList(giftViewModel.getGiftList());
        }
        if(observable instanceof UserViewModel) {
            ToUser user = userViewModel.getToUser();
            // Example: age 30, null state and language "en" give "30 /   / en".
            user_details.setText(String.valueOf(user.getAge()) + " / " + (user.getState() != null ? user.getState(): " ") + " / " + user.getLanguage());
            // Any gender other than MALE, compared case-insensitively, gets the female icon; a
            // null gender throws NullPointerException.
            if(user.getGender().equalsIgnoreCase("MALE")){
                gender.setImageResource(R.drawable.male_icon);
            }else{
                gender.setImageResource(R.drawable.female_icon);
            }
        }
        if(observable instanceof BrandViewModel) {
            // Replacing the adapter drops the placeholder strings, so later selections are Brand
            // objects shown by their toString.
            ArrayAdapter<Brand> adapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, brandViewModel.getBrandList());
            brandSpinner.setAdapter(adapter);
        }

        if(observable instanceof CategoryViewModel) {
            ArrayAdapter<Category> adapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, categoryViewModel.getCategoryList());
            categorySpinner.setAdapter(adapter);
        }
    }

    /**
     * The zero-based page becomes a 1-based page for the view model; nothing is fetched before
     * onAttach has set the listener.
     */
    public void  loadMoreData(int page){

        if(interactionListener != null){
            giftViewModel.fetchAllItems(page + 1, searchText, brandId, categoryId);
        }
    }
    @Override
    public void showToast(int welcome_string) {

    }

    @Override
    public void showProgress(boolean shouldShow) {
        // Progress display is left to the host and skipped when no listener is attached.
        if(interactionListener != null){
            interactionListener.showProgress(shouldShow);
        }
    }

    @Override
    public void onBack() {
        if(interactionListener != null){
            // Back returns to the profile of the same user.
            interactionListener.showViewProfileFragment(userId);
        }
    }

}
