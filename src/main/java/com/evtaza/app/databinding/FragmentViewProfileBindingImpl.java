/*
 * Binds a ViewProfileViewModel to a profile screen by copying text, switch state, click handlers
 * and visibility values from the model into the views. Each source of change owns one bit of a
 * dirty mask: 0x1 isQuestion, 0x2 isMoreClicked, 0x4 and 0x8 the two static response counters,
 * 0x10 a newly set model, and 0x20 a full refresh. executeBindings reruns only the view writes
 * whose mask shares a bit with the pending flags. Observable changes reach onFieldChange through
 * the four registration slots set in executeBindings, mark their bit, and lead to another
 * executeBindings pass. Clicks go through three small listener classes that forward to the current
 * model.
 */
package com.evtaza.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;

import com.evtaza.app.R;
import com.evtaza.app.user.viewModels.ViewProfileViewModel;

/**
 * Besides the views handed to the superclass, keeps the root and three preference rows in its own
 * fields, plus one reusable listener per click handler.
 */
public class FragmentViewProfileBindingImpl extends FragmentViewProfileBinding {

    /**
     * Null because the layout has no included layouts for mapBindings to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 32 to 60 of the bindings array; mapBindings locates the views for
     * slots 0 to 31 itself, and together they fill the 61 slots requested in the public
     * constructor.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // access_profile lands in slot 32, which the constructor passes to the superclass as its
        // first LinearLayout; changing any number in this table means changing the matching cast
        // index in the constructor.
        sViewsWithIds.put(R.id.access_profile, 32);
        sViewsWithIds.put(R.id.user_info_layout, 33);
        sViewsWithIds.put(R.id.playButton, 34);
        sViewsWithIds.put(R.id.imageView4, 35);
        sViewsWithIds.put(R.id.upload_head, 36);
        sViewsWithIds.put(R.id.upload_profile_text, 37);
        sViewsWithIds.put(R.id.employed, 38);
        sViewsWithIds.put(R.id.risktaker, 39);
        sViewsWithIds.put(R.id.believeingod, 40);
        sViewsWithIds.put(R.id.wantkids, 41);
        sViewsWithIds.put(R.id.havekids, 42);
        sViewsWithIds.put(R.id.attractmany, 43);
        sViewsWithIds.put(R.id.textView92, 44);
        sViewsWithIds.put(R.id.imageView10, 45);
        sViewsWithIds.put(R.id.user_label, 46);
        sViewsWithIds.put(R.id.male_size_label, 47);
        sViewsWithIds.put(R.id.female_breast_size_label, 48);
        sViewsWithIds.put(R.id.female_butt_size_label, 49);
        sViewsWithIds.put(R.id.user_prefer_label, 50);
        sViewsWithIds.put(R.id.user_is_label, 51);
        sViewsWithIds.put(R.id.user_responses_text, 52);
        sViewsWithIds.put(R.id.question_mark_icon, 53);
        sViewsWithIds.put(R.id.selected_label, 54);
        sViewsWithIds.put(R.id.unlocked_label, 55);
        sViewsWithIds.put(R.id.buy_response_button, 56);
        sViewsWithIds.put(R.id.user_responses_list, 57);
        sViewsWithIds.put(R.id.send_messages_btn, 58);
        sViewsWithIds.put(R.id.send_song_btn, 59);
        sViewsWithIds.put(R.id.send_gift_btn, 60);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Row shown only when the model's prefMale is true, and GONE otherwise so it takes no space.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView15;
    /**
     * Shown together with mboundView19, both driven by prefFemale.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView17;
    /**
     * Shares mboundView17's visibility value, so the two rows always appear and disappear
     * together.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView19;
    // variables
    @Nullable
    private OnClickListenerImpl2 mFragmentViewProfileBindingOnBackClickAndroidViewViewOnClickListener;
    /**
     * Created on first use and kept across rebinds; each pass calls setValue to point it at the
     * current model rather than allocating a new listener.
     */
    @Nullable
    private OnClickListenerImpl1 mFragmentViewProfileBindingOnItemClickAndroidViewViewOnClickListener;
    /**
     * Same reuse pattern, for the more-info button's click handler.
     */
    @Nullable
    private OnClickListenerImpl mFragmentViewProfileBindingOnMoreClickedAndroidViewViewOnClickListener;

