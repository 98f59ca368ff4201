/*
 * Shows four contact slots, each with a name, a photo, a change button and a checkbox, and keeps
 * every slot value in the private preferences file "lastid". Slot 1 uses unsuffixed keys ("id",
 * "uriCon", "name", "phone", "showChoose"); slots 2 to 4 add their digit ("id2", "uriCon3",
 * "showChoose4" and so on). The change buttons open the contacts picker with the slot number as
 * request code, and onActivityResult fills that slot's views, saves the picked contact under its
 * keys, and then opens settings2_0. On creation, fromPreference redraws every slot whose stored ID
 * is not zero. Closing the screen through finish starts UpdateService2_0.
 */
package albr.android.quickcall;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;

/**
 * Holds no per-instance state of its own; every slot value is read from and written to "lastid",
 * so a fresh instance rebuilds its views from there in onCreate.
 */
public class choose2_0 extends Activity {
	
	/**
	 * Request code for slot 1's picker; slots 2 to 4 pass the literals 2, 3 and 4. The field is
	 * not final, so changing it changes slot 1's code, which must stay equal to case 1 in
	 * onActivityResult.
	 */
	public static int PICK_CONTACT = 1;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
	
	// Must run before setContentView below, since Android rejects window features requested after
	// content has been added.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	// Asks the window manager to blur whatever lies behind this window, so the screen shows as an
	// overlay.
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, 
			WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
	setContentView(R.layout.choose);
		
	 CheckBox checkBoxShow = (CheckBox) findViewById(R.id.CheckBoxShow);
     // A missing key reads as false, so the box starts unchecked on first run.
     SharedPreferences settings = getSharedPreferences("lastid", MODE_PRIVATE);
     Boolean checked = settings.getBoolean("showChoose", false);
     checkBoxShow.setChecked(checked);
     
