package albr.android.quickcall;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import phone.PhoneDatabase;

/** Test helpers: fill the stand-in phone database, read the app's preferences and views. */
final class Phone {

    /** The phone database, keeping each cursor that it hands out. */
    public static class Tracked extends PhoneDatabase {
        static final List<Cursor> cursors = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                String sortOrder) {
            Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
            cursors.add(cursor);
            return cursor;
        }
    }

    /** Registers a fresh, empty phone database that keeps its cursors. */
    static void installPhone() {
        Tracked.cursors.clear();
        Robolectric.setupContentProvider(Tracked.class, PhoneDatabase.AUTHORITIES);
    }

    /** How many of the cursors that the phone database handed out are still open. */
    static long openCursors() {
        return Tracked.cursors.stream().filter(cursor -> !cursor.isClosed()).count();
    }

    /** Inserts one row of column, value pairs and returns its URI. */
    static Uri insert(Uri table, Object... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.putObject((String) columnsAndValues[i], columnsAndValues[i + 1]);
        }
        return RuntimeEnvironment.getApplication().getContentResolver().insert(table, values);
    }

    static SharedPreferences lastid() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("lastid", Context.MODE_PRIVATE);
    }

    static String text(TextView view) {
        return view.getText().toString();
    }
}
