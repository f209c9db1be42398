/*
 * Gives typed access to the question_item layout's six views and its bindable
 * ItemDailyQuestionViewModel. The static inflate and bind overloads route to ViewDataBinding
 * helpers with that layout ID. A concrete subclass implements setQuestion and pushes the model's
 * values to the views.
 */
package com.evtaza.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtaza.app.R;
import com.evtaza.app.dailyQuestions.viewModels.ItemDailyQuestionViewModel;

/**
 * Abstract base; callers get the concrete subclass through inflate or bind.
 */
public abstract class QuestionItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView inviteBtn;

  @NonNull
  public final ImageView playBtn;

  @NonNull
  public final TextView questionDate;

  @NonNull
  public final TextView questionId;

  @NonNull
  public final TextView questionString;

  @NonNull
  public final LinearLayout responseSingular;

  /**
   * Filled by the subclass's setQuestion and returned by getQuestion; it is null until set.
   */
  @Bindable
  protected ItemDailyQuestionViewModel mQuestion;

  /**
   * Subclasses must pass the views in this exact order; _localFieldCount is the number of observed
   * objects.
   */
  protected QuestionItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView inviteBtn, ImageView playBtn, TextView questionDate, TextView questionId,
      TextView questionString, LinearLayout responseSingular) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inviteBtn = inviteBtn;
    this.playBtn = playBtn;
    this.questionDate = questionDate;
    this.questionId = questionId;
    this.questionString = questionString;
    this.responseSingular = responseSingular;
  }

  public abstract void setQuestion(@Nullable ItemDailyQuestionViewModel question);

  @Nullable
  public ItemDailyQuestionViewModel getQuestion() {
    return mQuestion;
  }

  @NonNull
  public static QuestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static QuestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates question_item under the given parent and attaches it only when attachToRoot is
    // true.
    return ViewDataBinding.<QuestionItemBinding>inflateInternal(inflater, R.layout.question_item, root, attachToRoot, component);
  }

  @NonNull
  public static QuestionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static QuestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the root's layout parameters are not
    // resolved against a parent.
    return ViewDataBinding.<QuestionItemBinding>inflateInternal(inflater, R.layout.question_item, null, false, component);
  }

  public static QuestionItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static QuestionItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view of this layout and casts the result to this type.
    return (QuestionItemBinding)bind(component, view, R.layout.question_item);
  }
}
