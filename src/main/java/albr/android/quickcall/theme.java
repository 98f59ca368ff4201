/*
 * Lets the user pick a theme from a set of buttons. Each button stores its own integer under
 * "theme" in the "lastid" preferences, shows a short toast naming the choice, and closes the
 * screen through closeAndShowText. Both finishing and pausing the activity start an update service
 * chosen by the platform SDK level, so that service is started after a theme choice and whenever
 * the screen leaves the foreground. Every listener follows the same order: commit, then toast,
 * then finish. The values written are 0 and 2 through 23, and no button here writes 1.
 */
package albr.android.quickcall;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

/**
 * Holds no fields; each choice goes straight to SharedPreferences, and the only other effect is
 * starting the update service.
 */
public class theme extends Activity {
	
	/**
	 * Starts the update service before the normal finish. Build.VERSION.SDK is the API level as a
	 * string, and DONUT is level 4. A level of 4 or lower selects UpdateService, and anything
	 * higher selects UpdateService2_0; for example, "7" parses to 7, which is greater than 4, so
	 * UpdateService2_0 is started.
	 */
	@Override
	public void finish(){
		getBaseContext().startService(new Intent(getBaseContext(), Integer.parseInt(Build.VERSION.SDK) <= Build.VERSION_CODES.DONUT ? UpdateService.class : UpdateService2_0.class));
		super.finish();
	}

	/**
	 * Covers leaving the screen by Back or Home without pressing a theme button.
	 */
	@Override
	protected  void onPause(){
		// After a button press, finish has already started the service, and the onPause that
		// follows starts it again, so the service receives two start requests.
		getBaseContext().startService(new Intent(getBaseContext(), Integer.parseInt(Build.VERSION.SDK) <= Build.VERSION_CODES.DONUT ? UpdateService.class : UpdateService2_0.class));
		super.onPause();
	}
	
