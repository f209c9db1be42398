/*
 * Binds an ItemUserResponseViewModel to the response_buy_item row, which shows a question, a date,
 * a play button and a seek bar with start and end time labels, and switches between locked and
 * unlocked looks by purchase state. The model and five observables read from it (purchase flag,
 * seek bar max, current progress, start timer, end timer) each sit in their own listener slot, so
 * a change to any one sets a single dirty bit and requests a rebind. executeBindings then reads
 * only the values whose own bit or the model bit is set and writes only the views that depend on
 * them; bit 0x40 stands for a full invalidation.
 */
package com.evtaza.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ResponseBuyItemBindingImpl extends ResponseBuyItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView2;
    // variables
    @Nullable
    private OnClickListenerImpl mResponseOnItemClickAndroidViewViewOnClickListener;

    public ResponseBuyItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the twelve tagged views indexed by tag number; index 0 is the root LinearLayout
        // and index 2 is the RelativeLayout kept privately.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ResponseBuyItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six observable slots: 0 purchase flag, 1 the model, 2 seek bar max, 3 end timer, 4
        // current progress, 5 start timer; onFieldChange maps each slot to its own dirty bit, 0x1
        // through 0x20.
        super(bindingComponent, root, 6
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (android.widget.CheckBox) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[6]
            );
        this.endTime.setTag(null);
        this.locked.setTag(null);
        this.mboundView2 = (android.widget.RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.playResponse.setTag(null);
        this.playerLayout.setTag(null);
        this.playerProgress.setTag(null);
        this.question.setTag(null);
        this.questionText.setTag(null);
        this.responseDate.setTag(null);
        this.responseSingular.setTag(null);
        this.startTime.setTag(null);
        this.unlocked.setTag(null);
        setRootTag(root);
        // Sets only bit 0x40, which every mask in executeBindings includes, so the first pass
        // reads and writes everything.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 18 is accepted; any other id returns false.
        if (18 == variableId) {
            setResponse((com.evtaza.app.dailyQuestions.viewModels.ItemUserResponseViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setResponse(@Nullable com.evtaza.app.dailyQuestions.viewModels.ItemUserResponseViewModel Response) {
        // Setting bit 0x2 alone is enough, because every mask in executeBindings includes it, so
        // all nested observables are fetched again from the new model and re-registered.
        updateRegistration(1, Response);
        this.mResponse = Response;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each case casts to the type registered in that slot; a slot id outside 0 to 5 returns
        // false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeResponseIsPurchased((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeResponse((com.evtaza.app.dailyQuestions.viewModels.ItemUserResponseViewModel) object, fieldId);
            case 2 :
                return onChangeResponseSeekBarMaxValue((androidx.databinding.ObservableInt) object, fieldId);
            case 3 :
                return onChangeResponseEndTimer((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeResponseCurrentProgressValue((androidx.databinding.ObservableInt) object, fieldId);
            case 5 :
                return onChangeResponseStartTimer((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 counts as a change for this observable; any other field id returns false.
     */
    private boolean onChangeResponseIsPurchased(androidx.databinding.ObservableBoolean ResponseIsPurchased, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeResponse(com.evtaza.app.dailyQuestions.viewModels.ItemUserResponseViewModel Response, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeResponseSeekBarMaxValue(androidx.databinding.ObservableInt ResponseSeekBarMaxValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeResponseEndTimer(androidx.databinding.ObservableField<java.lang.String> ResponseEndTimer, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeResponseCurrentProgressValue(androidx.databinding.ObservableInt ResponseCurrentProgressValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeResponseStartTimer(androidx.databinding.ObservableField<java.lang.String> ResponseStartTimer, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taken and cleared under the lock so changes arriving during the pass set new bits
            // and schedule another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableBoolean responseIsPurchased = null;
        com.evtaza.app.dailyQuestions.viewModels.ItemUserResponseViewModel response = mResponse;
        androidx.databinding.ObservableInt responseSeekBarMaxValue = null;
        java.lang.String responseDate = null;
        boolean responseIsPurchasedGet = false;
        java.lang.String question = null;
        androidx.databinding.ObservableField<java.lang.String> responseEndTimer = null;
        java.lang.String responseEndTimerGet = null;
        int responseSeekBarMaxValueGet = 0;
        androidx.databinding.ObservableInt responseCurrentProgressValue = null;
        int responseCurrentProgressValueGet = 0;
        android.view.View.OnClickListener responseOnItemClickAndroidViewView = null;
        androidx.databinding.ObservableField<java.lang.String> responseStartTimer = null;
        java.lang.String responseStartTimerGet = null;
        int responseIsPurchasedViewVisibleViewGone = 0;
        int responseIsPurchasedViewInvisibleViewVisible = 0;
        int responseIsPurchasedViewGoneViewVisible = 0;

        // 0x7f covers all seven tracked bits; when none is set, no value is read and no view is
        // written.
        if ((dirtyFlags & 0x7fL) != 0) {


            // Mask 0x43 means purchase flag, model or full invalidation; for example, if only the
            // purchase flag toggles (0x1), this block and the visibility writes run while the
            // texts and seek bar are left alone.
            if ((dirtyFlags & 0x43L) != 0) {

                    if (response != null) {
                        // read response.isPurchased
                        responseIsPurchased = response.getIsPurchased();
                    }
                    // Re-registering on each read points slot 0 at whatever ObservableBoolean the
                    // current model returns, so a later toggle of that object sets bit 0x1.
                    updateRegistration(0, responseIsPurchased);


                    // A null model or null flag leaves responseIsPurchasedGet false, which selects
                    // the not-purchased visibilities.
                    if (responseIsPurchased != null) {
                        // read response.isPurchased.get()
                        responseIsPurchasedGet = responseIsPurchased.get();
                    }
                if((dirtyFlags & 0x43L) != 0) {
                    if(responseIsPurchasedGet) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                    }
                    if(responseIsPurchasedGet) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                // read responseIsPurchased.get() ? View.VISIBLE : View.GONE
                responseIsPurchasedViewVisibleViewGone = ((responseIsPurchasedGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read responseIsPurchased.get() ? View.INVISIBLE : View.VISIBLE
                responseIsPurchasedViewInvisibleViewVisible = ((responseIsPurchasedGet) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
                // read responseIsPurchased.get() ? View.GONE : View.VISIBLE
                responseIsPurchasedViewGoneViewVisible = ((responseIsPurchasedGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // Mask 0x42 (model or full) guards values read straight from the model, which have no
            // bit of their own.
            if ((dirtyFlags & 0x42L) != 0) {

                    // With a null model, question and date stay null and playResponse receives a
                    // null click listener, which removes any earlier one.
                    if (response != null) {
                        // read response.question
                        question = response.getQuestion();
                        // read response::onItemClick
                        responseOnItemClickAndroidViewView = (((mResponseOnItemClickAndroidViewViewOnClickListener == null) ? (mResponseOnItemClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mResponseOnItemClickAndroidViewViewOnClickListener).setValue(response));
                        // read response.responseDate
                        responseDate = response.getResponseDate();
                    }
            }
            // Each remaining block pairs one observable's bit with 0x42: 0x46 seek bar max, 0x4a
            // end timer, 0x52 progress, 0x62 start timer; a null model or observable leaves 0 or
            // null.
            if ((dirtyFlags & 0x46L) != 0) {

                    if (response != null) {
                        // read response.seekBarMaxValue
                        responseSeekBarMaxValue = response.getSeekBarMaxValue();
                    }
                    updateRegistration(2, responseSeekBarMaxValue);


                    if (responseSeekBarMaxValue != null) {
                        // read response.seekBarMaxValue.get()
                        responseSeekBarMaxValueGet = responseSeekBarMaxValue.get();
                    }
            }
            if ((dirtyFlags & 0x4aL) != 0) {

                    if (response != null) {
                        // read response.endTimer
                        responseEndTimer = response.getEndTimer();
                    }
                    updateRegistration(3, responseEndTimer);


                    if (responseEndTimer != null) {
                        // read response.endTimer.get()
                        responseEndTimerGet = responseEndTimer.get();
                    }
            }
            if ((dirtyFlags & 0x52L) != 0) {

                    if (response != null) {
                        // read response.currentProgressValue
                        responseCurrentProgressValue = response.getCurrentProgressValue();
                    }
                    updateRegistration(4, responseCurrentProgressValue);


                    if (responseCurrentProgressValue != null) {
                        // read response.currentProgressValue.get()
                        responseCurrentProgressValueGet = responseCurrentProgressValue.get();
                    }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    if (response != null) {
                        // read response.startTimer
                        responseStartTimer = response.getStartTimer();
                    }
                    updateRegistration(5, responseStartTimer);


                    if (responseStartTimer != null) {
                        // read response.startTimer.get()
                        responseStartTimerGet = responseStartTimer.get();
                    }
            }
        }
        if ((dirtyFlags & 0x4aL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.endTime, responseEndTimerGet);
        }
        // Purchased gives locked INVISIBLE, the container, player layout and unlocked icon VISIBLE
        // and questionText GONE; not purchased gives locked VISIBLE, those three GONE and
        // questionText VISIBLE.
        if ((dirtyFlags & 0x43L) != 0) {
            this.locked.setVisibility(responseIsPurchasedViewInvisibleViewVisible);
            this.mboundView2.setVisibility(responseIsPurchasedViewVisibleViewGone);
            this.playerLayout.setVisibility(responseIsPurchasedViewVisibleViewGone);
            this.questionText.setVisibility(responseIsPurchasedViewGoneViewVisible);
            this.unlocked.setVisibility(responseIsPurchasedViewVisibleViewGone);
        }
        if ((dirtyFlags & 0x42L) != 0) {
            // The question string feeds both the question TextView and the questionText CheckBox
            // label, so whichever of them is visible shows the same text.
            this.playResponse.setOnClickListener(responseOnItemClickAndroidViewView);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.question, question);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.questionText, question);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.responseDate, responseDate);
        }
        // Max is written before progress because the SeekBar clamps progress to its max: with old
        // max 100, new max 300 and progress 250, this order keeps 250, while the reverse would
        // clamp it to 100.
        if ((dirtyFlags & 0x46L) != 0) {
            this.playerProgress.setMax(responseSeekBarMaxValueGet);
        }
        if ((dirtyFlags & 0x52L) != 0) {
            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.playerProgress, responseCurrentProgressValueGet);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.startTime, responseStartTimerGet);
        }
    }
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.evtaza.app.dailyQuestions.viewModels.ItemUserResponseViewModel value;
        public OnClickListenerImpl setValue(com.evtaza.app.dailyQuestions.viewModels.ItemUserResponseViewModel value) {
            this.value = value;
            // Returns null for a null model so playResponse gets no listener rather than one that
            // would call through a null reference.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onItemClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