    /**
     * mapBindings walks the inflated root once into a 61-slot array (indices 0 to 60), and the
     * private constructor then picks each view out of it by index.
     */
    public FragmentViewProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 61, sIncludes, sViewsWithIds));
    }
    /**
     * The 4 given to super is the number of observable slots, matching registration ids 0 to 3 in
     * executeBindings and the cases in onFieldChange; raising the slot count here and adding a
     * case there must go together.
     */
    private FragmentViewProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order must follow the superclass constructor's parameter order, and each cast
        // index is the view's slot; a wrong index hands over the wrong view or fails with a
        // ClassCastException at inflation.
        super(bindingComponent, root, 4
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.ImageView) bindings[43]
            , (android.widget.TextView) bindings[28]
            , (android.widget.ImageView) bindings[40]
            , (android.widget.TextView) bindings[56]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.ImageView) bindings[38]
            , (android.widget.GridLayout) bindings[9]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[49]
            , (android.widget.ImageView) bindings[42]
            , (android.widget.ImageView) bindings[45]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[23]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.ImageView) bindings[53]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.ImageView) bindings[39]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[54]
            , (android.widget.TextView) bindings[29]
            , (android.widget.Button) bindings[24]
            , (android.widget.Button) bindings[60]
            , (android.widget.Button) bindings[58]
            , (android.widget.Button) bindings[59]
            , (android.widget.Switch) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[44]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[30]
            , (android.widget.ImageView) bindings[36]
            , (android.widget.TextView) bindings[37]
            , (android.widget.RelativeLayout) bindings[33]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[50]
            , (android.widget.LinearLayout) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[57]
            , (android.widget.TextView) bindings[52]
            , (android.widget.ImageView) bindings[41]
            , (android.widget.TextView) bindings[14]
            );
        // Resets to null the tag of each view that executeBindings writes to, once mapping is
        // done.
        this.backToProfile.setTag(null);
        this.dailyQuestionButton.setTag(null);
        this.favoritesGrid.setTag(null);
        this.femaleBreastSize.setTag(null);
        this.femaleButtSize.setTag(null);
        this.imagesLayout.setTag(null);
        this.languageLabel.setTag(null);
        this.mainFrame.setTag(null);
        this.maleSize.setTag(null);
        // These four views live in this class's own fields, so they are read from slots 0, 15, 17
        // and 19 here and cast to their concrete layout types.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView15 = (android.widget.LinearLayout) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView17 = (android.widget.LinearLayout) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView19 = (android.widget.LinearLayout) bindings[19];
        this.mboundView19.setTag(null);
        this.moreInfoBtn.setTag(null);
        this.profileImageLayout.setTag(null);
        this.responsesLayout.setTag(null);
        this.seekingLayout.setTag(null);
        this.selectedResponseCount.setTag(null);
        this.sendCredit.setTag(null);
        this.switchAccessProfile.setTag(null);
        this.textView13.setTag(null);
        this.textView42.setTag(null);
        this.textView56.setTag(null);
        this.textView58.setTag(null);
        this.textView91.setTag(null);
        this.topBarLayout.setTag(null);
        this.topBarLayout2.setTag(null);
        this.unlockedResponseCount.setTag(null);
        this.userIsValue.setTag(null);
        this.userPrefer.setTag(null);
        this.userPreferencesLayout.setTag(null);
        this.zodiacTitle.setTag(null);
        // Attaches this binding to the root view so the binding can later be found from the view.
        setRootTag(root);
        // Sets the refresh bit and asks for a first pass, so every view is written once even
        // before a model is set; with no model the click listeners are cleared and the switch is
        // left unchecked.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x20 is part of every mask executeBindings tests (0x30,
                // 0x31, 0x32, 0x24 and 0x28), so this one bit reruns every read and every view
                // write. The field starts as all ones and this call narrows it to 0x20.
                mDirtyFlags = 0x20L;
        }
        // Requests a later executeBindings pass instead of binding inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including one raised by onFieldChange after the last
            // pass began.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 3 is the model variable, the same id setFragmentViewProfileBinding passes to
        // notifyPropertyChanged; any other id returns false so the caller knows this layout has no
        // such variable.
        if (3 == variableId) {
            setFragmentViewProfileBinding((com.evtaza.app.user.viewModels.ViewProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragmentViewProfileBinding(@Nullable ViewProfileViewModel FragmentViewProfileBinding) {
        // Stored before the bit is raised so the next executeBindings, which reads this field once
        // into a local, sees the new model.
        this.mFragmentViewProfileBinding = FragmentViewProfileBinding;
        synchronized(this) {
            // 0x10 falls inside the 0x30, 0x31 and 0x32 masks, so a new model refreshes texts,
            // listeners and both visibility groups and re-registers isQuestion and isMoreClicked
            // against its own observables; the counter masks 0x24 and 0x28 lack this bit, so those
            // texts are left alone.
            mDirtyFlags |= 0x10L;
        }
        // Tells anyone observing this binding that property 3 changed, before the rebind is
        // requested.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to updateRegistration; each cast holds only while
        // slots 0 and 1 carry ObservableBoolean and slots 2 and 3 carry ObservableField of String.
        switch (localFieldId) {
            case 0 :
                return onChangeFragmentViewProfileBindingIsQuestion((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeFragmentViewProfileBindingIsMoreClicked((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeFragmentViewProfileBindingUnlockedResponseCount((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeFragmentViewProfileBindingSelectedResponseCount((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        // An unknown slot reports no change, so no rebind follows.
        return false;
    }
    /**
     * fieldId 0 means the observable's whole value changed; only then is bit 0x1 set and true
     * returned, which lets the runtime schedule a rebind. Any other fieldId is ignored and returns
     * false.
     */
    private boolean onChangeFragmentViewProfileBindingIsQuestion(androidx.databinding.ObservableBoolean FragmentViewProfileBindingIsQuestion, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern for isMoreClicked, marking 0x2 so only the 0x32 blocks rerun; texts and
     * listeners are not rewritten.
     */
    private boolean onChangeFragmentViewProfileBindingIsMoreClicked(androidx.databinding.ObservableBoolean FragmentViewProfileBindingIsMoreClicked, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks 0x4, which on its own reruns only the unlocked-count read and its text write.
     */
    private boolean onChangeFragmentViewProfileBindingUnlockedResponseCount(androidx.databinding.ObservableField<java.lang.String> FragmentViewProfileBindingUnlockedResponseCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks 0x8, which on its own reruns only the selected-count read and its text write.
     */
    private boolean onChangeFragmentViewProfileBindingSelectedResponseCount(androidx.databinding.ObservableField<java.lang.String> FragmentViewProfileBindingSelectedResponseCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Works in two halves: first it reads model values and derives visibility ints and the
     * combined age and height text under each mask, then it writes each view group under the same
     * mask it was read under, so a group is only touched when its inputs may have changed.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear inside the lock: a change that lands mid-pass sets a fresh bit on
            // the field and leads to another pass, instead of being wiped when this pass finishes.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String fragmentViewProfileBindingHeight = null;
        boolean fragmentViewProfileBindingIsQuestion = false;
        java.lang.String fragmentViewProfileBindingSpeak = null;
        // The model is read once; every later null check uses this local, so a model swapped
        // during the pass is picked up by the next pass.
        com.evtaza.app.user.viewModels.ViewProfileViewModel fragmentViewProfileBinding = mFragmentViewProfileBinding;
        boolean fragmentViewProfileBindingPrefMale = false;
        java.lang.String fragmentViewProfileBindingAge = null;
        ObservableField<java.lang.String> fragmentViewProfileBindingSelectedResponseCount = null;
        java.lang.String fragmentViewProfileBindingAddress = null;
        int fragmentViewProfileBindingIsQuestionViewINVISIBLEViewVISIBLETopBarLayout = 0;
        int fragmentViewProfileBindingPrefMaleViewVISIBLEViewGONE = 0;
        OnClickListenerImpl2 fragmentViewProfileBindingOnBackClickAndroidViewViewOnClickListenerSetValue = null;
        int fragmentViewProfileBindingIsQuestionViewVISIBLEViewGONEResponsesLayoutVISIBLEViewGONE = 0;
        java.lang.String fragmentViewProfileBindingPenisSize = null;
        androidx.databinding.ObservableBoolean fragmentViewProfileBindingIsQuestion1 = null;
        int fragmentViewProfileBindingIsMoreClickedViewINVISIBLEViewVISIBLE = 0;
        java.lang.String fragmentViewProfileBindingZodiacSign = null;
        boolean fragmentViewProfileBindingAccessProfile = false;
        java.lang.String fragmentViewProfileBindingPersonalities = null;
        android.widget.LinearLayout.OnClickListener fragmentViewProfileBindingOnItemClickAndroidViewViewOnClickListenerSetValue = null;
        androidx.databinding.ObservableBoolean fragmentViewProfileBindingIsMoreClicked = null;
        boolean fragmentViewProfileBindingIsMoreClicked0 = false;
        java.lang.String fragmentViewProfileBindingBreastSize = null;
        java.lang.String fragmentViewProfileBindingLifeStyles = null;
        int fragmentViewProfileBindingIsMoreClickedViewVISIBLEViewINVISIBLE = 0;
        java.lang.String fragmentViewProfileBindingLanguages = null;
        OnClickListenerImpl fragmentViewProfileBindingOnMoreClickedAndroidViewViewOnClickListenerSetValue = null;
        java.lang.String fragmentViewProfileBindingSeeking = null;
        int fragmentViewProfileBindingIsQuestionViewINVISIBLEViewVISIBLE = 0;
        int fragmentViewProfileBindingPrefFemaleViewVISIBLEViewGONE = 0;
        java.lang.String fragmentViewProfileBindingId = null;
        ObservableField<java.lang.String> fragmentViewProfileBindingUnlockedResponseCount = null;
        java.lang.String fragmentViewProfileBindingUnlockedResponseCount0 = null;
        java.lang.String fragmentViewProfileBindingSelectedResponseCount0 = null;
        java.lang.String fragmentViewProfileBindingButtSize = null;
        boolean fragmentViewProfileBindingPrefFemale = false;

        // 0x33 covers a new model, a refresh and the two observable flags, but the work inside
        // runs only under 0x30; the observable bits are handled by their own blocks below.
        if ((dirtyFlags & 0x33L) != 0) {
            // After the reads, age and height are joined into one string for textView42, e.g. age
            // "29" and height "180 cm" become "29 - 180 cm", and the prefMale and prefFemale
            // booleans become VISIBLE or GONE for the preference rows.
            if ((dirtyFlags & 0x30L) != 0) {
                // With a null model every local keeps its default: strings null, booleans false
                // and listeners null, so both preference rows end up GONE and the switch
                // unchecked.
                if (fragmentViewProfileBinding != null) {
                    // read fragmentViewProfileBinding.height
                    fragmentViewProfileBindingHeight = fragmentViewProfileBinding.getHeight();
                    // read fragmentViewProfileBinding.speak
                    fragmentViewProfileBindingSpeak = fragmentViewProfileBinding.getSpeak();
                    // read fragmentViewProfileBinding.age
                    fragmentViewProfileBindingAge = fragmentViewProfileBinding.getAge();
                    // read fragmentViewProfileBinding.address
                    fragmentViewProfileBindingAddress = fragmentViewProfileBinding.getAddress();
                    // read fragmentViewProfileBinding.penisSize
                    fragmentViewProfileBindingPenisSize = fragmentViewProfileBinding.getPenisSize();
                    // read fragmentViewProfileBinding.personalities
                    fragmentViewProfileBindingPersonalities = fragmentViewProfileBinding.getPersonalities();
                    // read fragmentViewProfileBinding.zodiacSign
                    fragmentViewProfileBindingZodiacSign = fragmentViewProfileBinding.getZodiacSign();
                    // read fragmentViewProfileBinding.breastSize
                    fragmentViewProfileBindingBreastSize = fragmentViewProfileBinding.getBreastSize();
                    // read fragmentViewProfileBinding.isAccessProfile
                    fragmentViewProfileBindingAccessProfile = fragmentViewProfileBinding.getIsAccessProfile();
                    // read fragmentViewProfileBinding.languages
                    fragmentViewProfileBindingLanguages = fragmentViewProfileBinding.getLanguages();
                    // read fragmentViewProfileBinding.buttSize
                    fragmentViewProfileBindingButtSize = fragmentViewProfileBinding.getButtSize();

                    // The listener is created once and reused; setValue repoints it at this model
                    // and returns the listener itself because the model here is non-null.
                    if (mFragmentViewProfileBindingOnMoreClickedAndroidViewViewOnClickListener == null) {
                        mFragmentViewProfileBindingOnMoreClickedAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    fragmentViewProfileBindingOnMoreClickedAndroidViewViewOnClickListenerSetValue = mFragmentViewProfileBindingOnMoreClickedAndroidViewViewOnClickListener.setValue(fragmentViewProfileBinding);
                    // Same reuse for the daily-question button's listener, which forwards to
                    // onItemClick.
                    if (mFragmentViewProfileBindingOnItemClickAndroidViewViewOnClickListener == null) {
                        mFragmentViewProfileBindingOnItemClickAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                    }
                    fragmentViewProfileBindingOnItemClickAndroidViewViewOnClickListenerSetValue = mFragmentViewProfileBindingOnItemClickAndroidViewViewOnClickListener.setValue(fragmentViewProfileBinding);
                    // read fragmentViewProfileBinding.prefMale
                    fragmentViewProfileBindingPrefMale = fragmentViewProfileBinding.getPrefMale();
                    // read fragmentViewProfileBinding.prefFemale
                    fragmentViewProfileBindingPrefFemale = fragmentViewProfileBinding.getPrefFemale();
                    // read fragmentViewProfileBinding.lifeStyles
                    fragmentViewProfileBindingLifeStyles = fragmentViewProfileBinding.getLifeStyles();

                    // Same reuse for the back button's listener, which forwards to onBackClick.
                    if (mFragmentViewProfileBindingOnBackClickAndroidViewViewOnClickListener == null) {
                        mFragmentViewProfileBindingOnBackClickAndroidViewViewOnClickListener = new OnClickListenerImpl2();
                    }
                    fragmentViewProfileBindingOnBackClickAndroidViewViewOnClickListenerSetValue = mFragmentViewProfileBindingOnBackClickAndroidViewViewOnClickListener.setValue(fragmentViewProfileBinding);
                    // read fragmentViewProfileBinding.seeking
                    fragmentViewProfileBindingSeeking = fragmentViewProfileBinding.getSeeking();
                    // read fragmentViewProfileBinding.id
                    fragmentViewProfileBindingId = fragmentViewProfileBinding.getId();
                }
            if ((dirtyFlags & 0x30L) != 0) {
                if (fragmentViewProfileBindingPrefMale) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            if ((dirtyFlags & 0x30L) != 0) {
                if (fragmentViewProfileBindingPrefFemale) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }

                // read fragmentViewProfileBinding.prefMale ? View.VISIBLE : View.GONE
                fragmentViewProfileBindingPrefMaleViewVISIBLEViewGONE = ((fragmentViewProfileBindingPrefMale) ? (View.VISIBLE) : (View.GONE));
                // read fragmentViewProfileBinding.prefFemale ? View.VISIBLE : View.GONE
                fragmentViewProfileBindingPrefFemaleViewVISIBLEViewGONE = ((fragmentViewProfileBindingPrefFemale) ? (View.VISIBLE) : (View.GONE));

                // read (fragmentViewProfileBinding.age + ' - ') + fragmentViewProfileBinding.height
                fragmentViewProfileBindingHeight = (fragmentViewProfileBindingAge) + (" - ") + (fragmentViewProfileBindingHeight);
            }
        }

        // Runs for a new model, a refresh, or a change to the isQuestion observable.
        if ((dirtyFlags & 0x31L) != 0) {

                    if (fragmentViewProfileBinding != null) {
                        // read fragmentViewProfileBinding.isQuestion
                        fragmentViewProfileBindingIsQuestion1 = fragmentViewProfileBinding.getIsQuestion();
                    }
                    // Slot 0 is pointed at the current model's isQuestion observable; with a null
                    // value the previous registration is dropped, so an old model's flag no longer
                    // causes rebinds.
                    updateRegistration(0, fragmentViewProfileBindingIsQuestion1);


                    // A null observable leaves the flag false: moreInfoBtn and both top bars stay
                    // VISIBLE and responsesLayout is GONE.
                    if (fragmentViewProfileBindingIsQuestion1 != null) {
                        // read fragmentViewProfileBinding.isQuestion.get()
                        fragmentViewProfileBindingIsQuestion = fragmentViewProfileBindingIsQuestion1.get();
                    }
            if((dirtyFlags & 0x31L) != 0) {
                if(fragmentViewProfileBindingIsQuestion) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x1000L;
                }
            }


                // read fragmentViewProfileBinding.isQuestion.get() ? View.INVISIBLE : View.VISIBLE
                fragmentViewProfileBindingIsQuestionViewINVISIBLEViewVISIBLE = ((fragmentViewProfileBindingIsQuestion) ? (View.INVISIBLE) : (View.VISIBLE));
                // read fragmentViewProfileBinding.isQuestion.get() ? View.INVISIBLE : View.VISIBLE
                fragmentViewProfileBindingIsQuestionViewINVISIBLEViewVISIBLETopBarLayout = ((fragmentViewProfileBindingIsQuestion) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
                // read fragmentViewProfileBinding.isQuestion.get() ? View.VISIBLE : View.GONE
                fragmentViewProfileBindingIsQuestionViewVISIBLEViewGONEResponsesLayoutVISIBLEViewGONE = ((fragmentViewProfileBindingIsQuestion) ? (View.VISIBLE) : (View.GONE));
            }
        // Same shape as the isQuestion block, using slot 1 and mask 0x32 for isMoreClicked.
        if ((dirtyFlags & 0x32L) != 0) {
                if (fragmentViewProfileBinding != null) {
                    // read fragmentViewProfileBinding.isMoreClicked
                    fragmentViewProfileBindingIsMoreClicked = fragmentViewProfileBinding.getIsMoreClicked();
                }
                // Registering the current model's observable makes its later set calls arrive in
                // onFieldChange as slot 1.
                updateRegistration(1, fragmentViewProfileBindingIsMoreClicked);


                // A null observable leaves the flag false: the profile image, seeking and
                // preferences layouts are VISIBLE, while the daily-question button, favorites
                // grid, images layout and send-credit button are INVISIBLE.
                if (fragmentViewProfileBindingIsMoreClicked != null) {
                    // read fragmentViewProfileBinding.isMoreClicked.get()
                    fragmentViewProfileBindingIsMoreClicked0 = fragmentViewProfileBindingIsMoreClicked.get();
                }


            if((dirtyFlags & 0x32L) != 0) {
                if(fragmentViewProfileBindingIsMoreClicked0) {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x10000L;
                }
            }


                // read fragmentViewProfileBinding.isMoreClicked.get() ? View.INVISIBLE : View.VISIBLE
                fragmentViewProfileBindingIsMoreClickedViewINVISIBLEViewVISIBLE = ((fragmentViewProfileBindingIsMoreClicked0) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
                // read fragmentViewProfileBinding.isMoreClicked.get() ? View.VISIBLE : View.INVISIBLE
                fragmentViewProfileBindingIsMoreClickedViewVISIBLEViewINVISIBLE = ((fragmentViewProfileBindingIsMoreClicked0) ? (View.VISIBLE) : (View.INVISIBLE));
            }
        // The unlocked counter is read through the class name, so it is a static field shared by
        // all models; it is bound even when no model is set, and a new model (0x10) does not
        // reread it.
        if ((dirtyFlags & 0x24L) != 0) {
                // read ViewProfileViewModel.unlockedResponseCount
                fragmentViewProfileBindingUnlockedResponseCount = ViewProfileViewModel.unlockedResponseCount;
                // Slot 2 listens on that static observable; its changes set 0x4 and rerun only
                // this read and the unlocked text write.
                updateRegistration(2, fragmentViewProfileBindingUnlockedResponseCount);


                // A null observable leaves the displayed text null.
                if (fragmentViewProfileBindingUnlockedResponseCount != null) {
                    // read ViewProfileViewModel.unlockedResponseCount.get()
                    fragmentViewProfileBindingUnlockedResponseCount0 = fragmentViewProfileBindingUnlockedResponseCount.get();
                }
        }
        // Same pattern for the static selected counter, using slot 3 and bit 0x8.
        if ((dirtyFlags & 0x28L) != 0) {
                // read ViewProfileViewModel.selectedResponseCount
                fragmentViewProfileBindingSelectedResponseCount = ViewProfileViewModel.selectedResponseCount;
                updateRegistration(3, fragmentViewProfileBindingSelectedResponseCount);


                if (fragmentViewProfileBindingSelectedResponseCount != null) {
                    // read ViewProfileViewModel.selectedResponseCount.get()
                    fragmentViewProfileBindingSelectedResponseCount0 = fragmentViewProfileBindingSelectedResponseCount.get();
                }
        }
        // Writes everything read from the model; with a null model each setOnClickListener
        // receives null, removing the handlers from the back, daily-question and more-info views.
        if ((dirtyFlags & 0x30L) != 0) {

            this.backToProfile.setOnClickListener(fragmentViewProfileBindingOnBackClickAndroidViewViewOnClickListenerSetValue);
            this.dailyQuestionButton.setOnClickListener(fragmentViewProfileBindingOnItemClickAndroidViewViewOnClickListenerSetValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.femaleBreastSize, fragmentViewProfileBindingBreastSize);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.femaleButtSize, fragmentViewProfileBindingButtSize);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.languageLabel, fragmentViewProfileBindingLanguages);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.maleSize, fragmentViewProfileBindingPenisSize);
            // One row follows prefMale and two follow prefFemale; GONE lets the layout close the
            // gap left by hidden rows.
            this.mboundView15.setVisibility(fragmentViewProfileBindingPrefMaleViewVISIBLEViewGONE);
            this.mboundView17.setVisibility(fragmentViewProfileBindingPrefFemaleViewVISIBLEViewGONE);
            this.mboundView19.setVisibility(fragmentViewProfileBindingPrefFemaleViewVISIBLEViewGONE);
            this.moreInfoBtn.setOnClickListener(fragmentViewProfileBindingOnMoreClickedAndroidViewViewOnClickListenerSetValue);
            // One-way only: nothing here writes the switch's state back to the model.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchAccessProfile, fragmentViewProfileBindingAccessProfile);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView13, fragmentViewProfileBindingSpeak);
            // textView42 receives the joined age and height string built above, not the raw
            // height.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView42, fragmentViewProfileBindingHeight);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView56, fragmentViewProfileBindingAddress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView58, fragmentViewProfileBindingId);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView91, fragmentViewProfileBindingSeeking);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userIsValue, fragmentViewProfileBindingPersonalities);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userPrefer, fragmentViewProfileBindingLifeStyles);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.zodiacTitle, fragmentViewProfileBindingZodiacSign);
        }
        // The two values are opposites, so toggling isMoreClicked swaps which set of views shows;
        // INVISIBLE keeps each hidden view's space, so the layout does not shift.
        if ((dirtyFlags & 0x32L) != 0) {

            this.dailyQuestionButton.setVisibility(fragmentViewProfileBindingIsMoreClickedViewVISIBLEViewINVISIBLE);
            this.favoritesGrid.setVisibility(fragmentViewProfileBindingIsMoreClickedViewVISIBLEViewINVISIBLE);
            this.imagesLayout.setVisibility(fragmentViewProfileBindingIsMoreClickedViewVISIBLEViewINVISIBLE);
            this.profileImageLayout.setVisibility(fragmentViewProfileBindingIsMoreClickedViewINVISIBLEViewVISIBLE);
            this.seekingLayout.setVisibility(fragmentViewProfileBindingIsMoreClickedViewINVISIBLEViewVISIBLE);
            this.sendCredit.setVisibility(fragmentViewProfileBindingIsMoreClickedViewVISIBLEViewINVISIBLE);
            this.userPreferencesLayout.setVisibility(fragmentViewProfileBindingIsMoreClickedViewINVISIBLEViewVISIBLE);
        }
        // moreInfoBtn's visibility follows isQuestion here while its listener comes from the 0x30
        // block; true hides it and both top bars but keeps their space, and shows responsesLayout.
        if ((dirtyFlags & 0x31L) != 0) {

            this.moreInfoBtn.setVisibility(fragmentViewProfileBindingIsQuestionViewINVISIBLEViewVISIBLE);
            this.responsesLayout.setVisibility(fragmentViewProfileBindingIsQuestionViewVISIBLEViewGONEResponsesLayoutVISIBLEViewGONE);
            this.topBarLayout.setVisibility(fragmentViewProfileBindingIsQuestionViewINVISIBLEViewVISIBLETopBarLayout);
            this.topBarLayout2.setVisibility(fragmentViewProfileBindingIsQuestionViewINVISIBLEViewVISIBLETopBarLayout);
        }
        // Runs when 0x8 or the refresh bit is set, even if no model exists.
        if ((dirtyFlags & 0x28L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.selectedResponseCount, fragmentViewProfileBindingSelectedResponseCount0);
        }
        // Runs when 0x4 or the refresh bit is set, even if no model exists.
        if ((dirtyFlags & 0x24L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.unlockedResponseCount, fragmentViewProfileBindingUnlockedResponseCount0);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The model this listener forwards to; replaced on each rebind through setValue.
         */
        private ViewProfileViewModel value;
        /**
         * Returns itself only for a non-null model, so a view is handed a null listener when no
         * model is set and onClick is reached only with a value present.
         */
        public OnClickListenerImpl setValue(ViewProfileViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view to the model's onMoreClicked; any state change, such as
            // isMoreClicked, comes back through the observable and triggers a rebind.
            this.value.onMoreClicked(arg0);
        }
    }
    /**
     * Same forwarding shape as OnClickListenerImpl, for the daily-question button.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private ViewProfileViewModel value;
        /**
         * Same null rule: no model means no listener on the view.
         */
        public OnClickListenerImpl1 setValue(ViewProfileViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the daily-question button's click to the model's onItemClick.
            this.value.onItemClick(arg0);
        }
    }
    /**
     * Same forwarding shape again, for the back button.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private ViewProfileViewModel value;
        /**
         * Same null rule as the other two listeners.
         */
        public OnClickListenerImpl2 setValue(ViewProfileViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the back button's click to the model's onBackClick.
            this.value.onBackClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
