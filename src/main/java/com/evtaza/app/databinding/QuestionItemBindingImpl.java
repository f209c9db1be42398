/*
 * Binds one ItemDailyQuestionViewModel to the six-view question row: the constructor finds the
 * views, each change sets a bit in mDirtyFlags and requests a rebind, and executeBindings later
 * copies the model's date, id, text, answered state and click handler onto the views. Bit 0x1
 * marks a new or changed question model and bit 0x2 a full invalidation, and executeBindings
 * refreshes every bound view when either is set. The model is watched in local slot 0, so its
 * change notifications come back through onFieldChange and onChangeQuestion.
 */
package com.evtaza.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class QuestionItemBindingImpl extends QuestionItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // variables
    @Nullable
    private OnClickListenerImpl mQuestionOnItemClickAndroidViewViewOnClickListener;

    public QuestionItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and collects the six tagged views into an array indexed by
        // tag number, which the private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private QuestionItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot is reserved, used by the question model; index 0 of the array is the
        // root LinearLayout.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            );
        // Clears the tags mapBindings used to locate the views, and setRootTag then ties the root
        // view to this binding.
        this.inviteBtn.setTag(null);
        this.playBtn.setTag(null);
        this.questionDate.setTag(null);
        this.questionId.setTag(null);
        this.questionString.setTag(null);
        this.responseSingular.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value of mDirtyFlags with 0x2, so the first executeBindings
        // pass fills every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // Only variable id 16 is accepted; any other id returns false so the caller knows this
        // layout has no such variable.
        if (16 == variableId) {
            setQuestion((com.evtaza.app.dailyQuestions.viewModels.ItemDailyQuestionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setQuestion(@Nullable com.evtaza.app.dailyQuestions.viewModels.ItemDailyQuestionViewModel Question) {
        // Registers the new model in slot 0 before storing it, so later change notifications from
        // it reach onChangeQuestion and set bit 0x1.
        updateRegistration(0, Question);
        this.mQuestion = Question;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeQuestion((com.evtaza.app.dailyQuestions.viewModels.ItemDailyQuestionViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeQuestion(com.evtaza.app.dailyQuestions.viewModels.ItemDailyQuestionViewModel Question, int fieldId) {
        // Only field id 0 marks the row dirty; a notification for any other field id returns false
        // and no rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags under the lock, so a change arriving while views are being
        // written sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String questionQuestionString = null;
        java.lang.String questionQuestionDate = null;
        java.lang.Boolean questionIsAnswered = null;
        java.lang.String questionQuestionId = null;
        android.view.View.OnClickListener questionOnItemClickAndroidViewView = null;
        com.evtaza.app.dailyQuestions.viewModels.ItemDailyQuestionViewModel questionViewModel = mQuestion;

        if ((dirtyFlags & 0x3L) != 0) {
                // With a null model every local stays null: the three texts are set to null,
                // inviteBtn loses its click listener and loadImageView receives a null answered
                // state.
                if (questionViewModel != null) {
                    // read question.questionDate
                    questionQuestionDate = questionViewModel.getQuestionDate();
                    // read question.questionId
                    questionQuestionId = questionViewModel.getQuestionId();
                    // read question::onItemClick
                    questionOnItemClickAndroidViewView = (((mQuestionOnItemClickAndroidViewViewOnClickListener == null) ? (mQuestionOnItemClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mQuestionOnItemClickAndroidViewViewOnClickListener).setValue(questionViewModel));
                    // read question.isAnswered
                    questionIsAnswered = questionViewModel.getIsAnswered();
                    // read question.questionString
                    questionQuestionString = questionViewModel.getQuestionString();
                }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            this.inviteBtn.setOnClickListener(questionOnItemClickAndroidViewView);
            com.evtaza.app.dailyQuestions.viewModels.ItemDailyQuestionViewModel.loadImageView(this.playBtn, questionIsAnswered);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.questionDate, questionQuestionDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.questionId, questionQuestionId);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.questionString, questionQuestionString);
        }
    }
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.evtaza.app.dailyQuestions.viewModels.ItemDailyQuestionViewModel value;
        public OnClickListenerImpl setValue(com.evtaza.app.dailyQuestions.viewModels.ItemDailyQuestionViewModel value) {
            this.value = value;
            // Returns null for a null model, so the view gets no click listener rather than one
            // whose onClick would call through a null reference.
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
