package com.oblario.coin.cn.crosspromotion;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import app.util.Preferences;

import com.tormerio.app.framework.HSApplication;

/**
 * The promotion states of the sister apps, kept here, and this app's own state, which the sister
 * apps read through this provider. 1 is the state of an app not tried yet.
 */
public class PromotionProvider extends ContentProvider {

    private static final String AUTHORITY_SUFFIX = ".promotion";

    public static int getState(String packageName) {
        return Preferences.getInstance("promotion_provider").getInt(packageName, 1);
    }

    public static void setState(String packageName, int state) {
        Preferences.getInstance("promotion_provider").putInt(packageName, state);
        HSApplication.getContext().getContentResolver().notifyChange(getStateUri(), null);
    }

    public static Uri getStateUri() {
        return getRemoteStateUri(HSApplication.getContext().getPackageName());
    }

    public static Uri getRemoteStateUri(String packageName) {
        return Uri.parse("content://" + packageName + AUTHORITY_SUFFIX + "/state");
    }

    /**
     * The state the sister app reports of itself, or the one kept here when it cannot be asked.
     */
    public static int getRemoteState(String packageName) {
        try (Cursor cursor = HSApplication.getContext().getContentResolver()
                .query(getRemoteStateUri(packageName), null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            // the sister app is not installed or does not answer
        }
        return getState(packageName);
    }

    public static int getSelfState() {
        return getState(HSApplication.getContext().getPackageName());
    }

    public static void setSelfState(int state) {
        setState(HSApplication.getContext().getPackageName(), state);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"state"});
        cursor.addRow(new Object[]{getSelfState()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
