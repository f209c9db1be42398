/*
 * Fills the bound views of dating_place_details from the view model and keeps them in step with it
 * through a bit mask of pending changes. Bit 0x1, 0x2 and 0x4 flag changes to the three
 * ObservableInt price-level visibilities, 0x8 a new view model, and 0x10 a full refresh. setPlace,
 * invalidateAll and the observable callbacks only set bits and request a rebind; executeBindings
 * later takes and clears the mask, reads the model and updates only the views whose masks match.
 * The mask is shared across threads, so every read and write of it is done under the object's
 * lock.
 */
package com.evtaza.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.evtaza.app.R;

public class DatingPlaceDetailsBindingImpl extends DatingPlaceDetailsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views listed here are found by resource id and take slots 19 to 37; bound views use
        // slots 0 to 18, located through their layout tags.
        sViewsWithIds.put(R.id.event_details_layout, 19);
        sViewsWithIds.put(R.id.data_view, 20);
        sViewsWithIds.put(R.id.place_singular, 21);
        sViewsWithIds.put(R.id.event_image, 22);
        sViewsWithIds.put(R.id.thumb_icon, 23);
        sViewsWithIds.put(R.id.male_thumb_icon, 24);
        sViewsWithIds.put(R.id.female_thumb_icon, 25);
        sViewsWithIds.put(R.id.view_map, 26);
        sViewsWithIds.put(R.id.view_gallery, 27);
        sViewsWithIds.put(R.id.dating_place_rating_label, 28);
        sViewsWithIds.put(R.id.dating_place_not_rated, 29);
        sViewsWithIds.put(R.id.security_rating_label, 30);
        sViewsWithIds.put(R.id.security_not_rated, 31);
        sViewsWithIds.put(R.id.parking_rating_label, 32);
        sViewsWithIds.put(R.id.parking_not_rated, 33);
        sViewsWithIds.put(R.id.transport_rating_label, 34);
        sViewsWithIds.put(R.id.transport_not_rated, 35);
        sViewsWithIds.put(R.id.google_rating_label, 36);
        sViewsWithIds.put(R.id.attend_event_btn, 37);
    }
    /**
     * Root LinearLayout of the layout at slot 0, kept private because it is bound but has no id to
     * expose.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DatingPlaceDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree once and fills an array of 38 view slots, indices 0 to 37,
        // which the private constructor then hands out.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
    }
    private DatingPlaceDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable slots, one per price-level ObservableInt; the casts
        // must follow the base constructor's parameter order exactly, or a view lands in the wrong
        // field or fails to cast.
        super(bindingComponent, root, 3
            , (android.widget.TextView) bindings[8]
            , (android.widget.Button) bindings[37]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.TextView) bindings[29]
            , (com.iarcuschin.simpleratingbar.SimpleRatingBar) bindings[12]
            , (android.widget.TextView) bindings[28]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[25]
            , (com.iarcuschin.simpleratingbar.SimpleRatingBar) bindings[16]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[24]
            , (com.iarcuschin.simpleratingbar.SimpleRatingBar) bindings[3]
            , (android.widget.TextView) bindings[33]
            , (com.iarcuschin.simpleratingbar.SimpleRatingBar) bindings[14]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[21]
            , (com.facebook.shimmer.ShimmerFrameLayout) bindings[18]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[31]
            , (com.iarcuschin.simpleratingbar.SimpleRatingBar) bindings[13]
            , (android.widget.TextView) bindings[30]
            , (android.widget.ImageView) bindings[23]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[35]
            , (com.iarcuschin.simpleratingbar.SimpleRatingBar) bindings[15]
            , (android.widget.TextView) bindings[34]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[26]
            );
        // Clears the tag each bound view carried so mapBindings could locate it, leaving the views
        // with no leftover tag.
        this.ageRange.setTag(null);
        this.bothCount.setTag(null);
        this.cheap.setTag(null);
        this.datingPlaceRating.setTag(null);
        this.expensive.setTag(null);
        this.femaleCount.setTag(null);
        this.googleRating.setTag(null);
        this.maleCount.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.overallRating.setTag(null);
        this.parkingRating.setTag(null);
        this.placeAddress.setTag(null);
        this.placeName1.setTag(null);
        this.progressBar.setTag(null);
        this.reviewsBtn.setTag(null);
        this.securityRating.setTag(null);
        this.toolbar.setTag(null);
        this.transportRating.setTag(null);
        this.veryExpensive.setTag(null);
        // Records this binding on the root so a later bind call on the same view returns this
        // instance.
        setRootTag(root);
        // Schedules the first full binding pass so views show the model, or defaults, without
        // waiting for setPlace.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x10 is part of every mask in executeBindings, so it
                // alone forces every view to be refreshed.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including a full refresh not yet run, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 15 is the id of the "place" variable
        if (15 == variableId) {
            setPlace((com.evtaza.app.datingPlaces.viewModels.DatingPlaceDetailsViewModel) variable);
        }
        else {
            // Returning false tells the caller this layout has no variable with that id.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPlace(@Nullable com.evtaza.app.datingPlaces.viewModels.DatingPlaceDetailsViewModel Place) {
        // Stored before the bit is set so the pass started by requestRebind sees the new model.
        this.mPlace = Place;
        synchronized(this) {
            // 0x8 is in every mask, so a new model re-reads all values and moves the three
            // observable listeners to its ObservableInts.
            mDirtyFlags |= 0x8L;
        }
        // Notifies listeners on this binding itself that property 15 changed, separate from
        // scheduling the view update.
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0, 1 and 2 are those registered by updateRegistration in executeBindings; any
        // other slot is ignored and no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangePlaceCheapVisibility((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangePlaceVeryExpensiveVisibility((androidx.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onChangePlaceExpensiveVisibility((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangePlaceCheapVisibility(androidx.databinding.ObservableInt PlaceCheapVisibility, int fieldId) {
        // ObservableInt.set reports field id 0, so only that is treated as a change; returning
        // true makes the base class schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlaceVeryExpensiveVisibility(androidx.databinding.ObservableInt PlaceVeryExpensiveVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlaceExpensiveVisibility(androidx.databinding.ObservableInt PlaceExpensiveVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Take the mask and zero it under the lock; a change that arrives while views are being
        // set adds fresh bits and so triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Double placeOverAllRating = null;
        java.lang.String placeMaleCount = null;
        java.lang.String placeAgeRange = null;
        androidx.databinding.ObservableInt placeCheapVisibility = null;
        int placeCheapVisibilityGet = 0;
        // Read once so every value in this pass comes from the same model even if setPlace runs
        // meanwhile.
        com.evtaza.app.datingPlaces.viewModels.DatingPlaceDetailsViewModel place = mPlace;
        java.lang.String placeBothCount = null;
        androidx.databinding.ObservableInt placeVeryExpensiveVisibility = null;
        int placeVeryExpensiveVisibilityGet = 0;
        androidx.databinding.ObservableInt placeExpensiveVisibility = null;
        int placeExpensiveVisibilityGet = 0;
        java.lang.String placeFemaleCount = null;
        java.lang.Double placeGoogleRating = null;
        java.lang.Double placeSecurityRating = null;
        boolean placeParkingRatingGreaterThanZero = false;
        java.lang.Double placeTransportRating = null;
        java.lang.Double placeDatingPlaceAllRating = null;
        java.lang.String placeAddress = null;
        java.lang.String placePlaceName = null;
        java.lang.Double placeParkingRating = null;
        int placeParkingRatingVisibility = 0;
        boolean placeSecurityRatingGreaterThanZero = false;
        boolean placeTransportRatingGreaterThanZero = false;
        int placeDatingPlaceAllRatingVisibility = 0;
        int placeSecurityRatingVisibility = 0;
        int placeTransportRatingVisibility = 0;
        java.lang.String placeCommentCount = null;
        boolean placeDatingPlaceAllRatingGreaterThanZero = false;

        // 0x1f covers all five source bits; without any of them no value is read.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is full refresh, new model, or cheap visibility changed; for example a lone
            // change to that ObservableInt gives mask 0x1, which passes here but not the 0x1a,
            // 0x1c or 0x18 tests, so only the cheap icon is touched.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (place != null) {
                        // read place.cheapVisibility
                        placeCheapVisibility = place.getCheapVisibility();
                    }
                    // Moves slot 0's listener to the current ObservableInt, so later set calls on
                    // it reach onFieldChange.
                    updateRegistration(0, placeCheapVisibility);


                    // With no model or no observable the value stays 0, which equals View.VISIBLE,
                    // so the icon is shown.
                    if (placeCheapVisibility != null) {
                        // read place.cheapVisibility.get()
                        placeCheapVisibilityGet = placeCheapVisibility.get();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (place != null) {
                        // read place.veryExpensiveVisibility
                        placeVeryExpensiveVisibility = place.getVeryExpensiveVisibility();
                    }
                    // Slot 1 follows the very-expensive visibility the same way.
                    updateRegistration(1, placeVeryExpensiveVisibility);


                    if (placeVeryExpensiveVisibility != null) {
                        // read place.veryExpensiveVisibility.get()
                        placeVeryExpensiveVisibilityGet = placeVeryExpensiveVisibility.get();
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (place != null) {
                        // read place.expensiveVisibility
                        placeExpensiveVisibility = place.getExpensiveVisibility();
                    }
                    // Slot 2 follows the expensive visibility the same way.
                    updateRegistration(2, placeExpensiveVisibility);


                    if (placeExpensiveVisibility != null) {
                        // read place.expensiveVisibility.get()
                        placeExpensiveVisibilityGet = placeExpensiveVisibility.get();
                    }
            }

            // Plain getters are read only on a full refresh or a new model; they are not observed,
            // so a later change inside the model shows only after setPlace or invalidateAll.
            if ((dirtyFlags & 0x18L) != 0) {

                    if (place != null) {
                        // read place.overAllRating
                        placeOverAllRating = place.getOverAllRating();
                        // read place.parkingRating
                        placeParkingRating = place.getParkingRating();
                        // read place.femaleCount
                        placeFemaleCount = place.getFemaleCount();
                        // read place.datingPlaceAllRating
                        placeDatingPlaceAllRating = place.getDatingPlaceAllRating();
                        // read place.placeName
                        placePlaceName = place.getPlaceName();
                        // read place.maleCount
                        placeMaleCount = place.getMaleCount();
                        // read place.transportRating
                        placeTransportRating = place.getTransportRating();
                        // read place.bothCount
                        placeBothCount = place.getBothCount();
                        // read place.googleRating
                        placeGoogleRating = place.getGoogleRating();
                        // read place.securityRating
                        placeSecurityRating = place.getSecurityRating();
                        // read place.address
                        placeAddress = place.getAddress();
                        // read place.ageRange
                        placeAgeRange = place.getAgeRange();
                        // read place.commentCount
                        placeCommentCount = place.getCommentCount();
                    }


                    // a missing rating counts as 0 and hides its rating bar
                    placeParkingRatingGreaterThanZero = androidx.databinding.ViewDataBinding.safeUnbox(placeParkingRating) > 0d;
                    placeDatingPlaceAllRatingGreaterThanZero = androidx.databinding.ViewDataBinding.safeUnbox(placeDatingPlaceAllRating) > 0d;
                    placeTransportRatingGreaterThanZero = androidx.databinding.ViewDataBinding.safeUnbox(placeTransportRating) > 0d;
                    placeSecurityRatingGreaterThanZero = androidx.databinding.ViewDataBinding.safeUnbox(placeSecurityRating) > 0d;
                // These extra bits go into the local copy of the mask only, not into mDirtyFlags,
                // and record which side of each greater-than-zero test was taken.
                if((dirtyFlags & 0x18L) != 0) {
                    if(placeParkingRatingGreaterThanZero) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                if((dirtyFlags & 0x18L) != 0) {
                    if(placeDatingPlaceAllRatingGreaterThanZero) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                if((dirtyFlags & 0x18L) != 0) {
                    if(placeTransportRatingGreaterThanZero) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                if((dirtyFlags & 0x18L) != 0) {
                    if(placeSecurityRatingGreaterThanZero) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // read place.parkingRating>0d?View.VISIBLE:View.GONE
                    placeParkingRatingVisibility = ((placeParkingRatingGreaterThanZero) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read place.datingPlaceAllRating>0d?View.VISIBLE:View.GONE
                    placeDatingPlaceAllRatingVisibility = ((placeDatingPlaceAllRatingGreaterThanZero) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read place.transportRating>0d?View.VISIBLE:View.GONE
                    placeTransportRatingVisibility = ((placeTransportRatingGreaterThanZero) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read place.securityRating>0d?View.VISIBLE:View.GONE
                    placeSecurityRatingVisibility = ((placeSecurityRatingGreaterThanZero) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }

        if ((dirtyFlags & 0x18L) != 0) {

            // With no model every value here is null, so the texts and toolbar title are set from
            // null.
            TextViewBindingAdapter.setText(this.ageRange, placeAgeRange);
            TextViewBindingAdapter.setText(this.bothCount, placeBothCount);
            // Visibility is set before the rating value, and the other three conditional bars
            // follow the same order.
            this.datingPlaceRating.setVisibility(placeDatingPlaceAllRatingVisibility);
            // The rating is handed to the view model's static setRating, null included, even when
            // the bar has just been made GONE.
            com.evtaza.app.datingPlaces.viewModels.DatingPlaceDetailsViewModel.setRating(this.datingPlaceRating, placeDatingPlaceAllRating);
            TextViewBindingAdapter.setText(this.femaleCount, placeFemaleCount);
            com.evtaza.app.datingPlaces.viewModels.DatingPlaceDetailsViewModel.setRating(this.googleRating, placeGoogleRating);
            TextViewBindingAdapter.setText(this.maleCount, placeMaleCount);
            com.evtaza.app.datingPlaces.viewModels.DatingPlaceDetailsViewModel.setRating(this.overallRating, placeOverAllRating);
            this.parkingRating.setVisibility(placeParkingRatingVisibility);
            com.evtaza.app.datingPlaces.viewModels.DatingPlaceDetailsViewModel.setRating(this.parkingRating, placeParkingRating);
            TextViewBindingAdapter.setText(this.placeAddress, placeAddress);
            TextViewBindingAdapter.setText(this.placeName1, placePlaceName);
            TextViewBindingAdapter.setText(this.reviewsBtn, placeCommentCount);
            this.securityRating.setVisibility(placeSecurityRatingVisibility);
            com.evtaza.app.datingPlaces.viewModels.DatingPlaceDetailsViewModel.setRating(this.securityRating, placeSecurityRating);
            // The toolbar title comes from the same string as placeName1.
            this.toolbar.setTitle(placePlaceName);
            this.transportRating.setVisibility(placeTransportRatingVisibility);
            com.evtaza.app.datingPlaces.viewModels.DatingPlaceDetailsViewModel.setRating(this.transportRating, placeTransportRating);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // Runs on a full refresh, a new model, or a change to the cheap ObservableInt,
            // matching the read at mask 0x19.
            this.cheap.setVisibility(placeCheapVisibilityGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // Uses mask 0x1c, matching the block that read the expensive visibility.
            this.expensive.setVisibility(placeExpensiveVisibilityGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // Uses mask 0x1a, matching the block that read the very-expensive visibility.
            this.veryExpensive.setVisibility(placeVeryExpensiveVisibilityGet);
        }
    }
    /**
     * Starts with every bit set, and the constructor's invalidateAll then narrows it to 0x10; it
     * is read and written only under this object's lock.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