     // Each toggle is written at once, so the stored key, not the checkbox, is the lasting value
     // that onCreate reads back on the next start.
     checkBoxShow.setOnCheckedChangeListener(new OnCheckedChangeListener(){
  		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
 			SharedPreferences settings = getSharedPreferences("lastid", MODE_PRIVATE);
        	SharedPreferences.Editor editor = settings.edit();
			
        	editor.putBoolean("showChoose", isChecked);
        	editor.commit();	
  		}
  	});
     
     
  		// All four change buttons call albr_StartContactIntent, and the request code they pass is
  		// the slot number that onActivityResult uses to pick which views and keys to update.
  		Button changeContact = (Button) findViewById(R.id.buttonChange);
  		changeContact.setOnClickListener(new OnClickListener() {
  			public void onClick(View v) {
  				albr_StartContactIntent(PICK_CONTACT);
  			}
  		});
  		   			
  		// The literal 2 must match case 2 in onActivityResult; the same holds for 3 and 4 below.
  		Button changeContact2 = (Button) findViewById(R.id.buttonChange2);
  		changeContact2.setOnClickListener(new OnClickListener() {
  			public void onClick(View v) {
  				albr_StartContactIntent(2);
  			}
  		});
  		
  		
       // neuer ClickListener
   	 
  	   CheckBox checkBoxShow2 = (CheckBox) findViewById(R.id.CheckBoxShow2);
   
       SharedPreferences settings2 = getSharedPreferences("lastid", MODE_PRIVATE);
       Boolean checked2 = settings2.getBoolean("showChoose2", false);
       checkBoxShow2.setChecked(checked2);
   
       // Same pattern as slot 1 but with its own key "showChoose2", so each slot's flag is stored
       // apart from the others.
       checkBoxShow2.setOnCheckedChangeListener(new OnCheckedChangeListener(){
    		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
   			SharedPreferences settingssave = getSharedPreferences("lastid", MODE_PRIVATE);
          	SharedPreferences.Editor editorsave = settingssave.edit();
   		
          	editorsave.putBoolean("showChoose2", isChecked);
          	editorsave.commit();	
    		}
    	});
       
         
     // neuer ClickListener 2
    		
    		
    		Button changeContact3 = (Button) findViewById(R.id.buttonChange3);
      		changeContact3.setOnClickListener(new OnClickListener() {
      			public void onClick(View v) {
      				albr_StartContactIntent(3);
      			}
      		});
    		
      		// neuer ClickListener 2
       	 
         	   CheckBox checkBoxShow3 = (CheckBox) findViewById(R.id.CheckBoxShow3);
         
             SharedPreferences settings3 = getSharedPreferences("lastid", MODE_PRIVATE);
             Boolean checked3 = settings3.getBoolean("showChoose3", false);
             checkBoxShow3.setChecked(checked3);
         
             checkBoxShow3.setOnCheckedChangeListener(new OnCheckedChangeListener(){
          		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
         			SharedPreferences settingssave = getSharedPreferences("lastid", MODE_PRIVATE);
                	SharedPreferences.Editor editorsave = settingssave.edit();
         		
                	editorsave.putBoolean("showChoose3", isChecked);
                	editorsave.commit();	
          		}
          	});
      		
        		Button changeContact4 = (Button) findViewById(R.id.buttonChange4);
          		changeContact4.setOnClickListener(new OnClickListener() {
          			public void onClick(View v) {
          				albr_StartContactIntent(4);
          			}
          		});
          		
          		// neuer ClickListener 2
          		
          	CheckBox checkBoxShow4 = (CheckBox) findViewById(R.id.CheckBoxShow4);
          		
           SharedPreferences settings4 = getSharedPreferences("lastid", MODE_PRIVATE);
           Boolean checked4 = settings4.getBoolean("showChoose4", false);
           checkBoxShow4.setChecked(checked4);
      
           checkBoxShow4.setOnCheckedChangeListener(new OnCheckedChangeListener(){
        		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
       			SharedPreferences settingssave = getSharedPreferences("lastid", MODE_PRIVATE);
              	SharedPreferences.Editor editorsave = settingssave.edit();
       		
              	editorsave.putBoolean("showChoose4", isChecked);
              	editorsave.commit();	
        		}
        	});
             
                
        		 
        	// Opens the theme activity on top of this one without finishing it, so finish and its
        	// service start do not run here.
        	Button btnTheme = (Button) findViewById(R.id.BtnThemeChange);
      		btnTheme.setOnClickListener(new OnClickListener() {
      			public void onClick(View v) {
      				startThemeChooser();
      			}
      		});
      		
      		
      		 // Must run after setContentView, because fromPreference looks up the slot views by
      		 // ID; the views it fills are the ones built above.
      		 fromPreference();    
    }

    /**
     * Passes straight to the Activity implementation; albr_CALLCONTACT and albr_startPhoneChooser
     * reach it through this override.
     */
    public void startActivity(Intent intent){
    super.startActivity(intent);
    }
   
    // Extra theme chooser
    public void startThemeChooser(){
    	// The base context only names the package for the explicit intent; the start itself goes
    	// through the Activity's own implementation.
    	Intent newI = new Intent(getBaseContext(), theme.class);
    	super.startActivity(newI);
    }
    
    protected void onPause() {
    super.onPause();

   
    }
    
    @Override
    public void finish(){
    	// Runs whenever finish is called, so leaving the screen that way starts the service with
    	// "CalledFrom" set to "none"; an activity destroyed without finish does not start it.
    	getBaseContext().startService(new Intent(getBaseContext(), UpdateService2_0.class)
    	.putExtra("albr.android.quickcall.CalledFrom", "none"));
    	    	
    	super.finish();
    }
    
    @Override
    protected void onStop() {
    super.onStop();
    }
    
    @Override
    protected void onDestroy() {
            super.onDestroy();
    }
  
    /**
     * Redraws slots 1 to 4 from "lastid". A stored ID of 0, which is also the value read when the
     * key is missing, marks an empty slot, and that slot keeps its layout defaults. For a filled
     * slot, the saved picker URI is queried and the first row supplies the name and the _ID used
     * for the photo. If "uriCon" is missing while "id" is not zero, the query falls back to the
     * whole Contacts table, and its first row is shown. Example: "id2" = 57 with a saved "uriCon2"
     * fills TextViewConName2 and ImageKont2 from that contact.
     */
    public void fromPreference(){
        SharedPreferences settings = getSharedPreferences("lastid", MODE_PRIVATE);
           
        long lastID = settings.getLong("id", 0);
        if(lastID != 0){
		   String uriString = ContactsContract.Contacts.CONTENT_URI.toString();
		   uriString = settings.getString("uriCon", uriString);
		   Uri uri = Uri.parse(uriString);
		   
		   Cursor c = getContentResolver().query(uri, null, null, null, null);
		   // An empty cursor, for example when the saved contact no longer exists, leaves the
		   // slot's views unchanged and the stored keys in place; the cursor is still closed
		   // below.
		   if (c.moveToFirst()) {
		      String name = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
		      // The photo is looked up by this row's own _ID, not by the stored "id" value.
		      long id = c.getLong(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
		      
		      Bitmap bm = null;
	    	   
		      try {
		          // For a contact without a photo the stream is null, so decodeStream gives a null
		          // bitmap, and the default icon below is used.
		          InputStream inStream = ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(), 
		        		  ContentUris.withAppendedId(
		        				  ContactsContract.Contacts.CONTENT_URI, id));

	    		  bm = BitmapFactory.decodeStream(inStream);
		      }
		      catch(Exception e) { 
		    		                          	   
		    	   Log.e("ALBR-",e.getMessage());
		    	 			      
		      }
	    	   
		      TextView txtViewName = (TextView) findViewById(R.id.TextViewConName1);
		      txtViewName.setText(name);
		      
		      ImageView imageCon  = (ImageView) findViewById(R.id.ImageKont1);
		      // A filled slot always shows an image: the contact photo when one was decoded,
		      // otherwise contacticon.
		      if (bm != null){
		    	  imageCon.setImageBitmap(bm);
		      } else {
		    	  imageCon.setImageResource(R.drawable.contacticon);
		      }
		      
		   }	
		   c.close();
        }
        
        // Slots 2 to 4 repeat slot 1's steps with suffixed keys ("id2", "uriCon2") and views
        // (TextViewConName2, ImageKont2); a change to one block has to be made in all four.
        if (settings.getLong("id2", 0) != 0){
 		   String uriString = ContactsContract.Contacts.CONTENT_URI.toString();
 		   uriString = settings.getString("uriCon2", uriString);
 	       Uri uri = Uri.parse(uriString);
 	       Cursor c = getContentResolver().query(uri, null, null, null, null);

 	       if (c.moveToFirst()) {
 	    	  String name = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
 	    	  long id = c.getLong(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
 	
 	    	  Bitmap bm = null;
 	    	   
 	    	  try {
 		          InputStream inStream = ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(), 
 		        		  ContentUris.withAppendedId(
 		        				  ContactsContract.Contacts.CONTENT_URI, id));

 	    		  bm = BitmapFactory.decodeStream(inStream);
 	    	  }
 	    	  catch(Exception e) { 
 	    		                          	   
 	    	   Log.e("ALBR-",e.getMessage());
 	    	 			      
 	    	  }
 	    	   
 	    	  TextView txtViewName = (TextView) findViewById(R.id.TextViewConName2);          	
 	    	  txtViewName.setText(name);
 	          
 	    	  ImageView imageCon  = (ImageView) findViewById(R.id.ImageKont2);
 	    	  if (bm != null){
 	    		  imageCon.setImageBitmap(bm);
 	    	  } else {
 	    		  imageCon.setImageResource(R.drawable.contacticon);
 	          }
 	       }	
 	       c.close();
        }
        
        // Slot 3, keyed by "id3" and "uriCon3" and drawn into the views with suffix 3.
        if (settings.getLong("id3", 0) != 0){

    		   String uriString = ContactsContract.Contacts.CONTENT_URI.toString();
    		   uriString = settings.getString("uriCon3", uriString);
    	       Uri uri = Uri.parse(uriString);
    	       Cursor c = getContentResolver().query(uri, null, null, null, null);

    	       if (c.moveToFirst()) {
    	    	  String name = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
    	    	  long id = c.getLong(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
    	
    	    	  Bitmap bm = null;
    	    	   
    	    	  try {
    		          InputStream inStream = ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(), 
    		        		  ContentUris.withAppendedId(
    		        				  ContactsContract.Contacts.CONTENT_URI, id));

    	    		  bm = BitmapFactory.decodeStream(inStream);
    	    	  }
    	    	  catch(Exception e) { 
    	    		                          	   
    	    	   Log.e("ALBR-",e.getMessage());
    	    	 			      
    	    	  }
    	    	   
    	    	  TextView txtViewName = (TextView) findViewById(R.id.TextViewConName3);          	
    	    	  txtViewName.setText(name);
    	          
    	    	  ImageView imageCon  = (ImageView) findViewById(R.id.ImageKont3);
    	    	  if (bm != null){
    	    		  imageCon.setImageBitmap(bm);
    	    	  } else {
    	    		  imageCon.setImageResource(R.drawable.contacticon);
    	          }
    	       }	
    	       c.close();
           }
        
        // Slot 4, keyed by "id4" and "uriCon4" and drawn into the views with suffix 4.
        if (settings.getLong("id4", 0) != 0){
 		   String uriString = ContactsContract.Contacts.CONTENT_URI.toString();
 		   uriString = settings.getString("uriCon4", uriString);
 	       Uri uri = Uri.parse(uriString);
 	       Cursor c = getContentResolver().query(uri, null, null, null, null);

 	       if (c.moveToFirst()) {
 	    	  String name = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
 	    	  long id = c.getLong(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
 	
 	    	  Bitmap bm = null;
 	    	   
 	    	  try {
 		          InputStream inStream = ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(), 
 		        		  ContentUris.withAppendedId(
 		        				  ContactsContract.Contacts.CONTENT_URI, id));

 	    		  bm = BitmapFactory.decodeStream(inStream);
 	    	  }
 	    	  catch(Exception e) { 
 	    		                          	   
 	    	   Log.e("ALBR-",e.getMessage());
 	    	 			      
 	    	  }
 	    	   
 	    	  TextView txtViewName = (TextView) findViewById(R.id.TextViewConName4);          	
 	    	  txtViewName.setText(name);
 	          
 	    	  ImageView imageCon  = (ImageView) findViewById(R.id.ImageKont4);
 	    	  if (bm != null){
 	    		  imageCon.setImageBitmap(bm);
 	    	  } else {
 	    		  imageCon.setImageResource(R.drawable.contacticon);
 	          }
 	       }	
 	       c.close();
        }        
    }
    
    
    
    /**
     * Opens the system contacts picker. The result arrives in onActivityResult under requestCode,
     * and only the values 1 to 4 are handled there.
     */
    public void albr_StartContactIntent(int requestCode){
// The picker returns the chosen contact's URI in the result intent's data, which onActivityResult
// queries and stores as the slot's "uriCon" value.
Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);		
startActivityForResult(intent, requestCode);
    }
    
    
    /**
     * Builds an ACTION_CALL intent whose data is the "uri" string from the preferences file
     * "Contact", not "lastid". When that key is missing, the data falls back to the Contacts table
     * URI. ACTION_CALL needs the CALL_PHONE permission.
     */
    public void albr_CALLCONTACT() {
     	     
 Intent i = new Intent(Intent.ACTION_CALL);
 
 SharedPreferences settings = getSharedPreferences("Contact", MODE_PRIVATE);
 long lastID = settings.getLong("phone", 0);
 
String uriString = ContactsContract.Contacts.CONTENT_URI.toString();
  uriString = settings.getString("uri", uriString);
 Uri uri = Uri.parse(uriString);
 i.setData(uri);
 
 startActivity(i);
 
	
 }
 
 /**
  * Sends three extras to settings2_0: the URI as a string under "uri", the contact ID as a long
  * under "conID", and the slot number 1 to 4 as an int under "numCon". The receiver has to read
  * each extra with the same type.
  */
 public void albr_startPhoneChooser(Uri _uri, long _conID, int _numCon){
 Intent i = new Intent(this, settings2_0.class);
 i.putExtra("uri", _uri.toString());   
 i.putExtra("conID",_conID);
 i.putExtra("numCon", _numCon);
 startActivity(i);
 }
 
 /**
  * Handles picker results for slots 1 to 4. Each case shows the contact, saves it, and then opens
  * settings2_0, in that order. A request code outside 1 to 4 is ignored. A result other than
  * RESULT_OK, such as backing out of the picker, leaves views and preferences as they were.
  */
 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
 super.onActivityResult(requestCode, resultCode, data);

 // Declared outside the switch and shared by the cases; only one case runs per call, so it starts
 // as null each time.
 Bitmap bm = null; 
 
 switch (requestCode) {
 case 1:
     if (resultCode == RESULT_OK) {
         Uri contactData = data.getData();
         // managedQuery ties this cursor to the activity's lifecycle, which is why these cursors
         // are not closed here as the ones in fromPreference are.
         Cursor c =  managedQuery(contactData, null, null, null, null);
         // If the returned URI yields no row, nothing is saved and settings2_0 is not opened.
         if (c.moveToFirst()) {
       	  
             String name = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
             
         	 long id = c.getLong(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
         	
             long num = 0;
         	
         	try {
         		InputStream inStream = ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(), ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id));
      		    bm = BitmapFactory.decodeStream(inStream);
                } catch(Exception e) { 
        	   
        	   Log.e("ALBR-",e.getMessage());
        	 			      
               }
         	
         	TextView txtViewName = (TextView) findViewById(R.id.TextViewConName1);
         	txtViewName.setText(name);
         	
         	ImageView imageCon  = (ImageView) findViewById(R.id.ImageKont1);
         	if (bm != null)
         		imageCon.setImageBitmap(bm);
         	else
         		imageCon.setImageResource(R.drawable.contacticon);
         	
         	
       

             // fromPreference reads "id" and "uriCon" back on the next start. Because the picker's
             // own URI is stored, the same contact is queried again then.
             SharedPreferences settings = getSharedPreferences("lastid", MODE_PRIVATE);
             SharedPreferences.Editor editor = settings.edit();
             editor.putString("uriCon", contactData.toString());
             editor.putLong("id", id);
             // num is never changed, so "phone" is written as "0" on every new pick, clearing the
             // slot's earlier value.
             editor.putString("phone", String.valueOf(num));
             editor.putString("name",name);
             editor.commit();
             
             // This is the general phone-number table URI, not one for this contact; the contact's
             // identity travels separately as the ID passed below.
             Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
             
        	 albr_startPhoneChooser(uri, id, 1);
          
         }
     }
     break;

     // Same steps as case 1 for slot 2: views with suffix 2 and keys "uriCon2", "id2", "phone2",
     // "name2". Like slot 1, "phone2" is written as "0".
     case 2:
         if (resultCode == RESULT_OK) {
             Uri contactData = data.getData();
             Cursor c =  managedQuery(contactData, null, null, null, null);
             if (c.moveToFirst()) {
           	  
                 String name = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                
             	 long id     = c.getLong(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                     long num =0;
         	
         	try {
         		InputStream inStream = ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(), ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id));
      		    bm = BitmapFactory.decodeStream(inStream);
                } catch(Exception e) { 
        	   
        	   Log.e("ALBR-",e.getMessage());
        	 			      
               }
             	
             	TextView txtViewName = (TextView) findViewById(R.id.TextViewConName2);
             	txtViewName.setText(name);
             	
             	ImageView imageCon  = (ImageView) findViewById(R.id.ImageKont2);
            	if (bm != null)
             		imageCon.setImageBitmap(bm);
             	else
             		imageCon.setImageResource(R.drawable.contacticon);
             	
                 SharedPreferences settings = getSharedPreferences("lastid", MODE_PRIVATE);
                 SharedPreferences.Editor editor = settings.edit();
                 editor.putString("uriCon2", contactData.toString());
                 editor.putLong("id2", id);
                 editor.putString("phone2", String.valueOf(num));
                 editor.putString("name2",name);
                 editor.commit();
                 
            	 Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            	 albr_startPhoneChooser(uri, id, 2);
              }
         }
         break;
         
         // Same steps for slot 3: views with suffix 3 and keys ending in 3.
         case 3:
             if (resultCode == RESULT_OK) {
                 Uri contactData = data.getData();
                 Cursor c =  managedQuery(contactData, null, null, null, null);
                 if (c.moveToFirst()) {
           	  
                     String name = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                
                 	long id     = c.getLong(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                     long num =0;
                 	
                 	try {
                 		InputStream inStream = ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(), ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id));
              		    bm = BitmapFactory.decodeStream(inStream);
                        } catch(Exception e) { 
                	   
                	   Log.e("ALBR-",e.getMessage());
                	 			      
                       }
                 	
                 	TextView txtViewName = (TextView) findViewById(R.id.TextViewConName3);
                 	txtViewName.setText(name);
                 	
                 	ImageView imageCon  = (ImageView) findViewById(R.id.ImageKont3);
                	if (bm != null)
                 		imageCon.setImageBitmap(bm);
                	else
                 		imageCon.setImageResource(R.drawable.contacticon);
                 	
                
                     SharedPreferences settings = getSharedPreferences("lastid", MODE_PRIVATE);
                     SharedPreferences.Editor editor = settings.edit();
                     editor.putString("uriCon3", contactData.toString());
                     editor.putLong("id3", id);
                     editor.putString("phone3", String.valueOf(num));
                     editor.putString("name3",name);
                     editor.commit();
                     
                	Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
                	 albr_startPhoneChooser(uri, id, 3);
                  }
             }
             break;
             
             // Same steps for slot 4: views with suffix 4 and keys ending in 4.
             case 4:
                 if (resultCode == RESULT_OK) {
                     Uri contactData = data.getData();
                     Cursor c =  managedQuery(contactData, null, null, null, null);
                     if (c.moveToFirst()) {
               	  
                         String name = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                     	long id     = c.getLong(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                     	long num =0;
                 	
                 	try {
                 		InputStream inStream = ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(), ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id));
              		    bm = BitmapFactory.decodeStream(inStream);
                        } catch(Exception e) { 
                	   
                	   Log.e("ALBR-",e.getMessage());
                	 			      
                       }
                 	
                 	TextView txtViewName = (TextView) findViewById(R.id.TextViewConName4);
                 	txtViewName.setText(name);
                 	
                 	ImageView imageCon  = (ImageView) findViewById(R.id.ImageKont4);
                	if (bm != null){
                 		imageCon.setImageBitmap(bm);
                	} else {
                 		imageCon.setImageResource(R.drawable.contacticon);
                	}
                 	
                
                     SharedPreferences settings = getSharedPreferences("lastid", MODE_PRIVATE);
                     SharedPreferences.Editor editor = settings.edit();
                     editor.putString("uriCon4", contactData.toString());
                     editor.putLong("id4", id);
                     editor.putString("phone4", String.valueOf(num));
                     editor.putString("name4",name);
                     editor.commit();
                     
                    Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
                    
                	 albr_startPhoneChooser(uri, id, 4);
                  }
             }
             break;
     }
 }
 
 
}
