/*
 * The start: a stand-in home screen. It places the QuickCall widget as a launcher does, runs the
 * update service that the widget started, and prints what the widget shows and what each tap
 * opens. Run it with: mvn -B test -Dtest=HomeScreen
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import albr.android.quickcall.R;
import albr.android.quickcall.main;
import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import phone.PhoneDatabase;

@RunWith(RobolectricTestRunner.class)
public class HomeScreen {

    private static final int[] SLOT_NAMES = {R.id.textKontaktName, R.id.textKontakt2Name,
        R.id.textKontakt3Name, R.id.textKontakt4Name};
    private static final int[] SLOT_TAPS = {R.id.btnKontakt1shine, R.id.btnKontakt2shine,
        R.id.btnKontakt3shine, R.id.btnKontakt4shine};

    /** Places the widget and runs the service its provider started; returns the widget's view. */
    @SuppressWarnings("unchecked")
    public static View place() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(app));
        int widgetId = home.createWidget(main.class, R.layout.main);
        Intent started = shadowOf(app).getNextStartedService();
        Class<? extends Service> service = (Class<? extends Service>) Class.forName(started.getComponent().getClassName());
        Robolectric.buildService(service, started).create().startCommand(0, 1);
        return home.getViewFor(widgetId);
    }

    /** Taps a view of the widget and returns the intent that the tap started. */
    public static Intent tap(View widget, int id) {
        widget.findViewById(id).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void start() throws Exception {
        PhoneDatabase.install();
        View widget = place();
        for (int slot = 0; slot < 4; slot++) {
            System.out.println("slot " + (slot + 1) + ": "
                    + ((TextView) widget.findViewById(SLOT_NAMES[slot])).getText()
                    + ", tap opens " + tap(widget, SLOT_TAPS[slot]).toUri(0));
        }
        System.out.println("widget tap opens " + tap(widget, R.id.widget).toUri(0));
        System.out.println("change button opens " + tap(widget, R.id.btnChangeME).toUri(0));
    }
}
