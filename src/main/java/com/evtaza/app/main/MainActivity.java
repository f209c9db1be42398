/*
 * Hosts the app's main screens in one frame under a toolbar and side drawer, and answers the
 * callbacks of the fragments shown there. onCreate wires the drawer and, only on a fresh start,
 * picks the first screen from the intent: a LEFTSIDE_NAV number wins over a ProductType name,
 * which wins over a BOTTOM_NAV tab index. Drawer taps and LEFTSIDE_NAV numbers meet in
 * openLeftSideItem, tabs in switchTab. Each route either puts a fragment into the frame through
 * showFragment or starts another activity with ids in its extras. Back is resolved in
 * onBackPressed in a fixed order, with the inBack flag guarding re-entry.
 */
package com.evtaza.app.main;

import android.content.Intent;
import android.os.Bundle;
import android.net.Uri;
import com.evtaza.app.authentication.api.ForgetPasswordTask;
import com.evtaza.app.credits.CreditBaseFragment;
import com.evtaza.app.credits.SendCreditsActivity;
import com.evtaza.app.dailyQuestions.listeners.OnDailyQuestionFragmentInteractionListener;
import com.evtaza.app.datingPlaces.listeners.OnDatingPlaceFragmentInteractionListener;
import com.evtaza.app.events.listeners.OnEventFragmentInteractionListener;
import com.evtaza.app.gift.BrowseGiftFragment;
import com.evtaza.app.gift.GiftActivity;
import com.evtaza.app.gift.GiftDetailsFragment;
import com.evtaza.app.gift.GiftHelpActivity;
import com.evtaza.app.gift.RedeemGiftMapDetailsFragment;
import com.evtaza.app.gift.RedeemGiftMapFragment;
import com.evtaza.app.gift.SearchGiftFragment;
import com.evtaza.app.gift.listeners.OnGiftFragmentInteractionListener;
import com.evtaza.app.gift.model.Location;
import com.evtaza.app.gift.model.ToUser;
import com.evtaza.app.messages.MessagesActivity;
import com.evtaza.app.messages.listeners.OnMessagesFragmentInteractionListener;
import com.evtaza.app.music.BrowseMusicFragment;
import com.evtaza.app.music.MusicActivity;
import com.evtaza.app.music.MusicDetailsActivity;
import com.evtaza.app.music.MusicDetailsFragment;
import com.evtaza.app.music.SearchMusicFragment;
import com.evtaza.app.music.SendMusicDetailsFragment;
import com.evtaza.app.music.listeners.OnMusicFragmentInteractionListener;
import com.evtaza.app.payments.model.MessageOrderDetails;
import com.evtaza.app.payments.model.MusicOrderDetails;
import com.evtaza.app.payments.model.OrderDetails;
import com.evtaza.app.radio.model.RadioDto;
import com.evtaza.app.common.ErrorStatus;
import com.evtaza.app.registration.fragments.CompleteProfileHeightPrefFragment;
import com.evtaza.app.registration.fragments.CompleteProfileLifestylesPrefFragment;
import com.evtaza.app.registration.fragments.CompleteProfilePersonalityFragment;
import com.evtaza.app.registration.fragments.CompleteProfileSizePreferencesFragment;
import com.evtaza.app.registration.fragments.CompleteProfileStatusesFragment;
import com.evtaza.app.user.api.GetMemberProfileTask;
import com.evtaza.app.user.BlockFlagUserListActivity;
import com.evtaza.app.user.BlockUserActivity;
import com.evtaza.app.user.FlagUserActivity;
import com.evtaza.app.user.api.UpdateMyAccountTask;
import com.evtaza.app.user.model.Lovstamp;
import com.evtaza.app.user.model.MemberProfile;
import com.evtaza.app.user.model.UserCompleteProfile;
import com.evtaza.app.user.support.ProfilePages;
import com.evtaza.app.user.upload.UploadImageActivity;
import com.evtaza.app.user.upload.UploadProfileImageActivity;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.evtaza.app.R;
import com.evtaza.app.credits.AddCreditFragment;
import com.evtaza.app.datingPlaces.views.DatingPlacesFragment;
import com.evtaza.app.events.PastPregameListActivity;
import com.evtaza.app.events.views.EventsDetailsFragment;
import com.evtaza.app.events.views.EventsFragment;
import com.evtaza.app.gift.GiftBoxFragment;
import com.evtaza.app.main.views.MainView;
import com.evtaza.app.messages.MessageBoxFragment;
import com.evtaza.app.music.MusicBoxFragment;
import com.evtaza.app.music.MusicDownloadFragment;
import com.evtaza.app.payments.model.ProductType;
import com.evtaza.app.radio.RadioFragment;
import com.evtaza.app.radio.RadioSearchFragment;
import com.evtaza.app.radio.model.RadioFilter;
import com.evtaza.app.registration.ContactUsActivity;
import com.evtaza.app.user.LikesFragment;
import com.evtaza.app.user.MyAccountFragment;
import com.evtaza.app.user.MyProfileFragment;
import com.evtaza.app.user.UpdateVoiceFragment;
import com.evtaza.app.user.ViewProfileFragment;
import com.evtaza.app.user.api.GetMyAccountTask;
import com.evtaza.app.user.model.MyAccount;
import com.evtaza.app.user.support.UserSinglton;

