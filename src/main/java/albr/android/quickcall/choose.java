/*
 * An activity that lets the user assign a contact to each of four slots and toggle a per-slot
 * checkbox. All slot state lives in the private preferences file "lastid". Slot 1 uses the
 * unsuffixed keys showChoose, id, uriCon, phone and name, and slots 2 to 4 add their number to
 * each key. onCreate restores the checkboxes, wires the buttons, then calls fromPreference to
 * repaint any saved contacts. A pick button starts the contact picker with its slot number as
 * request code; onActivityResult saves the chosen contact and opens the settings activity for that
 * slot. finish starts UpdateService before the activity closes.
 */
package albr.android.quickcall;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Contacts;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

public class choose extends Activity {
	
	/**
	 * Request code for slot 1. onActivityResult matches slot 1 on the literal 1, so this value
	 * must stay 1 or slot 1 picks will go unhandled.
	 */
	public static int PICK_CONTACT = 1;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature only takes effect before setContentView, so both window calls must
		// precede inflating the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
			    WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
				
		setContentView(R.layout.choose);
		
		
//////////////////////////////////////////////// Button 1
		CheckBox checkBoxShow = (CheckBox) findViewById(R.id.CheckBoxShow);
		// A missing key reads as false, so the box starts unchecked on first run.
		SharedPreferences settings = getSharedPreferences("lastid", MODE_PRIVATE);
		Boolean checked = settings.getBoolean("showChoose", false);
		// The saved state is applied before the listener is attached, so restoring it does not
		// write the same value straight back.
		checkBoxShow.setChecked(checked);
		// Each toggle is persisted at once, so the stored flag always matches the box even if the
		// activity is killed without finishing.
		checkBoxShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		     public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {       
		    	 SharedPreferences settings = getSharedPreferences("lastid", MODE_PRIVATE);
		    	 SharedPreferences.Editor editor = settings.edit();
		    	 editor.putBoolean("showChoose", isChecked);
		    	 // commit writes synchronously, and the value is on disk before the handler
		    	 // returns.
		    	 editor.commit();
		     }
		});
		
		Button changeContact = (Button) findViewById(R.id.buttonChange);
		changeContact.setOnClickListener(new View.OnClickListener() {
		      public void onClick(View v) {
		    	  // Request code 1 routes the picked contact to slot 1 in onActivityResult.
		    	  albr_StartContactIntent(PICK_CONTACT);
		      }
		});
		
//////////////////////////////////////////////// Button 2
		
		Button changeContact2 = (Button) findViewById(R.id.buttonChange2);
		changeContact2.setOnClickListener(new View.OnClickListener() {
		      public void onClick(View v) {
		    	  // The literal request code 2 must match case (2) in onActivityResult, which
		    	  // fills the second name and image views.
		    	  albr_StartContactIntent(2);
		      }
		});
		
		// Same restore-then-listen pattern as slot 1, but under the key "showChoose2".
		CheckBox checkBoxShow2 = (CheckBox) findViewById(R.id.CheckBoxShow2);
		SharedPreferences settings2 = getSharedPreferences("lastid", MODE_PRIVATE);
		Boolean checked2 = settings2.getBoolean("showChoose2", false);
		checkBoxShow2.setChecked(checked2);
		checkBoxShow2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		     public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {       
		    	 SharedPreferences settingssave = getSharedPreferences("lastid", MODE_PRIVATE);
		    	 SharedPreferences.Editor editorsave = settingssave.edit();
		    	 editorsave.putBoolean("showChoose2", isChecked);
		    	 editorsave.commit();
		     }
		});
