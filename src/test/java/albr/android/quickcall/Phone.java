package albr.android.quickcall;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

/** Test helpers: fill the stand-in phone database, read the app's preferences and views. */
final class Phone {

    /** Inserts one row of column, value pairs and returns its URI. */
    static Uri insert(Uri table, Object... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.putObject((String) columnsAndValues[i], columnsAndValues[i + 1]);
        }
        return RuntimeEnvironment.getApplication().getContentResolver().insert(table, values);
    }

    static SharedPreferences lastid() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("lastid", 0);
    }

    static String text(TextView view) {
        return view.getText().toString();
    }
}