/**
 * The main screen: the five bottom tabs of BaseBackActivity (radio, record, search, events,
 * dating places) show their screens here, with the side drawer and the toolbar. Opened with
 * BOTTOM_NAV (a tab), LEFTSIDE_NAV (a drawer item, 1 to 11) or a ProductType name.
 */
public class MainActivity extends BaseBackActivity implements MainView,
		NavigationView.OnNavigationItemSelectedListener,
		CreditBaseFragment.OnCreditFragmentInteractionListener,
		ViewProfileFragment.OnViewProfileFragmentInteractionListener,
		MyAccountFragment.OnFragmentInteractionListener,
		RadioFragment.OnRadioFragmentInteractionListener,
		RadioSearchFragment.OnSearchFragmentInteraction,
		UpdateVoiceFragment.OnFragmentVoiceListener,
		LikesFragment.OnLikesFragmentInteractionListener,
		MyProfileFragment.OnMyProfileFragmentInteractionListener,
		OnEventFragmentInteractionListener,
		OnDatingPlaceFragmentInteractionListener,
		OnDailyQuestionFragmentInteractionListener,
		OnMessagesFragmentInteractionListener,
		OnMusicFragmentInteractionListener,
		OnGiftFragmentInteractionListener,
		CompleteProfileSizePreferencesFragment.OnSizesFragmentInteractionListener,
		CompleteProfileHeightPrefFragment.OnHeighFragmentInteractionListener,
		CompleteProfileLifestylesPrefFragment.OnLifeStylesFragmentInteractionListener,
		CompleteProfilePersonalityFragment.OnPersonalityFragmentInteractionListener,
		CompleteProfileStatusesFragment.OnProfileStatusesFragmentInteractionListener
{
	/**
	 * Set in onCreate; onNavigationItemSelected and onBackPressed use it, so both rely on onCreate
	 * having run.
	 */
	private DrawerLayout drawerLayout;

	/** Set while BaseBackActivity lets the screen in the frame decide what Back does. */
	private boolean inBack;

	/**
	 * BaseBackActivity sets activity_base_back; the main screen holds the same frame and tabs
	 * inside its drawer.
	 */
	@Override public void setContentView(int layoutResID)
	{
		// Only that one id is swapped: activity_base_back becomes activity_main, and any other
		// layout id passes through unchanged.
		super.setContentView(layoutResID == R.layout.activity_base_back ? R.layout.activity_main : layoutResID);
	}

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		// Must run first: the base class sets the content view there, and the toolbar, drawer and
		// navigation view looked up below exist only afterwards.
		super.onCreate(savedInstanceState);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		drawerLayout = findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
				R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawerLayout.addDrawerListener(toggle);
		// Matches the toolbar's drawer icon to the drawer's current open or closed state.
		toggle.syncState();
		NavigationView navigationView = findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);

		// On re-creation the fragment manager restores the frame's previous screens itself, so
		// opening one again from the intent would put a second screen over them.
		if (savedInstanceState != null)
		{
			return;
		}
		Bundle extras = getIntent().getExtras();
		// The extra's key is ProductType's canonical class name, and its value is the name of an
		// enum constant.
		String productType = extras == null ? null : extras.getString(ProductType.class.getCanonicalName());
		// LEFTSIDE_NAV is tested first, so when both extras are present the product type is
		// ignored.
		if (extras != null && extras.containsKey("LEFTSIDE_NAV"))
		{
			openLeftSideItem(extras.getInt("LEFTSIDE_NAV"));
		}
		else if (productType != null)
		{
			// valueOf throws IllegalArgumentException for a name that is not a ProductType
			// constant.
			openProduct(ProductType.valueOf(productType));
		}
		else
		{
			// A missing BOTTOM_NAV gives 0, the first tab.
			selectTab(extras == null ? 0 : extras.getInt("BOTTOM_NAV", 0));
		}
	}

	private void selectTab(int position)
	{
		TabLayout.Tab tab = getBottomTabLayout().getTabAt(position);
		// getTabAt returns null for a position past the last tab, so such a BOTTOM_NAV value
		// selects nothing.
		if (tab != null)
		{
			tab.select();
		}
	}

	/**
	 * A tab shows its screen here instead of restarting this activity.
	 */
	@Override public void switchTab(Integer position)
	{
		// The Integer is unboxed, so null throws NullPointerException; any position outside 0 to 4
		// shows nothing.
		switch (position)
		{
			case 0:
				// A null filter makes showRadioFragment pass an empty RadioFilter.
				showRadioFragment(null, false);
				break;
			case 1:
				showVoiceFragment();
				break;
			case 2:
				showRadioSearchFragment();
				break;
			case 3:
				showEventsFragment();
				break;
			case 4:
				showDatingPlacesFragment();
				break;
		}
	}

	private void openProduct(ProductType productType)
	{
		switch (productType)
		{
			case music:
				showSongOutboxFragment();
				break;
			case messages:
				// true is the same argument showMyMessageOutboxFragment passes, so this opens the
				// outbox rather than the inbox.
				showFragment(MessageBoxFragment.newInstance(true), false, null);
				break;
			case gifts:
				// Gifts likewise pass true, while the drawer's gift item calls
				// showGiftInboxFragment, which passes false.
				showFragment(GiftBoxFragment.newInstance(true), false, null);
				break;
			case pregameshow:
				startActivity(new Intent(getApplicationContext(), PastPregameListActivity.class));
				break;
			// Any other ProductType falls back to the first tab.
			default:
				selectTab(0);
		}
	}

	/**
	 * The drawer items, numbered as LEFTSIDE_NAV numbers them.
	 */
	private void openLeftSideItem(int item)
	{
		// Each number is an index in onNavigationItemSelected's items array plus one; for example
		// nav_logout sits at index 7 and so maps to 8, logout(). Any number outside 1 to 11
		// selects the first tab.
		switch (item)
		{
			case 1:
				showAddCreditsFragment();
				break;
			case 2:
				showGiftInboxFragment();
				break;
			case 3:
				showLikesFragment();
				break;
			case 4:
				showMyMessagesFragment();
				break;
			case 5:
				showMyAccountFragment();
				break;
			case 6:
				showMyProfileFragment();
				break;
			case 7:
				showSongInboxFragment();
				break;
			case 8:
				logout();
				break;
			case 9:
				showMyEventsFragment();
				break;
			case 10:
				showFragment(MusicDownloadFragment.newInstance(), false, null);
				break;
			case 11:
				showDatingPlacesFragment();
				break;
			default:
				selectTab(0);
		}
	}

	@Override public boolean onNavigationItemSelected(@NonNull MenuItem item)
	{
		// The drawer closes on every tap, including taps that end up returning false.
		drawerLayout.closeDrawer(GravityCompat.START);
		int id = item.getItemId();
		// Contact us stays outside the numbered list because it opens its own activity rather than
		// a numbered route.
		if (id == R.id.nav_contactus)
		{
			startActivity(new Intent(getApplicationContext(), ContactUsActivity.class));
			return true;
		}
		// The order here defines the LEFTSIDE_NAV numbers: inserting or moving an id shifts the
		// number of every id after it, and with it what intents carrying those numbers open.
		int[] items = { R.id.nav_credits, R.id.nav_gifts, R.id.nav_likes, R.id.nav_messages, R.id.nav_my_account,
				R.id.nav_my_profile, R.id.nav_songs, R.id.nav_logout, R.id.nav_events, R.id.nav_downloads,
				R.id.navigation_dating_places };
		for (int i = 0; i < items.length; i++)
		{
			if (items[i] == id)
			{
				// For example nav_events at index 8 becomes item 9, showMyEventsFragment.
				openLeftSideItem(i + 1);
				return true;
			}
		}
		// Returning false tells NavigationView not to show the item as selected.
		return false;
	}

	@Override public void showAddCreditsFragment()
	{
		// AddCreditFragment is built with both arguments null.
		showFragment(AddCreditFragment.newInstance(null, null), true, null);
	}

	/**
	 * The screen under the profile (the feed, likes ...) is kept, hidden and paused, not replaced:
	 * what it releases in onDestroyView it made in onCreate or onAttach, so Back shows it again as
	 * it was, and the feed plays on.
	 */
	@Override public void showViewProfileFragment(Integer userId)
	{
		// The screen currently in the frame; it is null when the frame is empty, and then only the
		// profile is added.
		Fragment under = getSupportFragmentManager().findFragmentById(R.id.main_frame);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (under != null)
		{
			transaction.hide(under).setMaxLifecycle(under, Lifecycle.State.STARTED);
		}
		// Add, not replace, keeps the screen underneath in the frame. Popping this back-stack
		// entry reverses both the hide and the lifecycle cap. commitAllowingStateLoss lets the
		// call also run after the state is saved, at the cost of losing the change if the activity
		// is then re-created.
		transaction.add(R.id.main_frame, ViewProfileFragment.newInstance(userId), ViewProfileFragment.TAG)
				.addToBackStack(ViewProfileFragment.TAG).commitAllowingStateLoss();
	}

	@Override public void showMyAccountFragment()
	{
		// The progress is turned on before the asynchronous task, and each listener path, onFinish
		// included, turns it off again.
		showProgress(true);
		new GetMyAccountTask(new GetMyAccountTask.OnGetMyAccoutListener()
		{
			@Override public void onSuccessGetMyAccount(MyAccount myAccount)
			{
				showProgress(false);
				// The account screen opens only once the account has been loaded; a failure leaves
				// the current screen and shows a toast instead.
				showFragment(MyAccountFragment.newInstance(myAccount), true, null);
			}

			@Override public void onFail(int errorMsg)
			{
				showProgress(false);
				// errorMsg is a string resource id.
				showToast(errorMsg);
			}

			@Override public void onFinish()
			{
				showProgress(false);
			}
		}, authentication()).execute();
	}

	@Override public void showRadioFragment(RadioFilter obj, boolean fromNotification)
	{
		// The fragment always receives a filter, an empty one when obj is null, and is tagged with
		// RadioFragment.TAG.
		showFragment(RadioFragment.newInstance(obj != null ? obj : new RadioFilter(), fromNotification), false,
				RadioFragment.TAG);
	}

	@Override public void showVoiceFragment()
	{
		// The profile is null until it has been stored in UserSinglton, for example by
		// showMyProfileFragment; the voice is then passed as null.
		MemberProfile profile = UserSinglton.INSTANCE.getMemberProfile();
		showFragment(UpdateVoiceFragment.newInstance("UPDATE", profile != null ? profile.getVoice() : null), false,
				UpdateVoiceFragment.TAG);
	}

	@Override public void showEventsFragment()
	{
		showFragment(new EventsFragment(), false, EventsFragment.TAG);
	}

	@Override public void showDatingPlacesFragment()
	{
		showFragment(DatingPlacesFragment.newInstance(null), false, DatingPlacesFragment.TAG);
	}

	@Override public void showMyMessagesFragment()
	{
		showFragment(MessageBoxFragment.newInstance(), true, null);
	}

	@Override public void showMyEventsFragment()
	{
		// My events: upcoming and attended lists, one above the other (events_attended)
		showFragment(new Fragment(R.layout.events_attended), true, null);
	}

	@Override public void showRadioSearchFragment()
	{
		// Built with both arguments null, as showLikesFragment does for LikesFragment.
		showFragment(RadioSearchFragment.newInstance(null, null), false, null);
	}

	@Override public void showLikesFragment()
	{
		showFragment(LikesFragment.newInstance(null, null), true, null);
	}

	/** My Profile shows what the server holds, read back each time it opens. */
	@Override public void showMyProfileFragment()
	{
		// Follows the same progress pattern as showMyAccountFragment.
		showProgress(true);
		new GetMemberProfileTask(new GetMemberProfileTask.OnMemberProfileListener()
		{
			@Override public void onSuccessGetMemberProfile(MemberProfile memberProfile)
			{
				showProgress(false);
				// The fresh profile is stored for later readers such as showVoiceFragment.
				UserSinglton.INSTANCE.setMemberProfile(memberProfile);
				showFragment(MyProfileFragment.newInstance(memberProfile, null), true, null);
			}

			@Override public void onFail(ErrorStatus errorStatus)
			{
				showProgress(false);
				// The ErrorStatus detail is not shown; the user gets only the generic message.
				showToast(R.string.something_went_wrong);
			}

			@Override public void logout()
			{
				// MainActivity.this selects the activity's logout; an unqualified call would bind
				// to this listener method itself and recurse without end.
				MainActivity.this.logout();
			}

			@Override public void onFinish()
			{
				showProgress(false);
			}
		}, authentication(), null).execute();
	}

	@Override public void showGiftInboxFragment()
	{
		showFragment(GiftBoxFragment.newInstance(false), true, null);
	}

	@Override public void showSongInboxFragment()
	{
		showFragment(MusicBoxFragment.newInstance(false), true, null);
	}

	@Override public void showSongOutboxFragment()
	{
		showFragment(MusicBoxFragment.newInstance(true), true, null);
	}

	/** Opens another member's screen of the given kind for them (userId extra). */
	private void startForUser(Class<?> activity, Integer userId)
	{
		Intent intent = new Intent(getApplicationContext(), activity);
		// The Integer argument picks putExtra's Serializable overload, so a null id is stored as a
		// null extra.
		intent.putExtra("userId", userId);
		startActivity(intent);
	}

	@Override public void onShowSendMessagesView(Integer userId)
	{
		startForUser(MessagesActivity.class, userId);
	}

	@Override public void onShowSendMusicView(Integer userId)
	{
		startForUser(MusicActivity.class, userId);
	}

	@Override public void onShowSendGiftView(Integer userId)
	{
		startForUser(GiftActivity.class, userId);
	}

	@Override public void onShowSongDetails(Integer musicId)
	{
		Intent intent = new Intent(getApplicationContext(), MusicDetailsActivity.class);
		// Stored the same way as userId in startForUser, as a Serializable Integer.
		intent.putExtra("musicId", musicId);
		startActivity(intent);
	}

	@Override public void showSendCreditsFragment(ToUser toUser, String from)
	{
		Intent intent = new Intent(getApplicationContext(), SendCreditsActivity.class);
		// The key here is ToUser's canonical class name, while startWithUser puts the member under
		// "toUser".
		intent.putExtra(ToUser.class.getCanonicalName(), toUser);
		intent.putExtra("from", from);
		startActivity(intent);
	}

	@Override public void toBlockActivity(ToUser toUser)
	{
		// "VIEW_PROFILE" becomes the fromPage extra of the block screen.
		toBlockUserActivity(toUser, "VIEW_PROFILE");
	}

	@Override public void toFlagActivity(ToUser toUser)
	{
		toFlagUserActivity(toUser, "VIEW_PROFILE");
	}

	@Override public void toFlagUserActivity(ToUser toUser, String source)
	{
		startWithUser(FlagUserActivity.class, toUser, source);
	}

	@Override public void toBlockUserActivity(ToUser toUser, String source)
	{
		startWithUser(BlockUserActivity.class, toUser, source);
	}

	private void startWithUser(Class<?> activity, ToUser toUser, String source)
	{
		Intent intent = new Intent(getApplicationContext(), activity);
		intent.putExtra("toUser", toUser);
		// The receiving activity reads the source page under "fromPage".
		intent.putExtra("fromPage", source);
		startActivity(intent);
	}

	@Override public void backToViewProfile(Integer userId)
	{
		// Opens a new profile screen over the current one, with the same hide-and-pause treatment
		// as any other profile.
		showViewProfileFragment(userId);
	}

	/**
	 * These two interface callbacks need no action here.
	 */
	@Override public void onListFragmentInteraction(RadioDto item)
	{
	}

	@Override public void onFragmentInteraction(Uri uri)
	{
	}

	@Override public void onMyAccountResetPassword(String email)
	{
		// Unlike the other requests, no progress is shown; the result is reported only as a toast.
		new ForgetPasswordTask(email, new ForgetPasswordTask.OnForgetPasswordFinishedListener()
		{
			@Override public void onSuccess()
			{
				showToast(R.string.message_reset_password_sent);
			}

			@Override public void onFail(int resId)
			{
				showToast(resId);
			}
		}).execute();
	}

	@Override public void onUpdateMyAccount(MyAccount account)
	{
		showProgress(true);
		// The same progress and toast pattern as showMyAccountFragment, confirming with
		// account_saved.
		new UpdateMyAccountTask(account, new UpdateMyAccountTask.OnUpdateMyAccoutListener()
		{
			@Override public void onSuccessUpdateMyAccount()
			{
				showProgress(false);
				showToast(R.string.account_saved);
			}

			@Override public void onFail(int errorMsg)
			{
				showProgress(false);
				showToast(errorMsg);
			}

			@Override public void onFinish()
			{
				showProgress(false);
			}
		}, authentication()).execute();
	}

	@Override public void toBlockedFlaggedListActivity()
	{
		startActivity(new Intent(getApplicationContext(), BlockFlagUserListActivity.class));
	}

	@Override public void backToMapProfileFragment()
	{
		// Returns to the first tab.
		selectTab(0);
	}

	@Override public void onSuccessSubmitVoice(Lovstamp voice)
	{
		// Only hides the progress and confirms the save; the frame stays as it is.
		showProgress(false);
		showToast(R.string.voice_saved);
	}

	@Override public void showUploadImageFragment(MemberProfile memberProfile, String path, Uri photoUri, String type)
	{
		// The type "photo" opens UploadProfileImageActivity and any other type opens
		// UploadImageActivity; only the profile, the page and the type go into the extras.
		Intent intent = new Intent(getApplicationContext(),
				"photo".equals(type) ? UploadProfileImageActivity.class : UploadImageActivity.class);
		intent.putExtra(MemberProfile.class.getCanonicalName(), memberProfile);
		intent.putExtra(ProfilePages.class.getCanonicalName(), ProfilePages.MyProfile);
		intent.putExtra("uploadType", type);
		startActivity(intent);
	}

	@Override public void showSizePreferencesFragment(UserCompleteProfile userCompleteProfile)
	{
		// ProfilePages.MyProfile is passed to every step except the height step.
		showFragment(CompleteProfileSizePreferencesFragment.newInstance(userCompleteProfile, ProfilePages.MyProfile),
				true, null);
	}

	// The questionnaire opened from My Profile: its steps, and back to My Profile when left or saved.
	@Override public void showHeightPrefFragment(UserCompleteProfile userCompleteProfile)
	{
		showFragment(CompleteProfileHeightPrefFragment.newInstance(userCompleteProfile), true, null);
	}

	@Override public void showLifeStylesPrefFragment(UserCompleteProfile userCompleteProfile)
	{
		showFragment(CompleteProfileLifestylesPrefFragment.newInstance(userCompleteProfile, ProfilePages.MyProfile),
				true, null);
	}

	@Override public void showPersonalityPrefFragment(UserCompleteProfile userCompleteProfile)
	{
		showFragment(CompleteProfilePersonalityFragment.newInstance(userCompleteProfile, ProfilePages.MyProfile),
				true, null);
	}

	@Override public void showStatusesFragment(UserCompleteProfile userCompleteProfile)
	{
		showFragment(CompleteProfileStatusesFragment.newInstance(userCompleteProfile, ProfilePages.MyProfile),
				true, null);
	}

	@Override public void goBackToProfile()
	{
		// Leaving the questionnaire reloads My Profile from the server through the same request.
		showMyProfileFragment();
	}

	/** The answers are saved: My Profile shows them, read back from the server. */
	@Override public void showUploadFragment()
	{
		showMyProfileFragment();
	}

	@Override public void showSendMessageFragment(MessageOrderDetails messageOrderDetails, ToUser toUser)
	{
		// The receiver's picture is copied into the order before payment, so toUser must not be
		// null here.
		messageOrderDetails.setImageUrl(toUser.getUserImage());
		toPaymentActivity(messageOrderDetails, toUser);
	}

	@Override public void showMyMessageOutboxFragment()
	{
		showFragment(MessageBoxFragment.newInstance(true), true, null);
	}

	/** Back from a screen of the main frame. */
	@Override public void goBack(Integer which)
	{
		// which is not read. Both goBack overloads go through onBackPressed, so the drawer and
		// inBack rules apply to them too.
		onBackPressed();
	}

	@Override public void goBack()
	{
		onBackPressed();
	}

	@Override public void showBrowseMusicFragment(Integer userId)
	{
		showFragment(BrowseMusicFragment.newInstance(userId), true, null);
	}

	@Override public void showSearchMusicFragment(Integer userId)
	{
		showFragment(SearchMusicFragment.newInstance(userId), true, null);
	}

	@Override public void showMusicDetailsFragment(Integer songId, Integer userId)
	{
		// A userId above 0 selects the send-to-member details; a null, zero or negative id selects
		// the plain details, for example userId 0 gives MusicDetailsFragment.
		showFragment(userId != null && userId > 0 ? SendMusicDetailsFragment.newInstance(songId, userId)
				: MusicDetailsFragment.newInstance(songId), true, null);
	}

	@Override public void showBuyMusicFragment(MusicOrderDetails musicOrderDetails)
	{
		// A purchase for oneself goes to payment with no receiver.
		toPaymentActivity(musicOrderDetails, null);
	}

	@Override public void showSendMusicFragment(MusicOrderDetails musicOrderDetails, ToUser toUser)
	{
		toPaymentActivity(musicOrderDetails, toUser);
	}

	@Override public void showGiftHelpScreen()
	{
		startActivity(new Intent(getApplicationContext(), GiftHelpActivity.class));
	}

	@Override public void showBrowseGiftFragment(Integer userId)
	{
		showFragment(BrowseGiftFragment.newInstance(userId), true, null);
	}

	@Override public void showSearchGiftFragment(Integer userId)
	{
		showFragment(SearchGiftFragment.newInstance(userId), true, null);
	}

	@Override public void showSendGiftFragment(OrderDetails orderDetails, ToUser toUser)
	{
		toPaymentActivity(orderDetails, toUser);
	}

	@Override public void showRedeemGiftMapFragment(Integer giftId, Integer vendorId, Integer giftExchangeId)
	{
		// giftExchangeId is forwarded unchanged to the map screen and then on to its details
		// screen.
		showFragment(RedeemGiftMapFragment.newInstance(giftId, vendorId, giftExchangeId), true, null);
	}

	@Override public void showRedeemGiftMapDetailsFragment(Integer giftId, Integer vendorId, Location location,
			Integer giftExchangeId)
	{
		showFragment(RedeemGiftMapDetailsFragment.newInstance(giftId, vendorId, location, giftExchangeId), true, null);
	}

	@Override public void showGiftDetailsFragment(Integer giftId, Integer toUser)
	{
		showFragment(GiftDetailsFragment.newInstance(giftId, toUser), true, null);
	}

	@Override public void onBackPressed()
	{
		// An open drawer takes the Back press for itself: it closes, and nothing else happens.
		if (drawerLayout.isDrawerOpen(GravityCompat.START))
		{
			drawerLayout.closeDrawer(GravityCompat.START);
		}
		else if (inBack || getSupportFragmentManager().findFragmentById(R.id.main_frame) instanceof EventsDetailsFragment)
		{
			// Called back from a screen's onBack (itself or through goBack), and event details over
			// the map (their onBack ends the host): the back stack pops, or the default handling.
			getOnBackPressedDispatcher().onBackPressed();
		}
		else
		{
			// The flag is set around the base handling. If that handling passes Back to the screen
			// and the screen calls goBack, the nested onBackPressed sees inBack and takes the
			// dispatcher branch instead of entering the base handling again. For example: Back
			// sets inBack, super runs, the screen calls goBack(), the dispatcher pops, and control
			// returns here.
			inBack = true;
			super.onBackPressed();
			// Cleared afterwards, so the next Back press starts in this branch again.
			inBack = false;
		}
	}
}
