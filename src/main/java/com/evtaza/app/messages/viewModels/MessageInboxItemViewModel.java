/*
 * Backs one row of the received-messages list through data binding. It exposes the sender's sent
 * date and a short age/state/language summary, and opens the sender's profile on click. The click
 * handler reads the sender's user id and starts ViewProfileActivity with it in the "userId" extra.
 */
package com.evtaza.app.messages.viewModels;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.BaseObservable;

import com.evtaza.app.common.Language;
import com.evtaza.app.messages.model.MessageExchange;
import com.evtaza.app.user.ViewProfileActivity;
import com.evtaza.app.user.model.UserProfile;

import java.util.Iterator;

public class MessageInboxItemViewModel extends BaseObservable {

    private MessageExchange messageExchange;
    private Context context;

    public MessageInboxItemViewModel(MessageExchange messageExchange, Context context) {
        this.context = context;
        this.messageExchange = messageExchange;
    }

    public void setMessageExchange(MessageExchange messageExchange) {
        notifyChange();
        this.messageExchange = messageExchange;
    }

    public void onInboxClick(View view) {
        // Uses the sender (getFromUser), so a click opens the profile of whoever wrote the
        // message.
        toViewProfileActivity(messageExchange.getFromUser().getUserProfile().getUserId());
    }

    private void toViewProfileActivity(Integer userId) {
        Intent i = new Intent(context, ViewProfileActivity.class);
        Bundle bundle = new Bundle();
        // putInt takes an int, so userId is unboxed and must not be null.
        bundle.putInt("userId",userId);
        i.putExtras(bundle);
        context.startActivity(i);
    }

    public String getExchangeDate(){
        return messageExchange.getSentAt();
    }


    public String getUserDetails(){
        String age, state, language;
        // Any missing part stays a single space, so the result always keeps both slashes.
        age = state = language = " ";
           UserProfile userProfile = messageExchange.getFromUser().getUserProfile();
           if (userProfile != null) {
               if (userProfile.getAge() != null)
                   age = userProfile.getAge().toString();
               if (userProfile.getAddress() != null && userProfile.getAddress().getStateShort() != null)
                   state = userProfile.getAddress().getStateShort();
               // Only the first language in the collection's iteration order is shown.
               if (userProfile.getSpeakingLanguages() != null && !userProfile.getSpeakingLanguages().isEmpty()) {
                   Iterator<Language> iterator = userProfile.getSpeakingLanguages().iterator();
                   if (iterator.hasNext()) {
                       language = iterator.next().getAbbreviation();
                   }
               }
           }

        // Example: age 34, state "TX" and languages starting with "EN" give "34/TX/EN"; a sender
        // without a profile gives " / / ".
        return age + "/" + state + "/" + language;
    }
}
