/*
 * Shows a list of RadioDto entries as cards of four view types, inflating one of three layouts
 * because question and featured items share one. onCreateViewHolder finds the widgets each layout
 * needs and stores them in a ViewHolder. onBindViewHolder fills those widgets from the item and
 * wires click handlers that pass every user action to OnRadioAdapterInteractionListener.
 * onViewAttachedToWindow and onViewDetachedFromWindow ask that same listener whether to start or
 * pause playback, and the detach path also resets the play button. The item list is held by
 * reference, so the caller and appendList share it with the adapter.
 */
package com.evtaza.app.radio.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.R;
import com.evtaza.app.common.AdMediaType;
import com.evtaza.app.common.Gender;
import com.evtaza.app.radio.RadioFragment;
import com.evtaza.app.radio.model.RadioDto;
import com.evtaza.app.radio.model.RadioExtraInfo;
import com.evtaza.app.radio.model.RadioType;
import com.evtaza.app.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class RadioItemRecyclerViewAdapter extends RecyclerView.Adapter<RadioItemRecyclerViewAdapter.ViewHolder> {

    /**
     * Backing list shared with whoever passed it to the constructor; getItemCount, getItemViewType
     * and onBindViewHolder all read it directly, so outside changes show up on the next layout
     * pass.
     */
    private final List<RadioDto> mValues;
    /**
     * Only tested for null before the play and ad-play clicks are forwarded.
     */
    private final RadioFragment.OnRadioFragmentInteractionListener mListener;

    /**
     * Receives every card action: playback, skip, likes, blocks, flags, sharing, ads, details and
     * ratings.
     */
    private final OnRadioAdapterInteractionListener mAdapterListener;
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder, so they
     * must stay distinct.
     */
    private final int PROFILE = 0;
    private final int FEATURED = 1;
    private final int FEATURED_SONG = 2;
    private final int FEATURED_QUESTION = 3;
    private Context context;

    /**
     * Returns the live list rather than a copy, so edits made through it change what the adapter
     * shows.
     */
    public List<RadioDto> getmValues() {
        return mValues;
    }

    /**
     * Adds in place without notifying the RecyclerView, so the caller must issue the matching
     * notify call before the new rows appear.
     */
    public void appendList(List<RadioDto> list) {
        mValues.addAll(list);
    }

    public RadioItemRecyclerViewAdapter(List<RadioDto> items, RadioFragment.OnRadioFragmentInteractionListener listener, OnRadioAdapterInteractionListener mAdapterListener) {
        mValues = items;
        mListener = listener;
        this.mAdapterListener = mAdapterListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only returns the four codes handled below, so one layout is always
        // chosen; question items reuse the featured layout.
        View view = null;
        switch (viewType) {
            case PROFILE:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fragment_radio_profile_item, parent, false);
                break;
            case FEATURED_QUESTION:
            case FEATURED:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fragment_radio_featured_item, parent, false);
                break;
            case FEATURED_SONG:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fragment_radio_song_item, parent, false);
                break;
        }
        context = parent.getContext();
        // These five lookups run for every view type, and findViewById gives null for an id the
        // inflated layout lacks.
        Button playButton = view.findViewById(R.id.radio_play_btn);
        Button skipButton = view.findViewById(R.id.radio_skip_btn);
        ImageView imageView = view.findViewById(R.id.cover_image);
        TextView etPaidText = view.findViewById(R.id.paidText);
        TextView etAdsContent = view.findViewById(R.id.ads_content);
        ViewHolder viewHolder = new ViewHolder(view, viewType, playButton, skipButton, imageView, etPaidText, etAdsContent);
        // A new holder always starts in the not-playing state.
        viewHolder.setPlaying(false);
        // Profile cards get the social and profile widgets, song cards get the details button and
        // rating bar, and the other setters are never called, so those fields stay null for other
        // types and bind code may touch them only for the matching type.
        if (viewType == PROFILE) {

            viewHolder.setNewUser((ImageView) view.findViewById(R.id.new_user_view));
            viewHolder.setProfileAge((Button) view.findViewById(R.id.profile_age));
            viewHolder.setProfileLanguage((Button) view.findViewById(R.id.profile_language));
            viewHolder.setProfileCity((Button) view.findViewById(R.id.profile_city));
            viewHolder.setViewProfileBtn((Button) view.findViewById(R.id.view_profile));
            viewHolder.setLikeView((ImageView) view.findViewById(R.id.like_view));
            viewHolder.setShareView((ImageView) view.findViewById(R.id.share_view));
            viewHolder.setBlockView((ImageView) view.findViewById(R.id.block_view));
            viewHolder.setFlagView((ImageView) view.findViewById(R.id.flag_view));
            viewHolder.setmFlagCount((TextView) view.findViewById(R.id.badge_flag_count));
            viewHolder.setmProfileGender((ImageView) view.findViewById(R.id.profile_gender));
            viewHolder.setPlayAdButton((Button) view.findViewById(R.id.play_ad_btn));


        } else if (FEATURED_SONG == viewType) {
            viewHolder.setViewProfileBtn((Button) view.findViewById(R.id.view_profile));
            viewHolder.setRatingBar((RatingBar) view.findViewById(R.id.ratingBar));
        }
        return viewHolder;

    }

    /**
     * Runs when a card scrolls off screen: it marks the holder idle, resets the play label to the
     * full recording length, restores the ad-play icon, then lets the listener pause playback for
     * that position.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);


        holder.isPlaying = false;
        if (holder.type == PROFILE) {
            holder.mPlayButton.setText(Utils.milliSecondsToTimer(holder.mItem.getRecordSeconds() * 1000));
            // Picks the ad-play icon for featured video and audio items and the plain play arrow
            // for the rest.
            int id = (holder.mItem.getType() == RadioType.FEATURED_VIDEO || holder.mItem.getType() == RadioType.FEATURED_AUDIO) ? R.drawable.ic_ad_play : R.drawable.ic_play_arrow_white_36dp;
            holder.mPlayButton.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
        } else if (holder.type == FEATURED_SONG) {
            // A missing length shows 00:00; otherwise seconds become milliseconds, so 75 seconds
            // gives 75000 and getTime returns 01:15.
            if (holder.mItem.getRecordSeconds() == null) {
                holder.mPlayButton.setText(getTime(0));
            } else {
                holder.mPlayButton.setText(getTime(holder.mItem.getRecordSeconds() * 1000));
            }
        }

        // Same test onBindViewHolder uses to show the ad-play button, so the icon is reset only on
        // cards where that button is visible.
        if (holder.mItem.getExtraInfo() != null && holder.mItem.getExtraInfo().getMediaFileUrl() != null && (holder.mItem.getExtraInfo().getMediaType().equals(AdMediaType.AUDIO) || holder.mItem.getExtraInfo().getMediaType().equals(AdMediaType.VIDEO)) && RadioType.PRIVATE_LOVSTAMP == holder.mItem.getType()) {
            holder.playAdButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_ad_play, 0);
        }
        if (mAdapterListener != null) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item is being
            // removed, so the listener may receive -1.
            mAdapterListener.checkPauseIfRequired(holder, holder.getAdapterPosition());
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        // Lets the listener resume playback for a card that comes back into view.
        mAdapterListener.checkPlayIfRequired(holder, holder.getAdapterPosition());
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The item is read at the holder's adapter position rather than the position argument; a
        // null entry returns early and leaves the widgets from the previous bind.
        holder.mItem = mValues.get(holder.getAdapterPosition());
        if (holder.mItem == null)
            return;

        // Public profiles hide the paid label, ad text and ad-play button and get a rounded cover;
        // songs get an uncropped cover plus details and rating handlers; every other type goes to
        // the ad branch below.
        if (RadioType.PUBLIC_LOVSTAMP.equals(holder.mItem.getType())) {

            holder.mPaidText.setVisibility(View.INVISIBLE);
            holder.mAdsContent.setVisibility(View.INVISIBLE);
            holder.playAdButton.setVisibility(View.INVISIBLE);

            if (!TextUtils.isEmpty(holder.mItem.getCoverImageUrl())) {
                Picasso.get()
                        .load(holder.mItem.getCoverImageUrl())
                        .fit()
                        .centerCrop()
                        .placeholder(R.drawable.progress_animation)
                        .transform(new RoundedCornersTransformation(20, 0))
                        .into(holder.coverImage);
            } else {
                // With no URL, any pending load for this reused view is cancelled and the image
                // cleared, so an earlier item's picture cannot arrive late.
                Picasso.get().cancelRequest(holder.coverImage);
                holder.coverImage.setImageResource(0);
            }
        } else if (holder.mItem.getType().equals(RadioType.FEATURED_SONG)) {


            holder.mPaidText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(holder.mItem.getCoverImageUrl())) {
                Picasso.get()
                        .load(holder.mItem.getCoverImageUrl())
                        .fit()
                        .placeholder(R.drawable.progress_animation)
                        .into(holder.coverImage);
            } else {
                Picasso.get().cancelRequest(holder.coverImage);
                holder.coverImage.setImageResource(0);
            }
            holder.viewProfileBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mAdapterListener != null) {
                        mAdapterListener.onViewDetails(holder.mItem.getId());
                    }
                }
            });

            // The fromUser check keeps programmatic rating changes from being sent; the float is
            // truncated, so 3.5 stars is reported as 3.
            holder.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                    if (fromUser) {
                        mAdapterListener.onRateSong(holder.mItem.getId(), (int) rating);
                    }
                }
            });


        } else {
            if (!TextUtils.isEmpty(holder.mItem.getCoverImageUrl())) {
                Picasso.get()
                        .load(holder.mItem.getCoverImageUrl())
                        .fit()
                        .centerCrop()
                        .into(holder.coverImage);
            } else {
                Picasso.get().cancelRequest(holder.coverImage);
                holder.coverImage.setImageResource(0);
            }
            // Ad extras apply only to items outside the public-profile and song branches.
            if (holder.mItem.getExtraInfo() != null) {
                if (!TextUtils.isEmpty(holder.mItem.getExtraInfo().getUrl())) {
                    // The handler checks the URL again at click time because the holder may since
                    // be bound to another item, and a listener left from an earlier bind is not
                    // removed when the new URL is empty.
                    holder.coverImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mAdapterListener != null && holder.mItem.getExtraInfo() != null && !TextUtils.isEmpty(holder.mItem.getExtraInfo().getUrl())) {
                                mAdapterListener.openAdsUrl(holder.mItem.getExtraInfo());
                            }
                        }
                    });
                }
                if (!TextUtils.isEmpty(holder.mItem.getExtraInfo().getText())) {
                    holder.mAdsContent.setVisibility(View.VISIBLE);
                    holder.mAdsContent.setText(holder.mItem.getExtraInfo().getText());
                    if (holder.mItem.getExtraInfo().getTextColor() != null) {
                        // Color.parseColor throws IllegalArgumentException for a string it cannot
                        // read, and the text then falls back to white.
                        try {
                            holder.mAdsContent.setTextColor(Color.parseColor(holder.mItem.getExtraInfo().getTextColor()));
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                            holder.mAdsContent.setTextColor(Color.WHITE);
                        }
                    } else {
                        holder.mAdsContent.setTextColor(Color.WHITE);
                    }

                    // TOP and BOTTOM also centre horizontally, LEFT and RIGHT centre vertically,
                    // and CENTER centres both ways.
                    switch (holder.mItem.getExtraInfo().getTextAlign()) {
                        case TOP:
                            holder.mAdsContent.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                            break;
                        case LEFT:
                            holder.mAdsContent.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                            break;
                        case RIGHT:
                            holder.mAdsContent.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                            break;
                        case CENTER:
                            holder.mAdsContent.setGravity(Gravity.CENTER);
                            break;
                        case BOTTOM:
                            holder.mAdsContent.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                            break;
                    }
                } else {
                    // With no ad text, the view is cleared, made transparent and hidden, so a
                    // reused holder shows nothing from the previous item.
                    holder.mAdsContent.setText(null);
                    holder.mAdsContent.setTextColor(Color.TRANSPARENT);
                    holder.mAdsContent.setVisibility(View.INVISIBLE);
                }
                // The ad-play button is shown only for private profile items that have an audio or
                // video media file.
                if (holder.mItem.getExtraInfo().getMediaFileUrl() != null && (holder.mItem.getExtraInfo().getMediaType().equals(AdMediaType.AUDIO) || holder.mItem.getExtraInfo().getMediaType().equals(AdMediaType.VIDEO))) {
                    if (RadioType.PRIVATE_LOVSTAMP == holder.mItem.getType()) {
                        holder.playAdButton.setVisibility(View.VISIBLE);
                        holder.playAdButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_ad_play, 0);
                        holder.playAdButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (null != mListener) {
                                    mAdapterListener.onAdsPlay(holder, holder.getAdapterPosition());
                                }
                            }
                        });
                    }

                } else if (RadioType.PRIVATE_LOVSTAMP == holder.mItem.getType()) {
                    holder.playAdButton.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.mAdsContent.setText(null);
                holder.mAdsContent.setTextColor(Color.TRANSPARENT);
                holder.mAdsContent.setVisibility(View.INVISIBLE);
                if (RadioType.PRIVATE_LOVSTAMP == holder.mItem.getType()) {
                    holder.playAdButton.setVisibility(View.INVISIBLE);
                }
            }
            // The paid label is shown for every type that reaches this branch.
            holder.mPaidText.setVisibility(View.VISIBLE);
        }
        // The holder and its position are passed so the listener can update this card's play
        // button and state.
        holder.mPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mAdapterListener.onRadioPlay(holder, holder.getAdapterPosition());
                }
            }
        });

        // Profile cards label the button with the full length; song cards always start at 00:00 on
        // bind, unlike the full length the detach path shows.
        if (holder.type == PROFILE) {
            holder.mPlayButton.setText(Utils.milliSecondsToTimer(holder.mItem.getRecordSeconds() * 1000));
        }

        if (holder.type == FEATURED_SONG) {

            holder.mPlayButton.setText(getTime(0));

        }

        // Skipping marks this holder idle before asking the listener for the item after this
        // position.
        holder.mSkipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapterListener != null) {
                    holder.setPlaying(false);
                    mAdapterListener.onNextRadio(holder.getAdapterPosition());
                }
            }
        });


        // The colour string is parsed with Color.parseColor; a null value resets the background to
        // transparent so a reused holder loses the previous colour.
        if (holder.mItem.getBackgroundColor() != null) {
            holder.coverImage.setBackgroundColor(Color.parseColor(holder.mItem.getBackgroundColor()));
        } else {
            holder.coverImage.setBackgroundColor(Color.TRANSPARENT);
        }


        // Only these two types map to the PROFILE view type, so the profile widgets set in
        // onCreateViewHolder are present here.
        if (holder.mItem.getType() == RadioType.PUBLIC_LOVSTAMP || RadioType.PRIVATE_LOVSTAMP == holder.mItem.getType()) {

            holder.profileAge.setText(String.valueOf(holder.mItem.getAge()));
            holder.profileCity.setText(String.valueOf((holder.mItem.getAddress() == null) ? "" : holder.mItem.getAddress()));
            holder.profileLanguage.setText(holder.mItem.getLanguage());
            // The new-user badge is visible only when the item reports isUpdated true.
            if (!holder.mItem.isUpdated()) {
                holder.newUser.setVisibility(View.GONE);
            } else {
                holder.newUser.setVisibility(View.VISIBLE);
            }
            if (holder.mItem.getGender().equals(Gender.MALE)) {
                holder.mProfileGender.setImageResource(R.drawable.male_icon);
            } else {
                holder.mProfileGender.setImageResource(R.drawable.female_icon);
            }
            if (holder.mItem.getLiked()) {
                holder.likeView.setImageResource(R.drawable.ic_like_full);
            } else {
                holder.likeView.setImageResource(R.drawable.ic_like_blank);
            }

            // The badge is hidden for a null or zero count; a count of 3 shows "3".
            if (holder.mItem.getFlagCount() == null || holder.mItem.getFlagCount() == 0) {
                holder.getmFlagCount().setVisibility(View.INVISIBLE);
            } else {
                holder.getmFlagCount().setVisibility(View.VISIBLE);
                holder.getmFlagCount().setText(String.valueOf(holder.mItem.getFlagCount()));

            }
            // The model and icon change right after the listener is called, without waiting for a
            // result.
            holder.likeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAdapterListener != null) {
                        if (holder.mItem.getLiked()) {
                            mAdapterListener.onUnLikeUser(holder.mItem.getUserId());
                            holder.mItem.setLiked(false);
                            holder.likeView.setImageResource(R.drawable.ic_like_blank);
                        } else {
                            // A blocked user cannot be liked and gets a toast instead; unliking
                            // stays allowed.
                            if (holder.mItem.getBlocked()) {
                                mAdapterListener.showToast(R.string.the_user_is_blocked);
                                return;
                            }
                            mAdapterListener.onLikeUser(holder.mItem.getUserId());
                            holder.likeView.setImageResource(R.drawable.ic_like_full);
                            holder.mItem.setLiked(true);

                        }
                    }
                }
            });

            holder.blockView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAdapterListener != null) {
                        mAdapterListener.onBlockUser(holder.mItem);
                    }
                }
            });

            holder.flagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAdapterListener != null) {
                        mAdapterListener.onFlagUser(holder.mItem);
                    }
                }
            });

            holder.shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAdapterListener != null) {
                        mAdapterListener.share(holder.mItem.getUserId());
                    }
                }
            });


            // Song items open details by item id; every other item opens the profile by user id.
            holder.viewProfileBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAdapterListener != null) {
                        if (holder.mItem.getType() == RadioType.FEATURED_SONG) {
                            mAdapterListener.onViewDetails(holder.mItem.getId());
                        } else {
                            mAdapterListener.onViewProfile(holder.mItem.getUserId());
                        }
                    }
                }
            });
        }
    }

    /**
     * Maps item types to the four view-type codes; any type not listed, including featured video
     * and audio, uses FEATURED.
     */
    @Override
    public int getItemViewType(int position) {
        RadioType radioType = mValues.get(position).getType();
        switch (radioType) {
            case PUBLIC_LOVSTAMP:
            case PRIVATE_LOVSTAMP:
                return PROFILE;
            case QUESTION_LOVSTAMP:
                return FEATURED_QUESTION;
            case FEATURED_SONG:
                return FEATURED_SONG;
            default:
                return FEATURED;
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Implemented by the host screen; the adapter calls it from click handlers and attach or
     * detach events, passing either the holder, the item or its ids.
     */
    public interface OnRadioAdapterInteractionListener {

        void onRadioPlay(ViewHolder item, int position);

        void onRadioPause(RadioDto item, int position);

        long getDuration(String url);

        void onNextRadio(int position);

        void onViewProfile(Integer userId);

        void onLikeUser(int userId);

        void onUnLikeUser(int userId);

        void onFlagUser(RadioDto radioDto);

        void onBlockUser(RadioDto radioDto);

        void share(Integer userId);

        void checkPlayIfRequired(ViewHolder item, int position);

        void checkPauseIfRequired(ViewHolder item, int position);

        void onAdsPlay(ViewHolder item, int position);

        void openAdsUrl(RadioExtraInfo extraInfo);

        void onViewDetails(Integer id);

        void onRateSong(Integer id, int rating);

        void showToast(int messageId);
    }

    /**
     * Splits the milliseconds into whole minutes and leftover seconds, each padded to two digits:
     * 75000 gives 1 and 75 - 60 = 15, so 01:15, and 6000000 gives 100:00.
     */
    private String getTime(int miliSecs) {
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(miliSecs),
                TimeUnit.MILLISECONDS.toSeconds(miliSecs) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(miliSecs))
        );
    }

    /**
     * The constructor fixes the widgets every layout shares along with the view type;
     * onCreateViewHolder fills the type-specific fields through setters, mItem is replaced on each
     * bind, and isPlaying is cleared on creation, detach and skip.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final Button mPlayButton;
        public final Button mSkipButton;
        public final ImageView coverImage;
        public final Integer type;
        public RadioDto mItem;
        public TextView mPaidText;
        public Button profileAge;
        public Button profileCity;
        public Button profileLanguage;
        public ImageView newUser;
        public ImageView likeView;
        public ImageView blockView;
        public ImageView flagView;
        public ImageView shareView;
        public boolean isPlaying;
        public TextView mAdsContent;
        public Button playAdButton;
        public Button viewProfileBtn;
        public TextView mFlagCount;
        public ImageView mProfileGender;
        public RatingBar ratingBar;

        public ViewHolder(View view, Integer type, Button playButton, Button skipButton, ImageView imageView, TextView etPaidText, TextView etAdsContent) {
            super(view);
            this.mView = view;
            this.type = type;
            this.mPlayButton = playButton;
            this.mSkipButton = skipButton;
            this.coverImage = imageView;
            this.mPaidText = etPaidText;
            this.mAdsContent = etAdsContent;
        }

        public Button getPlayAdButton() {
            return playAdButton;
        }

        public void setPlayAdButton(Button button) {
            playAdButton = button;
        }

        public void setRatingBar(RatingBar ratingBar) {
            this.ratingBar = ratingBar;
        }

        public void setViewProfileBtn(Button view) {
            viewProfileBtn = view;
        }

        public void setNewUser(ImageView view) {
            newUser = view;
        }

        public void setmProfileGender(ImageView view) {
            mProfileGender = view;
        }

        public void setProfileAge(Button button) {
            this.profileAge = button;
        }

        public void setProfileCity(Button button) {
            this.profileCity = button;
        }

        public void setProfileLanguage(Button button) {
            this.profileLanguage = button;
        }

        public void setLikeView(ImageView likeView) {
            this.likeView = likeView;
        }

        public void setFlagView(ImageView flagView) {
            this.flagView = flagView;
        }

        public TextView getmFlagCount() {
            return mFlagCount;
        }

        public void setmFlagCount(TextView flagCount) {
            this.mFlagCount = flagCount;
        }

        public void setBlockView(ImageView blockView) {
            this.blockView = blockView;
        }

        public void setShareView(ImageView shareView) {
            this.shareView = shareView;
        }

        public boolean isPlaying() {
            return isPlaying;
        }

        public void setPlaying(boolean playing) {
            isPlaying = playing;
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
