/*
 * Each setter stores one drawable and returns the builder, and build adds a state for each
 * drawable that was set. A StateListDrawable uses the first state that matches the view, so the
 * order of the addState calls decides which drawable shows.
 */
package com.evtaza.app.common;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Builds a StateListDrawable from one drawable per state; pressed, selected and disabled are
 * matched before the normal one.
 */
public class StateDrawableBuilder {

    private Drawable normalDrawable;
    private Drawable pressedDrawable;
    private Drawable selectedDrawable;
    private Drawable disabledDrawable;

    public StateDrawableBuilder setNormalDrawable(Drawable drawable) {
        this.normalDrawable = drawable;
        return this;
    }

    public StateDrawableBuilder setPressedDrawable(Drawable drawable) {
        this.pressedDrawable = drawable;
        return this;
    }

    public StateDrawableBuilder setSelectedDrawable(Drawable drawable) {
        this.selectedDrawable = drawable;
        return this;
    }

    public StateDrawableBuilder setDisabledDrawable(Drawable drawable) {
        this.disabledDrawable = drawable;
        return this;
    }

    public StateListDrawable build() {
        StateListDrawable drawable = new StateListDrawable();
        if (disabledDrawable != null) {
            // Disabled comes first, so a disabled view that is also pressed or selected still
            // shows the disabled drawable.
            drawable.addState(new int[]{-android.R.attr.state_enabled}, disabledDrawable);
        }
        if (pressedDrawable != null) {
            drawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        }
        if (selectedDrawable != null) {
            // Added after pressed, so a view that is both pressed and selected shows the pressed
            // drawable.
            drawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
        }
        if (normalDrawable != null) {
            // The empty state set matches every view, so it must come last or it would hide every
            // state added after it.
            drawable.addState(new int[]{}, normalDrawable);
        }
        return drawable;
    }
}
