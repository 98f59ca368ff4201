/*
 * Shows a contact handed in as the intent's data URI in a title-less, blurred window, using the
 * ContactsContract provider, and offers buttons to call, text or e-mail that contact. onCreate
 * reads the contact's name and id, then runs separate queries for the first e-mail address, the
 * photo stream and the first phone number. A number saved in the "lastid" preferences under
 * "idToPhone" plus the id takes priority over that first number. The fields phone, uri and email
 * are set in onCreate and read later by the click handlers. The activity finishes itself when
 * paused or stopped.
 */
package albr.android.quickcall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;

public class call2_0 extends Activity {


	/**
	 * Number used for the SMS URI and the tel: URI; it stays null until onCreate reads a contact
	 * row.
	 */
	String phone;
	/**
	 * Starts as the incoming contact URI and is replaced by the tel: URI that the call button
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
		
		// Sends the messaging app an empty body.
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
			
			// The chooser makes the user pick a mail app, titled "Send mail...".
			call2_0.this.startActivity(Intent.createChooser(emailIntent,
			"Send mail..."));
			
		}
			public void albr_CALLCONTACT(Uri _uri){
				
				// ACTION_CALL places the call directly, which the platform gates on the CALL_PHONE
				// permission.
				Intent i = new Intent(Intent.ACTION_CALL);
				i.setData(_uri);
				
				startActivity(i);
				
			}
			
			//Function to query an email
			public String albr_getemail(Long id){
				
				Uri mContacts = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
				String personEmail = "";				
				try {

					// Selects the Email rows whose CONTACT_ID matches, with the id concatenated
					// into the selection; only the first row is read.
					Cursor c = getContentResolver().query(mContacts, null, Data.CONTACT_ID + "=" + id, null, null); 
					if(c.moveToFirst()){
									
				    	  // For Email rows DATA1 holds the address.
				    	  personEmail = c.getString(c.getColumnIndex(Data.DATA1));
				    	  
					}
					else{						
						personEmail = "";
					}
					c.close();
				
				}
				
				catch (Exception ex) {
					// An empty result or any exception both give "", which onCreate uses to hide
					// the e-mail line.
					personEmail = "";
					Log.e("Email - Error", ex.toString());
				}
												
				return personEmail;
			}
			@Override
			protected void onPause() {
					super.onPause();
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
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
		WindowManager.LayoutParams.FLAG_BLUR_BEHIND);							
		setContentView(R.layout.call);
				
		try{		
			
						
		uri = getIntent().getData();
		
		if(uri != null){
			Cursor c = getContentResolver().query(uri, null, null, null, null);
						
			if (c.moveToFirst()) {								
				String name = c.getString(c
				.getColumnIndexOrThrow(Contacts.DISPLAY_NAME));
				
				long id = c.getLong(c
				.getColumnIndexOrThrow(Contacts._ID));
				
				email = albr_getemail(id);
				
				//get bitmap contact photo
				Bitmap bitmap = null;
		        InputStream input;
		        try {
					// The photo lookup builds the contact URI from Contacts.CONTENT_URI plus the
					// id, not from the incoming URI.
					input = Contacts.openContactPhotoInputStream(getContentResolver(),
					    Uri.withAppendedPath(Contacts.CONTENT_URI, "" + id));
				
				
				bitmap = BitmapFactory.decodeStream(input);
				if (input != null) input.close();
				}
				catch(Exception ex){
					// A failure while opening or decoding the photo leaves bitmap null, so the
					// default icon is shown below.
					Log.e("ALBR-", ex.toString());
				}
				
				
				//get the contact's first number, used when none is saved
				Cursor p = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				null, Data.CONTACT_ID + "=?", new String[] { String.valueOf(id) }, null);
				String contactNumber = p.moveToFirst() ? p.getString(p.getColumnIndex(Data.DATA1)) : "0";
				p.close();
				
				//get shared preferences and get number
				SharedPreferences settings = getSharedPreferences("lastid", Context.MODE_PRIVATE);
				// As in call, a saved "idToPhone" entry overrides the contact's own number. A
				// contact without any number gives "0".
				phone = settings.getString("idToPhone" + id, contactNumber);				
				
				// From here on the field holds the tel: URI that the call button dials.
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
				// Hides the e-mail line when albr_getemail returned "" or null.
				if (TextUtils.isEmpty(email))
					txtEmail.setVisibility(View.GONE);
				else
					txtEmail.setText(email);				
												
			}
			// Closed only after every column read above is done.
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
				// Reads the uri field at click time, so it dials the tel: URI set above.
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
