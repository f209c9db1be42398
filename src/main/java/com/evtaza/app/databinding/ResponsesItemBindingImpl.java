/*
 * Keeps one response row in step with an ItemMyResponseViewModel and the four observables it
 * exposes. Slot 0 holds the model, and slots 1 to 4 hold its seek-bar max, current progress, start
 * timer and end timer. executeBindings re-registers each of these slots whenever its own bit or
 * the model bit is set. onFieldChange turns a change in slot n into bit 1 << n. executeBindings
 * masks each group with its own bit plus 0x1 and 0x20, so a progress tick repaints only the seek
 * bar, while a new model or invalidateAll repaints everything.
 */
package com.evtaza.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evtaza.app.R;

/**
 * Binds an ItemMyResponseViewModel to responses_item. Dirty bits: 0x1 model notified, 0x2 seek bar
 * max, 0x4 progress, 0x8 start timer, 0x10 end timer, 0x20 full rebind. The play button gets no
 * binding: MyResponsesAdapter sets its own click listener on it.
 */
public class ResponsesItemBindingImpl extends ResponsesItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These five views are looked up by id and land at indices 6 to 10, after the six tagged
        // views at 0 to 5.
        sViewsWithIds.put(R.id.question_layout, 6);
        sViewsWithIds.put(R.id.play_button, 7);
        sViewsWithIds.put(R.id.player_layout, 8);
        sViewsWithIds.put(R.id.edit_button, 9);
        sViewsWithIds.put(R.id.delete_button, 10);
    }

    public ResponsesItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the six tagged views plus the five views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ResponsesItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five observable slots: the model and its four observable members.
        super(bindingComponent, root, 5
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.RelativeLayout) bindings[8]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            );
        // Only the six tagged views have binding tags to clear; the five views found by id carry
        // none.
        this.endTime.setTag(null);
        this.playerProgress.setTag(null);
        this.question.setTag(null);
        this.responseDate.setTag(null);
        this.responseSinglular.setTag(null);
        this.startTime.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the full-rebind bit, placed above the five slot bits 0x1 to 0x10;
                // assigning it also replaces the all-ones starting value.
                mDirtyFlags = 0x20L;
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
        // Accepts only BR.response; any other variable id returns false.
        if (com.evtaza.app.BR.response == variableId) {
            setResponse((com.evtaza.app.dailyQuestions.viewModels.ItemMyResponseViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setResponse(@Nullable com.evtaza.app.dailyQuestions.viewModels.ItemMyResponseViewModel Response) {
        // Swapping the model in slot 0 does not re-point slots 1 to 4 by itself. That happens in
        // executeBindings, which sees bit 0x1 and registers the new model's observables.
        updateRegistration(0, Response);
        this.mResponse = Response;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.evtaza.app.BR.response);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot n raises bit 1 << n; only a whole-value change (fieldId 0) counts.
        if (fieldId == 0 && localFieldId >= 0 && localFieldId < 5) {
            synchronized(this) {
                    mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing under the lock means changes made during this pass set fresh
            // bits and schedule another pass.
            mDirtyFlags = 0;
        }
        com.evtaza.app.dailyQuestions.viewModels.ItemMyResponseViewModel response = mResponse;
        java.lang.String question = null;
        java.lang.String responseDate = null;
        androidx.databinding.ObservableInt responseSeekBarMaxValue = null;
        int responseSeekBarMaxValueGet = 0;
        androidx.databinding.ObservableInt responseCurrentProgressValue = null;
        int responseCurrentProgressValueGet = 0;
        androidx.databinding.ObservableField<java.lang.String> responseStartTimer = null;
        java.lang.String responseStartTimerGet = null;
        androidx.databinding.ObservableField<java.lang.String> responseEndTimer = null;
        java.lang.String responseEndTimerGet = null;

        // 0x21 covers the model and full-rebind bits. Question and date are plain getters, so they
        // refresh only for a new model or a full rebind, never when an observable ticks.
        if ((dirtyFlags & 0x21L) != 0) {
            if (response != null) {
                // read response.question
                question = response.getQuestion();
                // read response.responseDate
                responseDate = response.getResponseDate();
            }
        }
        // 0x23 adds bit 0x2, which slot 1 raises when the seek-bar max changes.
        if ((dirtyFlags & 0x23L) != 0) {
            if (response != null) {
                // read response.seekBarMaxValue
                responseSeekBarMaxValue = response.getSeekBarMaxValue();
            }
            // Registers even when the value is null, so slot 1 stops observing the previous
            // model's ObservableInt. With no model, the max stays 0.
            updateRegistration(1, responseSeekBarMaxValue);
            if (responseSeekBarMaxValue != null) {
                responseSeekBarMaxValueGet = responseSeekBarMaxValue.get();
            }
        }
        // Example: if only the current progress changes, onFieldChange(2, …, 0) sets 0x4. On the
        // next pass the masks 0x21, 0x23, 0x29 and 0x31 all miss, so only the 0x25 groups run;
        // they read the new int and call setProgress.
        if ((dirtyFlags & 0x25L) != 0) {
            if (response != null) {
                // read response.currentProgressValue
                responseCurrentProgressValue = response.getCurrentProgressValue();
            }
            updateRegistration(2, responseCurrentProgressValue);
            if (responseCurrentProgressValue != null) {
                responseCurrentProgressValueGet = responseCurrentProgressValue.get();
            }
        }
        if ((dirtyFlags & 0x29L) != 0) {
            if (response != null) {
                // read response.startTimer
                responseStartTimer = response.getStartTimer();
            }
            // Slot 3 raises bit 0x8, and 0x29 combines it with the model and full-rebind bits.
            updateRegistration(3, responseStartTimer);
            if (responseStartTimer != null) {
                responseStartTimerGet = responseStartTimer.get();
            }
        }
        if ((dirtyFlags & 0x31L) != 0) {
            if (response != null) {
                // read response.endTimer
                responseEndTimer = response.getEndTimer();
            }
            // Slot 4 raises bit 0x10, and 0x31 combines it with the model and full-rebind bits.
            updateRegistration(4, responseEndTimer);
            if (responseEndTimer != null) {
                responseEndTimerGet = responseEndTimer.get();
            }
        }
        if ((dirtyFlags & 0x21L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.question, question);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.responseDate, responseDate);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            // The max is applied before the progress. ProgressBar clamps progress to the current
            // max, so the reverse order could cut a new progress value down to the old max during
            // a full rebind.
            this.playerProgress.setMax(responseSeekBarMaxValueGet);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.playerProgress, responseCurrentProgressValueGet);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.startTime, responseStartTimerGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.endTime, responseEndTimerGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
