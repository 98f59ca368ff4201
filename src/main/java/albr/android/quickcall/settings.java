/*
 * Lists the phone numbers returned by a content URI passed in the launching intent. When the user
 * taps one, it saves that number into the "lastid" preferences under a slot key and a per-contact
 * key, then closes. onCreate fills the results list from the cursor in row order, one line per
 * row, so list position n is cursor row n. onListItemClick relies on that match to move the
 * still-open cursor c to the tapped row and read its number.
 */
package albr.android.quickcall;

import android.app.ListActivity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Contacts;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;

public class settings extends ListActivity {
	private static final String[] arrayMin = { "1", "2", "3", "4" };
	private static final String[] arraySound = { "Beep", "Brush" };
	private static String retvalue = "";
	private static Boolean boolRetValue = false;
	Spinner spinnerMin;
	Long idCon;
	Cursor c;
	Gallery  g;
	int numCon;
	private String[] mStrings = {
		"Sound",  "Time", "Soundon",
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_LEFT_ICON);

		setContentView(R.layout.settings);
		this.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.help);
		Bundle extras = getIntent().getExtras(); 
		Uri pUri = null;

		// Without extras pUri stays null and the activity ends below. Bundle getLong and getInt
		// return 0 for an absent key, so a missing numCon later gives the key "phone0".
		if(extras !=null)
		{
			pUri= Uri.parse(extras.getString("uri"));
			idCon=extras.getLong("conID");
			numCon = extras.getInt("numCon");
		}

		if (null == pUri) {
			finish();
			return;
		}

		try {
			c = this.getContentResolver().query(pUri, null, null, null, null);

			// The cursor is kept open and managed with the activity's lifecycle because each click
			// repositions it afterwards.
			startManagingCursor(c);

			while (c.moveToNext()) {
				String conTel;
				int telType;
				String phoneTyp;
				
				conTel = c.getString(c.getColumnIndexOrThrow(Contacts.PhonesColumns.NUMBER));
				telType = c.getInt(c.getColumnIndexOrThrow(Contacts.PhonesColumns.TYPE));
				
				// Four type codes get their own label; any other code falls through to the
				// othertel string.
				if (telType == android.provider.Contacts.PhonesColumns.TYPE_MOBILE) {
					phoneTyp = this.getString(R.string.mobile);
				} else if (telType == android.provider.Contacts.PhonesColumns.TYPE_HOME) {
					phoneTyp = this.getString(R.string.home);
				} else if (telType == android.provider.Contacts.PhonesColumns.TYPE_WORK) {
					phoneTyp = this.getString(R.string.work);
				} else if (telType == android.provider.Contacts.PhonesColumns.TYPE_CUSTOM) {
					phoneTyp = this.getString(R.string.customtel);
				} else {
					phoneTyp = this.getString(R.string.othertel);
				}

				// Example: a mobile row with number 12345 becomes "(" + mobile label + ")  12345",
				// with two spaces before the number.
				results.add("(" + phoneTyp + ")  " + conTel);
			}

			this.setListAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, results));
		} catch (Exception ex) {
			Log.e("ALBR", ex.toString());
		}

	}

	/**
	 * Field initializers run before onCreate, so this list already exists when the loop above adds
	 * to it.
	 */
	ArrayList<String> results = new ArrayList<String>();

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		c.moveToPosition(position);

		// the first slot is stored under the key without a number suffix
		String s;
		// Example: numCon 1 writes key "phone", and numCon 3 writes "phone3".
		if(numCon == 1 ) 
			s = ""; 
		else
			s = String.valueOf(numCon);

		SharedPreferences settings = getSharedPreferences("lastid",MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putString("phone"+s,c.getString(c.getColumnIndexOrThrow(Contacts.PhonesColumns.NUMBER)));
		// The same number is also stored per contact; idCon 42 gives key "idToPhone42".
		editor.putString("idToPhone"+idCon,c.getString(c.getColumnIndexOrThrow(Contacts.PhonesColumns.NUMBER)));
		// commit writes synchronously, so both keys are saved before finish closes the screen.
		editor.commit();
		finish();
	}

}
