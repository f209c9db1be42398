/*
 * Shows one music item with its cover, lyrics, rating and a streaming player, plus a button that
 * buys or downloads it. onCreateView asks MusicViewModel to fetch the item by id and observes it.
 * update() then fills the views and prepares a MediaPlayer on the file URL, and the controls stay
 * disabled until the player is prepared. Playing schedules moveSeekBarThread each second to move
 * the seek bar and to cap unpurchased items at a 30 second preview. For purchased items the button
 * fetches a download link, queues the file with DownloadManager, stores a Song row and later
 * records the local path.
 */
package com.evtaza.app.music;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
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
import com.evtaza.app.utils.DateUtils;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MusicDetailsFragment extends BaseBackFragment implements Observer, BaseView, View.OnClickListener {
    /**
     * Replaced in update() for each loaded item; onDestroyView stops it, releases it and sets it
     * to null.
     */
    MediaPlayer mp = new MediaPlayer();
    /**
     * Created without a looper argument, so it posts to the looper of the thread that builds the
     * fragment, normally the main thread, which lets moveSeekBarThread touch views.
     */
    Handler seekHandler = new Handler();

    private OnMusicFragmentInteractionListener interactionListener;
    private MusicViewModel musicViewModel;
    private MusicDetailsBinding musicDetailsBinding;
    private TextView txtProgress;
    private TextView txtMax;
    private TextView title;
    private SeekBar seekBar;
    private Button buyButton;
    private Button playButton;
    private Button previousButton;
    private Button nextButton;
    ImageView image;
    private RatingBar ratingBar;
    /**
     * Local song store: the download path inserts a row and later updates it with the file
     * location.
     */
    private DatabaseHelper db;

    private int musicId;
    private Integer userId;

    /**
     * HTML form of the lyrics with their highlight spans, regenerated after each Highlight or
     * Unhighlight action.
     */
    String htmlString;
    /**
     * Styled copy of the lyrics, created in update() from the text just shown; both highlight
     * actions edit it and then put it back into title.
     */
    Spannable spannable;
    ImagePopup imagePopup;
    /**
     * Set from the loaded item in update() and false until then, so playback and the seek bar are
     * treated as a preview by default.
     */
    boolean isPurchased;

    /**
     * Polls the player once a second while it plays, setting the seek bar range, the position and
     * the elapsed label. For unpurchased items it rewinds and pauses once the position passes 30
     * s. It re-posts itself only while playing; otherwise it resets the play icon and stops, so
     * each start in onClick begins a new chain.
     */
    private Runnable moveSeekBarThread = new Runnable() {
        public void run() {
            if (mp != null && mp.isPlaying()) {

                int mediaPos_new = mp.getCurrentPosition();
                // Unpurchased songs are limited to a 30 second preview
                int mediaMax_new = 30 * 1000;
                // Example: an unpurchased 200000 ms track gives a range of 30000, and an
                // unpurchased 20000 ms track gives 20000; purchased tracks always take the full
                // duration.
                if(isPurchased) {
                    mediaMax_new = mp.getDuration();
                } else if(mp.getDuration() <= 30 * 1000) {
                    mediaMax_new = mp.getDuration();
                }
                seekBar.setMax(mediaMax_new);
                seekBar.setProgress(mediaPos_new);
                txtProgress.setText(getTime(mediaPos_new));
                // toSeconds truncates, so 30999 ms reads as 30 and passes. The rewind happens at
                // the first tick at or after 31000 ms, where 31 > 30.
                if(!isPurchased && TimeUnit.MILLISECONDS.toSeconds(mediaPos_new) > 30) {
                    mp.seekTo(0);
                    mp.pause();
                }
                seekHandler.postDelayed(this, 1000);
            } else {
                playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    };

    /**
     * Stores the id in the arguments under "musicId" for onCreate to read back; the Integer is
     * unboxed here, so it must not be null.
     */
    public static MusicDetailsFragment newInstance(Integer musicId) {
        MusicDetailsFragment musicDetailsFragment = new MusicDetailsFragment();
        Bundle args = new Bundle();
        args.putInt("musicId", musicId);
        musicDetailsFragment.setArguments(args);

        return musicDetailsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments musicId keeps its default of 0.
        if (getArguments() != null) {
            musicId = getArguments().getInt("musicId");
        }
    }

    /**
     * Only changes made by the user are sent, so programmatic changes to the bar send nothing. The
     * float is truncated, so 3.5 stars is sent as 3.
     */
    public void addListenerOnRatingBar() {
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener()
        {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rateValue, boolean fromUser)
            {
                if (fromUser)
                {

                    musicViewModel.rate(musicId, (int) rateValue, true);
                }
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        musicDetailsBinding = DataBindingUtil.inflate(inflater, R.layout.music_details, container, false);
        // interactionListener is set in onAttach, which runs before this, so authentication() can
        // be called here.
        musicViewModel = new MusicViewModel(interactionListener.authentication(), getContext());

        title = musicDetailsBinding.musicDescription;
        db = new DatabaseHelper(getContext());
        // The result reaches this fragment through update() once the view model notifies its
        // observers.
        musicViewModel.fetchMusicById(musicId);
        setupObserver(musicViewModel);

        View view = musicDetailsBinding.getRoot();
        image = (ImageView) view.findViewById(R.id.musicImage);

        ratingBar = (RatingBar) view.findViewById(R.id.ratingBar2);
        addListenerOnRatingBar();

        int bg = getResources().getColor( R.color.backgroundBlue);

        // The popup is configured here but only gets its image in update(), from the cover URL.
        imagePopup = new ImagePopup(getContext());
        imagePopup.setImageOnClickClose(true);
        imagePopup.setFullScreen(true);
        imagePopup.setBackgroundColor(bg);

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePopup.viewPopup();
            }
        });

        txtProgress = (TextView) view.findViewById(R.id.txtProgress);
        txtMax = (TextView) view.findViewById(R.id.txtMax);
        txtMax.setText("0:00");
        txtProgress.setText("0:00");

        seekBar = (SeekBar) view.findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Only user drags move the player. The setProgress calls from moveSeekBarThread
                // and play() report fromUser as false, so they do not feed back into seekTo.
                if (fromUser) {
                    mp.seekTo(progress);
                }
            }
        });

        buyButton = (Button)view.findViewById(R.id.buy_now);
        // Hidden until update() knows whether the item is purchased.
        buyButton.setVisibility(View.INVISIBLE);
        buyButton.setOnClickListener(this);

        playButton = (Button)view.findViewById(R.id.play);
        playButton.setOnClickListener(this);
        // The playback controls stay disabled and dimmed until the player finishes preparing in
        // update().
        playButton.setEnabled(false);
        playButton.setAlpha(0.5f);

        previousButton = (Button)view.findViewById(R.id.previous);
        previousButton.setOnClickListener(this);
        previousButton.setEnabled(false);
        previousButton.setAlpha(0.5f);

        nextButton = (Button)view.findViewById(R.id.next);
        nextButton.setOnClickListener(this);
        nextButton.setEnabled(false);
        nextButton.setAlpha(0.5f);

        View sendMusic = view.findViewById(R.id.send_music);
        sendMusic.setVisibility(View.INVISIBLE);
        isPurchased = false;
        // The spinner stays on until update() turns it off.
        showProgress(true);

        // Replaces the selection menu of the lyrics view: Select all, Cut and Copy are removed,
        // and Highlight (id 1) and Unhighlight (id 2) are added.
        title.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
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
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                title.getText().length();

                // Operation performed according to the click item
                switch (item.getItemId()) {
                    case 1://High light text
                        // Only acts while the lyrics view has focus; when lyrics are missing,
                        // update() makes the view unfocusable. htmlString is regenerated either
                        // way.
                        if(title.isFocused()) {
                            int selStartPos = title.getSelectionStart();
                            int selEndPos = title.getSelectionEnd();

                            // Selection ends can come in either order and are -1 without a
                            // selection, so min and max order them and clamp at 0; for example, 12
                            // and 5 give the range 5 to 12.
                            int min = Math.max(0, Math.min(selStartPos, selEndPos));
                            int max = Math.max(0, Math.max(selStartPos, selEndPos));

                            // Get the select text
                            CharSequence selectedText = title.getText().subSequence(min, max);

                            //Add high light color
                            spannable.setSpan(
                                    new ForegroundColorSpan(getResources().getColor(R.color.highlightRed)),
                                    min,
                                    max,
                                    0);
                            //Replace the text content with the converted spannable
                            title.setText(spannable);
                        }
                        //Save html content
                        htmlString = Html.toHtml(spannable);
                        // Closing the action mode dismisses the menu after the action is applied.
                        mode.finish();
                        break;
                    case 2://Cancel the high light text
                        // Same focus rule and range handling as Highlight.
                        if(title.isFocused()) {
                            int selStartPos = title.getSelectionStart();
                            int selEndPos = title.getSelectionEnd();

                            int min = Math.max(0, Math.min(selStartPos, selEndPos));
                            int max = Math.max(0, Math.max(selStartPos, selEndPos));

                            // Get the select text
                            CharSequence selectedText = title.getText().subSequence(min, max);

                            // Remove all character styles within the selection
                            for (Object span : spannable.getSpans(selStartPos, selEndPos,
                                    Object.class)) {
                                // Only CharacterStyle spans, such as the ForegroundColorSpan that
                                // Highlight adds, are removed. The span search uses the raw
                                // selection ends rather than min and max.
                                if (span instanceof CharacterStyle) {
                                    spannable.removeSpan(span);
                                }
                            }

                            //Replace the text content with the converted spannable
                            title.setText(spannable);
                        }
                        //save html content
                        htmlString = Html.toHtml(spannable);
                        mode.finish();
                        break;
                    default:
                        // Unknown item ids return false and are left to the system.
                        return false;
                }

                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
        return view;
    }

    /**
     * Builds the order handed to the buy flow from the item and a selection string; the buy button
     * passes null for the string.
     */
    public MusicOrderDetails creatOrderObject(String selectMusicStr, Music musicItem) {
        return new MusicOrderDetails(musicItem,
                selectMusicStr);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails at attach time, before onCreateView
        // needs it.
        if (context instanceof OnMusicFragmentInteractionListener) {
            interactionListener = (OnMusicFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(
                    context.toString()
                            + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view model is reset and the player is stopped and released together with the view.
        // Setting mp to null makes moveSeekBarThread's null check end its polling.
        musicViewModel.reset();
        if (mp != null) {
            if (mp.isPlaying()) {
                mp.stop();
            }
            mp.release();
            mp = null;
        }
    }

    @Override
    public void update(Observable o, Object trackData) {

        // The spinner is turned off on any notification, even one that does not come from
        // MusicViewModel.
        showProgress(false);
        if (o instanceof MusicViewModel) {
            Music musicDetails = ((MusicViewModel) o).getMusic();
            musicDetailsBinding.setMusicDetails(new MusicDetailsViewModel(musicDetails));
            // Null or empty lyrics show a fixed apology instead. The view is then disabled and
            // made unfocusable, so the highlight actions do not apply to it.
            String lyrics = musicDetails.getLyrics() !=null && !musicDetails.getLyrics().equals("") ? musicDetails.getLyrics() : "Sorry, we currently do not have the lyrics for this song." ;
            title.setText(lyrics);
            if(musicDetails.getLyrics() == null || musicDetails.getLyrics().equals("")) {
                title.setEnabled(false);
                title.setFocusableInTouchMode(false);
                title.setFocusable(false);
            }

            // Unpurchased items show the buy label; purchased items get the download label, but
            // the button is hidden.
            if(!musicDetails.isPurchased()) {
                buyButton.setVisibility(View.VISIBLE);
                buyButton.setText(R.string.buy_now_button);
            } else {
                buyButton.setVisibility(View.INVISIBLE);
                buyButton.setText(R.string.download);
            }

            isPurchased = musicDetails.isPurchased();

            // The Spannable copies whatever title now shows, including the apology text when there
            // are no lyrics.
            spannable = new SpannableString(
                    title.getText().toString());

            try{
                // Any earlier player is released before a new one streams this item's file URL.
                // prepareAsync returns at once, and the prepared listener finishes the setup.
                if (mp != null) {
                    mp.release();
                }
                mp = new MediaPlayer();
                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mp.setDataSource(musicDetails.getFileUrl());
                mp.prepareAsync();

                mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // play() only sets the seek bar range and the time labels; sound starts
                        // only from the play button.
                        play();
                        playButton.setEnabled(true);
                        playButton.setAlpha(1.0f);
                        previousButton.setEnabled(true);
                        previousButton.setAlpha(1.0f);
                        nextButton.setEnabled(true);
                        nextButton.setAlpha(1.0f);
                    }
                });
            }catch (IOException e){
                e.printStackTrace();
            }

            // The cover is resized and cropped to 600 by 600 with 20 px rounded corners, and an
            // animated placeholder shows while it loads.
            Picasso.get()
                    .load(musicDetails.getCoverImageUrl())
                    .resize(600, 600)
                    .centerCrop()
                    .placeholder(R.drawable.progress_animation)
                    .transform(new RoundedCornersTransformation(20, 0))
                    .into(image);

            imagePopup.initiatePopupWithPicasso(musicDetails.getCoverImageUrl());
        }
    }

    /**
     * Formats milliseconds as minutes and remaining seconds, each padded to two digits: 95000 ms
     * is 1 minute and 95 - 60 = 35 seconds, giving 01:35.
     */
    private String getTime(int milliSeconds) {
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(milliSeconds),
                TimeUnit.MILLISECONDS.toSeconds(milliSeconds) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliSeconds)));
    }

    /**
     * Uses the same range rule as moveSeekBarThread: the full duration if the item is purchased or
     * lasts at most 30000 ms, else 30000. It shows the current position and that range as labels.
     */
    private void play() {
        int mpPos_new = mp.getCurrentPosition();
        int mpMax_new = mp.getDuration();
        if(isPurchased) {
            mpMax_new = mp.getDuration();
        } else if(mp.getDuration() <= 30 * 1000) {
            mpMax_new = mp.getDuration();
        } else {
            mpMax_new = 30 * 1000;
        }
        seekBar.setMax(mpMax_new);
        seekBar.setProgress(mpPos_new);
        txtProgress.setText(getTime(mpPos_new));
        txtMax.setText(getTime(mpMax_new));
    }

    public void setupObserver(Observable observable) {

        observable.addObserver(this);
    }

    @Override
    public void showProgress(boolean show) {
        // Skipped when no listener has been attached.
        if(interactionListener != null) {
            interactionListener.showProgress(show);
        }
    }

    @Override
    public void showToast(int stringId) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Pausing only swaps the icon. Starting also schedules moveSeekBarThread after one
            // second, and it keeps itself running while playback lasts.
            case R.id.play: {
                if (mp.isPlaying()) {
                    mp.pause();
                    playButton.setBackgroundResource(R.drawable.ic_play);
                } else {
                    mp.start();
                    playButton.setBackgroundResource(R.drawable.ic_music_pause);
                    seekHandler.postDelayed(moveSeekBarThread, 1000);
                }
                break;
            }
            case R.id.next: {
                // Next and previous move 5 s forward or back from the current position.
                mp.seekTo(mp.getCurrentPosition() + 5000);
                break;
            }
            case R.id.previous: {
                mp.seekTo(mp.getCurrentPosition() - 5000);
                break;
            }
            case R.id.buy_now: {
                // Purchased items start the download-link request; otherwise an order built from
                // the loaded item goes to the listener's buy flow.
                if(musicViewModel.getMusic() != null && musicViewModel.getMusic().isPurchased()) {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.downloading), Toast.LENGTH_LONG).show();
                    getDownloadUrl(musicId);
                } else if(interactionListener != null) {
                    interactionListener.showBuyMusicFragment(creatOrderObject(null, musicViewModel.getMusic()));
                }
                break;
            }
        }
    }

    /**
     * Reads the whole response from the URL into memory in 1024-byte chunks until read returns -1.
     * Any exception is logged and gives null, which the caller stores as the song image. It opens
     * a network connection, so it is called from the download thread.
     */
    private byte[] getLogoImage(String url) {
        try{
            ByteArrayOutputStream baf;
            try (InputStream is = new URL(url).openConnection().getInputStream()) {
                baf = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int read;
                while ((read = is.read(buffer, 0, 1024)) != -1) {
                    baf.write(buffer, 0, read);
                }
            }
            baf.flush();
            return baf.toByteArray();
        }catch(Exception e){
            Log.d("ImageManager", "Error: " + e.toString());
        }
        return null;
    }

    /**
     * Requests a download link for the item through the authenticated client; Retrofit delivers
     * the result to the callbacks below.
     */
    public void getDownloadUrl(Integer mediaItemId) {
        MusicService musicService = ApiClient.getAuthenticatedClient(interactionListener.authentication()).create(MusicService.class);
        Call<Download> call = musicService.generateMusicDownloadLink(mediaItemId, "MOBILE");
        call.enqueue(new Callback<Download>() {
            @Override
            public void onResponse(Call<Download> call, Response<Download> response) {
                // Responses that arrive after the fragment has lost its context are dropped.
                if (getContext() == null) {
                    return;
                }
                Download download;
                // A body carries the link to download. Without one, 404 and 403 get their own
                // messages and any other code gets a general failure message.
                if (response.body() != null) {
                    download = response.body();
                    download(download.getUrl());
                } else if(response.code() == 404) {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.message_invalid_music),
                            Toast.LENGTH_LONG).show();
                }  else if(response.code() == 403) {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.message_download_limit_reached),
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.message_failed_to_download), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Download> call, Throwable t) {
                t.printStackTrace();
                // Failures after the fragment has lost its context are only logged.
                if (getContext() == null) {
                    return;
                }
                Toast.makeText(getContext(), getContext().getResources().getString(R.string.message_download_error),
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * A null URL only shows the failure message. Otherwise the Song row is prepared on the calling
     * thread. A new thread then fetches the cover bytes, queues the file, inserts the row keyed by
     * the queue id and registers a receiver for that download's completion.
     */
    private void download(String downloadUrl) {
        if(downloadUrl != null) {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.downloading), Toast.LENGTH_LONG).show();
            Music myMusic = musicViewModel.getMusic();
            String mTitle = myMusic.getTitle();

            Song song = new Song();
            song.setTitle(myMusic.getTitle());
            song.setArtistName(myMusic.getArtistName());
            song.setFromUser(userId);
            // The received date is stored as text in MM/dd/yyyy form.
            song.setReceivedDate(DateUtils.convertDateToString(new Date(), "MM/dd/yyyy"));
            // The application context is taken before the thread starts, while getContext() still
            // returns a context; the thread and the receiver use only this one.
            final Context context = getContext().getApplicationContext();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The cover is fetched on this thread because the fetch opens a network
                    // connection.
                    byte[] logo = getLogoImage(myMusic.getCoverImageUrl());

                    song.setImage(logo);
                    song.setImagePath(myMusic.getCoverImageUrl());
                    DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

                    Uri uri = Uri.parse(downloadUrl);
                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    // The characters \ / : * ? " < > | in the title become underscores, and the
                    // current time in milliseconds is appended. A title "A/B" gives A_B, then that
                    // number, then .mp3; a null title becomes the text null.
                    request.setDestinationInExternalPublicDir("/Evtaza/Songs", "/" + String.valueOf(mTitle).replaceAll("[\\\\/:*?\"<>|]", "_") + new Date().getTime() + ".mp3");
                    Long reference = downloadManager.enqueue(request);
                    // The DownloadManager id, as a string, keys the inserted row and is passed
                    // again to db.update when the download completes.
                    song.setRefId(reference + "");
                    db.insertSong(song);
                    // Stores the local file location once the download has completed
                    BroadcastReceiver onComplete = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context ctxt, Intent intent) {
                            // A broadcast without an id reads as 0 and is ignored, as is one for another
                            // download.
                            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                            if (id == 0 || id != reference)
                                return;
                            // Looks up the finished download by its id to read its local URI
                            // column.
                            DownloadManager.Query query = new DownloadManager.Query();
                            query.setFilterById(id);
                            Cursor cursor = downloadManager.query(query);
                            if (cursor.moveToFirst()) {
                                String uriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                                Log.d(null, "The file has been downloaded to: " + uriString);
                                // Records the local URI against the row inserted with this
                                // reference.
                                db.update(uriString, String.valueOf(reference) + "");
                            }
                            cursor.close();
                            // Unregistering after the first matching broadcast makes each receiver
                            // handle only its own download.
                            context.unregisterReceiver(this);
                        }
                    };

                    // Registered on the application context, so it can still fire after the
                    // fragment is gone.
                    IntentFilter filter = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");
                    context.registerReceiver(onComplete, filter);
                }
            }).start();
        } else {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.message_failed_to_download), Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onBack() {
        if(interactionListener != null) {
            interactionListener.goBack();
        }
    }

    @Override
    public void onResume() {
        // The title is set before the superclass resume runs.
        addTitle();
        super.onResume();
    }

    @Override
    public void addTitle() {
        super.setTitle(getString(R.string.browse_music));
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
