/*
 * Shows a contact handed in as the intent's data URI in a title-less, blurred window, reading it
 * from the legacy Contacts provider, and offers buttons to call, text or e-mail that contact.
 * onCreate looks up the contact row, fetches an e-mail with albr_getemail, and chooses the phone
 * number. A number saved in the "lastid" preferences under "idToPhone" plus the contact id wins
 * over the contact's own number. The fields phone, uri and email are filled in onCreate and read
 * later by the click handlers, so every action uses what onCreate resolved. With no data URI
 * nothing is looked up and no button gets a listener.
 */
package albr.android.quickcall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Contacts;
import android.provider.Contacts.People;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class call extends Activity {


	/**
	 * Number used for the SMS URI and the tel: URI; it stays null until onCreate reads a contact
	 * row.
	 */
	String phone;
	/**
	 * Holds the incoming contact URI first, then is replaced by the tel: URI that the call button
	 * dials.
	 */
	Uri uri = null;
	Bundle extras;
	String uriCOn;
	String email;

	//Function to send an SMS
	public void startSMSActivity() {
		
		Uri smsToUri = Uri.parse("smsto:" + phone);
			
		Intent isms = new Intent(
		android.content.Intent.ACTION_SENDTO, smsToUri);
		
		// An empty sms_body extra hands the messaging app an empty message body.
		isms.putExtra("sms_body", "");		
		
		startActivity(isms);		
		
	}
	
	//Function to send an e-mail
		public void startEMAILActivity(String _emailTo, String _subject,
		String _text) {		
			
			final Intent emailIntent = new Intent(
			android.content.Intent.ACTION_SEND);					
			emailIntent.setType("plain/text");
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
			new String[] { _emailTo });
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
			_subject);
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
			_text);
			
			// The chooser makes the user pick a mail app, with "Send mail..." as its title.
			call.this.startActivity(Intent.createChooser(emailIntent,
			"Send mail..."));
			
		}
			public void albr_CALLCONTACT(Uri _uri){
				
				// ACTION_CALL places the call directly instead of opening the dialer; the platform
				// gates this on the CALL_PHONE permission.
				Intent i = new Intent(Intent.ACTION_CALL);
				i.setData(_uri);
				
				startActivity(i);
				
			}
			
			//Function to query an email
			public String albr_getemail(String id){
				
				Uri mContacts = Contacts.ContactMethods.CONTENT_URI;
				String personEmail = null;
				Log.e("GET MAILS", id);
				try {
					String[] projection = new String[] {
					Contacts.ContactMethods.PERSON_ID,
					Contacts.People.DISPLAY_NAME,
					Contacts.ContactMethods.KIND,
					Contacts.ContactMethods.DATA
					};
					// The rows, sorted by name, are examined up to the first e-mail. If none is
					// an e-mail, this returns null rather than "".
					Cursor c = managedQuery(mContacts, projection,
					Contacts.ContactMethods.PERSON_ID + "=" + id,
					null,Contacts.People.DISPLAY_NAME + " ASC");
					// A query with no rows gives "" here, while rows with no e-mail give null;
					// onCreate treats both alike through TextUtils.isEmpty.
					if (c.moveToFirst()) {
						do {
						int dataKind = c.getInt(c
						.getColumnIndex(Contacts.ContactMethods.KIND));
					//Check if entry is of type e-mail
						if (dataKind == Contacts.KIND_EMAIL) {
							personEmail = c.getString(c
							.getColumnIndex(Contacts.ContactMethods.DATA));
						}
						} while (personEmail == null && c.moveToNext());
					}
					else
						personEmail = "";	
				}
				
				catch (Exception e) {
					// Any failure during the lookup also yields "".
					personEmail = "";
				}
												
				return personEmail;
			}
			@Override
			protected void onPause() {
					super.onPause();
					// The activity finishes as soon as it leaves the foreground, so it is never
					// resumed.
					finish();
			}
						
			@Override
			protected void onStop() {
					super.onStop();
					finish();
			}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//Hide the title and blur what is behind the window
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Blurs whatever lies behind the window.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
		WindowManager.LayoutParams.FLAG_BLUR_BEHIND);							
		setContentView(R.layout.call);
				
		try{						
			
		uri = getIntent().getData();
		
		if(uri != null){
			// A null projection returns every column; only the first row is used.
			Cursor c = getContentResolver().query(uri, null, null, null, null);
						
			if (c.moveToFirst()) {								
				String name = c.getString(c
				.getColumnIndexOrThrow(People.NAME));
				
				long id = c.getLong(c
				.getColumnIndexOrThrow(People._ID));
				
				Bitmap bitmap = People.loadContactPhoto(this,uri,R.drawable.contacticon, null);
				String contactNumber = c.getString(c
				.getColumnIndexOrThrow(People.NUMBER));
												
				email = albr_getemail(String.valueOf(id));
				
				//get shared preferences and get number
				SharedPreferences settings = getSharedPreferences("lastid", Context.MODE_PRIVATE);
				// Example: for contact id 7 with number "555", a saved "idToPhone7" of "123" makes
				// phone "123"; with no saved entry phone is "555".
				phone = settings.getString("idToPhone" + id, contactNumber);				
				
				uri = Uri.parse("tel:" + phone);
				
				TextView txtView = (TextView) findViewById(R.id.contactPersonName);		
				txtView.setText(name);
				
				ImageView imageCon = (ImageView) findViewById(R.id.ImgContactPic);				
				//Set picture to default image if there's none
				if(bitmap != null)
					imageCon.setImageBitmap(bitmap);
				else
					imageCon.setImageResource(R.drawable.contacticon);
				
				TextView txtEmail = (TextView) findViewById(R.id.contactPersonEmail);
				// Hides the e-mail line when no address was found.
				if (TextUtils.isEmpty(email))
					txtEmail.setVisibility(View.GONE);
				else
					txtEmail.setText(email);				
												
			}
			c.close();
			
			Button smsContact = (Button) findViewById(R.id.ButtonSMS);			
			smsContact.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startSMSActivity();														
			}
			});
			
			Button callContact = (Button) findViewById(R.id.ButtonCALL);
			
			callContact.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Reads the uri field at click time, which by then holds the tel: URI built above.
				albr_CALLCONTACT(uri);
															
			}
			});
			
			Button sendMail = (Button) findViewById(R.id.ButtonEmail);
			
			sendMail.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startEMAILActivity(email, "", "");
				
			}
			});
			
			}
					
		}
		catch(Exception ex){
			// Any exception is only logged, and the window keeps whatever views were already set.
			Log.d("CALL ACTIVITY ERROR",ex.toString());
		}
		
	}
	
}
