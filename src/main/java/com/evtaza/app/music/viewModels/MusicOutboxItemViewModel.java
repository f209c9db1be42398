/*
 * Backs one row of the list of sent music exchanges, reading the title, date, recipient summary
 * and lyrics state from a MusicExchange. Clicks open the recipient's profile, show the received
 * lyrics in a dialog with their highlights restyled, or request a mobile download link from the
 * server. A granted link is handed to the system DownloadManager, and the resulting song is
 * tracked in the local DatabaseHelper by the download's id. The row is inserted first, then the
 * cover image and finally the local file URI are written into it. The exchange can be swapped with
 * setMusicExchange when the row is reused.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.BaseObservable;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.common.Language;
import com.evtaza.app.database.DatabaseHelper;
import com.evtaza.app.database.model.Song;
import com.evtaza.app.music.model.Download;
import com.evtaza.app.music.model.MusicExchange;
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
import retrofit2.Retrofit;

public class MusicOutboxItemViewModel extends BaseObservable {

    private MusicExchange musicExchange;
    private Context context;
    private AuthenticationDto authenticationDto;
    private AlertDialog dialog;
    private DatabaseHelper db;

    public MusicOutboxItemViewModel(MusicExchange musicExchange, AuthenticationDto authenticationDto, Context context) {
        this.authenticationDto = authenticationDto;
        this.context = context;
        this.musicExchange = musicExchange;
        db = new DatabaseHelper(context);
    }

    public void setMusicExchange(MusicExchange musicExchange) {
        notifyChange();
        this.musicExchange = musicExchange;
    }

    public void onInboxClick(View view) {
        // Opens the profile of the exchange's recipient (getToUser), not the sender.
        toViewProfileActivity(musicExchange.getToUser().getUserProfile().getUserId());
    }

    private void toViewProfileActivity(Integer userId) {
        Intent intent = new Intent(context, ViewProfileActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * Shows the received lyrics in a dialog; when there are no lyrics the text view keeps its
     * layout default and only the close button acts.
     */
    public void showLyrics(View view) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view2 = LayoutInflater.from(context).inflate(
                R.layout.music_lyrics_alert, null, false);

        TextView edit = (TextView) view2.findViewById(R.id.txt_order);

        String str = musicExchange.getRevceivedLyrics();
        if (str != null && !str.equals("")) {
            // Highlighted words arrive wrapped in <span class="highlight">…</span>. From Android N
            // the opening tag becomes a styled span, so <span class="highlight">la</span> renders
            // as <span style="background-color:#fef8ae; color:#ec743b;">la</span> with
            // FROM_HTML_MODE_COMPACT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                str =
                        "<span style=\"background-color:#fef8ae;" +
                                " color:#ec743b;\">";
                edit.setText(Html.fromHtml
                        (musicExchange.getRevceivedLyrics().
                                replaceAll(
                                        "<span class=\"highlight\">",
                                        str), Html.FROM_HTML_MODE_COMPACT));
            } else {
                // Older versions swap both tags for font tags, so the same input becomes <font
                // color="#ec743b">la</font>; the closing replacement covers every </span>, not
                // only the highlight ones.
                String st = "#ec743b";
                String str1 = "<font color=\"" + st + "\">";
                edit.setText(Html.fromHtml
                        (musicExchange.getRevceivedLyrics()
                                .replaceAll("<span class=\"highlight\">", str1)
                                .replaceAll("</span>", "</font>")));
            }
        }

        ImageView close = (ImageView) view2.findViewById(R.id.close_btn);

        builder.setView(view2);
        // The close button is wired after show() because it needs the returned dialog to dismiss
        // it.
        final AlertDialog dialog = builder.show();

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Replaces the window background with a transparent one; getWindow() can be null, so it is
        // checked first.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

    }


    /**
     * Asks the server, as the signed-in user, for a download link of type "MOBILE" for this
     * exchange, then starts the download or reports why it cannot.
     */
    public void onDownloadClick(View view) {

        Retrofit retrofit = ApiClient.getAuthenticatedClient(authenticationDto);

        retrofit.create(MusicService.class).generateMusicExchangeDownloadLink(musicExchange.getId(), "MOBILE").enqueue(new Callback<Download>() {

            @Override
            public void onResponse(@NonNull Call<Download> call, @NonNull Response<Download> response) {
                // A body counts as success even if its URL is null, in which case download shows
                // the failure toast. Without a body, 404 reports an invalid music, 403 the
                // download limit, and any other code a generic failure.
                if (response.body() != null) {
                    String link = response.body().getUrl();
                    download(link);
                } else if (response.code() == 404) {
                    Toast.makeText(context, context.getResources().getString(R.string.message_invalid_music), Toast.LENGTH_LONG).show();
                } else if (response.code() == 403) {
                    Toast.makeText(context, context.getResources().getString(R.string.message_download_limit_reached), Toast.LENGTH_LONG).show();
                } else {

                    Toast.makeText(context, context.getResources().getString(R.string.message_failed_to_download), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Download> call, @NonNull Throwable t) {
                // onFailure covers transport errors such as a missing network, not HTTP error
                // codes, which arrive in onResponse.
                t.printStackTrace();
                Toast.makeText(context, context.getResources().getString(R.string.message_download_error), Toast.LENGTH_LONG).show();
            }
        });

    }

    public String getExchangeDate() {
        return musicExchange.getExchangeDate();
    }


    public String getTitle() {
        return musicExchange.getMusic().getTitle();
    }

    /**
     * Builds "age/stateShort/language" from the recipient's profile, with a single space for each
     * missing part. Example: age 25, state short "CA" and languages EN then FR give "25/CA/EN"; a
     * null profile gives " / / ".
     */
    public String getUserDetails() {
        String gender = " ", age = " ", language = " ";

        UserProfile fromUserProfile = musicExchange.getToUser().getUserProfile();
        if (fromUserProfile != null) {
            age = fromUserProfile.getAge() != null ? fromUserProfile.getAge().toString() : " ";
            gender = fromUserProfile.getAddress() != null && fromUserProfile.getAddress().getStateShort() != null ? fromUserProfile.getAddress().getStateShort() : " ";

            if (fromUserProfile.getSpeakingLanguages() != null && !fromUserProfile.getSpeakingLanguages().isEmpty()) {
                // Only the first abbreviation in the collection's iteration order is kept; the
                // loop breaks after one pass.
                for (Language l : fromUserProfile.getSpeakingLanguages()) {
                    language = l.getAbbreviation();
                    break;
                }
            }
        }

        return age + "/" + gender + "/" + language;
    }


    /**
     * True only when the received lyrics are neither null nor empty, the same test showLyrics
     * makes before filling its text.
     */
    public boolean getLyrics() {
        return musicExchange.getRevceivedLyrics() != null && !musicExchange.getRevceivedLyrics().isEmpty();
    }

    /**
     * Saves a Song row keyed by the DownloadManager id, adds its cover from a background thread,
     * then fills in the local file URI once that download completes. A null URL only shows the
     * failure toast.
     */
    private void download(String url) {
        if (url != null) {
            Toast.makeText(context, context.getResources().getString(R.string.downloading), Toast.LENGTH_LONG).show();
            String name = toFileName(musicExchange.getMusic().getTitle());

            final Song song = new Song();
            song.setTitle(musicExchange.getMusic().getTitle());
            song.setArtistName(musicExchange.getMusic().getArtistName());
            song.setFromUser(musicExchange.getFromUser().getId());
            song.setReceivedDate(musicExchange.getExchangeDate());
            // The cover image is read off the main thread once the row is stored; any error leaves
            // the image null.
            final String coverUrl = musicExchange.getMusic().getCoverImageUrl();
            // Until the worker thread runs, the image path holds the cover URL itself.
            song.setImagePath(musicExchange.getMusic().getCoverImageUrl());

            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // Files go under /Evtaza/Songs in public external storage, named as the cleaned title
            // plus the current epoch milliseconds and ".mp3", so repeated downloads of one title
            // get distinct names; for example, the title "AC/DC" gives "AC_DC" followed by the
            // millisecond count and ".mp3".
            request.setDestinationInExternalPublicDir("/Evtaza/Songs", "/" + name + new Date().getTime() + ".mp3");
            // enqueue returns the id that links the Song row (refId), the image update and the
            // completion receiver. The row is inserted before the worker thread and the receiver
            // start, so that their updates by refId find it.
            final Long reference = downloadManager.enqueue(request);
            song.setRefId("" + reference);
            db.insertSong(song);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    db.updateImage(getLogoImage(coverUrl), "" + reference);
                }
            }).start();

            BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The default of 0 means the broadcast carried no download id, so it is
                    // ignored, as is another download's id.
                    long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                    if (downloadId == 0 || downloadId != reference)
                        return;
                    // Once its own download finishes, the receiver unregisters itself, so each
                    // call to download leaves no receiver behind after completion.
                    MusicOutboxItemViewModel.this.context.getApplicationContext().unregisterReceiver(this);

                    DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
                    Cursor cursor = downloadManager.query(query);
                    // If the query returns no row, no path is written; the cursor is closed either
                    // way.
                    if (cursor.moveToFirst()) {

                        int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                        String downloadedPackageUriString = cursor.getString(columnIndex);

                        Log.d(null, "The file has been downloaded to: " + downloadedPackageUriString);
                        // Stores the local URI reported by DownloadManager against the row whose
                        // refId matches this download.
                        db.update(downloadedPackageUriString, "" + String.valueOf(reference));
                    }
                    cursor.close();
                }
            };

            IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

            // Registered with the application, so that it still records the path if this screen
            // is closed before the download completes.
            context.getApplicationContext().registerReceiver(broadcastReceiver, intentFilter);

        } else {
            Toast.makeText(context, context.getResources().getString(R.string.message_failed_to_download), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * String.valueOf turns a null title into "null"; every forward and backward slash becomes an
     * underscore, so "a/b\c" becomes "a_b_c".
     */
    private static String toFileName(String title) {
        return String.valueOf(title).replaceAll("[/\\\\]", "_");
    }

    /**
     * Reads the whole response body into memory in 1024-byte chunks and returns it; any exception,
     * such as a malformed URL or an I/O error, is logged and yields null.
     */
    private byte[] getLogoImage(String url) {
        try {
            ByteArrayOutputStream buffer;
            // try-with-resources closes the stream even if a read fails.
            try (InputStream is = new URL(url).openConnection().getInputStream()) {
                buffer = new ByteArrayOutputStream();
                byte[] data = new byte[1024];
                int current;
                while ((current = is.read(data, 0, 1024)) != -1) {
                    buffer.write(data, 0, current);
                }
            }

            buffer.flush();
            return buffer.toByteArray();
        } catch (Exception e) {
            Log.d("ImageManager", "Error: " + e.toString());
        }
        return null;
    }

    /**
     * True only when getSenderMobileDownloads() is exactly zero.
     */
    public boolean getSenderDownloaded() {
        return musicExchange.getSenderMobileDownloads() == 0;
    }
}
