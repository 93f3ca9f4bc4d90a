/*
 * Keeps accounts in one SQLite table keyed by uid, behind a process-wide singleton created from
 * the application context. Reads run a query, copy each row into a UserEntity, close the cursor
 * and then report through LoadUsersCallback or GetUserCallback. Writes convert a UserEntity to
 * ContentValues and then insert, update or delete by uid.
 */
package com.welbedex.sdk.data.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地账号存储（SQLite）。Callbacks are called synchronously on the calling thread.
 */
public class UsersLocalDataSource {

    /**
     * The column constants below are shared by the CREATE TABLE statement, the queries, toValues
     * and readUser, so a rename here reaches all of them.
     */
    private static final String DATABASE_NAME = "cx_users.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "users";
    private static final String COLUMN_UID = "uid";
    private static final String COLUMN_USERNAME = "username";
    private static final String COLUMN_PASSWORD = "password";
    private static final String COLUMN_LAST_LOGIN = "last_login";
    private static final String COLUMN_LOGOUT = "logout";
    /**
     * Projection used by both queries; readUser needs every one of these columns.
     */
    private static final String[] COLUMNS = {
            COLUMN_UID, COLUMN_USERNAME, COLUMN_PASSWORD, COLUMN_LAST_LOGIN, COLUMN_LOGOUT};

    private static UsersLocalDataSource INSTANCE;

    private final UsersDbHelper mDbHelper;

    private UsersLocalDataSource(Context context) {
        mDbHelper = new UsersDbHelper(context);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; the application
     * context is kept so the singleton holds no activity.
     */
    public static synchronized UsersLocalDataSource getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new UsersLocalDataSource(context.getApplicationContext());
        }
        return INSTANCE;
    }

    /**
     * All stored accounts, newest login first. onDataNotAvailable when there are none.
     */
    public void getUsers(LoadUsersCallback callback) {
        List<UserEntity> users = new ArrayList<>();
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        // A null selection returns every row.
        Cursor cursor = db.query(TABLE_NAME, COLUMNS, null, null, null, null, COLUMN_LAST_LOGIN + " DESC");
        try {
            while (cursor.moveToNext()) {
                users.add(readUser(cursor));
            }
        } finally {
            cursor.close();
        }
        if (users.isEmpty()) {
            callback.onDataNotAvailable();
        } else {
            callback.onUsersLoaded(users);
        }
    }

    public void getUser(String uid, GetUserCallback callback) {
        UserEntity user = null;
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        // uid is the primary key, so at most one row matches and moveToFirst is enough.
        Cursor cursor = db.query(TABLE_NAME, COLUMNS, COLUMN_UID + " = ?", new String[]{uid}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                user = readUser(cursor);
            }
        } finally {
            cursor.close();
        }
        if (user == null) {
            callback.onDataNotAvailable();
        } else {
            callback.onUserLoaded(user);
        }
    }

    /**
     * Stores the account, replacing any stored one with the same uid.
     */
    public void saveUser(UserEntity user) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.insertWithOnConflict(TABLE_NAME, null, toValues(user), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Matches by uid only; when no row has that uid nothing is written, whereas saveUser would
     * insert.
     */
    public void updateUser(UserEntity user) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.update(TABLE_NAME, toValues(user), COLUMN_UID + " = ?", new String[]{user.getUid()});
    }

    /**
     * Only the uid of the argument is used to pick the row.
     */
    public void removeUser(UserEntity user) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.delete(TABLE_NAME, COLUMN_UID + " = ?", new String[]{user.getUid()});
    }

    private static ContentValues toValues(UserEntity user) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_UID, user.getUid());
        values.put(COLUMN_USERNAME, user.getUsername());
        values.put(COLUMN_PASSWORD, user.getPassword());
        values.put(COLUMN_LAST_LOGIN, user.getLastLogin());
        // SQLite has no boolean type, so logout is stored as 1 or 0.
        values.put(COLUMN_LOGOUT, user.isLogout() ? 1 : 0);
        return values;
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException if a column is absent from the cursor,
     * and any nonzero logout value reads back as true.
     */
    private static UserEntity readUser(Cursor cursor) {
        return new UserEntity(
                cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_UID)),
                cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_USERNAME)),
                cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_PASSWORD)),
                cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_LAST_LOGIN)),
                cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_LOGOUT)) != 0);
    }

    public interface LoadUsersCallback {
        void onUsersLoaded(List<UserEntity> users);

        void onDataNotAvailable();
    }

    public interface GetUserCallback {
        void onUserLoaded(UserEntity user);

        void onDataNotAvailable();
    }

    private static class UsersDbHelper extends SQLiteOpenHelper {

        /**
         * onCreate runs once, on the first getReadableDatabase or getWritableDatabase call for a
         * new database file.
         */
        UsersDbHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The uid TEXT PRIMARY KEY constraint is what lets CONFLICT_REPLACE in saveUser
            // replace an existing account.
            db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
                    + COLUMN_UID + " TEXT PRIMARY KEY, "
                    + COLUMN_USERNAME + " TEXT, "
                    + COLUMN_PASSWORD + " TEXT, "
                    + COLUMN_LAST_LOGIN + " INTEGER, "
                    + COLUMN_LOGOUT + " INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
