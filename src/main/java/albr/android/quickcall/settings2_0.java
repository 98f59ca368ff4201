/*
 * Works as the same pick-a-number screen as the older contacts variant, but asks the content URI
 * only for rows whose Data.CONTACT_ID equals the conID extra. It reads the number from DATA1 and
 * the type code from DATA2. The list is built in cursor order, one line per row, so
 * onListItemClick can move the retained cursor to the tapped position. It then stores that row's
 * DATA1 in the "lastid" preferences under a slot key and a per-contact key, and finishes.
 */
package albr.android.quickcall;

import android.app.ListActivity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Contacts;
import android.provider.ContactsContract.Data;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;

public class settings2_0 extends ListActivity {
	Spinner spinnerMin;
	Long idCon;
	Cursor c;
	Gallery  g;
	int numCon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_LEFT_ICON);

		setContentView(R.layout.settings);
		this.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.help);
		Bundle extras = getIntent().getExtras();
		
		Uri pUri = null;

		// With no extras the activity closes below. An absent conID or numCon reads as 0 rather
		// than null.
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
			// only the phone rows of the selected contact
			c = this.getContentResolver().query(
					pUri,
					null,
					Data.CONTACT_ID + "=" + idCon,
					null,null);

			// The cursor must stay open after onCreate because onListItemClick moves it to the
			// tapped row.
			startManagingCursor(c);

			while (c.moveToNext()) {
				String conTel;
				int telType;
				String phoneTyp;

				conTel = c.getString(c.getColumnIndexOrThrow(Data.DATA1));
				// The DATA2 integer is matched against the older Contacts type constants;
				// unmatched codes get the othertel label.
				telType = c.getInt(c.getColumnIndexOrThrow(Data.DATA2));
				
				if (telType == Contacts.PhonesColumns.TYPE_MOBILE) {
					phoneTyp = this.getString(R.string.mobile);

				} else if (telType == Contacts.PhonesColumns.TYPE_HOME) {
					phoneTyp = this.getString(R.string.home);

				} else if (telType == Contacts.PhonesColumns.TYPE_WORK) {
					phoneTyp = this.getString(R.string.work);

				} else if (telType == Contacts.PhonesColumns.TYPE_CUSTOM) {
					phoneTyp = this.getString(R.string.customtel);
				} else {
					phoneTyp = this.getString(R.string.othertel);
				}

				results.add("(" + phoneTyp + ")  " + conTel);
			}

			this.setListAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, results));

		} catch (Exception ex) {
			Log.e("ALBR", ex.toString());
		}
	}

	/**
	 * Created with the instance, before onCreate runs, so the loop can add to it.
	 */
	ArrayList<String> results = new ArrayList<String>();

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		c.moveToPosition(position);

		// the first slot is stored under the key without a number suffix
		String s;
		// Example: numCon 2 gives "phone2", and a missing numCon (read as 0) gives "phone0".
		if(numCon == 1 ) 
			s = ""; 
		else
			s = String.valueOf(numCon);

		SharedPreferences settings = getSharedPreferences("lastid",MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putString("phone"+s,c.getString(c.getColumnIndexOrThrow(Data.DATA1)));
		editor.putString("idToPhone"+idCon,c.getString(c.getColumnIndexOrThrow(Data.DATA1)));
		// Both keys are committed synchronously together before the screen closes.
		editor.commit();
		finish();
	}

}
