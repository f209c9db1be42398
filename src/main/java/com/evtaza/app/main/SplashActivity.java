/*
 * Entry screen that starts the sound manager, reads a Firebase dynamic link from the launch
 * intent, and routes the user. Logged-out users are logged out. A link with type MUSIC and a
 * numeric id opens MusicActivity. Every other case ends in continueToDefaultFlow. Online, that
 * flow loads the profile through LoginPresenterImpl, which answers through the LoginView callbacks
 * such as setTopic, toFindOrContinueActivity and showAccountSuspendedActivity. Offline, it goes
 * straight to the radio screen.
 */
package com.evtaza.app.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.messaging.FirebaseMessaging;
import com.evtaza.app.R;
import com.evtaza.app.authentication.AccountSuspendedActivity;
import com.evtaza.app.authentication.presenter.LoginPresenter;
import com.evtaza.app.authentication.presenter.LoginPresenterImpl;
import com.evtaza.app.authentication.view.LoginView;
import com.evtaza.app.common.AbstractActivity;
import com.evtaza.app.common.SoundManager;
import com.evtaza.app.music.MusicActivity;
import com.evtaza.app.radio.model.RadioStation;
import com.evtaza.app.registration.FindOrContinueLoveActivity;
import com.evtaza.app.registration.SelectLanguageActivity;
import com.evtaza.app.user.model.MemberProfile;

import java.util.List;

public class SplashActivity extends AbstractActivity implements LoginView
{

	private static String TAG = SplashActivity.class.getCanonicalName();
	/**
	 * Created only on the online path of continueToDefaultFlow and released in onDestroy.
	 */
	private LoginPresenter loginPresenter;

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		SoundManager.getInstance().init(this);

		// The listeners are bound to this activity, so the Tasks API removes them when the
		// activity stops.
		FirebaseDynamicLinks.getInstance()
				.getDynamicLink(getIntent())
				.addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>()
				{
					@Override
					public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData)
					{
						// pendingDynamicLinkData is null when the intent carries no link; deepLink
						// then stays null and the default flow runs.
						Uri deepLink = null;
						if (pendingDynamicLinkData != null)
						{
							deepLink = pendingDynamicLinkData.getLink();
						}
						// Login is checked before the link is read, so a logged-out user never
						// reaches a deep-link target.
						if (!isLoggedIn())
						{
							logout();
							return;
						}
						if (deepLink != null)
						{
							List<String> type = deepLink.getQueryParameters("type");
							List<String> id = deepLink.getQueryParameters("id");
							// Both parameters are required; for example "?type=MUSIC" with no id
							// goes to the default flow.
							if (CollectionUtils.isEmpty(type) || CollectionUtils.isEmpty(id))
							{
								continueToDefaultFlow();
							}
							else
							{
								// Only the first value of each parameter is used, and the match is
								// case-sensitive, so "music" falls to default.
								switch (type.get(0))
								{
									case "MUSIC":
										String value = id.get(0);
										// For example, id=abc makes toSongActivity throw before
										// anything starts, and the default flow runs instead.
										try
										{
											toSongActivity(value);
										}
										catch (NumberFormatException e)
										{
											Log.w(TAG, "Invalid song id in dynamic link", e);
											continueToDefaultFlow();
										}
										break;
									default:
										continueToDefaultFlow();
										break;
								}
							}
						}
						else
						{
							continueToDefaultFlow();
						}

					}
				})
				.addOnFailureListener(this, new OnFailureListener()
				{
					// A failed link lookup still continues into the normal startup route.
					@Override public void onFailure(Exception e)
					{
						Log.w(TAG, "getDynamicLink:onFailure", e);
						continueToDefaultFlow();
					}
				});

	}

	private void continueToDefaultFlow()
	{
		// Checked again because the failure listener reaches this method without any login check.
		if (!isLoggedIn())
		{
			logout();
			return;
		}
		if (isConnected())
		{
			loginPresenter = new LoginPresenterImpl(this, getSharedPreferences());
			loginPresenter.loadUserProfile(authentication());
		}
		else
		{
			// The offline path skips the profile load, so memberProfile is not updated here.
			toRadioActivity();
		}
	}

	/**
	 * The login-form callbacks below do nothing, because the splash screen has no form.
	 */
	@Override public void enableRegistrationButton()
	{

	}

	@Override public void disableRegisterButton()
	{

	}

	@Override public void showPasswordError()
	{

	}

	@Override public void showEmptyEmailError()
	{

	}

	@Override public void showInvalidEmailError()
	{

	}

	@Override public void toSignupActivity()
	{
		// A signup request from the presenter is handled as a logout.
		logout();
	}

	@Override public void toForgetPasswordActivity()
	{

	}

	@Override public void showIncorrectPasswordError()
	{

	}

	@Override public void setTopic(RadioStation station, final MemberProfile memberProfile)
	{
		// onComplete runs whether or not the subscription succeeded, so a failed subscription
		// still leads to the radio page.
		FirebaseMessaging.getInstance().subscribeToTopic(station.getNotificationTopic()).addOnCompleteListener(
				new OnCompleteListener<Void>()
				{
					@Override public void onComplete(Task<Void> task)
					{
						toRadioPage(memberProfile);
					}
				});
	}

	@Override
	public void toFindOrContinueActivity(MemberProfile memberProfile)
	{
		// Stores the profile in the inherited memberProfile field before leaving.
		this.memberProfile = memberProfile;
		// The "" default means a missing preference opens SelectLanguageActivity; any non-empty
		// value opens FindOrContinueLoveActivity.
		final String selectedLanguage = getSharedPreferences().getString("selectedLanguage", "");
		final boolean isLanguageSelected = !TextUtils.isEmpty(selectedLanguage);
		Class<?> targetActivity = isLanguageSelected ? FindOrContinueLoveActivity.class : SelectLanguageActivity.class;
		Intent intent = new Intent(getApplicationContext(), targetActivity);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	@Override
	public void toRadioPage(MemberProfile memberProfile)
	{
		this.memberProfile = memberProfile;
		toRadioActivity();
	}

	public void toSongActivity(String songId)
	{
		Intent intent = new Intent(getApplicationContext(), MusicActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("type", "MUSIC_DETAILS");
		// parseInt throws NumberFormatException for ids such as "12a" or "3000000000" (above int
		// range), before startActivity; the dynamic-link handler catches it.
		bundle.putInt("songId", Integer.parseInt(songId));
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		this.finish();
	}

	@Override
	public void showAccountSuspendedActivity(MemberProfile memberProfile)
	{
		Intent intent = new Intent(getApplicationContext(), AccountSuspendedActivity.class);
		Bundle bundle = new Bundle();
		// The profile is keyed by MemberProfile's canonical class name, so the receiver must read
		// it with that same key.
		bundle.putSerializable(MemberProfile.class.getCanonicalName(), memberProfile);
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// Unlike the other routes, finish() is not called here; the CLEAR_TASK flag is what
		// removes this activity from the task.
		startActivity(intent);
	}

	@Override
	protected void onDestroy()
	{
		// Null when the default flow never ran or took the offline path.
		if (loginPresenter != null)
		{
			loginPresenter.onDestroy();
			loginPresenter = null;
		}
		super.onDestroy();
	}

}
