/*
 * Home-screen widget provider that, on each update, starts one of two update services depending on
 * the platform level. It also offers two static helpers that share no state: one downloads a
 * bitmap from a URL, and the other counts today's outgoing calls to one number in the call log.
 */
package albr.android.quickcall;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.CallLog;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

public class main extends AppWidgetProvider {

	// Aktualisiere AppWidget
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
    	
    	// Build.VERSION.SDK is a string, so it is parsed first. Levels up to DONUT (4) start
    	// UpdateService, and higher levels start UpdateService2_0; level 7, for example, starts
    	// UpdateService2_0. The two branches cover every value, so exactly one service starts.
    	int sdk = Integer.parseInt(Build.VERSION.SDK);

        
    	if (sdk <= Build.VERSION_CODES.DONUT){
    		context.startService(new Intent(context, UpdateService.class));
		} else if (sdk > Build.VERSION_CODES.DONUT){
			context.startService(new Intent(context, UpdateService2_0.class));			
		}
    }

 	/**
 	 * Returns the decoded bitmap, or null if connecting or reading throws an IOException or if the
 	 * data does not decode as an image.
 	 */
 	public static Bitmap downloadImage (URL fileUrl) {
        URLConnection urlConn;
        InputStream inputStream = null;
        BufferedInputStream bufferedInputStream;
        Bitmap importBitmap = null;

        try {
                //create the connection via the url and open a stream.
                urlConn = fileUrl.openConnection();
                urlConn.connect();
                inputStream = urlConn.getInputStream();
                bufferedInputStream = new BufferedInputStream(inputStream);
                importBitmap = BitmapFactory.decodeStream(bufferedInputStream);
                bufferedInputStream.close();
                inputStream.close();
        } catch (IOException e) {
               importBitmap = null;
        }

        return importBitmap;
	}
 	
 	// Anrufe Kontakte Berechnen von heute
	public static int getCallsFromKontakt(Context context,String phone){
		int calls = 0;
		
 		// heutiges Datum holen
  		Date now = new Date(System.currentTimeMillis());
  		// Local midnight of today, built with the same constructor as callDay below, so equals
  		// compares two midnights in the same time zone.
  		Date today = new Date(now.getYear(), now.getMonth(), now.getDate());
  		
  		Cursor c = context.getContentResolver()
 		.query(CallLog.Calls.CONTENT_URI, null, null, null, CallLog.Calls.DEFAULT_SORT_ORDER);

 		int numberColumn = c.getColumnIndex(CallLog.Calls.NUMBER);
 		int dateColumn = c.getColumnIndex(CallLog.Calls.DATE);
 		int typeColumn = c.getColumnIndex(CallLog.Calls.TYPE);
 		
 		if (c.moveToFirst()){
 			do{
 				
 				// Get the field values
 				String callerPhoneNumber = c.getString(numberColumn);
 				long callDate = c.getLong(dateColumn);
 				int callType = c.getInt(typeColumn);
 				
 				
 				// Each call date is cut to midnight the same way. A call at 14:30 today is therefore
 				// cut to today, and a call at 23:59 yesterday is not.
 				Date dateCallDate = new Date(callDate);
 				// ohne Minuten und Sekunden
 				Date callDay = new Date(dateCallDate.getYear(),dateCallDate.getMonth(),dateCallDate.getDate());
 				
 				switch(callType){
 				case CallLog.Calls.INCOMING_TYPE:
 				case CallLog.Calls.MISSED_TYPE:
 					break;
 				case CallLog.Calls.OUTGOING_TYPE:
                    if (callerPhoneNumber.equals(phone)){
                    	if (today.equals(callDay))
                    		calls++;
                    }
 					break;
 				}
 			} while(c.moveToNext());
 		}
 		c.close();
		
		return calls;
	}
}
