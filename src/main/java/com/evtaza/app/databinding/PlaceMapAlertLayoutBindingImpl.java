/*
 * Connects a place alert view model to the place map alert layout. The constructor finds the
 * layout's views through mapBindings, hands them to the superclass and schedules a first full
 * bind. Both setPlace and a whole-object change on the observed model set bit 0x1 of mDirtyFlags,
 * and invalidateAll sets bit 0x2. executeBindings later takes and clears those bits under the
 * lock. It then copies the model's name, address, counts, age range, image and three price
 * visibilities onto the views. All of this happens in one pass whenever either bit was set.
 */
package com.evtaza.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evtaza.app.R;
import com.evtaza.app.datingPlaces.viewModels.PlaceAlertViewModel;

/**
 * Concrete binding that fills the view fields declared by PlaceMapAlertLayoutBinding and keeps the
 * dirty-flag state that decides when a rebind is needed.
 */
public class PlaceMapAlertLayoutBindingImpl extends PlaceMapAlertLayoutBinding  {

    /**
     * Null because the layout pulls in no included layouts, so mapBindings has no nested bindings
     * to create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view resource IDs to slots in the bindings array; each index must match the cast used
     * for it in the private constructor, so event_details_btn at 16 becomes the Button argument.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.place_singular, 11);
        sViewsWithIds.put(R.id.overall_rating, 12);
        sViewsWithIds.put(R.id.thumb_icon, 13);
        sViewsWithIds.put(R.id.male_thumb_icon, 14);
        sViewsWithIds.put(R.id.female_thumb_icon, 15);
        sViewsWithIds.put(R.id.event_details_btn, 16);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public PlaceMapAlertLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the length of the bindings array, covering slots 0 through 16; it must be one more
        // than the highest slot used.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private PlaceMapAlertLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 declares one observed object, the place model registered in slot 0 by setPlace;
        // the views follow in the superclass constructor's parameter order, and slot 0, the root
        // LinearLayout, is kept locally instead.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.Button) bindings[16]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[14]
            , (com.iarcuschin.simpleratingbar.SimpleRatingBar) bindings[12]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[10]
            );
        // Clears the tags on the bound views once they have been located, so no lookup tag stays
        // on them.
        this.ageRange.setTag(null);
        this.bothCount.setTag(null);
        this.cheap.setTag(null);
        this.expensive.setTag(null);
        this.femaleCount.setTag(null);
        this.maleCount.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.placeAddress.setTag(null);
        this.placeAlertImage.setTag(null);
        this.placeName.setTag(null);
        this.veryExpensive.setTag(null);
        // Ties this binding to the root view so a later bind on the same root can find it.
        setRootTag(root);
        // Forces a first pass so the views get values even if setPlace is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: any pending bits are replaced, and the 0x3 mask in
                // executeBindings still treats 0x2 as a full refresh.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit means executeBindings has not yet consumed a change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 15 is the variable ID that setPlace also passes to notifyPropertyChanged; any other ID
        // returns false so the caller knows the variable does not belong here.
        if (15 == variableId) {
            setPlace((PlaceAlertViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPlace(@Nullable PlaceAlertViewModel Place) {
        // Moves observation in slot 0 to the new model, so later changes on it reach onFieldChange
        // with localFieldId 0.
        updateRegistration(0, Place);
        this.mPlace = Place;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        // Schedules executeBindings instead of running it now, so several setter calls before the
        // next pass produce one rebind.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered, so every other localFieldId is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangePlace((PlaceAlertViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangePlace(PlaceAlertViewModel Place, int fieldId) {
        // Only fieldId 0, a change to the whole object, marks the binding dirty; a change reported
        // for a single property returns false and leaves the views as they are.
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
        // Reads and resets the flags in one locked step; a change that lands during this pass sets
        // new bits and asks for another rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String placePlaceImage = null;
        java.lang.String placeAddress = null;
        java.lang.String placeFemaleCount = null;
        // 0 equals View.VISIBLE, so with a null place all three price views end up visible while
        // the text views get null.
        int placeCheapVisibility = 0;
        int placeExpensiveVisibility = 0;
        java.lang.String placeBothCount = null;
        int placeVeryExpensiveVisibility = 0;
        java.lang.String placeAgeRange = null;
        java.lang.String placeMaleCount = null;
        java.lang.String placePlaceName = null;
        com.evtaza.app.datingPlaces.viewModels.PlaceAlertViewModel place = mPlace;

        // 0x3 covers both the place bit and the full-refresh bit; with neither set, no view is
        // touched.
        if ((dirtyFlags & 0x3L) != 0) {



                if (place != null) {
                    // read place.placeImage
                    placePlaceImage = place.getPlaceImage();
                    // read place.address
                    placeAddress = place.getAddress();
                    // read place.femaleCount
                    placeFemaleCount = place.getFemaleCount();
                    // read place.cheapVisibility
                    placeCheapVisibility = place.getCheapVisibility();
                    // read place.expensiveVisibility
                    placeExpensiveVisibility = place.getExpensiveVisibility();
                    // read place.bothCount
                    placeBothCount = place.getBothCount();
                    // read place.veryExpensiveVisibility
                    placeVeryExpensiveVisibility = place.getVeryExpensiveVisibility();
                    // read place.ageRange
                    placeAgeRange = place.getAgeRange();
                    // read place.maleCount
                    placeMaleCount = place.getMaleCount();
                    // read place.placeName
                    placePlaceName = place.getPlaceName();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Every view is written whenever either bit is set, even when only one value changed.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.ageRange, placeAgeRange);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bothCount, placeBothCount);
            this.cheap.setVisibility(placeCheapVisibility);
            this.expensive.setVisibility(placeExpensiveVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.femaleCount, placeFemaleCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.maleCount, placeMaleCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.placeAddress, placeAddress);
            // The image is handed to the static loadImage of EventsItemViewModel, which receives
            // null when place is null.
            com.evtaza.app.events.viewModels.EventsItemViewModel.loadImage(this.placeAlertImage, placePlaceImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.placeName, placePlaceName);
            this.veryExpensive.setVisibility(placeVeryExpensiveVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): place
        flag 1 (0x2L): null
    flag mapping end*/
}
