/*
 * Turns this app's data-bound layouts into their binding objects. A layout resource id is first
 * mapped to a local number from 1 to 33 through INTERNAL_LAYOUT_ID_LOOKUP. A switch on that number
 * then checks the root view's tag against the expected "layout/<name>_0" string before building
 * the matching *BindingImpl. getLayoutId goes the other way, from tag string to resource id, and
 * convertBrIdToString turns numeric BR ids into property names. All tables are filled in static
 * initializers and only read afterwards, and collectDependencies returns the androidx base
 * adapters mapper as the one extra mapper.
 */
package com.evtaza.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evtaza.app.databinding.DatingPlaceDetailsBindingImpl;
import com.evtaza.app.databinding.DatingPlacesItemBindingImpl;
import com.evtaza.app.databinding.DatingPlacesReviewItemBindingImpl;
import com.evtaza.app.databinding.EventConfirmationBindingImpl;
import com.evtaza.app.databinding.EventDetailsBindingImpl;
import com.evtaza.app.databinding.EventImageItemBindingImpl;
import com.evtaza.app.databinding.EventItemBindingImpl;
import com.evtaza.app.databinding.EventMapAlertLayoutBindingImpl;
import com.evtaza.app.databinding.EventsAttendedBindingImpl;
import com.evtaza.app.databinding.FragmentViewProfileBindingImpl;
import com.evtaza.app.databinding.GiftDetailsBindingImpl;
import com.evtaza.app.databinding.GiftInboxItemBindingImpl;
import com.evtaza.app.databinding.GiftItemBindingImpl;
import com.evtaza.app.databinding.GiftMapAlertLayoutBindingImpl;
import com.evtaza.app.databinding.GiftOutboxItemBindingImpl;
import com.evtaza.app.databinding.GiftRedeemBindingImpl;
import com.evtaza.app.databinding.GiftRedeemCodeBindingImpl;
import com.evtaza.app.databinding.MessageSendBindingImpl;
import com.evtaza.app.databinding.MessagesInboxItemBindingImpl;
import com.evtaza.app.databinding.MessagesOutboxItemBindingImpl;
import com.evtaza.app.databinding.MusicDetailsBindingImpl;
import com.evtaza.app.databinding.MusicDownloadItemBindingImpl;
import com.evtaza.app.databinding.MusicInboxItemBindingImpl;
import com.evtaza.app.databinding.MusicItemBindingImpl;
import com.evtaza.app.databinding.MusicOutboxItemBindingImpl;
import com.evtaza.app.databinding.NewUserRequestItemBindingImpl;
import com.evtaza.app.databinding.PlaceMapAlertLayoutBindingImpl;
import com.evtaza.app.databinding.PreshwEventDetailsBindingImpl;
import com.evtaza.app.databinding.QuestionItemBindingImpl;
import com.evtaza.app.databinding.ResponseBuyItemBindingImpl;
import com.evtaza.app.databinding.ResponsesItemBindingImpl;
import com.evtaza.app.databinding.UserRequestItemBindingImpl;
import com.evtaza.app.databinding.VoiceSampleItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local layout numbers run from 1 to 33 without gaps, one per bound layout. 0 is never used,
   * because SparseIntArray.get returns 0 for a missing key and getDataBinder treats 0 as "not one
   * of these layouts". A new layout needs a new positive number, an entry in the lookup below, a
   * switch case and a tag entry in InnerLayoutIdLookup.
   */
  private static final int LAYOUT_DATINGPLACEDETAILS = 1;

  private static final int LAYOUT_DATINGPLACESITEM = 2;

  private static final int LAYOUT_DATINGPLACESREVIEWITEM = 3;

  private static final int LAYOUT_EVENTCONFIRMATION = 4;

  private static final int LAYOUT_EVENTDETAILS = 5;

  private static final int LAYOUT_EVENTIMAGEITEM = 6;

  private static final int LAYOUT_EVENTITEM = 7;

  private static final int LAYOUT_EVENTMAPALERTLAYOUT = 8;

  private static final int LAYOUT_EVENTSATTENDED = 9;

  private static final int LAYOUT_FRAGMENTVIEWPROFILE = 10;

  private static final int LAYOUT_GIFTDETAILS = 11;

  private static final int LAYOUT_GIFTINBOXITEM = 12;

  private static final int LAYOUT_GIFTITEM = 13;

  private static final int LAYOUT_GIFTMAPALERTLAYOUT = 14;

  private static final int LAYOUT_GIFTOUTBOXITEM = 15;

  private static final int LAYOUT_GIFTREDEEM = 16;

  private static final int LAYOUT_GIFTREDEEMCODE = 17;

  private static final int LAYOUT_MESSAGESEND = 18;

  private static final int LAYOUT_MESSAGESINBOXITEM = 19;

  private static final int LAYOUT_MESSAGESOUTBOXITEM = 20;

  private static final int LAYOUT_MUSICDETAILS = 21;

  private static final int LAYOUT_MUSICDOWNLOADITEM = 22;

  private static final int LAYOUT_MUSICINBOXITEM = 23;

  private static final int LAYOUT_MUSICITEM = 24;

  private static final int LAYOUT_MUSICOUTBOXITEM = 25;

  private static final int LAYOUT_NEWUSERREQUESTITEM = 26;

  private static final int LAYOUT_PLACEMAPALERTLAYOUT = 27;

  private static final int LAYOUT_PRESHWEVENTDETAILS = 28;

  private static final int LAYOUT_QUESTIONITEM = 29;

  private static final int LAYOUT_RESPONSEBUYITEM = 30;

  private static final int LAYOUT_RESPONSESITEM = 31;

  private static final int LAYOUT_USERREQUESTITEM = 32;

  private static final int LAYOUT_VOICESAMPLEITEM = 33;

  /**
   * Keys are R.layout resource ids and values are the local numbers above. The initial capacity of
   * 33 matches the number of puts in the static block, so filling it should not need to grow the
   * array.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(33);

  static {
    // Each put pairs a resource id with its local number; for example R.layout.event_item is
    // stored with value 7, which later selects the LAYOUT_EVENTITEM case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dating_place_details, LAYOUT_DATINGPLACEDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dating_places_item, LAYOUT_DATINGPLACESITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dating_places_review_item, LAYOUT_DATINGPLACESREVIEWITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.event_confirmation, LAYOUT_EVENTCONFIRMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.event_details, LAYOUT_EVENTDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.event_image_item, LAYOUT_EVENTIMAGEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.event_item, LAYOUT_EVENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.event_map_alert_layout, LAYOUT_EVENTMAPALERTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.events_attended, LAYOUT_EVENTSATTENDED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_view_profile, LAYOUT_FRAGMENTVIEWPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gift_details, LAYOUT_GIFTDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gift_inbox_item, LAYOUT_GIFTINBOXITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gift_item, LAYOUT_GIFTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gift_map_alert_layout, LAYOUT_GIFTMAPALERTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gift_outbox_item, LAYOUT_GIFTOUTBOXITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gift_redeem, LAYOUT_GIFTREDEEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gift_redeem_code, LAYOUT_GIFTREDEEMCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.message_send, LAYOUT_MESSAGESEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.messages_inbox_item, LAYOUT_MESSAGESINBOXITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.messages_outbox_item, LAYOUT_MESSAGESOUTBOXITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.music_details, LAYOUT_MUSICDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.music_download_item, LAYOUT_MUSICDOWNLOADITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.music_inbox_item, LAYOUT_MUSICINBOXITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.music_item, LAYOUT_MUSICITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.music_outbox_item, LAYOUT_MUSICOUTBOXITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_user_request_item, LAYOUT_NEWUSERREQUESTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.place_map_alert_layout, LAYOUT_PLACEMAPALERTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.preshw_event_details, LAYOUT_PRESHWEVENTDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.question_item, LAYOUT_QUESTIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.response_buy_item, LAYOUT_RESPONSEBUYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.responses_item, LAYOUT_RESPONSESITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_request_item, LAYOUT_USERREQUESTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.voice_sample_item, LAYOUT_VOICESAMPLEITEM);
  }

  /**
   * Builds the binding for a single root view. It returns null when layoutId is not in the lookup,
   * throws when the view has no tag, and throws when the tag does not match the expected string
   * for that layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layoutId this table does not know comes back as 0, the SparseIntArray default, and falls
    // through to the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is only read once the layout is known to belong here, so views from other layouts
      // are never checked for a tag.
      final Object tag = view.getTag();
      // A known layout whose root view has no tag cannot be matched to a variant, so this fails
      // with a RuntimeException instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the "_0" tag for its layout. For example, layoutId
      // R.layout.event_item gives 7, and tag "layout/event_item_0" builds an EventItemBindingImpl.
      // Any other tag, such as "layout/event_item_1", reaches that case's throw. Because every
      // case returns or throws, no case falls through into the next.
      switch(localizedLayoutId) {
        // component and view are passed unchanged to the binding constructor. The binding receives
        // the same root view whose tag was just checked.
        case  LAYOUT_DATINGPLACEDETAILS: {
          if ("layout/dating_place_details_0".equals(tag)) {
            return new DatingPlaceDetailsBindingImpl(component, view);
          }
          // The message includes the tag that was received, so a mismatch between the layout and
          // its tag can be seen in the exception text.
          throw new IllegalArgumentException("The tag for dating_place_details is invalid. Received: " + tag);
        }
        case  LAYOUT_DATINGPLACESITEM: {
          if ("layout/dating_places_item_0".equals(tag)) {
            return new DatingPlacesItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dating_places_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DATINGPLACESREVIEWITEM: {
          if ("layout/dating_places_review_item_0".equals(tag)) {
            return new DatingPlacesReviewItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dating_places_review_item is invalid. Received: " + tag);
        }
        case  LAYOUT_EVENTCONFIRMATION: {
          if ("layout/event_confirmation_0".equals(tag)) {
            return new EventConfirmationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for event_confirmation is invalid. Received: " + tag);
        }
        case  LAYOUT_EVENTDETAILS: {
          if ("layout/event_details_0".equals(tag)) {
            return new EventDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for event_details is invalid. Received: " + tag);
        }
        case  LAYOUT_EVENTIMAGEITEM: {
          if ("layout/event_image_item_0".equals(tag)) {
            return new EventImageItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for event_image_item is invalid. Received: " + tag);
        }
        case  LAYOUT_EVENTITEM: {
          if ("layout/event_item_0".equals(tag)) {
            return new EventItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for event_item is invalid. Received: " + tag);
        }
        case  LAYOUT_EVENTMAPALERTLAYOUT: {
          if ("layout/event_map_alert_layout_0".equals(tag)) {
            return new EventMapAlertLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for event_map_alert_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_EVENTSATTENDED: {
          if ("layout/events_attended_0".equals(tag)) {
            return new EventsAttendedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for events_attended is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIEWPROFILE: {
          if ("layout/fragment_view_profile_0".equals(tag)) {
            return new FragmentViewProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_view_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_GIFTDETAILS: {
          if ("layout/gift_details_0".equals(tag)) {
            return new GiftDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for gift_details is invalid. Received: " + tag);
        }
        case  LAYOUT_GIFTINBOXITEM: {
          if ("layout/gift_inbox_item_0".equals(tag)) {
            return new GiftInboxItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for gift_inbox_item is invalid. Received: " + tag);
        }
        case  LAYOUT_GIFTITEM: {
          if ("layout/gift_item_0".equals(tag)) {
            return new GiftItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for gift_item is invalid. Received: " + tag);
        }
        case  LAYOUT_GIFTMAPALERTLAYOUT: {
          if ("layout/gift_map_alert_layout_0".equals(tag)) {
            return new GiftMapAlertLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for gift_map_alert_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_GIFTOUTBOXITEM: {
          if ("layout/gift_outbox_item_0".equals(tag)) {
            return new GiftOutboxItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for gift_outbox_item is invalid. Received: " + tag);
        }
        case  LAYOUT_GIFTREDEEM: {
          if ("layout/gift_redeem_0".equals(tag)) {
            return new GiftRedeemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for gift_redeem is invalid. Received: " + tag);
        }
        case  LAYOUT_GIFTREDEEMCODE: {
          if ("layout/gift_redeem_code_0".equals(tag)) {
            return new GiftRedeemCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for gift_redeem_code is invalid. Received: " + tag);
        }
        case  LAYOUT_MESSAGESEND: {
          if ("layout/message_send_0".equals(tag)) {
            return new MessageSendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for message_send is invalid. Received: " + tag);
        }
        case  LAYOUT_MESSAGESINBOXITEM: {
          if ("layout/messages_inbox_item_0".equals(tag)) {
            return new MessagesInboxItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for messages_inbox_item is invalid. Received: " + tag);
        }
        case  LAYOUT_MESSAGESOUTBOXITEM: {
          if ("layout/messages_outbox_item_0".equals(tag)) {
            return new MessagesOutboxItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for messages_outbox_item is invalid. Received: " + tag);
        }
        case  LAYOUT_MUSICDETAILS: {
          if ("layout/music_details_0".equals(tag)) {
            return new MusicDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for music_details is invalid. Received: " + tag);
        }
        case  LAYOUT_MUSICDOWNLOADITEM: {
          if ("layout/music_download_item_0".equals(tag)) {
            return new MusicDownloadItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for music_download_item is invalid. Received: " + tag);
        }
        case  LAYOUT_MUSICINBOXITEM: {
          if ("layout/music_inbox_item_0".equals(tag)) {
            return new MusicInboxItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for music_inbox_item is invalid. Received: " + tag);
        }
        case  LAYOUT_MUSICITEM: {
          if ("layout/music_item_0".equals(tag)) {
            return new MusicItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for music_item is invalid. Received: " + tag);
        }
        case  LAYOUT_MUSICOUTBOXITEM: {
          if ("layout/music_outbox_item_0".equals(tag)) {
            return new MusicOutboxItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for music_outbox_item is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWUSERREQUESTITEM: {
          if ("layout/new_user_request_item_0".equals(tag)) {
            return new NewUserRequestItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for new_user_request_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PLACEMAPALERTLAYOUT: {
          if ("layout/place_map_alert_layout_0".equals(tag)) {
            return new PlaceMapAlertLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for place_map_alert_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PRESHWEVENTDETAILS: {
          if ("layout/preshw_event_details_0".equals(tag)) {
            return new PreshwEventDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for preshw_event_details is invalid. Received: " + tag);
        }
        case  LAYOUT_QUESTIONITEM: {
          if ("layout/question_item_0".equals(tag)) {
            return new QuestionItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for question_item is invalid. Received: " + tag);
        }
        case  LAYOUT_RESPONSEBUYITEM: {
          if ("layout/response_buy_item_0".equals(tag)) {
            return new ResponseBuyItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for response_buy_item is invalid. Received: " + tag);
        }
        case  LAYOUT_RESPONSESITEM: {
          if ("layout/responses_item_0".equals(tag)) {
            return new ResponsesItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for responses_item is invalid. Received: " + tag);
        }
        case  LAYOUT_USERREQUESTITEM: {
          if ("layout/user_request_item_0".equals(tag)) {
            return new UserRequestItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_request_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VOICESAMPLEITEM: {
          if ("layout/voice_sample_item_0".equals(tag)) {
            return new VoiceSampleItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for voice_sample_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP. Every known layout either
    // returns a binding in its case or throws.
    return null;
  }

  /**
   * Variant for layouts that have several root views. It returns null for a null or empty array,
   * throws if a known layout's first root has no tag, and otherwise returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // An empty array has no views[0] to read, so this return also keeps the tag read below from
    // indexing out of bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root view's tag is checked. The other entries in views are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // After the tag check no binding is built for any layout, so every path that does not throw
    // returns null.
    return null;
  }

  /**
   * Maps a tag string back to its layout resource id and returns 0 for a null or unknown tag. For
   * example, "layout/gift_redeem_0" gives R.layout.gift_redeem, while "layout/gift_redeem_1" gives
   * 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Reading InnerLayoutIdLookup.sKeys here first initializes that nested class. Its map is
    // therefore filled on the first call to getLayoutId and not when this outer class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the property name for a BR id, for example 4 gives "gift" and 0 gives "_all".
   * SparseArray.get returns null for any id outside 0 to 20, so the caller gets null for unknown
   * ids.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new list on each call holding one dependency mapper.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A fresh instance of the androidx base adapters mapper is created on every call; no instance
    // is cached here.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds BR id to property name pairs for convertBrIdToString. As a nested class it is
   * initialized on first use, so the array is filled when convertBrIdToString first runs. The
   * capacity of 21 matches the ids 0 through 20 put below.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(21);

    static {
      // Id 0 is "_all", and the other ids follow in alphabetical order of name from 1 to 20. Any
      // new property needs the next free id here.
      sKeys.put(0, "_all");
      sKeys.put(1, "event");
      sKeys.put(2, "eventItem");
      sKeys.put(3, "fragmentViewProfileBinding");
      sKeys.put(4, "gift");
      sKeys.put(5, "giftDetails");
      sKeys.put(6, "giftInboxItem");
      sKeys.put(7, "giftItem");
      sKeys.put(8, "messagesInboxItem");
      sKeys.put(9, "messagesOutboxItem");
      sKeys.put(10, "musicDetails");
      sKeys.put(11, "musicDownloadItem");
      sKeys.put(12, "musicInboxItem");
      sKeys.put(13, "musicItem");
      sKeys.put(14, "musicOutboxItem");
      sKeys.put(15, "place");
      sKeys.put(16, "question");
      sKeys.put(17, "requestUser");
      sKeys.put(18, "response");
      sKeys.put(19, "review");
      sKeys.put(20, "user");
    }
  }

  /**
   * Maps each expected root tag string to its R.layout id for getLayoutId. Its 33 keys are the
   * same strings the switch in getDataBinder compares against, so a tag changed in one place must
   * be changed in the other.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(33);

    static {
      // Every key ends in "_0". It is the only variant suffix this mapper accepts in getDataBinder
      // and the only one getLayoutId resolves.
      sKeys.put("layout/dating_place_details_0", com.evtaza.app.R.layout.dating_place_details);
      sKeys.put("layout/dating_places_item_0", com.evtaza.app.R.layout.dating_places_item);
      sKeys.put("layout/dating_places_review_item_0", com.evtaza.app.R.layout.dating_places_review_item);
      sKeys.put("layout/event_confirmation_0", com.evtaza.app.R.layout.event_confirmation);
      sKeys.put("layout/event_details_0", com.evtaza.app.R.layout.event_details);
      sKeys.put("layout/event_image_item_0", com.evtaza.app.R.layout.event_image_item);
      sKeys.put("layout/event_item_0", com.evtaza.app.R.layout.event_item);
      sKeys.put("layout/event_map_alert_layout_0", com.evtaza.app.R.layout.event_map_alert_layout);
      sKeys.put("layout/events_attended_0", com.evtaza.app.R.layout.events_attended);
      sKeys.put("layout/fragment_view_profile_0", com.evtaza.app.R.layout.fragment_view_profile);
      sKeys.put("layout/gift_details_0", com.evtaza.app.R.layout.gift_details);
      sKeys.put("layout/gift_inbox_item_0", com.evtaza.app.R.layout.gift_inbox_item);
      sKeys.put("layout/gift_item_0", com.evtaza.app.R.layout.gift_item);
      sKeys.put("layout/gift_map_alert_layout_0", com.evtaza.app.R.layout.gift_map_alert_layout);
      sKeys.put("layout/gift_outbox_item_0", com.evtaza.app.R.layout.gift_outbox_item);
      sKeys.put("layout/gift_redeem_0", com.evtaza.app.R.layout.gift_redeem);
      sKeys.put("layout/gift_redeem_code_0", com.evtaza.app.R.layout.gift_redeem_code);
      sKeys.put("layout/message_send_0", com.evtaza.app.R.layout.message_send);
      sKeys.put("layout/messages_inbox_item_0", com.evtaza.app.R.layout.messages_inbox_item);
      sKeys.put("layout/messages_outbox_item_0", com.evtaza.app.R.layout.messages_outbox_item);
      sKeys.put("layout/music_details_0", com.evtaza.app.R.layout.music_details);
      sKeys.put("layout/music_download_item_0", com.evtaza.app.R.layout.music_download_item);
      sKeys.put("layout/music_inbox_item_0", com.evtaza.app.R.layout.music_inbox_item);
      sKeys.put("layout/music_item_0", com.evtaza.app.R.layout.music_item);
      sKeys.put("layout/music_outbox_item_0", com.evtaza.app.R.layout.music_outbox_item);
      sKeys.put("layout/new_user_request_item_0", com.evtaza.app.R.layout.new_user_request_item);
      sKeys.put("layout/place_map_alert_layout_0", com.evtaza.app.R.layout.place_map_alert_layout);
      sKeys.put("layout/preshw_event_details_0", com.evtaza.app.R.layout.preshw_event_details);
      sKeys.put("layout/question_item_0", com.evtaza.app.R.layout.question_item);
      sKeys.put("layout/response_buy_item_0", com.evtaza.app.R.layout.response_buy_item);
      sKeys.put("layout/responses_item_0", com.evtaza.app.R.layout.responses_item);
      sKeys.put("layout/user_request_item_0", com.evtaza.app.R.layout.user_request_item);
      // The last of 33 entries, matching the 33 local layout numbers in INTERNAL_LAYOUT_ID_LOOKUP.
      sKeys.put("layout/voice_sample_item_0", com.evtaza.app.R.layout.voice_sample_item);
    }
  }
}
