/*
 * Builds the home-screen widget's RemoteViews and pushes them to every placed instance, using
 * ContactsContract to read up to four saved contacts from the private "lastid" preferences.
 * onStart calls buildUpdate, which picks the layout for the stored theme and keeps it in the
 * shared updateViews field. setWidgetSettings2_0 then writes each slot's name and photo through
 * setContactInfo2_0 and binds each slot's button to a direct call or to the call2_0 activity.
 * Last, the widget body and change button are bound to choose2_0. The helpers write into the
 * field, so they must only run after buildUpdate has assigned it.
 */
package albr.android.quickcall;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.util.Log;
import android.widget.RemoteViews;

import java.io.InputStream;

/**
 * A started service; every start reconstructs the complete widget from stored preferences instead
 * of reusing earlier views.
 */
public class UpdateService2_0 extends Service {
    
    /**
     * Written by buildUpdate and filled by both helper methods; a new RemoteViews is created per
     * build, so actions from an earlier update do not persist.
     */
    RemoteViews updateViews;
    
    /*
     * Getting called if any widget refresh is requested. Rebuilding all RemoteViews (each time) for all instances of the widget 
     * (non-Javadoc)
     * @see android.app.Service#onStart(android.content.Intent, int)
     */
    @Override
    public void onStart(Intent intent, int startId) {
        // The local hides the field yet holds the same instance, because buildUpdate returns the
        // field.
        RemoteViews updateViews = buildUpdate(this);
        
        // Push update for this widget to the home screen
        ComponentName thisWidget = new ComponentName(this, main.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        // Passing a ComponentName updates all widgets of this provider at once with the same
        // views.
        manager.updateAppWidget(thisWidget, updateViews);
    }

    /**
     * Build a widget update for the selected theme and the saved contacts.
     */
    public RemoteViews buildUpdate(Context context) {
        /*Layout passend zum gespeicherten Theme waehlen*/
        int themeNum = getSharedPreferences("lastid", MODE_PRIVATE).getInt("theme", 0);
        // Cleared before the theme lookup; 0 selects the main layout and 2 to 23 select maintheme
        // with that number, so a stored theme of 12 inflates maintheme12.
        updateViews = null;
        if (themeNum == 0) {
        	updateViews = new RemoteViews(context.getPackageName(), R.layout.main);
        }
        else if (themeNum == 2) {
        	updateViews = new RemoteViews(context.getPackageName(), R.layout.maintheme2);
        }
        else if (themeNum == 3) {
        	updateViews = new RemoteViews(context.getPackageName(), R.layout.maintheme3);
        }
        else if (themeNum == 4) {
        	updateViews = new RemoteViews(context.getPackageName(), R.layout.maintheme4);
        }
        else if (themeNum == 5) {
        	updateViews = new RemoteViews(context.getPackageName(), R.layout.maintheme5);
        }
        else if (themeNum == 6) {
        	updateViews = new RemoteViews(context.getPackageName(), R.layout.maintheme6);
        }
        else if (themeNum == 7) {
        	updateViews = new RemoteViews(context.getPackageName(), R.layout.maintheme7);
        }
        else if (themeNum == 8) {
        	updateViews = new RemoteViews(context.getPackageName(), R.layout.maintheme8);
        }
        else if (themeNum == 9) {
        	updateViews = new RemoteViews(context.getPackageName(), R.layout.maintheme9);
        } else if (themeNum == 10) {
        	updateViews = new RemoteViews(context.getPackageName(), R.layout.maintheme10);
        } else if (themeNum == 11) {
        	updateViews = new RemoteViews(context.getPackageName(), R.layout.maintheme11);
        } else if (themeNum == 12) {
        	updateViews = new RemoteViews(context.getPackageName(), R.layout.maintheme12);
        } else if (themeNum == 13) {
        	updateViews = new RemoteViews(context.getPackageName(), R.layout.maintheme13);
        } else if (themeNum == 14) {
        	updateViews = new RemoteViews(context.getPackageName(), R.layout.maintheme14);
        } else if (themeNum == 15) {
        	updateViews = new RemoteViews(context.getPackageName(), R.layout.maintheme15);
        } else if (themeNum == 16) {
        	updateViews = new RemoteViews(context.getPackageName(), R.layout.maintheme16);
        } else if (themeNum == 17) {
        	updateViews = new RemoteViews(context.getPackageName(), R.layout.maintheme17);
        } else if (themeNum == 18) {
        	updateViews = new RemoteViews(context.getPackageName(), R.layout.maintheme18);
        } else if (themeNum == 19) {
        	updateViews = new RemoteViews(context.getPackageName(), R.layout.maintheme19);
        } else if (themeNum == 20) {
        	updateViews = new RemoteViews(context.getPackageName(), R.layout.maintheme20);
        } else if (themeNum == 21) {
        	updateViews = new RemoteViews(context.getPackageName(), R.layout.maintheme21);
        } else if (themeNum == 22) {
        	updateViews = new RemoteViews(context.getPackageName(), R.layout.maintheme22);
        } else if (themeNum == 23) {
        	updateViews = new RemoteViews(context.getPackageName(), R.layout.maintheme23);
        }
        
        // Runs after the layout exists because it sets names, photos and button handlers on
        // updateViews.
        setWidgetSettings2_0(context);
        
        /*Intent definieren und auf choose setzen*/
        Intent defineIntent = new Intent(this, choose2_0.class);
        // These two intents target choose2_0 without data, so with request code 0 and flags 0 they
        // are equal and may resolve to the same PendingIntent; both views open the same screen.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, defineIntent, 0);
        updateViews.setOnClickPendingIntent(R.id.widget, pendingIntent);
        
        /*Intent definieren und auf choose setzen*/
        Intent chngIntent = new Intent(this, choose2_0.class);
        PendingIntent chngPIntent = PendingIntent.getActivity(context, 0, chngIntent, 0);
        updateViews.setOnClickPendingIntent(R.id.btnChangeME, chngPIntent);
        
        return updateViews;
    }

    /**
     * Resolves one saved contact URI into the slot's image and text views; the outer catch turns
     * any failure, such as a null cursor or a column the URI's rows lack, into the text "Keine
     * Auswahl" without touching the image.
     */
    public void setContactInfo2_0(String _uri, int idImg, int idTxt) {
		
    	try {
			Uri uri = Uri.parse(_uri);
			Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);
			// Declared outside the photo block so that a failed photo load leaves it null and the
			// icon branch below is taken.
			Bitmap bitmap = null;
			if (cursor.moveToFirst()) {

				// DISPLAY_NAME and _ID must be columns of the queried row, so the saved URI has to
				// address a ContactsContract contact; otherwise getColumnIndexOrThrow throws and
				// the outer catch applies.
				String name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
				long id = cursor.getLong(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
				
				// Photo loading has its own catch so a photo error is only logged and the name is
				// still shown.
				try {
					Uri uriCon = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, ""+id);
					
					// The stream is null when the contact has no photo; decodeStream returns null
					// for a null or undecodable stream, which leads to the default icon.
					InputStream inStream = ContactsContract.Contacts.openContactPhotoInputStream(this.getContentResolver(),uriCon);
					
					bitmap = BitmapFactory.decodeStream(inStream);
				} catch (Exception ex) {
					Log.e("ALBR-",ex.getMessage());
				}		
				// Keeps the first space-separated word, e.g. "Jonas Peter Klein" shows as "Jonas".
				name = name.split(" ")[0];
	
				if(bitmap == null) {
					updateViews.setImageViewResource(idImg, R.drawable.contacticon);
				} else {
					updateViews.setImageViewBitmap(idImg, bitmap);
				}
				
				updateViews.setTextViewText(idTxt, name);
			} else {
				// No row for the URI: the slot gets the icon and "Keine Auswahl", separate from
				// the "NAME" shown when nothing was saved.
				updateViews.setImageViewResource(idImg, R.drawable.contacticon);
				updateViews.setTextViewText(idTxt, "Keine Auswahl");
			}
			cursor.close();
		}
    	catch (Exception e) {
    		updateViews.setTextViewText(idTxt, "Keine Auswahl");
		}
	}
	
