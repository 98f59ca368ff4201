/*
 * Stand-in for the phone's own databases: the contacts provider (ContactsContract, authority
 * com.android.contacts, and the legacy Contacts API, authority contacts) and the call log
 * (authority call_log). Robolectric has neither. One in-memory SQLite database serves only the
 * URIs and columns that QuickCall reads; insert() fills it.
 */
package phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

public class PhoneDatabase extends ContentProvider {

    /** Table of each URI pattern, and the column that a number in the path selects. */
    private static final String[][] ROUTES = {
        {"com.android.contacts", "contacts", "contacts", null},
        {"com.android.contacts", "contacts/#", "contacts", "_id"},
        {"com.android.contacts", "contacts/#/photo", "contacts", "_id"},
        {"com.android.contacts", "data/phones", "phones", null},
        {"com.android.contacts", "data/emails", "emails", null},
        {"contacts", "people", "people", null},
        {"contacts", "people/#", "people", "_id"},
        {"contacts", "people/#/phones", "people_phones", "person"},
        {"contacts", "people/#/photo", "people", "_id"},
        {"contacts", "contact_methods", "contact_methods", null},
        {"call_log", "calls", "calls", null},
    };

    private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    private SQLiteDatabase db;

    /** The three authorities that the phone database serves, as setupContentProvider takes them. */
    public static final String AUTHORITIES = "com.android.contacts;contacts;call_log";

    /** Registers a fresh, empty phone database under all three authorities. */
    public static PhoneDatabase install() {
        return Robolectric.setupContentProvider(PhoneDatabase.class, AUTHORITIES);
    }

    @Override
    public boolean onCreate() {
        for (int i = 0; i < ROUTES.length; i++) {
            matcher.addURI(ROUTES[i][0], ROUTES[i][1], i);
        }
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, data15 BLOB)");
        db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, contact_id INTEGER, data1 TEXT, data2 INTEGER)");
        db.execSQL("CREATE TABLE emails (_id INTEGER PRIMARY KEY, contact_id INTEGER, data1 TEXT)");
        db.execSQL("CREATE TABLE people (_id INTEGER PRIMARY KEY, name TEXT, number TEXT, data BLOB)");
        db.execSQL("CREATE TABLE people_phones (_id INTEGER PRIMARY KEY, person INTEGER, number TEXT, type INTEGER)");
        db.execSQL("CREATE TABLE methods (_id INTEGER PRIMARY KEY, person INTEGER, kind INTEGER, data TEXT)");
        // as in the legacy provider, a contact method carries its person's name
        db.execSQL("CREATE VIEW contact_methods AS SELECT methods.*, people.name AS display_name"
                + " FROM methods JOIN people ON people._id = methods.person");
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, date INTEGER, type INTEGER)");
        return true;
    }

    private String[] route(Uri uri) {
        int match = matcher.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return ROUTES[match];
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        String[] route = route(uri);
        if (route[3] != null) {
            selection = DatabaseUtils.concatenateWhere(selection, route[3] + "=?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs,
                    new String[] {uri.getPathSegments().get(1)});
        }
        return db.query(route[2], projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String[] route = route(uri);
        String table = route[2].equals("contact_methods") ? "methods" : route[2];
        if (route[3] != null) {
            values.put(route[3], uri.getPathSegments().get(1));
        }
        return ContentUris.withAppendedId(uri, db.insert(table, null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
