/*
 * Edits the account settings object passed in through the arguments: the email address, the
 * email-notification flags and the app language. Each switch or checkbox toggle writes straight
 * into myAccount. The master switch also enables or disables the six category checkboxes. Save
 * validates the email, then hands the changed account to the host. If a language was picked,
 * setLocale stores it in shared preferences and restarts MainActivity. Password reset and the
 * blocked-users screen are also delegated to the host. onResume selects the spinner entry for the
 * stored language and clears any pending language choice.
 */
package com.evtaza.app.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import com.evtaza.app.R;
import com.evtaza.app.common.CredentialsUtils;
import com.evtaza.app.main.MainActivity;
import com.evtaza.app.user.model.MyAccount;
import com.evtaza.app.utils.LanguageUtils;

import java.util.Locale;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link MyAccountFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link MyAccountFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MyAccountFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String ARG_MYACCOUNT = "myAccount";

    /**
     * Read in onCreate and changed in place by the toggle listeners and by submit. The same object
     * is then passed to onUpdateMyAccount.
     */
    private MyAccount myAccount;

    private EditText mEmailView;

    private Button mSubmitButton;

    private Button mResetButton;
    private Button mViewBlockedUsersBtn;

    private CheckBox songCheckBox;
    private CheckBox likesCheckBox;
    private CheckBox messagesCheckBox;
    private CheckBox giftsCheckBox;
    private CheckBox unlockPicCheckBox;
    private CheckBox matchesCheckBox;
    private Switch pushNotificationSwitch;

    private OnFragmentInteractionListener mListener;
    private Spinner mlanguagesSpinner;

    /**
     * Language code picked in the spinner but not yet applied. Null or empty means no change, and
     * it is cleared in both onCreateView and onResume.
     */
    private String language=null;

    private boolean languageChanged;

    public MyAccountFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment MyAccountFragment.
     */
    public static MyAccountFragment newInstance(MyAccount account) {
        MyAccountFragment fragment = new MyAccountFragment();
        Bundle args = new Bundle();
        // The account travels as a Serializable argument, so MyAccount must stay serializable for
        // this fragment to be recreated.
        args.putSerializable(ARG_MYACCOUNT, account);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            myAccount = (MyAccount) getArguments().getSerializable(ARG_MYACCOUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_my_account, container, false);

        language= null;

        mSubmitButton = view.findViewById(R.id.myaccount_save);
        mSubmitButton.setOnClickListener(this);

        mResetButton = view.findViewById(R.id.myaccount_resetpassword);
        mResetButton.setOnClickListener(this);

        mViewBlockedUsersBtn = view.findViewById(R.id.myaccount_view_blocked_users);
        mViewBlockedUsersBtn.setOnClickListener(this);

        mEmailView = view.findViewById(R.id.emailText);
        mEmailView.setText(myAccount.getEmail());

        songCheckBox = view.findViewById(R.id.song_checkBox);
        likesCheckBox = view.findViewById(R.id.like_checkbox);
        messagesCheckBox = view.findViewById(R.id.messages_checkbox);
        unlockPicCheckBox = view.findViewById(R.id.unlock_checkbox);
        giftsCheckBox = view.findViewById(R.id.gifts_checkBox);
        matchesCheckBox = view.findViewById(R.id.matches_checkbox);

        pushNotificationSwitch = view.findViewById(R.id.push_notification_switch);
        // The listeners are attached before setChecked below, so those calls can fire
        // onCheckedChanged. That only writes back the same values just read from myAccount.
        pushNotificationSwitch.setOnCheckedChangeListener(this);

        matchesCheckBox.setOnCheckedChangeListener(this);
        unlockPicCheckBox.setOnCheckedChangeListener(this);
        giftsCheckBox.setOnCheckedChangeListener(this);
        messagesCheckBox.setOnCheckedChangeListener(this);
        likesCheckBox.setOnCheckedChangeListener(this);
        songCheckBox.setOnCheckedChangeListener(this);

        ImageView verifiedView = view.findViewById(R.id.myaccount_verified);
        verifiedView.setImageResource(myAccount.getEmailVerified() ? R.drawable.verified_large : R.drawable.unverified_large);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            verifiedView.setTooltipText(myAccount.getEmailVerified() ? getString(R.string.envalop_email_verified) : getString(R.string.envalop_email_unverified));
        }

        pushNotificationSwitch.setChecked(myAccount.getEmailNotifications());
        matchesCheckBox.setChecked(myAccount.getNewMatchesNotifications());
        giftsCheckBox.setChecked(myAccount.getNewGiftsNotifications());
        unlockPicCheckBox.setChecked(myAccount.getNewUnlockRequestNotifications());
        messagesCheckBox.setChecked(myAccount.getNewMessagesNotifications());
        likesCheckBox.setChecked(myAccount.getNewLikesNotifications());
        songCheckBox.setChecked(myAccount.getNewSongsNotifications());

        // Each category checkbox is usable only while email notifications are on. onCheckedChanged
        // keeps this rule when the switch is toggled.
        matchesCheckBox.setEnabled(myAccount.getEmailNotifications());
        giftsCheckBox.setEnabled(myAccount.getEmailNotifications());
        unlockPicCheckBox.setEnabled(myAccount.getEmailNotifications());
        messagesCheckBox.setEnabled(myAccount.getEmailNotifications());
        likesCheckBox.setEnabled(myAccount.getEmailNotifications());
        songCheckBox.setEnabled(myAccount.getEmailNotifications());

        mlanguagesSpinner = view.findViewById(R.id.filter_languages_spinner);
        mlanguagesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Position 0 never sets a language. Any other entry's display text is turned into
                // a code by LanguageUtils.getLanguageCode.
                if (position != 0) {
                    language=LanguageUtils.getLanguageCode(mlanguagesSpinner.getSelectedItem().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        return view;
    }

    /**
     * Does nothing if lang equals the stored "selectedLanguage", which defaults to "en". Otherwise
     * it switches the resources' locale, commits the new code synchronously so it is written
     * before the restart, and then starts MainActivity and finishes the current activity so every
     * screen is rebuilt in the new language.
     */
    public void setLocale(String lang) {
            SharedPreferences preferences = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
            String key = preferences.getString("selectedLanguage", "en");
            if (key.equals(lang))
                return;
            Locale myLocale = new Locale(lang);

            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.locale = myLocale;
            res.updateConfiguration(conf, dm);
            SharedPreferences.Editor editor = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE).edit();
            editor.putString("selectedLanguage", lang);
            editor.commit();
            Intent refresh = new Intent(getActivity(), MainActivity.class);
            startActivity(refresh);
            getActivity().finish();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with a RuntimeException if the host does not implement the callback
        // interface.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v){
        // Dispatches on the clicked view's id. The blocked-users button is the only branch that
        // checks mListener for null itself.
        switch (v.getId()){
            case R.id.myaccount_resetpassword:
                this.resetPassword();
                break;
            case R.id.myaccount_save:
                this.submit();
                break;
            case R.id.myaccount_view_blocked_users:
                if (mListener!=null){
                    mListener.toBlockedFlaggedListActivity();
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        String langCode = sharedPreferences.getString("selectedLanguage", "en");
        // Maps the stored language code to a spinner position, for example "fr" to 6 and "it" to
        // 2. These positions must line up with the spinner entries that onItemSelected turns back
        // into codes. An unlisted code leaves the selection as it was.
        switch (langCode) {
            case "en":
                mlanguagesSpinner.setSelection(1);
                break;
            case "es":
                mlanguagesSpinner.setSelection(5);
                break;
            case "pt":
                mlanguagesSpinner.setSelection(3);
                break;
            case "sr":
                mlanguagesSpinner.setSelection(4);
                break;
            case "fr":
                mlanguagesSpinner.setSelection(6);
                break;
            case "it":
                mlanguagesSpinner.setSelection(2);
                break;

        }
        // Clears any pending choice, so only a selection made after this point can trigger
        // setLocale on save. A selection that matches the stored code is still a no-op, because
        // setLocale returns early.
        language=null;
    }

    /**
     * Sends a reset request for the typed email only if it is non-empty and passes
     * CredentialsUtils.isEmailValid. When both checks fail, the second setError message replaces
     * the first.
     */
    public void resetPassword(){
        boolean cancel = false;

        String email = mEmailView.getText().toString();


        if (TextUtils.isEmpty(email)) {
            mEmailView.setError(getString(R.string.error_field_required));
            cancel = true;
        }

        if (!CredentialsUtils.isEmailValid(email)) {
            mEmailView.setError(getString(R.string.error_invalid_email));
            cancel = true;
        }

        if (!cancel){
            mListener.onMyAccountResetPassword(email);
        }

    }

    /**
     * Runs the same two checks as resetPassword. On success it saves the email into myAccount and
     * sends the account to the host before any language change, since setLocale may finish the
     * activity.
     */
    public void submit(){
        boolean cancel = false;

        String email = mEmailView.getText().toString();


        if (TextUtils.isEmpty(email)) {
            mEmailView.setError(getString(R.string.error_field_required));
            cancel = true;
        }

        if (!CredentialsUtils.isEmailValid(email)) {
            mEmailView.setError(getString(R.string.error_invalid_email));
            cancel = true;
        }

        if (!cancel){
            myAccount.setEmail(email);
            mListener.onUpdateMyAccount(myAccount);
            if (!TextUtils.isEmpty(language))
            this.setLocale(language);

        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Dispatches on the toggled view's id, so one listener serves the switch and all six
        // checkboxes. Turning the switch off only disables the checkboxes; their checked states
        // and the matching flags in myAccount stay as they were.
        switch (buttonView.getId()){
            case R.id.push_notification_switch:
                myAccount.setEmailNotifications(isChecked);
                matchesCheckBox.setEnabled(isChecked);
                giftsCheckBox.setEnabled(isChecked);
                unlockPicCheckBox.setEnabled(isChecked);
                messagesCheckBox.setEnabled(isChecked);
                likesCheckBox.setEnabled(isChecked);
                songCheckBox.setEnabled(isChecked);
                break;
            case R.id.matches_checkbox:
                myAccount.setNewMatchesNotifications(isChecked);
                break;
            case R.id.gifts_checkBox:
                myAccount.setNewGiftsNotifications(isChecked);
                break;
            case R.id.unlock_checkbox:
                myAccount.setNewUnlockRequestNotifications(isChecked);
                break;
            case R.id.messages_checkbox:
                myAccount.setNewMessagesNotifications(isChecked);
                break;
            case R.id.like_checkbox:
                myAccount.setNewLikesNotifications(isChecked);
                break;
            case R.id.song_checkBox:
                myAccount.setNewSongsNotifications(isChecked);
                break;
            default:
                break;
        }

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Host actions: send a password reset, save the edited account, and open the blocked and
         * flagged users screen.
         */
        void onMyAccountResetPassword(String email);

        void onUpdateMyAccount(MyAccount account);

        void toBlockedFlaggedListActivity();
    }
}
