/*
 * Collects a user's review of one dating place in a full-screen dialog and sends it through a view
 * model. newInstance stores the place id and name as arguments, and onCreate reads them back.
 * onCreateView builds the form, creates two Observable view models and subscribes to both: one
 * loads the logged-in user and submits reviews, the other supplies person types for the grid.
 * Radio group changes write into the shared placeReview as the user picks options. The submit
 * button adds the comment, the ratings and the chosen person types, shows progress and submits;
 * update then dismisses the dialog on success.
 */
package com.evtaza.app.datingPlaces.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.evtaza.app.R;
import com.evtaza.app.common.BaseView;
import com.evtaza.app.common.Gender;
import com.evtaza.app.datingPlaces.adapters.PersonTypesAdapter;
import com.evtaza.app.datingPlaces.listeners.OnDatingPlaceFragmentInteractionListener;
import com.evtaza.app.datingPlaces.models.DatingAgeRange;
import com.evtaza.app.datingPlaces.models.DatingPlaceReview;
import com.evtaza.app.datingPlaces.models.PriceRange;
import com.evtaza.app.datingPlaces.viewModels.DatingPlaceReviewViewModel;
import com.evtaza.app.datingPlaces.viewModels.TypesViewModel;
import com.evtaza.app.user.model.MemberProfile;
import com.evtaza.app.user.support.UserSinglton;
import com.evtaza.app.utils.FontUtils;

import java.util.Observable;
import java.util.Observer;

/**
 * Acts as its own click, radio-change and Observer listener, so a single instance handles the
 * form's events and the view models' notifications.
 */
public class AddReviewsFragment extends DialogFragment implements View.OnClickListener, Observer, RadioGroup.OnCheckedChangeListener, BaseView
{
    /**
     * Canonical class name, usable as a fragment transaction tag.
     */
    public static final String TAG = AddReviewsFragment.class.getCanonicalName();

    private DatingPlaceReviewViewModel viewModel;
    private OnDatingPlaceFragmentInteractionListener interactionListener;
    private EditText reviewerComment;
    private SimpleRatingBar datingPlaceRating;
    private SimpleRatingBar securityRating;
    private SimpleRatingBar parkingRating;
    private SimpleRatingBar transportRating;
    /**
     * Replaced in update() with the profile the review view model loaded.
     */
    private MemberProfile profile;
    /**
     * The review being built. Radio changes fill age, price, gender and couple fields, and onClick
     * fills the rest just before sending.
     */
    private DatingPlaceReview placeReview;
    private String placeName;
    private View view;
    private String placeId;
    private PersonTypesAdapter adapter;
    private RecyclerView personTypesView;