//////////////////////////////////////////////// Button 3
		
		Button changeContact3 = (Button) findViewById(R.id.buttonChange3);
		// Request code 3 selects slot 3 in onActivityResult.
		changeContact3.setOnClickListener(new View.OnClickListener() {
		      public void onClick(View v) {
		    	  albr_StartContactIntent(3);
		      }
		});
		
		CheckBox checkBoxShow3 = (CheckBox) findViewById(R.id.CheckBoxShow3);
		SharedPreferences settings3 = getSharedPreferences("lastid", MODE_PRIVATE);
		Boolean checked3 = settings3.getBoolean("showChoose3", false);
		checkBoxShow3.setChecked(checked3);
		checkBoxShow3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		     public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {       
		    	 SharedPreferences settingssave = getSharedPreferences("lastid", MODE_PRIVATE);
		    	 SharedPreferences.Editor editorsave = settingssave.edit();
		    	 editorsave.putBoolean("showChoose3", isChecked);
		    	 editorsave.commit();
		     }
		});
		//////////////////////////////////////////////// Button 4
		
		Button changeContact4 = (Button) findViewById(R.id.buttonChange4);
		// Request code 4 selects slot 4 in onActivityResult.
		changeContact4.setOnClickListener(new View.OnClickListener() {
		      public void onClick(View v) {
		    	  albr_StartContactIntent(4);
		      }
		});
		
		CheckBox checkBoxShow4 = (CheckBox) findViewById(R.id.CheckBoxShow4);
		SharedPreferences settings4 = getSharedPreferences("lastid", MODE_PRIVATE);
		Boolean checked4 = settings4.getBoolean("showChoose4", false);
		checkBoxShow4.setChecked(checked4);
		checkBoxShow4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		     public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {       
		    	 SharedPreferences settingssave = getSharedPreferences("lastid", MODE_PRIVATE);
		    	 SharedPreferences.Editor editorsave = settingssave.edit();
		    	 editorsave.putBoolean("showChoose4", isChecked);
		    	 editorsave.commit();
		     }
		});
		
		
		
		
		Button BtnTheme = (Button) findViewById(R.id.BtnThemeChange);
		// Opens the theme activity; this screen stays on the back stack beneath it.
		BtnTheme.setOnClickListener(new View.OnClickListener() {
		      public void onClick(View v) {
		    	  startThemeChooser();
		      }
		});
		
		// Runs last because it looks up the name and image views, which exist only after
		// setContentView.
		fromPreference();
		
	};
	
	/**
	 * Only delegates to the framework, so it adds no behavior of its own.
	 */
	@Override
	public void startActivity(Intent intent)
	{
	    super.startActivity(intent);
	    
	}
	
	public void startThemeChooser()
	{
		// Targets the theme activity explicitly by class, built from the base context.
		Intent newI = new Intent(getBaseContext(),theme.class);
		super.startActivity(newI);
	    
	}
	
	protected void onPause()
	{
		super.onPause();
	}

	public void finish()
	{
        // The service is told it was started from "none" each time this screen finishes, whichever
        // way the user leaves it.
        Intent i = new Intent(getBaseContext(),UpdateService.class);
        i.putExtra("albr.android.quickcall.CalledFrom","none");
        getBaseContext().startService(i);
        
		// The service request is sent before super.finish, while the activity is still running.
		super.finish();
	}
	
	protected void onStop()
	{
		super.onStop();
	}
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	/**
	 * Repaints each slot's name and photo from the stored contact URI. A slot with no saved id
	 * keeps whatever the layout shows by default.
	 */
	public void fromPreference()
	{
		// Retrieve pref. from previous startup
		// Get the Albr_ lastid stored in "lastid"
		
        SharedPreferences settings = getSharedPreferences("lastid", MODE_PRIVATE);
        // An id of 0 is treated as "no contact chosen", which is also the default when the key is
        // absent.
        long lastID = settings.getLong("id", 0);
        
        if (lastID != 0) {
        	// The stored URI is what onActivityResult saved for the picked contact; the People
        	// content URI is used only if that key is missing.
        	String uriIDCon = settings.getString("uriCon", Contacts.People.CONTENT_URI.toString());
        	android.net.Uri contactData = Uri.parse(uriIDCon);
        	
        	ContentResolver cr = this.getContentResolver();
        	// This is a plain query, not managedQuery, so the cursor must be closed by hand below.
        	Cursor c = cr.query(contactData, 
        			null,
        			null, null, null);
        	
        	
        	// Only the first row is read; if the contact no longer exists the cursor is empty and
        	// the slot's views are left unchanged.
        	if (c.moveToFirst())
    		{
    			String name = c.getString(c.getColumnIndexOrThrow(Contacts.PeopleColumns.NAME));
    			long conid = c.getLong(c.getColumnIndexOrThrow(Contacts.People._ID));
    			// The contacticon drawable is shown when the contact has no photo.
    			Bitmap bit = Contacts.People.loadContactPhoto(this, contactData, R.drawable.contacticon, null);
    			final TextView txtViewName = (TextView)findViewById(R.id.TextViewConName1);
    			txtViewName.setText(name);
    			
    			final ImageView imageCon = (ImageView)findViewById(R.id.ImageKont1);
    			imageCon.setImageBitmap(bit);    			
    			
    		}
        	// Closing here releases the cursor whether or not a row was found.
        	c.close();
        }
        
        // Slot 2 repeats the same steps with keys "id2" and "uriCon2" and the second name and
        // image views.
        long lastIDcon2 =  settings.getLong("id2", 0);
        
        if (lastIDcon2 != 0) {
        	String uriIDCon = settings.getString("uriCon2", Contacts.People.CONTENT_URI.toString());
        	
        	android.net.Uri contactData = Uri.parse(uriIDCon);
        	
        	ContentResolver cr = this.getContentResolver();
        	Cursor c = cr.query(contactData, 
        			null,
        			null, null, null);
        	
        	if (c.moveToFirst())
    		{
    			String name = c.getString(c.getColumnIndexOrThrow(Contacts.PeopleColumns.NAME));
    			long conid = c.getLong(c.getColumnIndexOrThrow(Contacts.People._ID));
    			Bitmap bit = Contacts.People.loadContactPhoto(this, contactData, R.drawable.contacticon, null);
    			final TextView txtViewName = (TextView)findViewById(R.id.TextViewConName2);
    			txtViewName.setText(name);
    			
    			final ImageView imageCon = (ImageView)findViewById(R.id.ImageKont2);
    			imageCon.setImageBitmap(bit);    			
    			
    		}
        	c.close();
        }
        // Slot 3 repeats the same steps with keys "id3" and "uriCon3".
        long lastIDcon3 =  settings.getLong("id3", 0);
        
        if (lastIDcon3 != 0) {
        	String uriIDCon = settings.getString("uriCon3", Contacts.People.CONTENT_URI.toString());
        	
        	android.net.Uri contactData = Uri.parse(uriIDCon);
        	
        	ContentResolver cr = this.getContentResolver();
        	Cursor c = cr.query(contactData, 
        			null,
        			null, null, null);
        	
        	if (c.moveToFirst())
    		{
    			String name = c.getString(c.getColumnIndexOrThrow(Contacts.PeopleColumns.NAME));
    			long conid = c.getLong(c.getColumnIndexOrThrow(Contacts.People._ID));
    			Bitmap bit = Contacts.People.loadContactPhoto(this, contactData, R.drawable.contacticon, null);
    			final TextView txtViewName = (TextView)findViewById(R.id.TextViewConName3);
    			txtViewName.setText(name);
    			
    			final ImageView imageCon = (ImageView)findViewById(R.id.ImageKont3);
    			imageCon.setImageBitmap(bit);    			
    			
    		}
        	c.close();
        }
        // Slot 4 repeats the same steps with keys "id4" and "uriCon4".
        long lastIDcon4 =  settings.getLong("id4", 0);
        
        if (lastIDcon4 != 0) {
        	String uriIDCon = settings.getString("uriCon4", Contacts.People.CONTENT_URI.toString());
        	
        	android.net.Uri contactData = Uri.parse(uriIDCon);
        	
        	ContentResolver cr = this.getContentResolver();
        	Cursor c = cr.query(contactData, 
        			null,
        			null, null, null);
        	
        	if (c.moveToFirst())
    		{
    			String name = c.getString(c.getColumnIndexOrThrow(Contacts.PeopleColumns.NAME));
    			long conid = c.getLong(c.getColumnIndexOrThrow(Contacts.People._ID));
    			Bitmap bit = Contacts.People.loadContactPhoto(this, contactData, R.drawable.contacticon, null);
    			final TextView txtViewName = (TextView)findViewById(R.id.TextViewConName4);
    			txtViewName.setText(name);
    			
    			final ImageView imageCon = (ImageView)findViewById(R.id.ImageKont4);
    			imageCon.setImageBitmap(bit);    			
    			
    		}
        	c.close();
        }
	}

	/**
	 * The picker returns its choice to onActivityResult under the same requestCode, which is how
	 * each slot's result is told apart.
	 */
	public void albr_StartContactIntent(int requestCode)
	{
		// ACTION_PICK on the People URI asks the contacts app for one person and returns that
		// person's URI as the result data.
		Intent intent = new Intent(Intent.ACTION_PICK,Contacts.People.CONTENT_URI);
		startActivityForResult(intent,requestCode); 
	}
	

	/**
	 * Reads from the "Contact" preferences file, not "lastid", and dials through ACTION_CALL using
	 * the URI stored under "uri".
	 */
	public void albr_CALLCONTACT()
	{
		Intent i = new Intent(Intent.ACTION_CALL);
		
		SharedPreferences settings = getSharedPreferences("Contact", MODE_PRIVATE);
        
        long phonenumber = settings.getLong("phone", 0);
        // If no URI was stored, the People content URI is used as the call data.
        String uriIDCon = settings.getString("uri", Contacts.People.CONTENT_URI.toString());
        
        android.net.Uri contactData = Uri.parse(uriIDCon);
        i.setData(contactData);
        startActivity(i);
	}
	
	/**
	 * Hands the contact's phones URI, the contact id and the slot number (1 to 4) to the settings
	 * activity as extras.
	 */
	public void albr_startPhoneChooser(android.net.Uri _uri, long _conID, int _numCon)
	{
		Intent i = new Intent(this, settings.class);
		// The URI travels as a string extra, so the receiver must parse it back into a Uri.
		i.putExtra("uri",_uri.toString());
		i.putExtra("conID",_conID);
		i.putExtra("numCon",_numCon);
		startActivity(i);
	}
	
	protected void onActivityResult(int requestCode, int resultCode, 
		    Intent data) {
		    super.onActivityResult(requestCode, resultCode, data);
		    // Request codes 1 to 4 map one-to-one onto slots; any other code falls through and
		    // nothing is done.
		    switch (requestCode) {
		    	case (1) :
		    		// A cancelled pick leaves the slot's views and saved keys untouched.
		    		if (resultCode == Activity.RESULT_OK) {
		    			android.net.Uri contactData = data.getData();
		        		// managedQuery ties the cursor to this activity's lifecycle, which is why
		        		// these branches never close it.
		        		Cursor c =  managedQuery(contactData, null, null, null, null);
		        		
			        	if (c.moveToFirst())
		        		{
		        			String name = c.getString(c.getColumnIndexOrThrow(Contacts.PeopleColumns.NAME));
		        			long conid = c.getLong(c.getColumnIndexOrThrow(Contacts.People._ID));
		        			// The phone number is read from the same person row as the name and
		        			// id.
		        			String phoneNumber = c.getString(c.getColumnIndex(Contacts.PhonesColumns.NUMBER));
		        			Bitmap bit = Contacts.People.loadContactPhoto(this, contactData, R.drawable.contacticon, null);
		        			final TextView txtViewName = (TextView)findViewById(R.id.TextViewConName1);
		        			txtViewName.setText(name);
		        			
		        			final ImageView imageCon = (ImageView)findViewById(R.id.ImageKont1);
		        				    			
		        			imageCon.setImageBitmap(bit);
		        			
		        			// Overwrites all four slot-1 keys, so choosing a new contact fully
		        			// replaces the old one, and fromPreference shows it on the next start.
		        			SharedPreferences settings = getSharedPreferences("lastid", MODE_PRIVATE);
		                    SharedPreferences.Editor editor = settings.edit();
		                    editor.putString("uriCon", contactData.toString());
		                    editor.putLong("id", conid);
		                    editor.putString("phone", phoneNumber);
		        			editor.putString("name", name);
		                    editor.commit();
		        			
		        			// Builds the contact's phone-list URI; for example, a picked URI
		        			// ending in people/7 becomes one ending in people/7/phones.
		        			android.net.Uri conNumberUri = Uri.withAppendedPath(contactData, "phones");
		        			
		        			// Slot 1's number is passed on so the settings activity knows which
		        			// slot the phone choice belongs to.
		        			albr_startPhoneChooser(conNumberUri,conid,1);
		        		}
		    		}
		    		break;
		    	// Slot 2: the same flow as slot 1, but saved under the "2" suffixed keys and shown
		    	// in the second name and image views.
		    	case (2) :
		    		if (resultCode == Activity.RESULT_OK) {
		    			android.net.Uri contactData = data.getData();
		        		Cursor c =  managedQuery(contactData, null, null, null, null);
		        		
			        	if (c.moveToFirst())
		        		{
		        			String name = c.getString(c.getColumnIndexOrThrow(Contacts.PeopleColumns.NAME));
		        			long conid = c.getLong(c.getColumnIndexOrThrow(Contacts.People._ID));
		        			String phoneNumber = c.getString(c.getColumnIndex(Contacts.PhonesColumns.NUMBER));
		        			Bitmap bit = Contacts.People.loadContactPhoto(this, contactData, R.drawable.contacticon, null);
		        			final TextView txtViewName = (TextView)findViewById(R.id.TextViewConName2);
		        			txtViewName.setText(name);
		        			
		        			final ImageView imageCon = (ImageView)findViewById(R.id.ImageKont2);
		        				    			
		        			imageCon.setImageBitmap(bit);
		        			
		        			SharedPreferences settings = getSharedPreferences("lastid", MODE_PRIVATE);
		                    SharedPreferences.Editor editor = settings.edit();
		                    editor.putString("uriCon2", contactData.toString());
		                    editor.putLong("id2", conid);
		                    editor.putString("phone2", phoneNumber);
		        			editor.putString("name2", name);
		                    editor.commit();
		        			
		        			android.net.Uri conNumberUri = Uri.withAppendedPath(contactData, "phones");
		        			
		        			// The phone chooser opens only after the slot's keys are committed, so
		        			// the stored contact is already in place when it starts.
		        			albr_startPhoneChooser(conNumberUri,conid,2);
		        		}
		    		}
		    		break;
		    	// Slot 3: the same flow, with keys ending in "3" and the third pair of views.
		    	case (3) :
		    		if (resultCode == Activity.RESULT_OK) {
		    			android.net.Uri contactData = data.getData();
		        		Cursor c =  managedQuery(contactData, null, null, null, null);
		        		
			        	if (c.moveToFirst())
		        		{
		        			String name = c.getString(c.getColumnIndexOrThrow(Contacts.PeopleColumns.NAME));
		        			long conid = c.getLong(c.getColumnIndexOrThrow(Contacts.People._ID));
		        			String phoneNumber = c.getString(c.getColumnIndex(Contacts.PhonesColumns.NUMBER));
		        			Bitmap bit = Contacts.People.loadContactPhoto(this, contactData, R.drawable.contacticon, null);
		        			final TextView txtViewName = (TextView)findViewById(R.id.TextViewConName3);
		        			txtViewName.setText(name);
		        			
		        			final ImageView imageCon = (ImageView)findViewById(R.id.ImageKont3);
		        				    			
		        			imageCon.setImageBitmap(bit);
		        			
		        			SharedPreferences settings = getSharedPreferences("lastid", MODE_PRIVATE);
		                    SharedPreferences.Editor editor = settings.edit();
		                    editor.putString("uriCon3", contactData.toString());
		                    editor.putLong("id3", conid);
		                    editor.putString("phone3", phoneNumber);
		        			editor.putString("name3", name);
		                    editor.commit();
		        			
		        			android.net.Uri conNumberUri = Uri.withAppendedPath(contactData, "phones");
		        			
		        			albr_startPhoneChooser(conNumberUri,conid,3);
		        		}
		    		}
		    		break;
		    	// Slot 4: the same flow, with keys ending in "4" and the fourth pair of views.
		    	case (4) :
		    		if (resultCode == Activity.RESULT_OK) {
		    			android.net.Uri contactData = data.getData();
		        		Cursor c =  managedQuery(contactData, null, null, null, null);
		        		
			        	if (c.moveToFirst())
		        		{
		        			String name = c.getString(c.getColumnIndexOrThrow(Contacts.PeopleColumns.NAME));
		        			long conid = c.getLong(c.getColumnIndexOrThrow(Contacts.People._ID));
		        			String phoneNumber = c.getString(c.getColumnIndex(Contacts.PhonesColumns.NUMBER));
		        			Bitmap bit = Contacts.People.loadContactPhoto(this, contactData, R.drawable.contacticon, null);
		        			final TextView txtViewName = (TextView)findViewById(R.id.TextViewConName4);
		        			txtViewName.setText(name);
		        			
		        			final ImageView imageCon = (ImageView)findViewById(R.id.ImageKont4);
		        				    			
		        			imageCon.setImageBitmap(bit);
		        			
		        			SharedPreferences settings = getSharedPreferences("lastid", MODE_PRIVATE);
		                    SharedPreferences.Editor editor = settings.edit();
		                    editor.putString("uriCon4", contactData.toString());
		                    editor.putLong("id4", conid);
		                    editor.putString("phone4", phoneNumber);
		        			editor.putString("name4", name);
		                    editor.commit();
		        			
		        			android.net.Uri conNumberUri = Uri.withAppendedPath(contactData, "phones");
		        			
		        			// Slot number 4 goes to the settings activity along with the phones
		        			// URI and contact id.
		        			albr_startPhoneChooser(conNumberUri,conid,4);
		        		}
		    		}
		    		break;
		    }
		    
	}
	
}
