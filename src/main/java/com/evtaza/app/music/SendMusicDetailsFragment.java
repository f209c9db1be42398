/*
 * Shows one song's details, lyrics, cover art and a playable preview, and lets the user mark
 * passages of the lyrics before sending the song to another user. The arguments carry the song id
 * and the recipient id. onCreateView starts fetches on two view models and registers as observer
 * of the music one, so update() fills the screen, builds a fresh MediaPlayer and creates a
 * SpannableString copy of the lyrics once the song arrives. The Highlight and Unhighlight actions
 * edit that spannable and re-serialize it into htmlString, which the send button turns into
 * highlight spans and passes on with the song. A download link is handed to DownloadManager on a
 * background thread and recorded as a Song row, whose local path is stored when the matching
 * completion broadcast arrives.
 */
package com.evtaza.app.music;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;

import com.evtaza.app.R;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.common.BaseView;
import com.evtaza.app.common.ImagePopup;
import com.evtaza.app.database.DatabaseHelper;
import com.evtaza.app.database.model.Song;
import com.evtaza.app.databinding.MusicDetailsBinding;
import com.evtaza.app.main.BaseBackFragment;
import com.evtaza.app.music.impl.MusicViewModel;
import com.evtaza.app.music.listeners.OnMusicFragmentInteractionListener;
import com.evtaza.app.music.model.Download;
import com.evtaza.app.music.model.Music;
import com.evtaza.app.music.service.MusicService;
import com.evtaza.app.music.viewModels.MusicDetailsViewModel;
import com.evtaza.app.payments.model.MusicOrderDetails;
import com.evtaza.app.user.viewModels.UserViewModel;
import com.evtaza.app.utils.DateUtils;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The host activity must implement OnMusicFragmentInteractionListener (onAttach throws otherwise),
 * and permission requests cast the context to AppCompatActivity.
 */
public class SendMusicDetailsFragment extends BaseBackFragment implements Observer, BaseView, View.OnClickListener {
    private static final String ARG_MUSIC_ID = "musicId";
    private static final String ARG_USER_ID = "userId";

    /**
     * Recipient id, used for fetchById, as the target of onBack, and as fromUser on downloaded
     * songs.
     */
    private Integer userId;
    private int musicId;
    private OnMusicFragmentInteractionListener interactionListener;
    private UserViewModel userViewModel;
    private MusicViewModel musicViewModel;
    private DatabaseHelper db;
    private TextView title;
    private MusicDetailsBinding musicDetailsBinding;
    Music music;
    /**
     * Starts as an unconfigured player; update() releases it and builds one with the song's data
     * source, and onDestroyView releases it and sets it to null.
     */
    MediaPlayer mp = new MediaPlayer();
    /**
     * Drives moveSeekBarThread once a second while playback runs.
     */
    Handler seekHandler = new Handler();
    private Button playButton;
    private Button previousButton;
    private TextView txtProgress;
    private TextView txtMax;
    private Button nextButton;
    private Button buyButton;
    private SeekBar seekBar;
    private final int REQUEST = 112;
    /**
     * Plain-text copy of the lyrics made in update(); highlight spans are applied here and then
     * pushed back into title, so it must exist before any highlight action.
     */
    Spannable spannable;
    /**
     * HTML form of spannable after the most recent highlight action, or null if none was taken.
     */
    String htmlString;
    ImagePopup imagePopup;
    ImageView image;
    private RatingBar ratingBar;

