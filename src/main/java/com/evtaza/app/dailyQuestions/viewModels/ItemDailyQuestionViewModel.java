/*
 * Adapts one DailyQuestion for a data-bound list row: a "#"-prefixed id, the question text, a date
 * label and an answered flag. A click opens RequestResponseFragment for that question's id, and a
 * static binding adapter picks the play or record icon from the answered flag.
 */
package com.evtaza.app.dailyQuestions.viewModels;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.BaseObservable;
import androidx.databinding.BindingAdapter;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evtaza.app.R;
import com.evtaza.app.dailyQuestions.models.DailyQuestion;
import com.evtaza.app.dailyQuestions.views.RequestResponseFragment;
import com.evtaza.app.utils.DateUtils;

import java.util.Date;

public class ItemDailyQuestionViewModel extends BaseObservable {
    private DailyQuestion question;

    public ItemDailyQuestionViewModel(DailyQuestion dailyQuestion) {
        question = dailyQuestion;
    }

    public String getQuestionId() {
        // e.g. question id 42 becomes "#42".
        return "#"+question.getQuestionId();
    }

    public String getQuestionString() {
        return question.getQuestion();
    }

    /**
     * The question date is taken as epoch milliseconds, and both dates go through the same
     * MM-dd-yyyy pattern, so a question from any earlier time today still reads TODAY.
     */
    public String getQuestionDate() {
        Date today = new Date();
        Date qDate = new Date(question.getQuestionDate());

        // Compare by calendar day, not by exact instant
        String qDateString = DateUtils.convertDateToString(qDate, "MM-dd-yyyy");
        if (qDateString != null && qDateString.equals(DateUtils.convertDateToString(today, "MM-dd-yyyy"))) {
            return "TODAY";
        } else {
            return DateUtils.convertDateToString(qDate, "MM-dd-yyyy");
        }
    }

    public Boolean getIsAnswered() {
        // A null answered flag counts as not answered, so the binding adapter never receives null.
        return question.getAnswered() == null ? false : question.getAnswered();
    }

    public void setQuestion(DailyQuestion dailyQuestion) {
        notifyChange();
        this.question = dailyQuestion;
    }

    public void onItemClick(View view) {
        // The view's context must be an AppCompatActivity; the cast throws ClassCastException
        // otherwise.
        AppCompatActivity activity = (AppCompatActivity) view.getContext();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        RequestResponseFragment requestResponseFragment = RequestResponseFragment.newInstance(question.getQuestionId());
        requestResponseFragment.show(fragmentTransaction, RequestResponseFragment.TAG);
    }

    /**
     * Bound through the imageResource attribute: true shows the play icon and false the record
     * icon. A null value would fail on unboxing, which getIsAnswered prevents.
     */
    @BindingAdapter({"imageResource"})
    public static void loadImageView(ImageView view, Boolean imageResource) {
        if (imageResource) {
            view.setImageResource(R.drawable.ic_play_response);
        } else {
            view.setImageResource(R.drawable.ic_record_response);
        }
    }
}
