/*
 * Holds typed references to the views of the fragment_view_profile layout and to the
 * ViewProfileViewModel bound to it. The static inflate methods build a new view tree from that
 * layout, and the bind methods wrap a root view that already exists. Both paths end in
 * ViewDataBinding, which creates the concrete subclass; that subclass calls this constructor with
 * each view it found. Callers then read the views as final fields instead of looking them up by
 * id. The view model is set through the abstract setter and read back through the getter, and it
 * stays null until set.
 */
package com.evtaza.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.R;
import com.evtaza.app.user.viewModels.ViewProfileViewModel;

/**
 * Abstract because the setter for the view model has no body here, so a concrete subclass must
 * exist and supply it; everything else a caller uses is defined in this class.
 */
public abstract class FragmentViewProfileBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout accessProfile;

  @NonNull
  public final ImageView attractmany;

  @NonNull
  public final TextView backToProfile;

  @NonNull
  public final ImageView believeingod;

  @NonNull
  public final TextView buyResponseButton;

  @NonNull
  public final LinearLayout dailyQuestionButton;

  @NonNull
  public final ImageView employed;

  @NonNull
  public final GridLayout favoritesGrid;

  @NonNull
  public final TextView femaleBreastSize;

  @NonNull
  public final TextView femaleBreastSizeLabel;

  @NonNull
  public final TextView femaleButtSize;

  @NonNull
  public final TextView femaleButtSizeLabel;

  @NonNull
  public final ImageView havekids;

  @NonNull
  public final ImageView imageView10;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final RelativeLayout imagesLayout;

  @NonNull
  public final TextView languageLabel;

  @NonNull
  public final LinearLayout mainFrame;

  @NonNull
  public final TextView maleSize;

  @NonNull
  public final TextView maleSizeLabel;

  @NonNull
  public final TextView moreInfoBtn;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final RelativeLayout profileImageLayout;

  @NonNull
  public final ImageView questionMarkIcon;

  @NonNull
  public final LinearLayout responsesLayout;

  @NonNull
  public final ImageView risktaker;

  @NonNull
  public final LinearLayout seekingLayout;

  @NonNull
  public final TextView selectedLabel;

  @NonNull
  public final TextView selectedResponseCount;

  @NonNull
  public final Button sendCredit;

  @NonNull
  public final Button sendGiftBtn;

  @NonNull
  public final Button sendMessagesBtn;

  @NonNull
  public final Button sendSongBtn;

  @NonNull
  public final Switch switchAccessProfile;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView42;

  @NonNull
  public final TextView textView56;

  @NonNull
  public final TextView textView58;

  @NonNull
  public final TextView textView91;

  @NonNull
  public final TextView textView92;

  @NonNull
  public final LinearLayout topBarLayout;

  @NonNull
  public final LinearLayout topBarLayout2;

  @NonNull
  public final TextView unlockedLabel;

  @NonNull
  public final TextView unlockedResponseCount;

  @NonNull
  public final ImageView uploadHead;

  @NonNull
  public final TextView uploadProfileText;

  @NonNull
  public final RelativeLayout userInfoLayout;

  @NonNull
  public final TextView userIsLabel;

  @NonNull
  public final TextView userIsValue;

  @NonNull
  public final TextView userLabel;

  @NonNull
  public final TextView userPrefer;

  @NonNull
  public final TextView userPreferLabel;

  @NonNull
  public final LinearLayout userPreferencesLayout;

  @NonNull
  public final RecyclerView userResponsesList;

  @NonNull
  public final TextView userResponsesText;

  @NonNull
  public final ImageView wantkids;

  @NonNull
  public final TextView zodiacTitle;

  @Bindable
  protected ViewProfileViewModel mFragmentViewProfileBinding;

  /**
   * The view arguments come in the same alphabetical order as the fields; a caller that swapped
   * two arguments of the same type, such as two TextViews, would compile but bind the wrong views.
   */
  protected FragmentViewProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout accessProfile, ImageView attractmany, TextView backToProfile,
      ImageView believeingod, TextView buyResponseButton, LinearLayout dailyQuestionButton,
      ImageView employed, GridLayout favoritesGrid, TextView femaleBreastSize,
      TextView femaleBreastSizeLabel, TextView femaleButtSize, TextView femaleButtSizeLabel,
      ImageView havekids, ImageView imageView10, ImageView imageView4, RelativeLayout imagesLayout,
      TextView languageLabel, LinearLayout mainFrame, TextView maleSize, TextView maleSizeLabel,
      TextView moreInfoBtn, ImageView playButton, RelativeLayout profileImageLayout,
      ImageView questionMarkIcon, LinearLayout responsesLayout, ImageView risktaker,
      LinearLayout seekingLayout, TextView selectedLabel, TextView selectedResponseCount,
      Button sendCredit, Button sendGiftBtn, Button sendMessagesBtn, Button sendSongBtn,
      Switch switchAccessProfile, TextView textView13, TextView textView42, TextView textView56,
      TextView textView58, TextView textView91, TextView textView92, LinearLayout topBarLayout,
      LinearLayout topBarLayout2, TextView unlockedLabel, TextView unlockedResponseCount,
      ImageView uploadHead, TextView uploadProfileText, RelativeLayout userInfoLayout,
      TextView userIsLabel, TextView userIsValue, TextView userLabel, TextView userPrefer,
      TextView userPreferLabel, LinearLayout userPreferencesLayout, RecyclerView userResponsesList,
      TextView userResponsesText, ImageView wantkids, TextView zodiacTitle) {
    // The base class must be set up first, with the root view and the local field count passed
    // through unchanged, before any view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.accessProfile = accessProfile;
    this.attractmany = attractmany;
    this.backToProfile = backToProfile;
    this.believeingod = believeingod;
    this.buyResponseButton = buyResponseButton;
    this.dailyQuestionButton = dailyQuestionButton;
    this.employed = employed;
    this.favoritesGrid = favoritesGrid;
    this.femaleBreastSize = femaleBreastSize;
    this.femaleBreastSizeLabel = femaleBreastSizeLabel;
    this.femaleButtSize = femaleButtSize;
    this.femaleButtSizeLabel = femaleButtSizeLabel;
    this.havekids = havekids;
    this.imageView10 = imageView10;
    this.imageView4 = imageView4;
    this.imagesLayout = imagesLayout;
    this.languageLabel = languageLabel;
    this.mainFrame = mainFrame;
    this.maleSize = maleSize;
    this.maleSizeLabel = maleSizeLabel;
    this.moreInfoBtn = moreInfoBtn;
    this.playButton = playButton;
    this.profileImageLayout = profileImageLayout;
    this.questionMarkIcon = questionMarkIcon;
    this.responsesLayout = responsesLayout;
    this.risktaker = risktaker;
    this.seekingLayout = seekingLayout;
    this.selectedLabel = selectedLabel;
    this.selectedResponseCount = selectedResponseCount;
    this.sendCredit = sendCredit;
    this.sendGiftBtn = sendGiftBtn;
    this.sendMessagesBtn = sendMessagesBtn;
    this.sendSongBtn = sendSongBtn;
    this.switchAccessProfile = switchAccessProfile;
    this.textView13 = textView13;
    this.textView42 = textView42;
    this.textView56 = textView56;
    this.textView58 = textView58;
    this.textView91 = textView91;
    this.textView92 = textView92;
    this.topBarLayout = topBarLayout;
    this.topBarLayout2 = topBarLayout2;
    this.unlockedLabel = unlockedLabel;
    this.unlockedResponseCount = unlockedResponseCount;
    this.uploadHead = uploadHead;
    this.uploadProfileText = uploadProfileText;
    this.userInfoLayout = userInfoLayout;
    this.userIsLabel = userIsLabel;
    this.userIsValue = userIsValue;
    this.userLabel = userLabel;
    this.userPrefer = userPrefer;
    this.userPreferLabel = userPreferLabel;
    this.userPreferencesLayout = userPreferencesLayout;
    this.userResponsesList = userResponsesList;
    this.userResponsesText = userResponsesText;
    this.wantkids = wantkids;
    this.zodiacTitle = zodiacTitle;
  }

  public abstract void setFragmentViewProfileBinding(@Nullable ViewProfileViewModel FragmentViewProfileBinding);

  @Nullable
  public ViewProfileViewModel getFragmentViewProfileBinding() {
    return mFragmentViewProfileBinding;
  }

  @NonNull
  public static FragmentViewProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentViewProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates the fixed layout id with a null parent and attachToParent false, so the returned
    // root has no layout params from a container; use the parent-taking overload when those
    // matter.
    return ViewDataBinding.<FragmentViewProfileBinding>inflateInternal(inflater, R.layout.fragment_view_profile, null, false, component);
  }

  @NonNull
  public static FragmentViewProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same as the four-argument overload, with the default component filled in; when
    // attachToParent is true the root is added to parent at inflation time.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentViewProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Both public inflate paths for a parent end here; the generic type argument tells
    // inflateInternal which binding type to return.
    return ViewDataBinding.<FragmentViewProfileBinding>inflateInternal(inflater, R.layout.fragment_view_profile, parent, attachToParent, component);
  }

  public static FragmentViewProfileBinding bind(@NonNull View view) {
    // Forwards to the component-taking bind with the default component, for a view that was
    // already inflated from fragment_view_profile elsewhere, such as by a fragment's own inflater
    // call.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentViewProfileBinding bind(@NonNull View view, @Nullable Object component) {
    // The call to the inherited static bind checks the view against R.layout.fragment_view_profile
    // and returns a general ViewDataBinding, so the cast narrows it to this type.
    return (FragmentViewProfileBinding)bind(component, view, R.layout.fragment_view_profile);
  }
}
