/*
 * Backs one received music exchange in the inbox: it opens the sender's profile, shows the
 * received lyrics with highlights, and downloads the song. A download first asks the server for a
 * link. The file is then queued with DownloadManager and a Song row is stored under the download
 * id. A worker thread fills in the cover bytes, and a receiver records the local path when that
 * download completes. If the user has not replied yet, a dialog offers three replies; each is
 * posted by sendResponse, which closes the dialog and reloads the music box screen.
 */
package com.evtaza.app.music.viewModels;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.BaseObservable;
import androidx.fragment.app.FragmentTransaction;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.common.Language;
import com.evtaza.app.database.DatabaseHelper;
import com.evtaza.app.database.model.Song;
import com.evtaza.app.music.MusicBoxFragment;
import com.evtaza.app.music.model.Download;
import com.evtaza.app.music.model.MusicExchange;
import com.evtaza.app.music.model.MusicResponseType;
import com.evtaza.app.music.service.MusicService;
import com.evtaza.app.user.ViewProfileActivity;
import com.evtaza.app.user.model.UserProfile;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MusicInboxItemViewModel extends BaseObservable {

    /**
     * Replaced through setMusicExchange when the list reuses this view model for another row.
     */
    private MusicExchange musicExchange;

    private AuthenticationDto authenticationDto;

    private Context context;

    /**
     * One helper per view model, used from the main thread, the cover worker thread and the
     * completion receiver.
     */
    private DatabaseHelper db;

    /**
     * Holds only the reply dialog from download; showLyrics uses its own local dialog.
     */
    private AlertDialog dialog;

    public MusicInboxItemViewModel(final MusicExchange musicExchange, final AuthenticationDto authenticationDto, final Context context) {
        this.authenticationDto = authenticationDto;
        this.context = context;
        this.musicExchange = musicExchange;
        this.db = new DatabaseHelper(this.context);
    }

    public void setMusicExchange(final MusicExchange musicExchange) {
        notifyChange();
        this.musicExchange = musicExchange;
    }

    public void onInboxClick(final View v) {
        // Uses the sender's profile user id, so fromUser and its profile must be present.
        toViewProfileActivity(musicExchange.getFromUser().getUserProfile().getUserId());
    }

    private void toViewProfileActivity(Integer userId) {
        Intent intent = new Intent(context, ViewProfileActivity.class);
        Bundle bundle = new Bundle();
        // The profile screen receives the id under the key userId.
        bundle.putInt("userId", userId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void showLyrics(final View v) {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        // Inflated without a parent because the dialog supplies the window.
        final View alertView = LayoutInflater.from(context).inflate(R.layout.music_lyrics_alert, null, false);
        TextView lyricsTxtView = alertView.findViewById(R.id.txt_order);
        String receivedLyrics = musicExchange.getRevceivedLyrics();
        // Null or empty lyrics leave the text view as the layout defines it.
        if (receivedLyrics != null && !receivedLyrics.equals("")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On Android 7.0 and later, highlight spans become inline background and text
                // colour styles, parsed in compact mode.
                lyricsTxtView.setText(Html.fromHtml(receivedLyrics.replaceAll("<span class=\"highlight\">", "<span style=\"background-color:#fef8ae; color:#ec743b;\">"), Html.FROM_HTML_MODE_COMPACT));
            } else {
                // Older versions get font colour tags instead, and every closing span tag becomes
                // a closing font tag, not only those of highlights.
                lyricsTxtView.setText(Html.fromHtml(receivedLyrics.replaceAll("<span class=\"highlight\">", "<font color=\"#ec743b\">").replaceAll("</span>", "</font>")));
            }
        }
        ImageView closeBtn = alertView.findViewById(R.id.close_btn);
        dialogBuilder.setView(alertView);
        // The close listener is attached after show because it needs the dialog that show returns.
        AlertDialog dialog = dialogBuilder.show();
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (dialog.getWindow() != null) {
            // A transparent window lets only the inflated layout's own background show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * On success, dismisses the dialog field set in download(), so it must only be triggered from
     * that dialog's buttons. Afterwards the main_frame content is replaced with a new
     * MusicBoxFragment. A failed response only shows a toast.
     */
    public void sendResponse(final MusicResponseType musicResponseType) {
        ApiClient.getAuthenticatedClient(authenticationDto)
                .create(MusicService.class)
                .sendReply(musicResponseType, musicExchange.getId())
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(final Call<Void> call, final Response<Void> response) {
                        // A non-2xx reply keeps the dialog open so the user can try again.
                        if (!response.isSuccessful()) {
                            Toast.makeText(context, context.getResources().getString(R.string.message_request_failed), Toast.LENGTH_LONG).show();
                            return;
                        }
                        // THANKS and THANKS_AND_NEW_SONG share one confirmation; NO_RESPONSE gets
                        // its own message.
                        if (!musicResponseType.equals(MusicResponseType.NO_RESPONSE)) {
                            Toast.makeText(context, context.getResources().getString(R.string.message_response_sent), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.message_response__not_sent), Toast.LENGTH_LONG).show();
                        }
                        dialog.dismiss();

                        // The context must be an AppCompatActivity; a fresh MusicBoxFragment in
                        // main_frame reloads the lists with the new reply state.
                        FragmentTransaction fragmentTransaction = ((AppCompatActivity) context).getSupportFragmentManager()
                                .beginTransaction();
                        fragmentTransaction.replace(R.id.main_frame, new MusicBoxFragment(), null);
                        fragmentTransaction.commit();
                    }

                    @Override
                    public void onFailure(final Call<Void> call, final Throwable t) {
                        t.printStackTrace();
                        Toast.makeText(context, context.getResources().getString(R.string.message_request_failed), Toast.LENGTH_LONG).show();
                    }
                });
    }

    public void onDownloadClick(final View v) {
        ApiClient.getAuthenticatedClient(authenticationDto)
                .create(MusicService.class)
                .generateMusicExchangeDownloadLink(musicExchange.getId(), "MOBILE")
                .enqueue(new Callback<Download>() {
                    @Override
                    public void onResponse(final Call<Download> call, final Response<Download> response) {
                        // A body means a link; otherwise 404 reports invalid music, 403 the
                        // download limit, and any other status a generic failure.
                        if (response.body() != null) {
                            download(response.body().getUrl());
                        } else if (response.code() == 404) {
                            Toast.makeText(context, context.getResources().getString(R.string.message_invalid_music), Toast.LENGTH_LONG).show();
                        } else if (response.code() == 403) {
                            Toast.makeText(context, context.getResources().getString(R.string.message_download_limit_reached), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.message_failed_to_download), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(final Call<Download> call, final Throwable t) {
                        t.printStackTrace();
                        Toast.makeText(context, context.getResources().getString(R.string.message_download_error), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * The song row is stored with its download reference before the file arrives. A background
     * thread adds the cover, and the receiver fills in the local path once that download
     * completes. A null url only shows the failure toast.
     */
    private void download(final String url) {
        if (url != null) {
            Toast.makeText(context, context.getResources().getString(R.string.downloading), Toast.LENGTH_LONG).show();
            final String fileName = musicExchange.getMusic().getTitle();
            final Song song = new Song();
            song.setTitle(musicExchange.getMusic().getTitle());
            song.setArtistName(musicExchange.getMusic().getArtistName());
            // Stores the sender's account id, whereas the profile click uses the profile's user
            // id.
            song.setFromUser(musicExchange.getFromUser().getId());
            song.setReceivedDate(musicExchange.getExchangeDate());

            // The cover bytes are fetched off the main thread once the row is stored, and stay
            // null if fetching fails; the URL is stored in either case.
            final String coverUrl = musicExchange.getMusic().getCoverImageUrl();
            song.setImagePath(musicExchange.getMusic().getCoverImageUrl());

            final DownloadManager mgr = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            final Uri downloadUri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(downloadUri);

            // The system notification stays visible while downloading and after completion.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // Characters \ / : * ? " < > | become underscores and the current time in milliseconds
            // is appended, so "AC/DC: Live?" is saved as "AC_DC_ Live_" plus that number plus
            // ".mp3"; a null title becomes "null".
            request.setDestinationInExternalPublicDir("/Evtaza/Songs", "/" + String.valueOf(fileName).replaceAll("[\\\\/:*?\"<>|]", "_") + new Date().getTime() + ".mp3");
            // The download id links the database row, the cover update and the completion
            // broadcast.
            final Long reference = mgr.enqueue(request);
            song.setRefId(reference + "");
            // The row must exist before the worker thread and the receiver run, since both update
            // it by this reference.
            db.insertSong(song);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // getLogoImage returns null on any failure, and that null is what gets stored.
                    db.updateImage(getLogoImage(coverUrl), reference + "");
                }
            }).start();
            final BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, Intent intent) {
                    // A missing extra reads as 0, and 0 is treated as not this download.
                    long downloadId = intent.getLongExtra(
                            DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                    // Only handle the completion of this receiver's own download
                    if (downloadId == 0 || downloadId != reference) {
                        return;
                    }
                    // Uses the outer context because onReceive's parameter hides it; the receiver
                    // is removed only after its own download's broadcast arrives.
                    MusicInboxItemViewModel.this.context.getApplicationContext().unregisterReceiver(this);
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    Cursor c = mgr.query(query);
                    // COLUMN_LOCAL_URI holds a URI string, and it is stored as given.
                    if (c.moveToFirst()) {
                        String downloadedTo = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        Log.d(null, "The file has been downloaded to: " + downloadedTo);
                        db.update(downloadedTo, reference + "");
                    }
                    c.close();
                }
            };
            // The same action string as DownloadManager.ACTION_DOWNLOAD_COMPLETE.
            final IntentFilter filter = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");
            // Registered with the application, so that it still records the path if this screen
            // is closed before the download completes.
            context.getApplicationContext().registerReceiver(receiver, filter);
            // A null responded flag counts as not responded, so the reply dialog appears while the
            // file is still downloading.
            if (musicExchange.getUserResponded() == null || !musicExchange.getUserResponded()) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                final View alertView = LayoutInflater.from(context).inflate(R.layout.music_send_response_alert, null, false);
                dialogBuilder.setView(alertView);
                final Button sendThanksBtn = alertView.findViewById(R.id.send_thanks_btn);
                sendThanksBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendResponse(MusicResponseType.THANKS);
                    }
                });
                final Button sendMusicBtn = alertView.findViewById(R.id.send_song_btn);
                sendMusicBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendResponse(MusicResponseType.THANKS_AND_NEW_SONG);
                    }
                });
                final Button sendNoThanksBtn = alertView.findViewById(R.id.send_no_thanks_btn);
                sendNoThanksBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendResponse(MusicResponseType.NO_RESPONSE);
                    }
                });
                // Kept in the field so that sendResponse can dismiss it after a successful reply.
                dialog = dialogBuilder.show();
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
            }
        } else {
            // Reached when the server returned a body whose url is null.
            Toast.makeText(context, context.getResources().getString(R.string.message_failed_to_download), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reads the whole response into memory in 1024-byte chunks. Any exception, such as a null or
     * malformed URL or a network error, is logged and leads to null. It blocks on the network, so
     * download calls it from a worker thread.
     */
    private byte[] getLogoImage(String url) {
        try {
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
        } catch (Exception e) {
            Log.d("ImageManager", "Error: " + e.toString());
        }
        return null;
    }

    public String getExchangeDate() {
        return musicExchange.getExchangeDate();
    }

    public String getTitle() {
        return musicExchange.getMusic().getTitle();
    }

    public boolean getResponded() {
        // True while a reply is still open, meaning the responded flag is null or false.
        return (musicExchange.getUserResponded() == null || !musicExchange.getUserResponded()) ? true : false;
    }

    /**
     * Builds "age/state/language" with a single space for each missing part: age 25, state "CA"
     * and languages EN then FR give "25/CA/EN", and a missing profile gives " / / ".
     */
    public String getUserDetails() {
        String userLangList;
        String userAge = " ";
        String userState = " ";
        String userLang = " ";
        UserProfile userProfile = musicExchange.getFromUser().getUserProfile();
        if (userProfile != null) {
            if (userProfile.getAge() != null) {
                userAge = userProfile.getAge().toString();
            }
            if (userProfile.getAddress() != null) {
                if (userProfile.getAddress().getStateShort() != null)
                    userState = userProfile.getAddress().getStateShort();
            }
            if (userProfile.getSpeakingLanguages() != null && !userProfile.getSpeakingLanguages().isEmpty()) {
                // The break keeps only the first language in the collection's iteration order.
                for (Language lang : userProfile.getSpeakingLanguages()) {
                    userLang = lang.getAbbreviation();
                    break;
                }
            }
        }
        userLangList = userAge + "/" + userState + "/" + userLang;
        return userLangList;
    }

    public boolean getLyrics() {
        // True only when the received lyrics are non-null and non-empty.
        return (musicExchange.getRevceivedLyrics() != null && !musicExchange.getRevceivedLyrics().isEmpty()) ? true : false;
    }
}