	/**
	 * Shows the given text as a short toast and then closes the activity.
	 */
	public void closeAndShowText(String _infoTxt){
		// The toast is built on the base context and shown before finish. It stays on screen after
		// the activity closes because toasts are drawn by the system, not inside the activity's
		// window.
		Toast toast = Toast.makeText(getBaseContext(),_infoTxt, Toast.LENGTH_SHORT);
		toast.show();
		// Goes through the overridden finish, so every button ends by starting the update service.
		finish();
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every button id looked up below must exist in R.layout.theme, because each findViewById
        // result has a listener set on it directly.
        setContentView(R.layout.theme);
        Button BtnTheme0 = (Button)findViewById(R.id.ButtonTheme0);
        // From here to ButtonTheme23, each button's number suffix equals the value it writes, so
        // ButtonTheme0 writes 0.
        BtnTheme0.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the same private "lastid" preferences file that the number-picking screens
				// write to, so all settings share one store.
				SharedPreferences settings = getSharedPreferences("lastid",MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				// A later press on any button overwrites this single "theme" key; only the latest
				// choice is kept.
				editor.putInt("theme",0);
				// commit is synchronous, so the value is stored before closeAndShowText triggers
				// finish and the service start.
				editor.commit();

				// Only the integer is saved; the toast string is shown once and not stored
				// anywhere.
				closeAndShowText("Theme Silver");
			}
		});
        // Value 2 follows 0 directly, because no button in this class writes 1.
        Button BtnTheme2 = (Button)findViewById(R.id.ButtonTheme2);
        BtnTheme2.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences settings = getSharedPreferences("lastid",MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("theme",2);
				editor.commit();
				closeAndShowText("Theme Blue");
			}
		});
        Button BtnTheme3 = (Button)findViewById(R.id.ButtonTheme3);
        BtnTheme3.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences settings = getSharedPreferences("lastid",MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("theme",3);
				editor.commit();
				closeAndShowText("Theme Red");
			}
		});
        // The remaining listeners differ only in the integer written and the toast text, so a new
        // theme needs a new button id in the layout and one more block of this shape.
        Button BtnTheme4 = (Button)findViewById(R.id.ButtonTheme4);
        BtnTheme4.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences settings = getSharedPreferences("lastid",MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("theme",4);
				editor.commit();
				closeAndShowText("Theme BLACK");
			}
		});
        Button BtnTheme5 = (Button)findViewById(R.id.ButtonTheme5);
        BtnTheme5.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences settings = getSharedPreferences("lastid",MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				// Each block repeats the getSharedPreferences and edit calls instead of sharing an
				// editor, so every press starts from a fresh editor.
				editor.putInt("theme",5);
				editor.commit();
				closeAndShowText("Theme LIGTH BLUE");
			}
		});
        Button BtnTheme6 = (Button)findViewById(R.id.ButtonTheme6);
        BtnTheme6.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences settings = getSharedPreferences("lastid",MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("theme",6);
				editor.commit();
				closeAndShowText("Theme Orange");
			}
		});
        Button BtnTheme7 = (Button)findViewById(R.id.ButtonTheme7);
        BtnTheme7.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences settings = getSharedPreferences("lastid",MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("theme",7);
				editor.commit();
				closeAndShowText("Theme White");
			}
		});
        Button BtnTheme8 = (Button)findViewById(R.id.ButtonTheme8);
        BtnTheme8.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences settings = getSharedPreferences("lastid",MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("theme",8);
				editor.commit();
				closeAndShowText("Theme White");
			}
		});
        Button BtnTheme9 = (Button)findViewById(R.id.ButtonTheme9);
        BtnTheme9.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences settings = getSharedPreferences("lastid",MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("theme",9);
				editor.commit();
				closeAndShowText("Theme Red");
			}
		});
        Button BtnTheme10 = (Button)findViewById(R.id.ButtonTheme10);
        BtnTheme10.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences settings = getSharedPreferences("lastid",MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("theme",10);
				editor.commit();
				closeAndShowText("Theme Abarth");
			}
		});
        Button BtnTheme11 = (Button)findViewById(R.id.ButtonTheme11);
        BtnTheme11.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences settings = getSharedPreferences("lastid",MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("theme",11);
				editor.commit();
				closeAndShowText("Theme Batman");
			}
		});
        // From 12 upward, the toast text is just the number, for example "Theme 12".
        Button BtnTheme12 = (Button)findViewById(R.id.ButtonTheme12);
        BtnTheme12.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences settings = getSharedPreferences("lastid",MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("theme",12);
				editor.commit();
				closeAndShowText("Theme 12");
			}
		});
        Button BtnTheme13 = (Button)findViewById(R.id.ButtonTheme13);
        BtnTheme13.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences settings = getSharedPreferences("lastid",MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("theme",13);
				editor.commit();
				closeAndShowText("Theme 13");
			}
		});
        Button BtnTheme14 = (Button)findViewById(R.id.ButtonTheme14);
        BtnTheme14.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences settings = getSharedPreferences("lastid",MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("theme",14);
				editor.commit();
				closeAndShowText("Theme 14");
			}
		});
        Button BtnTheme15 = (Button)findViewById(R.id.ButtonTheme15);
        BtnTheme15.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences settings = getSharedPreferences("lastid",MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("theme",15);
				editor.commit();
				closeAndShowText("Theme 15");
			}
		});
        Button BtnTheme16 = (Button)findViewById(R.id.ButtonTheme16);
        BtnTheme16.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences settings = getSharedPreferences("lastid",MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("theme",16);
				editor.commit();
				// The pattern holds for 16: the button id suffix, the stored value and the toast
				// number are all the same.
				closeAndShowText("Theme 16");
			}
		});
        Button BtnTheme17 = (Button)findViewById(R.id.ButtonTheme17);
        BtnTheme17.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences settings = getSharedPreferences("lastid",MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("theme",17);
				editor.commit();
				closeAndShowText("Theme 17");
			}
		});
        Button BtnTheme18 = (Button)findViewById(R.id.ButtonTheme18);
        BtnTheme18.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences settings = getSharedPreferences("lastid",MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("theme",18);
				editor.commit();
				closeAndShowText("Theme 18");
			}
		});
        Button BtnTheme19 = (Button)findViewById(R.id.ButtonTheme19);
        BtnTheme19.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences settings = getSharedPreferences("lastid",MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("theme",19);
				editor.commit();
				closeAndShowText("Theme 19");
			}
		});
        Button BtnTheme20 = (Button)findViewById(R.id.ButtonTheme20);
        BtnTheme20.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences settings = getSharedPreferences("lastid",MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("theme",20);
				editor.commit();
				closeAndShowText("Theme 20");
			}
		});
        Button BtnTheme21 = (Button)findViewById(R.id.ButtonTheme21);
        BtnTheme21.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences settings = getSharedPreferences("lastid",MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("theme",21);
				editor.commit();
				closeAndShowText("Theme 21");
			}
		});
        Button BtnTheme22 = (Button)findViewById(R.id.ButtonTheme22);
        BtnTheme22.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences settings = getSharedPreferences("lastid",MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("theme",22);
				editor.commit();
				closeAndShowText("Theme 22");
			}
		});
        // This is the highest value written here, so a theme set from this screen is always 0 or
        // between 2 and 23.
        Button BtnTheme23 = (Button)findViewById(R.id.ButtonTheme23);
        BtnTheme23.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences settings = getSharedPreferences("lastid",MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("theme",23);
				editor.commit();
				// Like every other listener, this ends the screen. Choosing a theme is a single
				// action per visit, and the update service is started as the activity closes.
				closeAndShowText("Theme 23");
			}
		});
        
        
    }
     
  
}
