/*
 * Keeps downloaded songs in a single SQLite table. insertSong writes a row from a Song; update and
 * updateImage later fill in the file path and the cover bytes of the row found by its refId;
 * getAllSongs reads every row back into Song objects in a chosen order. Each method opens the
 * database through the SQLiteOpenHelper getters itself, so the only call order needed is inserting
 * a row before updating it.
 */
package com.evtaza.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evtaza.app.database.model.Song;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The local database of downloaded songs.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "songs_db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_SONGS = "songs";
    /**
     * Names that getAllSongs accepts as sort columns; id is absent, so songs cannot be sorted by
     * it.
     */
    private static final List<String> COLUMNS = Arrays.asList("title", "artistName", "fromUser", "image",
            "imagePath", "receivedDate", "refId", "path");

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_SONGS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, "
                + "artistName TEXT, fromUser INTEGER, image BLOB, imagePath TEXT, receivedDate TEXT, refId TEXT, path TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, and every stored song with it, before the table is
        // created again.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SONGS);
        onCreate(db);
    }

    public long insertSong(Song song) {
        ContentValues values = new ContentValues();
        values.put("title", song.getTitle());
        values.put("artistName", song.getArtistName());
        values.put("fromUser", song.getFromUser());
        values.put("image", song.getImage());
        values.put("imagePath", song.getImagePath());
        values.put("receivedDate", song.getReceivedDate());
        values.put("refId", song.getRefId());
        values.put("path", song.getPath());
        // Returns the new row id, or -1 when SQLite rejects the insert.
        return getWritableDatabase().insert(TABLE_SONGS, null, values);
    }

    /**
     * Records where the download with this DownloadManager id was saved.
     */
    public int update(String localPath, String refId) {
        ContentValues values = new ContentValues();
        values.put("path", localPath);
        // Returns how many rows changed: 0 when no song has this refId, and more than one if the
        // same refId was inserted twice, since the column is not unique.
        return getWritableDatabase().update(TABLE_SONGS, values, "refId = ?", new String[]{refId});
    }

    /**
     * Stores the cover picture of the song saved under this DownloadManager id.
     */
    public int updateImage(byte[] image, String refId) {
        ContentValues values = new ContentValues();
        values.put("image", image);
        return getWritableDatabase().update(TABLE_SONGS, values, "refId = ?", new String[]{refId});
    }

    /**
     * Every song, ordered by one of the table's columns, "ASC" or "DESC".
     */
    public List<Song> getAllSongs(String orderColumn, String direction) {
        // The order clause is concatenated into the SQL, so only listed columns and ASC or DESC,
        // in any letter case, pass. For example, ("receivedDate", "desc") is accepted, while
        // ("id", "ASC") throws. receivedDate is a TEXT column, so it sorts as text.
        if (!COLUMNS.contains(orderColumn) || !("ASC".equalsIgnoreCase(direction) || "DESC".equalsIgnoreCase(direction))) {
            throw new IllegalArgumentException("Cannot order songs by " + orderColumn + " " + direction);
        }
        List<Song> songs = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE_SONGS, null, null, null, null, null,
                orderColumn + " " + direction)) {
            while (cursor.moveToNext()) {
                Song song = new Song();
                song.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                song.setArtistName(cursor.getString(cursor.getColumnIndexOrThrow("artistName")));
                int fromUser = cursor.getColumnIndexOrThrow("fromUser");
                // getInt would read a NULL as 0, so the column is checked first to keep a missing
                // sender null.
                song.setFromUser(cursor.isNull(fromUser) ? null : cursor.getInt(fromUser));
                song.setImage(cursor.getBlob(cursor.getColumnIndexOrThrow("image")));
                song.setImagePath(cursor.getString(cursor.getColumnIndexOrThrow("imagePath")));
                song.setReceivedDate(cursor.getString(cursor.getColumnIndexOrThrow("receivedDate")));
                song.setRefId(cursor.getString(cursor.getColumnIndexOrThrow("refId")));
                song.setPath(cursor.getString(cursor.getColumnIndexOrThrow("path")));
                songs.add(song);
            }
        }
        return songs;
    }

    public int getSongsCount() {
        // queryNumEntries returns a long, which is narrowed to int here.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_SONGS);
    }
}
