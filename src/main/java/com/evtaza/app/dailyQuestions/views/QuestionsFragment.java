/*
 * Lists daily questions with endless scrolling and an optional date-range filter. onCreateView
 * builds a DailyQuestionViewModel, connects it to a QuestionsAdapter, loads page 0 and registers
 * the fragment as the model's observer; the scroll listener asks for later pages. update() appends
 * each page the model publishes, clearing the adapter first when the current page is 0. The filter
 * button sets the static GlobalUtils.isQuestionSortedByDate flag and parses the spinner dates,
 * after which loadMoreData uses the by-date query. The constructor and onDestroy reset the flag.
 */
package com.evtaza.app.dailyQuestions.views;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.R;
import com.evtaza.app.common.EndlessRecyclerViewScrollListener;
import com.evtaza.app.dailyQuestions.adapters.QuestionsAdapter;
import com.evtaza.app.dailyQuestions.listeners.OnDailyQuestionFragmentInteractionListener;
import com.evtaza.app.dailyQuestions.viewModels.DailyQuestionViewModel;
import com.evtaza.app.utils.DateUtils;
import com.evtaza.app.utils.GlobalUtils;

import java.util.Date;
import java.util.Observable;
import java.util.Observer;

public class QuestionsFragment extends Fragment implements Observer , View.OnClickListener {

    public static final String TAG = QuestionsFragment.class.getCanonicalName();
    private OnDailyQuestionFragmentInteractionListener interactionListener;
    private DailyQuestionViewModel viewModel;
    private QuestionsAdapter adapter;
    private RecyclerView questionListView;
    private Button filterQuestionsBtn;
    /**
     * The page last requested, counted from 0 here and sent to the model as page + 1; update()
     * reads it to decide whether to replace or append.
     */
    private int page = 0;

    private Spinner fromDay;
    private Spinner fromMonth;
    private Spinner fromYear;

    private Spinner toDay;
    private Spinner toMonth;
    private Spinner toYear;

    /**
     * Set only by the filter button, before the flag switches loading to the by-date query that
     * reads them.
     */
    private Date fromDate;
    private Date toDate;

    public QuestionsFragment() {
        // The flag is static and shared, so each new instance resets it and starts with the
        // unfiltered list.
        GlobalUtils.isQuestionSortedByDate = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.all_questions_layout, container, false);
        questionListView = view.findViewById(R.id.question_list);
        filterQuestionsBtn = view.findViewById(R.id.filter_questions_btn);

        // interactionListener is set again here because onDestroyView clears it and onAttach
        // does not run again when only the view is recreated.
        interactionListener = (OnDailyQuestionFragmentInteractionListener) getContext();
        // A new view model is created each time the view is, so lists from an earlier view are not
        // reused.
        viewModel = new DailyQuestionViewModel(interactionListener.authentication(), getContext());

        fromMonth = view.findViewById(R.id.from_month);
        fromDay = view.findViewById(R.id.from_day);
        fromYear = view.findViewById(R.id.from_year);

        toMonth = view.findViewById(R.id.to_month);
        toDay = view.findViewById(R.id.to_day);
        toYear = view.findViewById(R.id.to_year);


        Toolbar toolbar = view.findViewById(R.id.back_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(getActivity()!=null)
               {
                   FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                   // Detaching rather than removing keeps both fragments in the manager; the back
                   // stack entry lets the system back button undo the swap.
                   transaction.detach(getActivity().getSupportFragmentManager().findFragmentByTag(QuestionsFragment.TAG));
                   transaction.attach(getActivity().getSupportFragmentManager().findFragmentByTag("fragment_voice"));
                   transaction.addToBackStack(null);
                   transaction.commit();
               }
            }
        });

        if(getActivity() != null)
            ((AppCompatActivity)getActivity()).getSupportActionBar().hide();

        adapter = new QuestionsAdapter(viewModel);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        questionListView.setLayoutManager(layoutManager);
        questionListView.setAdapter(adapter);
        // Page 0 also clears the model's list before the first request.
        loadMoreData(0);
        addObserver(viewModel);

        // The listener's own page counter is passed straight to loadMoreData, so later pages are
        // appended by update().
        EndlessRecyclerViewScrollListener scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                loadMoreData(page);
                return;
            }
        };
        // Adds the scroll listener to RecyclerView
        questionListView.addOnScrollListener(scrollListener);
        filterQuestionsBtn.setOnClickListener(this);
        return view;
    }

    private void loadMoreData(int page) {
        this.page = page;
        // interactionListener is null after onDestroyView and onDestroy, so loads triggered once
        // the view is gone are skipped.
        if(interactionListener != null) {
            // Starting again from page 0, on the first load or after a new filter, empties the
            // model's list so old results are not mixed in.
            if(page == 0)
                viewModel.clearList();

            if(GlobalUtils.isQuestionSortedByDate) {
                // The dates go to the model as epoch milliseconds; the page number is shifted by
                // one, so local page 2 requests page 3.
                viewModel.getAllQuestionsByDate(page + 1, fromDate.getTime(), toDate.getTime());
            } else {
                viewModel.getAllQuestions(page+1);
            }
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement the listener; any other host makes attaching fail with a
        // RuntimeException.
        if (context instanceof OnDailyQuestionFragmentInteractionListener) {
            interactionListener =(OnDailyQuestionFragmentInteractionListener)context;
        }
        else
        {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(getActivity() != null)
            ((AppCompatActivity)getActivity()).getSupportActionBar().show();

        // Stops any audio the adapter is playing once the list it belongs to is gone.
        adapter.stopPlayer();
        interactionListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        interactionListener = null;
        // Clears the shared filter flag so the next instance of this screen opens unfiltered.
        GlobalUtils.isQuestionSortedByDate = false;
    }

    @Override
    public void update(Observable observable, Object o) {

        if(observable instanceof DailyQuestionViewModel)
        {
            DailyQuestionViewModel model = (DailyQuestionViewModel)observable;
            RecyclerView.Adapter adapter = questionListView.getAdapter();
            // With page 0 the adapter's rows are replaced by the new page; for any later page they
            // are appended, so a filter, which always loads page 0, replaces what was shown.
            if(page == 0)
            ((QuestionsAdapter)adapter).clearDailyQuestionsList();
            ((QuestionsAdapter)adapter).appendQuestionsList(model.getQuestionCurrentPageList());
        }
    }

    private void addObserver(Observable observable)
    {
        observable.addObserver(this);
    }

    @Override
    public void onClick(View view) {

        if(view.getId() == R.id.filter_questions_btn) {
            // The flag is set before loadMoreData runs so that the by-date branch is chosen.
            GlobalUtils.isQuestionSortedByDate = true;
            String fromDateText = getDateString(fromDay.getSelectedItem().toString(), fromMonth.getSelectedItem().toString(), fromYear.getSelectedItem().toString());
            String toDateText =  getDateString(toDay.getSelectedItem().toString(), toMonth.getSelectedItem().toString(), toYear.getSelectedItem().toString());
            // The spinner texts are joined as day/month/year and parsed with "dd/MMMM/yyyy", so
            // the month spinner is expected to hold full month names.
            fromDate = DateUtils.convertToDate(fromDateText, "dd/MMMM/yyyy");
            toDate = DateUtils.convertToDate(toDateText, "dd/MMMM/yyyy");

         loadMoreData( 0);
        }
    }

    private String getDateString(String day, String month, String year)
    {
        return day + "/"+ month + "/"+ year;
    }
}
