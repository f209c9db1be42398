/*
 * Concrete binding for the dating-place row: it maps the inflated layout into sixteen slots,
 * copies the view model's getters into the views on each rebind, and sends row clicks to the view
 * model's onItemClick. setPlace and invalidateAll set bits in mDirtyFlags and call requestRebind.
 * The framework later runs executeBindings, which copies and clears the flags under the lock,
 * reads every getter once when a relevant bit is set, and then pushes the values into the views.
 * The bound view model is also registered as observed field 0, so a whole-object change
 * notification marks the row dirty again.
 */
package com.evtaza.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evtaza.app.R;
import com.evtaza.app.datingPlaces.viewModels.DatingPlaceItemViewModel;

public class DatingPlacesItemBindingImpl extends DatingPlacesItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression are found through this table and land in
        // slots 13 to 15; slots 0 to 12 come from the layout's binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.thumb_icon, 13);
        sViewsWithIds.put(R.id.male_thumb_icon, 14);
        sViewsWithIds.put(R.id.female_thumb_icon, 15);
    }
    /**
     * A single listener is cached and reused across rebinds; only its target view model is
     * swapped.
     */
    private DatingPlacesItemBindingImpl.OnClickListenerImpl mPlaceOnItemClickAndroidViewViewOnClickListener;

    public DatingPlacesItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Sixteen slots is the highest index used below, 15, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private DatingPlacesItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, which setPlace uses as slot 0; the casts
        // read slots by index, so each index must hold the view type the layout puts there.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (com.iarcuschin.simpleratingbar.SimpleRatingBar) bindings[3]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[11]
            );
        // Every bit is set until invalidateAll below narrows the flags to the full-refresh bit.
        this.mDirtyFlags = -1;
        // Clearing the tags removes the binding markers from the mapped views; the views in slots
        // 13 to 15, found by id, are left alone.
        this.ageRange.setTag(null);
        this.bothCount.setTag(null);
        this.cheap.setTag(null);
        this.expensive.setTag(null);
        this.femaleCount.setTag(null);
        this.free.setTag(null);
        this.maleCount.setTag(null);
        this.placeAddress.setTag(null);
        this.placeImage.setTag(null);
        this.placeName.setTag(null);
        this.placeSingular.setTag(null);
        this.ratingBar.setTag(null);
        this.veryExpensive.setTag(null);
        // setRootTag lets a later bind on this root return this binding instead of building a new
        // one.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, because the 0x2 bit alone makes executeBindings
                // refresh everything, so a pending 0x1 need not survive.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings, and again after any setPlace
            // or whole-object change.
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
            setPlace((DatingPlaceItemViewModel) variable);
        }
        else {
            // Any other id leaves the binding unchanged and returns false.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPlace(@Nullable DatingPlaceItemViewModel Place) {
        // Moves the change listener from the previous view model to this one, or drops it for
        // null, so notifications from the old object stop marking this row dirty.
        updateRegistration(0, Place);
        this.mPlace = Place;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Reports the place property as changed, then schedules executeBindings instead of running
        // it now.
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the place registered in setPlace; any other id is ignored.
                return onChangePlace((DatingPlaceItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangePlace(DatingPlaceItemViewModel Place, int fieldId) {
        // field id 0 means all properties changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // A change to one named property returns false and leaves mDirtyFlags as it was, so the
        // row is redrawn only for a whole-object change or a new setPlace.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared together under the lock, so a setPlace that arrives
            // during this pass sets a fresh bit and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String placePlaceName = null;
        java.lang.String placeAddress = null;
        DatingPlacesItemBindingImpl.OnClickListenerImpl placePlaceOnItemClickAndroidViewViewOnClickListener = null;
        java.lang.Double placeOverAllRating = null;
        // These ints stay 0 when place is null, and 0 is View.VISIBLE, so all four price
        // indicators show for a null place.
        int placeExpensiveVisibility = 0;
        int placeFreeVisibility = 0;
        int placeCheapVisibility = 0;
        int placeVeryExpensiveVisibility = 0;
        java.lang.String placePlaceImage = null;
        java.lang.String placeMaleCount = null;
        java.lang.String placeFemaleCount = null;
        java.lang.String placeAgeRange = null;
        DatingPlaceItemViewModel place = mPlace;
        java.lang.String placeBothCount = null;
        com.evtaza.app.datingPlaces.viewModels.DatingPlaceItemViewModel androidViewViewOnClickListenerValue = null;

        // 0x3 covers both the place bit and the invalidate-all bit; after setPlace the flags are
        // 0x1, 0x1 & 0x3 is 1, and the getters are read.
        if ((dirtyFlags & 0x3L) != 0) {



                if (place != null) {
                    // read place.placeName
                    placePlaceName = place.getPlaceName();
                    // read place.overAllRating
                    placeOverAllRating = place.getOverAllRating();
                    // read place.cheapVisibility
                    placeCheapVisibility = place.getCheapVisibility();
                    // read place.freeVisibility
                    placeFreeVisibility = place.getFreeVisibility();
                    // read place.expensiveVisibility
                    placeExpensiveVisibility = place.getExpensiveVisibility();
                    // read place.placeImage
                    placePlaceImage = place.getPlaceImage();
                    // read place.address
                    placeAddress = place.getAddress();
                    // read place.femaleCount
                    placeFemaleCount = place.getFemaleCount();
                    // read place.ageRange
                    placeAgeRange = place.getAgeRange();
                    // read place.veryExpensiveVisibility
                    placeVeryExpensiveVisibility = place.getVeryExpensiveVisibility();
                }


                // The listener's target is the view model itself, so a click on the row calls its
                // onItemClick with the clicked view.
                if (place != null) {
                        // read place::onItemClick
                        androidViewViewOnClickListenerValue = place;


                        if (mPlaceOnItemClickAndroidViewViewOnClickListener == null) {
                            mPlaceOnItemClickAndroidViewViewOnClickListener = new DatingPlacesItemBindingImpl.OnClickListenerImpl();
                        }
                        // setValue returns null for a null model, which would clear the listener;
                        // here place is already known to be non-null.
                        placePlaceOnItemClickAndroidViewViewOnClickListener = mPlaceOnItemClickAndroidViewViewOnClickListener.setValue(androidViewViewOnClickListenerValue);
                }
                if (place != null) {
                    // read place.maleCount
                    placeMaleCount = place.getMaleCount();
                    // read place.bothCount
                    placeBothCount = place.getBothCount();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.ageRange, placeAgeRange);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bothCount, placeBothCount);
            this.cheap.setVisibility(placeCheapVisibility);
            this.expensive.setVisibility(placeExpensiveVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.femaleCount, placeFemaleCount);
            this.free.setVisibility(placeFreeVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.maleCount, placeMaleCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.placeAddress, placeAddress);
            // The image and rating go through static methods on other view-model classes, not
            // through setters on the views.
            com.evtaza.app.events.viewModels.EventsItemViewModel.loadImage(this.placeImage, placePlaceImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.placeName, placePlaceName);
            // With place null this sets a null listener, which removes any earlier click handler.
            this.placeSingular.setOnClickListener(placePlaceOnItemClickAndroidViewViewOnClickListener);
            com.evtaza.app.datingPlaces.viewModels.DatingPlaceDetailsViewModel.setRating(this.ratingBar, placeOverAllRating);
            this.veryExpensive.setVisibility(placeVeryExpensiveVisibility);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The click target, replaced on each rebind through setValue.
         */
        private DatingPlaceItemViewModel value;
        public OnClickListenerImpl setValue(DatingPlaceItemViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to the current value, so setValue must have given it a model before the
            // view is clicked.
            this.value.onItemClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): place
        flag 1 (0x2L): null
    flag mapping end*/
}
