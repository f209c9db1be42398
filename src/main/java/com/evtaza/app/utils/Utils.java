/*
 * Static helpers called from the screens. Some work only on their arguments: the age-style year
 * difference, state abbreviations, video ids and timer text. Others act through Android services
 * or Picasso on the given context, activity or view. Two methods only forward to ImageUtils and
 * CredentialsUtils. The regex and the state list are built once when the class loads and are only
 * read afterwards.
 */
package com.evtaza.app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.evtaza.app.R;
import com.evtaza.app.common.CredentialsUtils;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small helpers shared by the screens: connectivity, messages, the keyboard, timers and dates,
 * images, state names and video links.
 */
public class Utils {

    /**
     * Group 1 captures the 11 id characters that follow any of the listed link forms. Because
     * "[?&]v=" is one of them, the v parameter is found whether it comes first in the query or
     * later.
     */
    private static final Pattern YOUTUBE_ID = Pattern.compile(
            "(?:youtu\\.be/|[?&]v=|/embed/|/v/|/live/|/shorts/)([A-Za-z0-9_-]{11})");

    /**
     * Comma-separated name:code pairs. createAbbreviation splits this string again on each call
     * and compares names without regard to case.
     */
    private static final String US_STATES = "Alabama:AL,Alaska:AK,Arizona:AZ,Arkansas:AR,California:CA,"
            + "Colorado:CO,Connecticut:CT,Delaware:DE,District of Columbia:DC,Florida:FL,Georgia:GA,Hawaii:HI,"
            + "Idaho:ID,Illinois:IL,Indiana:IN,Iowa:IA,Kansas:KS,Kentucky:KY,Louisiana:LA,Maine:ME,Maryland:MD,"
            + "Massachusetts:MA,Michigan:MI,Minnesota:MN,Mississippi:MS,Missouri:MO,Montana:MT,Nebraska:NE,"
            + "Nevada:NV,New Hampshire:NH,New Jersey:NJ,New Mexico:NM,New York:NY,North Carolina:NC,"
            + "North Dakota:ND,Ohio:OH,Oklahoma:OK,Oregon:OR,Pennsylvania:PA,Rhode Island:RI,"
            + "South Carolina:SC,South Dakota:SD,Tennessee:TN,Texas:TX,Utah:UT,Vermont:VT,Virginia:VA,"
            + "Washington:WA,West Virginia:WV,Wisconsin:WI,Wyoming:WY";

    /**
     * Whole years between two dates, as an age is counted.
     */
    public static class DateDifference {
        /**
         * Only whole years are kept; calcDiff drops any leftover months and days.
         */
        private final int years;

        DateDifference(int years) {
            this.years = years;
        }

        public int getYears() {
            return years;
        }
    }

    public static BitmapDescriptor bitmapDescriptorFromVector(Context context, @DrawableRes int vectorResId) {
        return ImageUtils.bitmapDescriptorFromVector(context, vectorResId);
    }

    /**
     * Subtracts calendar years, then takes one off when the end's month and day fall before the
     * start's, so a birthday not yet reached does not count. A start of 15 June and an end of 14
     * June twenty years later gives 20 - 1 = 19; an end on 15 June gives 20. Both dates are read
     * in the default time zone, and an end before the start gives a negative count.
     */
    public static DateDifference calcDiff(Date from, Date to) {
        Calendar start = Calendar.getInstance();
        start.setTime(from);
        Calendar end = Calendar.getInstance();
        end.setTime(to);
        int years = end.get(Calendar.YEAR) - start.get(Calendar.YEAR);
        if (end.get(Calendar.MONTH) < start.get(Calendar.MONTH) || (end.get(Calendar.MONTH) == start.get(Calendar.MONTH)
                && end.get(Calendar.DAY_OF_MONTH) < start.get(Calendar.DAY_OF_MONTH))) {
            years--;
        }
        return new DateDifference(years);
    }

    /**
     * The postal code of a US state ("New York" gives "NY"); for other names the initials of a
     * name of several words, or the first two letters of a single word.
     */
    public static String createAbbreviation(String state) {
        // Trimming first keeps surrounding spaces from defeating the table match and from
        // producing an empty first word in the split.
        String name = state.trim();
        for (String entry : US_STATES.split(",")) {
            String[] pair = entry.split(":");
            if (pair[0].equalsIgnoreCase(name)) {
                return pair[1];
            }
        }
        // A name not in the table gives its first two letters in upper case if it is one word, so
        // "Ontario" gives "ON". A name of several words gives the capitalised initials, so "Nova
        // Scotia" gives "NS". A blank name splits into one empty word and gives an empty result.
        String[] words = name.split("\\s+");
        if (words.length == 1) {
            return name.substring(0, Math.min(2, name.length())).toUpperCase(Locale.US);
        }
        StringBuilder initials = new StringBuilder();
        for (String word : words) {
            initials.append(Character.toUpperCase(word.charAt(0)));
        }
        return initials.toString();
    }

    /**
     * The 11-character video id of a YouTube link, or null.
     */
    public static String findYoutubeVideoId(String url) {
        // Returns null for a null url instead of letting the matcher throw.
        if (url == null) {
            return null;
        }
        Matcher matcher = YOUTUBE_ID.matcher(url);
        // find() matches anywhere in the string, so text before the id and query parameters after
        // it do not matter.
        return matcher.find() ? matcher.group(1) : null;
    }

    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // Without a focused view there is no window token to pass, so nothing is done.
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and having no active network both count as not connected.
        NetworkInfo network = manager != null ? manager.getActiveNetworkInfo() : null;
        return network != null && network.isConnected();
    }

    public static boolean isValidEmail(String email) {
        return CredentialsUtils.isEmailValid(email);
    }

    /**
     * "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String milliSecondsToTimer(long milliseconds) {
        // Integer division drops the sub-second remainder. For example, 3,725,000 ms is 3725 s: 1
        // hour, 3725 % 3600 / 60 = 2 minutes and 5 seconds, giving "1:02:05". Likewise, 75,000 ms
        // gives "01:15".
        long seconds = milliseconds / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Loads the image as the layout's background; the placeholder shows while loading, when the
     * url is empty and when loading fails.
     */
    public static void setImagePicasso(String url, @DrawableRes final int placeholder, final LinearLayout view) {
        // A null url and an empty one are treated alike: the placeholder is set at once and no
        // request is made.
        if (TextUtils.isEmpty(url)) {
            view.setBackgroundResource(placeholder);
            return;
        }
        // Each of the three callbacks sets the background: the loaded bitmap on success, or the
        // placeholder while waiting and on failure.
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                view.setBackgroundResource(placeholder);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                view.setBackgroundResource(placeholder);
            }
        };
        // Picasso holds targets weakly, so the view keeps this one until its image arrives.
        view.setTag(R.id.picasso_target, target);
        Picasso.get().load(url).into(target);
    }

    public static void showMessage(@StringRes int title, @StringRes int message, Context context) {
        // The single OK button only dismisses the dialog; the title and message are string
        // resource ids.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                .show();
    }

    public static void showToast(Context context, @StringRes int message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
