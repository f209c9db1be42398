/*
 * A date picker in a support dialog fragment. newInstance stores the starting date as milliseconds
 * in the arguments, onCreateDialog opens the picker at that date, and onDateSet turns the picked
 * day into a Calendar for the listener. The listener is a plain field, so after the fragment is
 * recreated it is null and is looked up among the parent manager's fragments.
 */
package com.evtaza.app.common.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.evtaza.app.R;

import java.util.Calendar;
import java.util.Date;

/**
 * A date picker dialog opened at a given date. The date picked goes to the listener together with
 * the tag the dialog was shown with, so one listener can serve several date fields.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private static final String ARG_DATE = "date";

    private OnCalendarDateSetListener listener;

    public interface OnCalendarDateSetListener {
        void onCalendarDateSet(Calendar calendar, String tag);
    }

    public static DatePickerFragment newInstance(OnCalendarDateSetListener listener, Date date) {
        DatePickerFragment fragment = new DatePickerFragment();
        fragment.listener = listener;
        Bundle args = new Bundle();
        // date must not be null. The milliseconds go into the arguments because arguments survive
        // recreation.
        args.putLong(ARG_DATE, date.getTime());
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(requireArguments().getLong(ARG_DATE));
        return new DatePickerDialog(requireContext(), R.style.datepicker, this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The first fragment found that implements the listener is taken; a listener that is
        // already set is kept.
        for (Fragment fragment : getParentFragmentManager().getFragments()) {
            if (listener == null && fragment instanceof OnCalendarDateSetListener) {
                listener = (OnCalendarDateSetListener) fragment;
            }
        }
        if (listener != null) {
            Calendar calendar = Calendar.getInstance();
            // clear zeroes the time fields, so the Calendar holds midnight of the picked day. The
            // month stays 0-based, as the picker gives it, so March is 2.
            calendar.clear();
            calendar.set(year, month, dayOfMonth);
            listener.onCalendarDateSet(calendar, getTag());
        }
    }
}
