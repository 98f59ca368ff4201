/*
 * Builds the home-screen widget's RemoteViews from the private "lastid" preferences and pushes
 * them to every instance of the widget provider. The preferences hold the chosen theme, up to four
 * saved contacts and a direct-call flag per contact. onStart calls buildUpdate, which inflates the
 * theme layout into the shared updateViews field. setWidgetSettings1_6 then fills names, photos
 * and tap actions through setContactInfo, and finally the widget and change button are wired to
 * the choose activity. The field must be assigned before the helper methods run, since they all
 * write into it; contacts are read through the legacy Contacts.People provider.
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
import android.net.Uri;
import android.os.IBinder;
import android.provider.Contacts;
import android.util.Log;
import android.widget.RemoteViews;

/**
 * A started service only; each start rebuilds the whole widget view tree from preferences rather
 * than patching the views sent last time.
 */
public class UpdateService extends Service {
    
    /**
     * Shared by buildUpdate, setWidgetSettings1_6 and setContactInfo, and replaced with a fresh
     * RemoteViews on every build, so no actions from an earlier update carry over.
     */
    RemoteViews updateViews;
    
    /*
     * Getting called if any widget refresh is requested. Rebuilding all RemoteViews (each time) for all instances of the widget 
     * (non-Javadoc)
     * @see android.app.Service#onStart(android.content.Intent, int)
     */
    @Override
    public void onStart(Intent intent, int startId) {
        // The local shadows the field but refers to the same object, because buildUpdate returns
        // the field it has just filled.
        RemoteViews updateViews = buildUpdate(this);
        
        // Push update for this widget to the home screen
        ComponentName thisWidget = new ComponentName(this, main.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        // Updating by ComponentName rather than by widget id applies the same views to all placed
        // instances of the provider, so they always show identical content.
        manager.updateAppWidget(thisWidget, updateViews);
    }

    /**
     * Build a widget update for the selected theme and the saved contacts.
     */
    public RemoteViews buildUpdate(Context context) {
        /*Layout passend zum gespeicherten Theme waehlen*/
        int themeNum = getSharedPreferences("lastid", MODE_PRIVATE).getInt("theme", 0);
        // Reset first so each build starts from a new layout object; theme 0 maps to the main
        // layout and 2 through 23 to the layout with the same number, e.g. a stored theme of 7
        // inflates maintheme7.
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
        
        // Must run after the layout is chosen, since it writes contact names, images and click
        // handlers into updateViews.
        setWidgetSettings1_6(context);
        
        /*Intent definieren und auf choose setzen*/
        Intent defineIntent = new Intent(this, choose.class);
        // Both choose intents are explicit intents to the same activity with no data, so with
        // request code 0 and no flags the system treats them as equal and can hand back the same
        // PendingIntent; the widget background and the change button open the same screen.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, defineIntent, 0);
        updateViews.setOnClickPendingIntent(R.id.widget, pendingIntent);
        
        /*Intent definieren und auf choose setzen*/
        Intent chngIntent = new Intent(this, choose.class);
        PendingIntent chngPIntent = PendingIntent.getActivity(context, 0, chngIntent, 0);
        updateViews.setOnClickPendingIntent(R.id.btnChangeME, chngPIntent);
        
        return updateViews;
    }

    /**
     * Fills one contact slot from a contact URI: idImg receives the photo or the default icon and
     * idTxt the first word of the name. Needs updateViews to be assigned. Any exception, for
     * example a null cursor or a missing column, is caught here, so a bad URI only affects its own
     * slot.
     */
    public void setContactInfo(String _uri, int idImg, int idTxt) {
		
    	try {
			Uri uri = Uri.parse(_uri);
	        
			// Null projection and selection fetch every column of the row or rows the URI
			// addresses; only the first row is read.
			Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);

			// An empty result means the saved URI no longer resolves to a contact; the slot then
			// shows the default icon and "Keine Auswahl".
			if (cursor.moveToFirst()) {

				String name = cursor.getString(cursor.getColumnIndexOrThrow(Contacts.People.NAME));
				long id = cursor.getLong(cursor.getColumnIndexOrThrow(Contacts.People._ID));
				
				// Rebuilds the people URI from the row id so the photo is loaded for that record,
				// with contacticon passed as the placeholder resource.
				Uri uriCon = Uri.withAppendedPath(Contacts.People.CONTENT_URI, "" + id);
				Bitmap bitmap = Contacts.People.loadContactPhoto(this, uriCon,R.drawable.contacticon, null);
				// Only the first space-separated word is shown, e.g. "Anna Maria Berg" becomes
				// "Anna"; a name without spaces is kept whole.
				name = name.split(" ")[0];
	
				// A null bitmap falls back to the bundled contact icon so the slot always gets an
				// explicit image.
				if(bitmap == null) {
					updateViews.setImageViewResource(idImg, R.drawable.contacticon);
				} else {
					updateViews.setImageViewBitmap(idImg, bitmap);
				}
				
				updateViews.setTextViewText(idTxt, name);
			} else {
				updateViews.setImageViewResource(idImg, R.drawable.contacticon);
				updateViews.setTextViewText(idTxt, "Keine Auswahl");
			}
			cursor.close();
		}
    	catch (Exception e) {
    		// Only the text is reset on failure; the image view keeps whatever the layout or an
    		// earlier call set.
    		updateViews.setTextViewText(idTxt, "Keine Auswahl");
		}
	}
	