    @SuppressWarnings("deprecation")
	public void setWidgetSettings2_0(Context context) {
    	 SharedPreferences settings = getSharedPreferences("lastid", MODE_PRIVATE);
    	 
     	/*WENN Kontakt gespeichert Ausgabe des Kontakt Namen und Bildes*/
     	try {
     		// A missing key returns null, meaning the slot was never assigned; it gets the icon
     		// and "NAME".
     		String uriCon1 = settings.getString("uriCon", null);
     		if (uriCon1 != null) { 
     			setContactInfo2_0(uriCon1, R.id.imgKontakt, R.id.textKontaktName);
     		} else {
     			updateViews.setImageViewResource(R.id.imgKontakt, R.drawable.contacticon);
     			updateViews.setTextViewText(R.id.textKontaktName, "NAME");
     		}
     		
     		String uriCon2 = settings.getString("uriCon2", null);
     		if (uriCon2 != null) {
     			setContactInfo2_0(uriCon2, R.id.imgKontakt2, R.id.textKontakt2Name);   			
     		} else {
     			updateViews.setImageViewResource(R.id.imgKontakt2, R.drawable.contacticon);
     			updateViews.setTextViewText(R.id.textKontakt2Name, "NAME");
     		}
     		
     		String uriCon3 = settings.getString("uriCon3", null);
     		if (uriCon3 != null) {
     			setContactInfo2_0(uriCon3, R.id.imgKontakt3, R.id.textKontakt3Name);
     		} else {
     			updateViews.setImageViewResource(R.id.imgKontakt3, R.drawable.contacticon);
     			updateViews.setTextViewText(R.id.textKontakt3Name, "NAME");
     		}
     		
     		String uriCon4 = settings.getString("uriCon4", null);
     		if (uriCon4 != null) {
     			setContactInfo2_0(uriCon4, R.id.imgKontakt4, R.id.textKontakt4Name);
     		} else {
     			updateViews.setImageViewResource(R.id.imgKontakt4, R.drawable.contacticon);
     			updateViews.setTextViewText(R.id.textKontakt4Name, "NAME");
     		}		
     	}
     	catch (Exception ex) {
     		// Errors inside setContactInfo2_0 never reach here; this catch covers preference reads
     		// or view writes, and once it fires the later slots in this block are left as the
     		// layout had them, while the click bindings below still run.
     		Log.e("ERROR",ex.getMessage());
     	}
     	
      	/*Werte auslesen*/
     	Boolean checked = settings.getBoolean("showChoose", false);		
     	// Slot mapping: "showChoose" drives the second contact's button and "showChoose2" the
     	// first; "showChoose3" and "showChoose4" match slots three and four.
     	Boolean checked2 = settings.getBoolean("showChoose2", false);
     	Boolean checked3 = settings.getBoolean("showChoose3", false);
     	Boolean checked4 = settings.getBoolean("showChoose4", false);	
     	
     	//iZwei ist für das anrufen wenn die checkbox getickt wurde, also direktes anrufen
     	/*Kontakt2 click*/
     	if(checked)	{
     	   // Direct-call path: "tel:" plus the number stored under "phone2", e.g. 0401234 becomes
     	   // tel:0401234.
     	   Intent izwei = new Intent(Intent.ACTION_CALL);
		   Uri uriPerzwei = Uri.parse("tel:" + settings.getString("phone2",ContactsContract.Contacts.CONTENT_URI.toString()));
		   izwei.setData(uriPerzwei);
		   PendingIntent pendingIntentClickZwei = PendingIntent.getActivity(context, 0, izwei, 0);
		   updateViews.setOnClickPendingIntent(R.id.btnKontakt2shine, pendingIntentClickZwei);
     	}
     	else {	
     		// Indirect path: call2_0 receives the saved "uriCon2" contact URI as its data.
     		Intent izwei = new Intent(context, call2_0.class);
    		Uri uriPerzwei = Uri.parse(settings.getString("uriCon2",ContactsContract.Contacts.CONTENT_URI.toString()));
    		izwei.setData(uriPerzwei);
    		PendingIntent pendingIntentClickZwei = PendingIntent.getActivity(context, 0, izwei, 0);
    		// The data URI differs per slot, so the four call2_0 PendingIntents stay distinct
    		// despite sharing request code 0.
    		updateViews.setOnClickPendingIntent(R.id.btnKontakt2shine, pendingIntentClickZwei);
     	}
     	
     	/*Kontakt1 click*/
     	if(checked2) {
     	   Intent i = new Intent(Intent.ACTION_CALL); 
		   // The first slot uses the unsuffixed keys "phone" and "uriCon".
		   Uri uriPer = Uri.parse("tel:" + settings.getString("phone",ContactsContract.Contacts.CONTENT_URI.toString()) );
		   i.setData(uriPer);
		   PendingIntent pendingIntentClick = PendingIntent.getActivity(context, 0, i, 0);
		   updateViews.setOnClickPendingIntent(R.id.btnKontakt1shine, pendingIntentClick);
     	}
     	else {
     	   Intent i = new Intent(context, call2_0.class);
    	   Uri uriPer = Uri.parse(settings.getString("uriCon",ContactsContract.Contacts.CONTENT_URI.toString()));
    	   i.setData(uriPer);
    	   PendingIntent pendingIntentClick = PendingIntent.getActivity(context, 0, i, 0);
    	   updateViews.setOnClickPendingIntent(R.id.btnKontakt1shine, pendingIntentClick);
     	}
     	
     	/*Kontakt3 click*/
     	if(checked3) {
     	   Intent idrei = new Intent(Intent.ACTION_CALL);
		   Uri uriPerDrei = Uri.parse("tel:" + settings.getString("phone3",ContactsContract.Contacts.CONTENT_URI.toString()));
		   idrei.setData(uriPerDrei);
		   PendingIntent pendingIntentClickDrei = PendingIntent.getActivity(context, 0, idrei, 0);
		   updateViews.setOnClickPendingIntent(R.id.btnKontakt3shine, pendingIntentClickDrei);
     	}
     	else {
     		Intent idrei = new Intent(context, call2_0.class);
    		Uri uriPerDrei = Uri.parse(settings.getString("uriCon3",ContactsContract.Contacts.CONTENT_URI.toString()));
     		idrei.setData(uriPerDrei);
     		PendingIntent pendingIntentClickDrei = PendingIntent.getActivity(context, 0, idrei, 0);
     		updateViews.setOnClickPendingIntent(R.id.btnKontakt3shine, pendingIntentClickDrei);
     	}
     	
     	/*Kontakt4 click*/
     	if(checked4) {
     	   Intent ivier = new Intent(Intent.ACTION_CALL);
		   Uri uriPerVier = Uri.parse("tel:" + settings.getString("phone4",ContactsContract.Contacts.CONTENT_URI.toString()));
		   ivier.setData(uriPerVier);
		   PendingIntent pendingIntentClickVier = PendingIntent.getActivity(context, 0, ivier, 0);
		   updateViews.setOnClickPendingIntent(R.id.btnKontakt4shine, pendingIntentClickVier);
     	}
     	else {
     		Intent ivier = new Intent(context, call2_0.class);
    		Uri uriPerVier = Uri.parse(settings.getString("uriCon4",ContactsContract.Contacts.CONTENT_URI.toString()));
     		ivier.setData(uriPerVier);
     		PendingIntent pendingIntentClickVier = PendingIntent.getActivity(context, 0, ivier, 0);
     		updateViews.setOnClickPendingIntent(R.id.btnKontakt4shine, pendingIntentClickVier);
     	}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// No binder is offered; the service only acts through onStart.
		return null;
	}
}