    /**
     * Use this instead of the constructor so the id and name live in the arguments bundle, which
     * the framework keeps when it recreates the fragment.
     */
    public static AddReviewsFragment newInstance(String placeId, String placeName)
    {
        AddReviewsFragment reviewsFragment = new AddReviewsFragment();

        Bundle args = new Bundle();

        args.putString("placeId", placeId);
        args.putString("placeName", placeName);

        reviewsFragment.setArguments(args);

        return reviewsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Without arguments, placeId and placeName stay null, and the null id is still passed to
        // addPlaceReview on submit.
        if(getArguments() != null)
        {
            placeId = getArguments().getString("placeId");
            placeName = getArguments().getString("placeName");
        }

        // Sets the dialog style. getTheme below is also overridden and returns a fixed full-screen
        // theme.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        Dialog dialog = getDialog();

        // getDialog() is null when the fragment is shown as a plain embedded fragment rather than
        // as a dialog, so resizing is skipped then.
        if (dialog != null)
        {
            // MATCH_PARENT in both directions stretches the dialog window over the whole screen.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.dating_place_add_review, container, false);
        FontUtils fontUtils = new FontUtils(getContext());
        // Each view creation starts a fresh review and a fresh profile, so earlier selections are
        // not carried over.
        placeReview = new DatingPlaceReview();
        profile = new MemberProfile();

        personTypesView = view.findViewById(R.id.person_type_list);

        // Two columns, so person types are laid out in pairs per row.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        // The field is set here, before the person types have been delivered in update()
        adapter = new PersonTypesAdapter();

        personTypesView.setAdapter(adapter);
        personTypesView.setLayoutManager(manager);

        // interactionListener is set in onAttach, which runs before onCreateView in the fragment
        // lifecycle, so authentication() is available here.
        viewModel = new DatingPlaceReviewViewModel(interactionListener.authentication(), this);
        viewModel.getLoggedUser();

        // Pre-fills the reviewer email from the singleton when a non-empty one is cached. The
        // profile delivered to update() can later overwrite it.
        if(UserSinglton.INSTANCE.getMemberProfile() != null && !TextUtils.isEmpty(UserSinglton.INSTANCE.getMemberProfile().getEmail()))
        {
            placeReview.setReviewerEmail(UserSinglton.INSTANCE.getMemberProfile().getEmail());
        }

        // Registers this fragment so update() receives the view model's notifications.
        addObserver(viewModel);

        // A local variable. After it is subscribed, the adapter is only reached through its
        // notifications to update().
        TypesViewModel typesViewModel = new TypesViewModel(interactionListener.authentication(), getContext());

        typesViewModel.getActivePersonTypes();

        addObserver(typesViewModel);

        fontUtils.changeFontOfTextViewToNexaRegular((TextView) view.findViewById(R.id.leave_a_review));
        fontUtils.changeFontOfTextViewToNexaBold((TextView) view.findViewById(R.id.crowd_age_label));
        fontUtils.changeFontOfTextViewToNexaBold((TextView) view.findViewById(R.id.best_for_label));
        fontUtils.changeFontOfTextViewToNexaBold((TextView) view.findViewById(R.id.price_label));

        RadioGroup ageGroup = view.findViewById(R.id.age_group);
        RadioGroup priceGroup = view.findViewById(R.id.price_group);
        RadioGroup genderGroup = view.findViewById(R.id.gender_group);
        RadioGroup isGoodForCouple = view.findViewById(R.id.couple_group);

        datingPlaceRating = view.findViewById(R.id.dating_place_rating);
        securityRating = view.findViewById(R.id.security_rating);
        parkingRating = view.findViewById(R.id.parking_rating);
        transportRating = view.findViewById(R.id.transport_rating);
        reviewerComment = view.findViewById(R.id.place_review_text);

        fontUtils.changeFontOfRadioGroupToNexaRegular(ageGroup);
        fontUtils.changeFontOfRadioGroupToNexaRegular(priceGroup);
        fontUtils.changeFontOfRadioGroupToNexaRegular(genderGroup);
        fontUtils.changeFontOfRadioGroupToNexaRegular(isGoodForCouple);

        fontUtils.changeFontOfTextViewToNexaRegular((TextView) view.findViewById(R.id.good_for_couple_label));
        fontUtils.changeFontOfTextViewToNexaRegular((TextView) view.findViewById(R.id.dating_place_rating_label));
        fontUtils.changeFontOfTextViewToNexaRegular((TextView) view.findViewById(R.id.security_rating_label));
        fontUtils.changeFontOfTextViewToNexaRegular((TextView) view.findViewById(R.id.parking_rating_label));
        fontUtils.changeFontOfTextViewToNexaRegular((TextView) view.findViewById(R.id.transport_rating_label));
        fontUtils.changeFontOfTextViewToNexaRegular((TextView) view.findViewById(R.id.best_suited_label));
        fontUtils.changeFontOfEditTextViewToNexaRegular(reviewerComment);

        // The same listener serves all four groups. onCheckedChanged tells them apart by group id.
        ageGroup.setOnCheckedChangeListener(this);
        priceGroup.setOnCheckedChangeListener(this);
        genderGroup.setOnCheckedChangeListener(this);
        isGoodForCouple.setOnCheckedChangeListener(this);

        Button submitReviewButton = view.findViewById(R.id.submit_review_btn);

        fontUtils.changeFontOfButtonToNexaBold(submitReviewButton);
        submitReviewButton.setOnClickListener(this);

        return view;
    }


    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        if (context instanceof OnDatingPlaceFragmentInteractionListener)
        {
            interactionListener = (OnDatingPlaceFragmentInteractionListener) context;
        } else
        {
            // Fails fast, because onCreateView and showProgress depend on the host's listener.
            throw new RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Set up in onResume, so the title and back handler are applied again each time the dialog
        // resumes.
        Toolbar toolbar = getView().findViewById(R.id.toolbar);

        toolbar.setTitle(placeName);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The click may arrive after the fragment has left its activity, and dismiss is
                // only called while an activity is attached.
                if(getActivity() != null)
                {
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View view)
    {
        // Only the submit button is registered with this listener, so other ids are ignored.
        if(view.getId() == R.id.submit_review_btn)
        {
            if(reviewerComment.getText() != null && !reviewerComment.getText().toString().isEmpty())
            {
                placeReview.setComment(reviewerComment.getText().toString());
            }
            else
            {
                // An empty box sends a one-space comment rather than an empty one.
                placeReview.setComment(" ");
            }
            // Ratings are read from the bars at submit time, not tracked as they change.
            placeReview.setSecurityRating(securityRating.getRating());
            placeReview.setParkingRating(parkingRating.getRating());
            placeReview.setTransportRating(transportRating.getRating());
            placeReview.setOverAllRating(datingPlaceRating.getRating());
            // Relies on the adapter field set in onCreateView.
            placeReview.setPersonTypes(adapter.getUserSelectedTypes());

            // Progress stays visible until update() sees success and hides it.
            showProgress(true);

            viewModel.addPlaceReview(placeId, placeReview);

            // java.util.Observable ignores an observer that is already registered, so this does
            // not cause duplicate update() calls.
            addObserver(viewModel);
        }
    }

    @Override
    public void showProgress(boolean show)
    {
        if(interactionListener != null)
        {
            interactionListener.showProgress(show);
        }
    }

    /**
     * Has no body, so calls do nothing.
     */
    @Override
    public void showToast(int resource)
    {

    }

    @Override
    public void update(Observable observable, Object o)
    {
        // Notifications from this view model have two outcomes: a successful submit closes the
        // dialog, and any other notification is treated as the logged-user load.
        if(observable instanceof DatingPlaceReviewViewModel)
        {
            DatingPlaceReviewViewModel reviewViewModel = (DatingPlaceReviewViewModel)observable;

            // Success only closes the dialog while an activity is attached. Otherwise control
            // falls to the else branch.
            if(reviewViewModel.getSuccess() && getActivity() != null)
            {
                if(interactionListener != null)
                {
                    interactionListener.showProgress(false);
                }

                dismiss();
            }
            else
            {
                // Overwrites the reviewer email, including any value taken from the singleton in
                // onCreateView.
                profile = reviewViewModel.getMemberProfile();
                placeReview.setReviewerEmail(profile.getEmail());
            }
        }

        // Checked separately rather than with else-if. The two view model types are distinct, so
        // at most one branch matches.
        if(observable instanceof TypesViewModel)
        {
            TypesViewModel typesViewModel = (TypesViewModel)observable;

            // The adapter field is refreshed here with the delivered list; onClick reads the user's
            // selected person types from it.
            adapter = (PersonTypesAdapter) personTypesView.getAdapter();
            adapter.setPersonTypeList(typesViewModel.getPersonTypeList());
        }
    }

    /**
     * Registers this fragment with any Observable. Passing the same one twice leaves a single
     * registration.
     */
    private void addObserver(Observable observable)
    {
        observable.addObserver(this);
    }


    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // reset() runs and the reference is cleared when the view is torn down. onCreateView
        // builds a new view model if the view is recreated.
        if(viewModel != null)
        {
            viewModel.reset();
            viewModel = null;
        }

    }

    @Override
    public void onDetach()
    {
        super.onDetach();

        // Cleared on detach. showProgress and update check it for null before use.
        interactionListener = null;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i)
    {
        // i is the newly checked button's id. Looking it up in the root view works because the
        // radio buttons are inside it.
        RadioButton radioButton = view.findViewById(i);

        switch (radioGroup.getId())
        {
            case R.id.age_group:
            {
                // Age tags are matched by exact, case-sensitive equals against the enum names. A
                // tag matching none leaves the previous value in place.
                if(radioButton.getTag().equals(DatingAgeRange.RANGE1.toString()))
                {
                    placeReview.setSuitableAgeRange(DatingAgeRange.RANGE1);
                }
                else if(radioButton.getTag().equals(DatingAgeRange.RANGE2.toString()))
                {
                    placeReview.setSuitableAgeRange(DatingAgeRange.RANGE2);
                }
                else if(radioButton.getTag().equals(DatingAgeRange.RANGE3.toString()))
                {
                    placeReview.setSuitableAgeRange(DatingAgeRange.RANGE3);
                }
                else if(radioButton.getTag().equals(DatingAgeRange.RANGE4.toString()))
                {
                    placeReview.setSuitableAgeRange(DatingAgeRange.RANGE4);
                }

                break;
            }
            case R.id.couple_group:
            {
                // The couple tags must be exactly YES or NO. Any other tag leaves goodForCouple
                // unchanged.
                if(radioButton.getTag().equals("YES"))
                {
                    placeReview.setGoodForCouple(true);
                }
                else if(radioButton.getTag().equals("NO"))
                {
                    placeReview.setGoodForCouple(false);
                }

                break;
            }
            case R.id.price_group:
            {
                // Price and gender tags are compared case-insensitively, so a tag such as cheap
                // still maps to CHEAP.
                if(radioButton.getTag().toString().equalsIgnoreCase(PriceRange.CHEAP.toString()))
                {
                    placeReview.setSuitablePriceRange(PriceRange.CHEAP);
                }
                else if(radioButton.getTag().toString().equalsIgnoreCase(PriceRange.EXPENSIVE.toString()))
                {
                    placeReview.setSuitablePriceRange(PriceRange.EXPENSIVE);
                }
                else if(radioButton.getTag().toString().equalsIgnoreCase(PriceRange.VERYEXPENSIVE.toString()))
                {
                    placeReview.setSuitablePriceRange(PriceRange.VERYEXPENSIVE);
                }
                else if(radioButton.getTag().toString().equalsIgnoreCase(PriceRange.FREE.toString()))
                {
                    placeReview.setSuitablePriceRange(PriceRange.FREE);
                }

                break;
            }
            case R.id.gender_group:
            {
                // Gender accepts four tags, BOTH and ALL included, and each maps to the enum
                // constant of the same name.
                if(radioButton.getTag().toString().equalsIgnoreCase(Gender.MALE.toString()))
                {
                    placeReview.setSuitableGender(Gender.MALE);
                }
                else if(radioButton.getTag().toString().equalsIgnoreCase(Gender.FEMALE.toString()))
                {
                    placeReview.setSuitableGender(Gender.FEMALE);
                }
                else if(radioButton.getTag().toString().equalsIgnoreCase(Gender.BOTH.toString()))
                {
                    placeReview.setSuitableGender(Gender.BOTH);
                }
                else if(radioButton.getTag().toString().equalsIgnoreCase(Gender.ALL.toString()))
                {
                    placeReview.setSuitableGender(Gender.ALL);
                }

                break;
            }
        }
    }

    /**
     * Returns a fixed style no matter which theme was passed to setStyle in onCreate.
     */
    @Override
    public int getTheme()
    {
        return R.style.AppTheme_NoActionBar_FullScreenDialog;
    }
}
