/*
 * Shows one song's details in a full-screen dialog, streams its preview into a MediaPlayer and
 * lets the user mark lyrics before buying. onCreate reads the music argument, and onCreateView
 * wires the views and then calls mapToMusic, which fills them, builds a spannable copy of the
 * lyrics and starts preparing the player. Once the player is prepared, the transport buttons are
 * enabled. Pressing play starts a one-second Handler loop that moves the seek bar and enforces a
 * 30-second preview for unpurchased songs. Highlight edits are kept as HTML in htmlString, which
 * the buy button sends to the payment screen.
 */
package com.evtaza.app.events.views.pregameshow;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.evtaza.app.R;
import com.evtaza.app.common.ImagePopup;
import com.evtaza.app.common.fragments.BaseFullScreenFragment;
import com.evtaza.app.gift.model.ToUser;
import com.evtaza.app.music.model.Music;
import com.evtaza.app.payments.PaymentActivity;
import com.evtaza.app.payments.model.MusicOrderDetails;
import com.evtaza.app.payments.model.OrderDetails;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class BuyMusicDialogFragment
        extends BaseFullScreenFragment {
    public static final String TAG = BuyMusicDialogFragment.class.getName();
    private TextView songTitleView;
    private TextView lyricsView;
    private TextView genreView;
    private TextView artistName;
    private Music music;
    private Integer userId;
    private ImageView image;
    private Button buyButton;
    private Button playButton;
    private Button nextButton;
    private Button previousButton;
    private RatingBar ratingBar;
    private RatingBar currentRatingBar;
    private SeekBar seekBar;
    private TextView txtProgress;
    private TextView txtMax;
    private int musicId;
    /**
     * Copied from the song in mapToMusic; while false, the seek-bar loop stops playback after 30
     * seconds.
     */
    boolean isPurchased;
    /**
     * Replaced in mapToMusic by a fresh player and set to null in onDestroyView, which is why the
     * seek-bar loop checks it for null.
     */
    MediaPlayer mp = new MediaPlayer();
    /**
     * Bound to the looper of the thread that constructs the fragment; moveSeekBarThread is posted
     * to it every second while playing.
     */
    Handler seekHandler = new Handler();
    int mediaPos = 0;
    int mediaMax;
    /**
     * Styled copy of the lyrics text. Highlight spans are added to and removed from it, and it is
     * then pushed back into lyricsView.
     */
    Spannable spannable;
    ImagePopup imagePopup;
    /**
     * HTML form of spannable after the last highlight action. It is null until one runs and is
     * passed as the highlighted lyrics when buying.
     */
    String htmlString;

    /**
     * Stores the song as a serializable argument so onCreate can read it back, including after the
     * fragment is recreated.
     */
    public static BuyMusicDialogFragment newInstance(Music music) {
        BuyMusicDialogFragment buyMusicDialogFragment = new BuyMusicDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("music", music);
        buyMusicDialogFragment.setArguments(args);
        return buyMusicDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            music = (Music) getArguments().getSerializable("music");
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.music_details_dialog, container, false);

        songTitleView = (TextView) view.findViewById(R.id.item_name);
        lyricsView = (TextView) view.findViewById(R.id.musicDescription);
        image = (ImageView) view.findViewById(R.id.musicImage);
        ratingBar = (RatingBar) view.findViewById(R.id.ratingBar2);
        artistName = (TextView) view.findViewById(R.id.price);
        genreView = (TextView) view.findViewById(R.id.genre);
        currentRatingBar = (RatingBar) view.findViewById(R.id.ratingBar);
        txtProgress = (TextView)view.findViewById(R.id.txtProgress);
        txtMax = (TextView)view.findViewById(R.id.txtMax);

        // Placeholders shown until the prepared player lets play() write real times.
        txtMax.setText("0:00");
        txtProgress.setText("0:00");

        seekBar = (SeekBar)view.findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // b is true only for user drags, so the setProgress calls made by the seek-bar
                // loop do not call seekTo.
                if(b){
                    mp.seekTo(i);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        buyButton = (Button) view.findViewById(R.id.buy_now);
        buyButton.setOnClickListener(this);
        // Hidden until mapToMusic shows it for a song not yet purchased.
        buyButton.setVisibility(View.INVISIBLE);

        playButton= (Button) view.findViewById(R.id.play);
        playButton.setOnClickListener(this);
        // The transport buttons stay disabled and half-transparent until onPrepared enables them,
        // because start or seekTo on an unprepared MediaPlayer is an invalid state.
        playButton.setEnabled(false);
        playButton.setAlpha(.5f);

        previousButton= (Button) view.findViewById(R.id.previous);
        previousButton.setOnClickListener(this);
        previousButton.setEnabled(false);
        previousButton.setAlpha(.5f);

        nextButton= (Button) view.findViewById(R.id.next);
        nextButton.setOnClickListener(this);
        nextButton.setEnabled(false);
        nextButton.setAlpha(.5f);

        isPurchased = false;

        // Replaces the lyrics' text-selection menu actions with Highlight and Unhighlight, which
        // both edit spannable.
        lyricsView.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                menu.add(0, 1, 0, "Highlight").setIcon(R.drawable.ic_ok);
                menu.add(0, 2, 0, "Unhighlight").setIcon(R.drawable.ic_clear);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Drops select-all, cut and copy so the custom actions take their place.
                menu.removeItem(android.R.id.selectAll);
                menu.removeItem(android.R.id.cut);
                menu.removeItem(android.R.id.copy);
                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                int min = 0;
                int max = lyricsView.getText().length();
                switch (item.getItemId()) {
                    case 1:
                        if (lyricsView.isFocused()) {
                            final int selStart = lyricsView.getSelectionStart();
                            final int selEnd = lyricsView.getSelectionEnd();

                            // Selection ends can come in either order and are -1 when nothing is
                            // selected. Ordering them and clamping to 0 gives a valid range: start
                            // 12 and end 5 give 5..12, while no selection gives the empty range
                            // 0..0.
                            min = Math.max(0, Math.min(selStart, selEnd));
                            max = Math.max(0, Math.max(selStart, selEnd));

                            final CharSequence selectedText = lyricsView.getText().subSequence(min, max);
                            // The span uses the ordered selection ends. Flags 0 keep the colour from
                            // spreading to text typed at the edges.
                            spannable.setSpan(
                                    new ForegroundColorSpan(getResources().getColor(R.color.highlightRed)),
                                    min,
                                    max,
                                    0
                            );

                            // Setting the spannable back on the view is what makes the new colour
                            // visible.
                            lyricsView.setText(spannable);
                        }
                        // Runs even when the view was not focused, so htmlString tracks spannable
                        // after either action.
                        htmlString = Html.toHtml(spannable);
                        mode.finish();
                        return true;
                    case 2:
                        if (lyricsView.isFocused()) {
                            final int selStart = lyricsView.getSelectionStart();
                            final int selEnd = lyricsView.getSelectionEnd();

                            min = Math.max(0, Math.min(selStart, selEnd));
                            max = Math.max(0, Math.max(selStart, selEnd));

                            final CharSequence selectedText = lyricsView.getText().subSequence(min, max);
                            // getSpans returns spans that overlap the range, so a highlight that
                            // only partly overlaps the selection is removed whole.
                            Object[] spans = spannable.getSpans(min, max, Object.class);

                            // Remove every character style (highlight) inside the selection
                            for (Object span : spans) {
                                if (span instanceof CharacterStyle)
                                    spannable.removeSpan(span);
                            }

                            lyricsView.setText(spannable);
                        }
                        htmlString = Html.toHtml(spannable);
                        mode.finish();
                        return true;

                    default:
                        break;
                }
                // Any other menu item is left to default handling.
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });

        mapToMusic();
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops, resets and releases the player when the view goes away so audio ends and its
        // resources are freed. Setting it to null lets the seek-bar loop end on its next tick.
        if (mp != null) {
            if(mp.isPlaying()){
                mp.stop();
            }
            mp.reset();
            mp.release();
            mp = null;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.play:
                // Toggles playback. Only the start branch posts the seek-bar loop, which keeps
                // reposting itself while playing.
                if(mp.isPlaying()){
                    mp.pause();
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }else{
                    mp.start();
                    playButton.setBackgroundResource(R.drawable.ic_music_pause);
                    seekHandler.postDelayed(moveSeekBarThread, 1000);
                }

                break;
            case R.id.previous:
                // Skips five seconds back or forward from the current position.
                mp.seekTo(mp.getCurrentPosition() - 5000);
                break;
            case R.id.next:
                mp.seekTo(mp.getCurrentPosition() + 5000);
                break;
            case R.id.buy_now:
                // Sends the song with the current highlight HTML, or null if no highlight action
                // has run, and with no recipient user.
                toPaymentActivity(createOrderObject(htmlString, music), null);
                break;
            default:
                return;
        }
    }

    public MusicOrderDetails createOrderObject(String highlightedLyrics, Music music) {
        return new MusicOrderDetails(music, highlightedLyrics);
    }

    public void toPaymentActivity(OrderDetails orderDetails, ToUser user) {
        Intent intent = new Intent(FacebookSdk.getApplicationContext(), PaymentActivity.class);
        Bundle bundle = new Bundle();
        // Extras are keyed by the canonical class names of OrderDetails and ToUser.
        bundle.putSerializable(OrderDetails.class.getCanonicalName(), orderDetails);
        bundle.putSerializable(ToUser.class.getCanonicalName(), user);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void mapToMusic() {
        songTitleView.setText(music.getTitle());
        artistName.setText(music.getArtistName());
        genreView.setText(music.getGenre().getTitle());
        // Null and empty lyrics both fall back to an apology text. The same check then disables
        // the view and makes it unfocusable, so the highlight menu cannot act on the fallback.
        String lyrics = (music.getLyrics() != null && !music.getLyrics().equals(""))
                ? music.getLyrics()
                : "Sorry, we currently do not have the lyrics for this song.";
        lyricsView.setText(lyrics);
        if (music.getLyrics() == null || music.getLyrics().equals("")) {
            lyricsView.setEnabled(false);
            lyricsView.setFocusableInTouchMode(false);
            lyricsView.setFocusable(false);
        }

        if(!music.isPurchased())
            buyButton.setVisibility(View.VISIBLE);
        else
            buyButton.setVisibility(View.INVISIBLE);

        isPurchased = music.isPurchased();

        // Built from the displayed text, so it holds either the lyrics or the fallback message,
        // with no spans yet.
        spannable = new SpannableString(lyricsView.getText().toString());
        try {
            // Releases the player created at field initialisation before making the one for this
            // song.
            if (mp != null) {
                mp.release();
            }
            mp = new MediaPlayer();
            mp.setDataSource(music.getPreviewFileUrl());
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Preparation is asynchronous so the UI keeps responding. If setDataSource throws
            // IOException, no listener is set and the buttons stay disabled.
            mp.prepareAsync();
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // play() only fills the seek bar and time labels from the prepared player;
                    // playback starts when the play button is pressed.
                    play();
                    playButton.setEnabled(true);
                    playButton.setAlpha(1);

                    previousButton.setEnabled(true);
                    previousButton.setAlpha(1);

                    nextButton.setEnabled(true);
                    nextButton.setAlpha(1);
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        }

        Picasso.get()
                .load(music.getCoverImageUrl())
                .resize(600, 600)
                .centerCrop()
                .placeholder(R.drawable.progress_animation)
                .transform(new RoundedCornersTransformation(20, 0))
                .into(image);

        // A missing rating shows as zero stars.
        currentRatingBar.setRating(music.getRating() != null ? music.getRating().floatValue() : 0);

    }

    /**
     * Formats milliseconds as mm:ss. For example, 95000 ms gives 1 minute and 95 - 60 = 35
     * seconds, so "01:35".
     */
    private String getTime(int millis){
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        );
    }

    /**
     * Each tick while playing moves the seek bar, updates the elapsed label and enforces the
     * preview limit. Once the player is no longer playing, the tick restores the play icon and
     * stops reposting itself.
     */
    private Runnable moveSeekBarThread = new Runnable() {
        public void run() {

            if(mp != null && mp.isPlaying()){
                int mediaPos_new = mp.getCurrentPosition();
                int mediaMax_new = mp.getDuration();
                seekBar.setMax(mediaMax_new);
                seekBar.setProgress(mediaPos_new);
                txtProgress.setText("" + getTime(mediaPos_new));

                // Unpurchased songs only play a 30 second preview
                if(!isPurchased) {
                    // toSeconds truncates, so the check fires on the first tick at or past 31000
                    // ms. At 31200 ms, for example, it rewinds to 0 and pauses, and the next tick
                    // sees playback stopped.
                    long previewSeconds = TimeUnit.MILLISECONDS.toSeconds(mediaPos_new);
                    if (previewSeconds> 30) {
                        mp.seekTo(0);
                        mp.pause();
                    }
                }
                seekHandler.postDelayed(this, 1000);
            }else{
                playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    };

    private void play() {
        // Reads position and duration from the prepared player to size the seek bar and fill both
        // time labels; it does not start playback.
        int mediaPos_new = mp.getCurrentPosition();
        int mediaMax_new = mp.getDuration();
        seekBar.setMax(mediaMax_new); // Set the maximum range of the seek bar
        seekBar.setProgress(mediaPos_new);// set current progress to song's progress
        txtProgress.setText("" + getTime(mediaPos_new));
        txtMax.setText("" + getTime(mp.getDuration()));
    }

}