    /**
     * Fills the four contact slots, then binds each slot's button either to a direct phone call or
     * to the call activity, depending on one boolean preference per slot.
     */
    @SuppressWarnings("deprecation")
	public void setWidgetSettings1_6(Context context) {
    	 SharedPreferences settings = getSharedPreferences("lastid", MODE_PRIVATE);
    	 
     	/*WENN Kontakt gespeichert Ausgabe des Kontakt Namen und Bildes*/
     	try {
     		// A null URI means no contact was saved for the slot, which then shows the icon and
     		// the placeholder "NAME" rather than "Keine Auswahl".
     		String uriCon1 = settings.getString("uriCon", null);
     		if (uriCon1 != null) { 
     			setContactInfo(uriCon1, R.id.imgKontakt, R.id.textKontaktName);
     		} else {
     			updateViews.setImageViewResource(R.id.imgKontakt, R.drawable.contacticon);
     			updateViews.setTextViewText(R.id.textKontaktName, "NAME");
     		}
     		
     		String uriCon2 = settings.getString("uriCon2", null);
     		if (uriCon2 != null) {
     			setContactInfo(uriCon2, R.id.imgKontakt2, R.id.textKontakt2Name);   			
     		} else {
     			updateViews.setImageViewResource(R.id.imgKontakt2, R.drawable.contacticon);
     			updateViews.setTextViewText(R.id.textKontakt2Name, "NAME");
     		}
     		
     		String uriCon3 = settings.getString("uriCon3", null);
     		if (uriCon3 != null) {
     			setContactInfo(uriCon3, R.id.imgKontakt3, R.id.textKontakt3Name);
     		} else {
     			updateViews.setImageViewResource(R.id.imgKontakt3, R.drawable.contacticon);
     			updateViews.setTextViewText(R.id.textKontakt3Name, "NAME");
     		}
     		
     		String uriCon4 = settings.getString("uriCon4", null);
     		if (uriCon4 != null) {
     			setContactInfo(uriCon4, R.id.imgKontakt4, R.id.textKontakt4Name);
     		} else {
     			updateViews.setImageViewResource(R.id.imgKontakt4, R.drawable.contacticon);
     			updateViews.setTextViewText(R.id.textKontakt4Name, "NAME");
     		}		
     	}
     	catch (Exception ex) {
     		// setContactInfo handles its own errors, so this catch only sees failures from reading
     		// preferences or writing views; when it fires, the remaining slots in the block are
     		// skipped but the click handlers below are still bound.
     		Log.e("ERROR",ex.getMessage());
     	}
     	
      	/*Werte auslesen*/
     	Boolean checked = settings.getBoolean("showChoose", false);		
     	// "showChoose" decides the second contact's button and "showChoose2" the first, while
     	// "showChoose3" and "showChoose4" decide slots three and four.
     	Boolean checked2 = settings.getBoolean("showChoose2", false);
     	Boolean checked3 = settings.getBoolean("showChoose3", false);
     	Boolean checked4 = settings.getBoolean("showChoose4", false);	
     	
     	//iZwei ist für das anrufen wenn die checkbox getickt wurde, also direktes anrufen
     	/*Kontakt2 click*/
     	if(checked)	{
     	   // With the flag set, a tap dials at once: ACTION_CALL with a tel: URI built from the
     	   // stored number, e.g. "phone2" holding 0301234 yields tel:0301234.
     	   Intent izwei = new Intent(Intent.ACTION_CALL);
		   Uri uriPerzwei = Uri.parse("tel:" + settings.getString("phone2",Contacts.People.CONTENT_URI.toString()));
		   izwei.setData(uriPerzwei);
		   PendingIntent pendingIntentClickZwei = PendingIntent.getActivity(context, 0, izwei, 0);
		   updateViews.setOnClickPendingIntent(R.id.btnKontakt2shine, pendingIntentClickZwei);
     	}
     	else {	
     		// Without the flag, the tap opens the call activity and passes the slot's saved
     		// contact URI as the intent data.
     		Intent izwei = new Intent(context, call.class);
    		Uri uriPerzwei = Uri.parse(settings.getString("uriCon2",Contacts.People.CONTENT_URI.toString()));
    		izwei.setData(uriPerzwei);
    		// The call-activity intents for the four slots carry different data, so although
    		// request code and flags are shared they are not equal, and each button keeps its own
    		// PendingIntent.
    		PendingIntent pendingIntentClickZwei = PendingIntent.getActivity(context, 0, izwei, 0);
    		updateViews.setOnClickPendingIntent(R.id.btnKontakt2shine, pendingIntentClickZwei);
     	}
     	
     	/*Kontakt1 click*/
     	if(checked2) {
     	   Intent i = new Intent(Intent.ACTION_CALL); 
		   // Slot one reads the keys without a number suffix, "phone" and "uriCon".
		   Uri uriPer = Uri.parse("tel:" + settings.getString("phone",Contacts.People.CONTENT_URI.toString()) );
		   i.setData(uriPer);
		   PendingIntent pendingIntentClick = PendingIntent.getActivity(context, 0, i, 0);
		   updateViews.setOnClickPendingIntent(R.id.btnKontakt1shine, pendingIntentClick);
     	}
     	else {
     	   Intent i = new Intent(context, call.class);
    	   Uri uriPer = Uri.parse(settings.getString("uriCon",Contacts.People.CONTENT_URI.toString()));
    	   i.setData(uriPer);
    	   PendingIntent pendingIntentClick = PendingIntent.getActivity(context, 0, i, 0);
    	   updateViews.setOnClickPendingIntent(R.id.btnKontakt1shine, pendingIntentClick);
     	}
     	
     	/*Kontakt3 click*/
     	if(checked3) {
     	   Intent idrei = new Intent(Intent.ACTION_CALL);
		   Uri uriPerDrei = Uri.parse("tel:" + settings.getString("phone3",Contacts.People.CONTENT_URI.toString()));
		   idrei.setData(uriPerDrei);
		   PendingIntent pendingIntentClickDrei = PendingIntent.getActivity(context, 0, idrei, 0);
		   updateViews.setOnClickPendingIntent(R.id.btnKontakt3shine, pendingIntentClickDrei);
     	}
     	else {
     		Intent idrei = new Intent(context, call.class);
    		Uri uriPerDrei = Uri.parse(settings.getString("uriCon3",Contacts.People.CONTENT_URI.toString()));
     		idrei.setData(uriPerDrei);
     		PendingIntent pendingIntentClickDrei = PendingIntent.getActivity(context, 0, idrei, 0);
     		updateViews.setOnClickPendingIntent(R.id.btnKontakt3shine, pendingIntentClickDrei);
     	}
     	
     	/*Kontakt4 click*/
     	if(checked4) {
     	   Intent ivier = new Intent(Intent.ACTION_CALL);
		   Uri uriPerVier = Uri.parse("tel:" + settings.getString("phone4",Contacts.People.CONTENT_URI.toString()));
		   ivier.setData(uriPerVier);
		   PendingIntent pendingIntentClickVier = PendingIntent.getActivity(context, 0, ivier, 0);
		   updateViews.setOnClickPendingIntent(R.id.btnKontakt4shine, pendingIntentClickVier);
     	}
     	else {
     		Intent ivier = new Intent(context, call.class);
    		Uri uriPerVier = Uri.parse(settings.getString("uriCon4",Contacts.People.CONTENT_URI.toString()));
     		ivier.setData(uriPerVier);
     		PendingIntent pendingIntentClickVier = PendingIntent.getActivity(context, 0, ivier, 0);
     		updateViews.setOnClickPendingIntent(R.id.btnKontakt4shine, pendingIntentClickVier);
     	}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service does its work only when started.
		return null;
	}
}
