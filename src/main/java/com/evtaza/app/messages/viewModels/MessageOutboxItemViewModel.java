/*
 * Backs one row of the sent-messages list for data binding. It shows the sent date and an
 * age/state/language line for the recipient, and opens the recipient's profile on click. The click
 * reads the recipient's user id and launches ViewProfileActivity with it stored under the "userId"
 * extra key.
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

public class MessageOutboxItemViewModel extends BaseObservable {

    private MessageExchange messageExchange;
    private Context context;

    public MessageOutboxItemViewModel(MessageExchange messageExchange, Context context) {
        this.context = context;
        this.messageExchange = messageExchange;
    }

    public void setMessageExchange(MessageExchange messageExchange) {
        notifyChange();
        this.messageExchange = messageExchange;
    }

    public void onInboxClick(View view) {
        // Reads the recipient (getToUser), so a click opens the profile of the person the message
        // was sent to.
        toViewProfileActivity(messageExchange.getToUser().getUserProfile().getUserId());
    }

    private void toViewProfileActivity(Integer userId) {
        Intent i = new Intent(context, ViewProfileActivity.class);
        Bundle bundle = new Bundle();
        // The id is unboxed into an int extra, so a null userId cannot be passed through.
        bundle.putInt("userId",userId);
        i.putExtras(bundle);
        context.startActivity(i);
    }

    public String getExchangeDate(){
        return messageExchange.getSentAt();
    }


    public String getUserDetails(){
        String age, state, language;
        // A single space stands in for each missing value, so the slashes still line up.
        age = state = language = " ";
           UserProfile userProfile = messageExchange.getToUser().getUserProfile();
           if (userProfile != null) {
               if (userProfile.getAge() != null)
                   age = userProfile.getAge().toString();
               if (userProfile.getAddress() != null && userProfile.getAddress().getStateShort() != null)
                   state = userProfile.getAddress().getStateShort();
               // Only the first abbreviation in the collection's iteration order appears.
               if (userProfile.getSpeakingLanguages() != null && !userProfile.getSpeakingLanguages().isEmpty()) {
                   Iterator<Language> iterator = userProfile.getSpeakingLanguages().iterator();
                   if (iterator.hasNext()) {
                       language = iterator.next().getAbbreviation();
                   }
               }
           }

        // Example: age 27, stateShort "NY" and first language "ES" produce "27/NY/ES"; with no
        // profile the result is " / / ".
        return age + "/" + state + "/" + language;
    }
}
