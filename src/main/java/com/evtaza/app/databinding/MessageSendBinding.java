/*
 * Gives typed access to the views of the message_send layout and to a music details model. The
 * views include the play and record buttons, the language spinner, the timer and record texts, the
 * payment details text and the send button. Static inflate methods build a binding from
 * R.layout.message_send, and bind wraps a view tree that is already inflated. The model sits in
 * mMusicDetails. The concrete subclass's setMusicDetails writes it and getMusicDetails reads it
 * back. View references are final and assigned once in the constructor.
 */
package com.evtaza.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtaza.app.R;
import com.evtaza.app.music.viewModels.MusicDetailsViewModel;

public abstract class MessageSendBinding extends ViewDataBinding {
  @NonNull
  public final View appBar;

  @NonNull
  public final ImageButton btnPlay;

  @NonNull
  public final ImageButton btnRecordStart;

  @NonNull
  public final RelativeLayout filterSpinnerLayout;

  @NonNull
  public final ImageView gender;

  @NonNull
  public final TextView messagePaymentDetails;

  @NonNull
  public final Button sendBtn;

  @NonNull
  public final Spinner spinnerLanguage;

  @NonNull
  public final TextView subtittle;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView txtRecord;

  @NonNull
  public final LinearLayout userDetail;

  @NonNull
  public final TextView userDetails;

  /**
   * Holds the model given to setMusicDetails. Nothing in this class reads it except
   * getMusicDetails.
   */
  @Bindable
  protected MusicDetailsViewModel mMusicDetails;

  /**
   * The subclass passes views from its bindings array in exactly this parameter order. Several
   * parameters share a type, such as the TextViews, so a wrong order would still compile but point
   * fields at the wrong views.
   */
  protected MessageSendBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View appBar, ImageButton btnPlay, ImageButton btnRecordStart,
      RelativeLayout filterSpinnerLayout, ImageView gender, TextView messagePaymentDetails,
      Button sendBtn, Spinner spinnerLanguage, TextView subtittle, TextView textView11,
      TextView timeText, TextView txtRecord, LinearLayout userDetail, TextView userDetails) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.btnPlay = btnPlay;
    this.btnRecordStart = btnRecordStart;
    this.filterSpinnerLayout = filterSpinnerLayout;
    this.gender = gender;
    this.messagePaymentDetails = messagePaymentDetails;
    this.sendBtn = sendBtn;
    this.spinnerLanguage = spinnerLanguage;
    this.subtittle = subtittle;
    this.textView11 = textView11;
    this.timeText = timeText;
    this.txtRecord = txtRecord;
    this.userDetail = userDetail;
    this.userDetails = userDetails;
  }

  /**
   * Implementations must store the value in mMusicDetails for getMusicDetails to return it.
   */
  public abstract void setMusicDetails(@Nullable MusicDetailsViewModel musicDetails);

  @Nullable
  public MusicDetailsViewModel getMusicDetails() {
    return mMusicDetails;
  }

  @NonNull
  public static MessageSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component. With attachToRoot false, root only contributes layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MessageSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.message_send and returns the binding for the root of the new view tree.
    return ViewDataBinding.<MessageSendBinding>inflateInternal(inflater, R.layout.message_send, root, attachToRoot, component);
  }

  @NonNull
  public static MessageSendBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null root and attachToRoot false, so the root view has no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MessageSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MessageSendBinding>inflateInternal(inflater, R.layout.message_send, null, false, component);
  }

  /**
   * For a view already inflated from message_send. The layout id lets the runtime pick the binding
   * class made for that layout.
   */
  public static MessageSendBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MessageSendBinding bind(@NonNull View view, @Nullable Object component) {
    return (MessageSendBinding)bind(component, view, R.layout.message_send);
  }
}