    public SendMusicDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * id is unboxed by putInt, so a null id throws here; toUser is stored boxed and may be null.
     */
    public static SendMusicDetailsFragment newInstance(Integer id, Integer toUser) {
        SendMusicDetailsFragment fragment = new SendMusicDetailsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MUSIC_ID, id);
        args.putSerializable(ARG_USER_ID, toUser);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments musicId stays 0 and userId stays null.
        if (getArguments() != null) {
            musicId = getArguments().getInt(ARG_MUSIC_ID);
            userId = getArguments().getInt(ARG_USER_ID);
        }
    }

    /**
     * Only changes made by the user are sent, and the float rating is truncated, so 3.5 stars is
     * sent as 3.
     */
    public void addListenerOnRatingBar() {
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if(fromUser){
                    musicViewModel.rate(musicId,(int)rating,true);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        musicDetailsBinding = DataBindingUtil.inflate(inflater, R.layout.music_details, container, false);
        // interactionListener is already set because onAttach runs before onCreateView.
        musicViewModel = new MusicViewModel(interactionListener.authentication(), getContext());
        db = new DatabaseHelper(getContext());
        title = musicDetailsBinding.musicDescription;
        userViewModel = new UserViewModel(interactionListener.authentication(), getContext());
        // Both fetches start before the observer is attached; update() reacts only to
        // MusicViewModel, and the recipient is read later through getToUser() when sending.
        userViewModel.fetchById(userId);
        musicViewModel.fetchMusicById(musicId);
        setupObserver(musicViewModel);
        View view = musicDetailsBinding.getRoot();
        image = (ImageView) view.findViewById(R.id.musicImage);
        ratingBar = view.findViewById(R.id.ratingBar2);
        addListenerOnRatingBar();
        int myColor = getResources().getColor(R.color.backgroundBlue);
        imagePopup = new ImagePopup(getContext());
        imagePopup.setImageOnClickClose(true);
        imagePopup.setFullScreen(true);
        imagePopup.setBackgroundColor(myColor);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePopup.viewPopup();
            }
        });
        txtProgress = (TextView) view.findViewById(R.id.txtProgress);
        txtMax = (TextView) view.findViewById(R.id.txtMax);
        // Placeholder labels until play() writes real values in the 00:00 form.
        txtMax.setText("0:00");
        txtProgress.setText("0:00");
        seekBar = (SeekBar) view.findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek the player; the runnable's setProgress calls report
                // fromUser false, so they do not seek back.
                if (fromUser)
                    mp.seekTo(progress);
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
        playButton = (Button) view.findViewById(R.id.play);
        playButton.setOnClickListener(this);
        // Playback controls stay disabled and half transparent until the player is prepared.
        playButton.setEnabled(false);
        playButton.setAlpha(0.5f);
        previousButton = (Button) view.findViewById(R.id.previous);
        previousButton.setOnClickListener(this);
        previousButton.setEnabled(false);
        previousButton.setAlpha(0.5f);
        nextButton = (Button) view.findViewById(R.id.next);
        nextButton.setOnClickListener(this);
        nextButton.setEnabled(false);
        nextButton.setAlpha(0.5f);

        Button sendMusicBtn = (Button) view.findViewById(R.id.send_music);
        sendMusicBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Html.toHtml writes colour spans as font tags. Only font tags with exactly this
                // colour become highlight spans, and the &#13; entities are dropped. htmlString is
                // still null if nothing was ever highlighted or unhighlighted.
                if (htmlString!=null) {
                    htmlString = htmlString.replaceAll("<font color =\"#ff0000\">", "<span class=\"highlight\">");
                    // From API 24 it writes them as styled spans.
                    htmlString = htmlString.replaceAll("<span style=\"color:#FF0000;\">", "<span class=\"highlight\">");
                    htmlString = htmlString.replaceAll("</font>", "</span>");
                    htmlString = htmlString.replaceAll("&#13;", "");
                }

                // htmlString may be null here, meaning the song is sent without marked lyrics.
                interactionListener.showSendMusicFragment(creatOrderObject(htmlString, musicViewModel.getMusic()),userViewModel.getToUser());
            }
        });
        // Cleared again by the first update() call.
        showProgress(true);
        // The result is not awaited; the request only prompts for storage write access ahead of a
        // possible download.
        requestRecordAudioPermission();
        // Replaces the usual cut, copy and select-all items with Highlight (id 1) and Unhighlight
        // (id 2) when lyrics text is selected.
        title.setCustomSelectionActionModeCallback
                (new ActionMode.Callback() {

                     @Override
                     public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                         menu.removeItem(android.R.id.selectAll);
                         menu.removeItem(android.R.id.cut);
                         menu.removeItem(android.R.id.copy);
                         return true;
                     }

                     @Override
                     public boolean onCreateActionMode(ActionMode mode, Menu menu) {

                         menu.add(0, 1, 0, "Highlight").setIcon(R.drawable.ic_ok);
                         menu.add(0, 2, 0, "Unhighlight").setIcon(R.drawable.ic_clear);
                         return true;
                     }

                     @Override
                     public void onDestroyActionMode(ActionMode mode) {
                     }

                     @Override
                     public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                         // These defaults are never used for spans; they are replaced from the
                         // selection whenever the view is focused.
                         int min = 0;
                         int max = title.getText().length();
                         switch (item.getItemId()) {
                             case 1: {
                                 // Highlight the selected text
                                 if (title.isFocused()) {
                                     final int selStart = title.getSelectionStart();
                                     final int selEnd = title.getSelectionEnd();

                                     // Orders and clamps the selection, so a backward drag from 10
                                     // to 4 gives min 4 and max 10, and a missing selection of -1
                                     // becomes 0.
                                     min = Math.max(0, Math.min(selStart, selEnd));
                                     max = Math.max(0, Math.max(selStart, selEnd));
                                     CharSequence selectedText = title.getText().subSequence(min, max);

                                     // Uses the spannable rather than the TextView's own text, so
                                     // spans accumulate across actions and are written back with
                                     // setText.
                                     spannable.setSpan(
                                                      new ForegroundColorSpan(getResources().getColor(R.color.highlightRed)),
                                                      min, max, 0);

                                              title.setText(spannable);
                                 }
                                 // Serialized even when nothing was applied, so htmlString always
                                 // mirrors the current spannable.
                                 htmlString = Html.toHtml(spannable);
                                 mode.finish(); // Action picked, so close the CAB
                                 return true;
                             }
                             case 2: {
                                 // Remove highlighting from the selected text
                                 if (title.isFocused()) {
                                     final int selStart = title.getSelectionStart();
                                     final int selEnd = title.getSelectionEnd();

                                     min = Math.max(0, Math.min(selStart, selEnd));
                                     max = Math.max(0, Math.max(selStart, selEnd));
                                     CharSequence selectedText = title.getText().subSequence(min, max);
                                     // getSpans returns every span overlapping the range, and each
                                     // one is removed whole; unhighlighting 5 to 8 inside a
                                     // highlight over 0 to 20 clears all of 0 to 20.
                                     Object[] spans = spannable.getSpans(selStart, selEnd, Object.class);

                                     for(Object span : spans) {
                                         if(span instanceof CharacterStyle) {
                                             spannable.removeSpan(span);
                                         }
                                     }
                                     title.setText(spannable);
                                 }
                                 htmlString = Html.toHtml(spannable);                           mode.finish(); // Action picked, so close the CAB
                                 return true;
                             }
                             default:
                                 break;
                         }
                         return false;
                     }
                 }

                );

        return view;
    }

    /**
     * htmlString is null on the buy path and whatever the highlight actions produced on the send
     * path.
     */
    public MusicOrderDetails creatOrderObject(String htmlString, Music music) {
        return new MusicOrderDetails(music, htmlString);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnMusicFragmentInteractionListener) {
            interactionListener = (OnMusicFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    /**
     * Stops, resets and releases the player, then clears the field. The seek bar runnable checks for null,
     * so any pending post ends without touching a released player.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        musicViewModel.reset();
        if (mp != null) {
            if (mp.isPlaying()) mp.stop();
            mp.reset();
            mp.release();
            mp = null;
        }
    }

    /**
     * Returns true when access is already granted or on API levels below 23, and false once a
     * request has been issued.
     */
    private boolean requestRecordAudioPermission() {
        //check API version, do nothing if API version < 23!
        int currentapiVersion = Build.VERSION.SDK_INT;
        int storagePermissionSt = ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (currentapiVersion >= android.os.Build.VERSION_CODES.M) {
            String[] permissionArray = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (storagePermissionSt != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((AppCompatActivity) getContext(), permissionArray, REQUEST);
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    @Override
    public void update(Observable o, Object arg) {
        showProgress(false);
        if (o instanceof MusicViewModel) {
            music = ((MusicViewModel) o).getMusic();
            musicDetailsBinding.setMusicDetails(new MusicDetailsViewModel(music));
            String lyrics = "Sorry, we currently do not have the lyrics for this song.";
            if (music.getLyrics()!=null && !music.getLyrics().equals("")) {
                lyrics = music.getLyrics();
            }
            title.setText(lyrics);
            // With no lyrics the fallback message cannot be focused or selected, so the highlight
            // actions never mark it.
            if (music.getLyrics()==null || music.getLyrics().equals("") ) {
                title.setEnabled(false);
                title.setFocusableInTouchMode(false);
                title.setFocusable(false);
            }

            if (!music.isPurchased()) {
                buyButton.setText(R.string.buy_now_button);
            } else {
                buyButton.setText(R.string.download);
            }

            // Built from plain text, so spans from an earlier update are not carried over.
            spannable = new SpannableString(title.getText().toString());

            try {
                // Releases the previous player, including the one created at field initialisation,
                // before replacing it.
                if (mp != null) mp.release();
                mp = new MediaPlayer();
                // An unpurchased song uses its preview URL; otherwise the full file is used. If
                // neither is set, no source is assigned and prepareAsync throws
                // IllegalStateException, which is caught below, leaving the controls disabled.
                if (!music.isPurchased() && music.getPreviewFileUrl() != null) {
                    mp.setDataSource(music.getPreviewFileUrl());
                } else if (music.getFileUrl() != null) {
                    mp.setDataSource(music.getFileUrl());
                }
                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mp.prepareAsync();
                mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // play() only sizes the seek bar and labels; playback itself starts from
                        // the play button.
                        play();
                        playButton.setEnabled(true);
                        playButton.setAlpha(1f);
                        previousButton.setEnabled(true);
                        previousButton.setAlpha(1f);
                        nextButton.setEnabled(true);
                        nextButton.setAlpha(1f);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Loads the cover cropped to 600 by 600 with 20 pixel rounded corners, showing the
            // progress animation meanwhile.
            Picasso.get()
                    .load(music.getCoverImageUrl())
                    .resize(600,600)
                    .centerCrop()
                    .placeholder(R.drawable.progress_animation)
                    .transform(new RoundedCornersTransformation(20, 0))
                    .into(image);

            // The full-screen popup opened by tapping the image uses the same cover URL.
            imagePopup.initiatePopupWithPicasso(music.getCoverImageUrl());
        }
    }

    /**
     * Minutes are not capped at 59: 95000 ms gives 1 minute and 95 minus 60 = 35 seconds, "01:35",
     * while 3725000 ms gives "62:05".
     */
    private String getTime(int millis) {
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    /**
     * Reposts itself every second while playing. Once playback stops or the player is gone, it
     * resets the button icon and stops reposting.
     */
    private Runnable moveSeekBarThread = new Runnable() {
        public void run() {
            if (mp != null && mp.isPlaying()) {
                int mCurrentPosition = mp.getCurrentPosition();
                int mMaxX = 0;
                // Unpurchased songs longer than 30000 ms get a seek bar capped at 30000; shorter
                // ones use their own duration.
                if (music.isPurchased()) mMaxX = mp.getDuration();
                else if (mp.getDuration() > 30000) mMaxX = 30000;
                else mMaxX = mp.getDuration();

                seekBar.setMax(mMaxX);
                seekBar.setProgress(mCurrentPosition);

                txtProgress.setText("" + getTime(mCurrentPosition));
                // Unpurchased songs only play a 30 second preview
                if (!music.isPurchased() && TimeUnit.MILLISECONDS.toSeconds(mCurrentPosition) > 30) {
                    mp.seekTo(0);
                    mp.pause();
                }
                seekHandler.postDelayed(moveSeekBarThread, 1000);
            } else {
                playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    };

    /**
     * Called once the player is prepared; for an unpurchased 200000 ms song the seek bar max is
     * 30000 and txtMax shows "00:30".
     */
    private void play() {
        int mCurrentPosition = mp.getCurrentPosition();
        int mMaxX = 0;
        if (music.isPurchased()) mMaxX = mp.getDuration();
        else if (mp.getDuration() > 30000) mMaxX = 30000;
        else mMaxX = mp.getDuration();

        seekBar.setMax(mMaxX);

        seekBar.setProgress(mCurrentPosition);
        txtProgress.setText("" + getTime(mCurrentPosition));
        txtMax.setText("" + getTime(mMaxX));
    }

    @Override
    public void showToast(int stringResource) {

    }

    public void setupObserver(Observable observable) {
        observable.addObserver(this);
    }

    @Override
    public void showProgress(boolean show) {
        // The listener is null before attach, so progress calls are skipped then.
        if (interactionListener != null) {
            interactionListener.showProgress(show);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy_now:
                // Clicks before the song has loaded are ignored.
                if (music == null) break;
                if (music.isPurchased()) {
                    //download file
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.downloading), Toast.LENGTH_LONG).show();
                    // The download link is generated per click; download() shows a second toast
                    // once a link is returned.
                    getDownloadUrl(musicId);
                } else if (interactionListener != null) {
                    interactionListener.showBuyMusicFragment(creatOrderObject(null, musicViewModel.getMusic()));
                }
                break;
            case R.id.play:
                // Starting playback schedules the first seek bar tick one second later; pausing
                // lets the running ticks stop by themselves.
                if (mp.isPlaying()) {
                    mp.pause();
                    playButton.setBackgroundResource(R.drawable.ic_play);
                } else {
                    mp.start();
                    playButton.setBackgroundResource(R.drawable.ic_music_pause);
                    seekHandler.postDelayed(moveSeekBarThread, 1000);
                }
                break;
            case R.id.previous:
                // Skips 5 seconds back or forward, for example from 12000 ms to 7000 ms.
                mp.seekTo(mp.getCurrentPosition() - 5000);
                break;
            case R.id.next:
                mp.seekTo(mp.getCurrentPosition() + 5000);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBack() {
        if (interactionListener != null) {
            interactionListener.showBrowseMusicFragment(userId);
        }
    }

    @Override
    public void onResume() {
        // The title is set before super.onResume runs.
        addTitle();
        super.onResume();
    }

    /**
     * Asks the authenticated API for a download link tagged "MOBILE". A body leads to download();
     * otherwise 404 means an invalid song, 403 means the download limit was reached, and any other
     * code shows a generic failure.
     */
    public void getDownloadUrl(Integer musicId) {
        ApiClient.getAuthenticatedClient(interactionListener.authentication())
                .create(MusicService.class)
                .generateMusicDownloadLink(musicId, "MOBILE")
                .enqueue(new Callback<Download>() {
                    @Override
                    public void onResponse(Call<Download> call, Response<Download> response) {
                        // The response may arrive after the fragment has detached, when there is
                        // no context for toasts.
                        if (getContext() == null) return;
                        if (response.body() != null) {
                            download(response.body().getUrl());
                        } else if (response.code() == HttpURLConnection.HTTP_NOT_FOUND) {
                            Toast.makeText(getContext(), getContext().getResources().getString(R.string.message_invalid_music), Toast.LENGTH_LONG).show();
                        } else if (response.code() == HttpURLConnection.HTTP_FORBIDDEN) {
                            Toast.makeText(getContext(), getContext().getResources().getString(R.string.message_download_limit_reached), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getContext(), getContext().getResources().getString(R.string.message_failed_to_download), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<Download> call, Throwable t) {
                        t.printStackTrace();
                        if (getContext() == null) return;
                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.message_download_error), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * The Song row is filled on the calling thread. The cover download, enqueue and database
     * insert run on a new thread, because network access is not allowed on the main thread. The
     * cover URL and application context are captured first so the thread does not depend on the
     * fragment's context.
     */
    private void download(String url) {
        if (url != null) {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.downloading), Toast.LENGTH_LONG).show();
            String musicTitle = music.getTitle();
            //Save song in the database
            Song song = new Song();
            song.setTitle(music.getTitle());
            song.setArtistName(music.getArtistName());
            song.setFromUser(userId);
            // Stored as text in MM/dd/yyyy form.
            song.setReceivedDate(DateUtils.convertDateToString(new Date(), "MM/dd/yyyy"));
            final String coverUrl = music.getCoverImageUrl();
            final Context appContext = getContext().getApplicationContext();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    song.setImage(getLogoImage(coverUrl));
                    song.setImagePath(coverUrl);

                    DownloadManager downloadmanager = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
                    Uri uri = Uri.parse(url);
                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED); // This will show notification on top when downloading the file.
                    // Characters \ / : * ? " < > | in the title become underscores, and the
                    // current epoch milliseconds are appended, so "A/B" becomes "A_B" followed by
                    // the millis and ".mp3". A null title becomes the text "null".
                    request.setDestinationInExternalPublicDir("/Evtaza/Songs", "/" + String.valueOf(musicTitle).replaceAll("[\\\\/:*?\"<>|]", "_") + new Date().getTime() + ".mp3"); // set a custom filename
                    final Long reference = downloadmanager.enqueue(request); // enqueue puts the download request in the queue.
                    // The download id is stored as text so the same string can be passed to
                    // db.update once the file is complete.
                    song.setRefId("" + reference);
                    db.insertSong(song);
                    // Registered on the application context so it outlives the fragment; it
                    // unregisters itself after handling its own download.
                    BroadcastReceiver receiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            // A broadcast with no download id extra reads as 0 and is ignored, as is one for
                            // another download.
                            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                            if (downloadId == 0 || downloadId != reference) {
                                return;
                            }
                            appContext.unregisterReceiver(this);
                            DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
                            Cursor c = downloadmanager.query(query);
                            // If the download has no row, no local path is stored, but the cursor
                            // is still closed.
                            if (c.moveToFirst()) {
                                String uriString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                                Log.d(null, "The file has been downloaded to: " + uriString);
                                db.update(uriString, "" + reference);
                            }
                            c.close();
                        }
                    };
                    IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                    appContext.registerReceiver(receiver, intentFilter);
                }
            }).start();
        } else {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.message_failed_to_download), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reads the whole response into memory in 1024-byte chunks. Any failure, including a null or
     * malformed URL, is logged and yields null, so the song is saved without image bytes.
     */
    private byte[] getLogoImage(String url) {
        try {
            ByteArrayOutputStream baos;
            try (InputStream in = new URL(url).openConnection().getInputStream()) {
                baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int size;
                while ((size = in.read(buffer, 0, 1024)) != -1) {
                    baos.write(buffer, 0, size);
                }
            }
            baos.flush();
            return baos.toByteArray();
        } catch (Exception ex) {
            Log.d("ImageManager", "Error: " + ex.toString());
        }
        return null;
    }

    @Override
    public void addTitle() {
        // Shows the browse-music string as the screen title.
        super.setTitle(getString(R.string.browse_music));
    }

    @Override
    public void onPause() {

        super.onPause();
    }
}
