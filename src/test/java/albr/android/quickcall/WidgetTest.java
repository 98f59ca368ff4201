/*
 * Places the widget through HomeScreen, which runs the update service the provider started and
 * returns the applied view, then checks slot names, images and what each tap starts.
 * Build.VERSION.SDK is captured per instance and restored after each test, because one test sets
 * it to "4" to send the widget down the legacy path with choose and call. Other tests check that
 * showChoose flags make a slot call its saved number, that every theme value picks a layout
 * holding all widget views, and that the theme chooser stores its pick and starts an update.
 */
package albr.android.quickcall;

import static albr.android.quickcall.Phone.insert;
import static albr.android.quickcall.Phone.installPhone;
import static albr.android.quickcall.Phone.lastid;
import static albr.android.quickcall.Phone.openCursors;
import static albr.android.quickcall.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Contacts.People;
import android.provider.ContactsContract.Contacts;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import launcher.HomeScreen;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    /**
     * Read when the test instance is built, before any test changes it. restoreSdk writes it back
     * so a changed value does not reach later tests.
     */
    private final String sdk = Build.VERSION.SDK;

    @Before
    public void phone() {
        installPhone();
    }

    @After
    public void restoreSdk() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", sdk);
    }

    @Test
    public void widget2_0ShowsSavedContactsAndOpensTheirScreens() throws Exception {
        Uri anna = insert(Contacts.CONTENT_URI, "display_name", "Anna Maria Berg");
        // Slot 3 points at contact 99, which has no row, while slots 2 and 4 have no saved uri at
        // all.
        lastid().edit().putString("uriCon", anna.toString())
                .putString("uriCon3", Contacts.CONTENT_URI + "/99").commit();

        View widget = HomeScreen.place();

        // Only the first word of the display name is shown.
        assertEquals("Anna", text(widget.findViewById(R.id.textKontaktName)));
        // An empty slot shows NAME and the default contact icon. A uri without a matching row
        // shows Keine Auswahl instead.
        assertEquals("NAME", text(widget.findViewById(R.id.textKontakt2Name)));
        assertEquals(R.drawable.contacticon, shadowOf(((ImageView) widget.findViewById(R.id.imgKontakt2))
                .getDrawable()).getCreatedFromResId());
        assertEquals("Keine Auswahl", text(widget.findViewById(R.id.textKontakt3Name)));
        // Reading the saved names must leave no cursor open.
        assertEquals(0, openCursors());
        Intent tap = HomeScreen.tap(widget, R.id.btnKontakt1shine);
        assertEquals(call2_0.class.getName(), tap.getComponent().getClassName());
        assertEquals(anna, tap.getData());
        assertEquals(choose2_0.class.getName(), HomeScreen.tap(widget, R.id.widget).getComponent().getClassName());
        assertEquals(choose2_0.class.getName(), HomeScreen.tap(widget, R.id.btnChangeME).getComponent().getClassName());
    }

    @Test
    public void widget1_6ReadsTheLegacyContacts() throws Exception {
        // With SDK set to "4", the widget reads People rows, and its taps open call and choose
        // rather than the 2.0 screens.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", "4");
        Uri bernd = insert(People.CONTENT_URI, "name", "Bernd Otto", "number", "0301111");
        lastid().edit().putString("uriCon2", bernd.toString()).commit();

        View widget = HomeScreen.place();

        assertEquals("Bernd", text(widget.findViewById(R.id.textKontakt2Name)));
        assertEquals("NAME", text(widget.findViewById(R.id.textKontaktName)));
        Intent tap = HomeScreen.tap(widget, R.id.btnKontakt2shine);
        assertEquals(call.class.getName(), tap.getComponent().getClassName());
        assertEquals(bernd, tap.getData());
        assertEquals(choose.class.getName(), HomeScreen.tap(widget, R.id.btnChangeME).getComponent().getClassName());
    }

    @Test
    public void aSetFlagMakesItsRowsTapACallToTheSavedNumber() throws Exception {
        Uri carla = insert(Contacts.CONTENT_URI, "display_name", "Carla");
        // showChoose flags slot 1 and showChoose2 flags slot 2, each paired with its saved phone.
        // A flagged slot's tap places a direct call, while slot 3, which has no flag, still opens
        // call2_0 with the contact URI.
        lastid().edit().putBoolean("showChoose", true).putString("phone2", "0302222")
                .putBoolean("showChoose2", true).putString("phone", "0301111")
                .putString("uriCon3", carla.toString()).commit();

        View widget = HomeScreen.place();

        Intent slot2 = HomeScreen.tap(widget, R.id.btnKontakt2shine);
        assertEquals(Intent.ACTION_CALL, slot2.getAction());
        assertEquals("tel:0302222", slot2.getDataString());
        assertEquals("tel:0301111", HomeScreen.tap(widget, R.id.btnKontakt1shine).getDataString());
        Intent slot3 = HomeScreen.tap(widget, R.id.btnKontakt3shine);
        assertEquals(call2_0.class.getName(), slot3.getComponent().getClassName());
        assertEquals(carla, slot3.getData());
    }

    @Test
    public void theSavedThemePicksItsWidgetLayout() throws Exception {
        int[] views = {R.id.widget, R.id.btnChangeME, R.id.imgKontakt, R.id.imgKontakt2, R.id.imgKontakt3,
            R.id.imgKontakt4, R.id.btnKontakt1shine, R.id.btnKontakt2shine, R.id.btnKontakt3shine,
            R.id.btnKontakt4shine, R.id.textKontaktName, R.id.textKontakt2Name, R.id.textKontakt3Name,
            R.id.textKontakt4Name};
        UpdateService2_0 service = Robolectric.buildService(UpdateService2_0.class).create().get();
        // Theme 1 is skipped. Value 0 maps to layout main and every other value n up to 23 maps to
        // maintheme followed by n.
        for (int theme = 0; theme <= 23; theme++) {
            if (theme == 1) {
                continue;
            }
            lastid().edit().putInt("theme", theme).commit();
            RemoteViews update = service.buildUpdate(service);
            String layout = theme == 0 ? "main" : "maintheme" + theme;
            // The expected layout id is read from the R.layout field of that name through
            // reflection, so a missing layout fails with NoSuchFieldException.
            assertEquals(layout, R.layout.class.getField(layout).getInt(null), update.getLayoutId());
            View widget = update.apply(service, null);
            for (int id : views) {
                // Every id in views must exist in each theme's inflated layout.
                assertNotNull(layout, widget.findViewById(id));
            }
        }
    }

    @Test
    public void themeChooserStoresTheThemeForTheNextUpdate() {
        theme chooser = Robolectric.buildActivity(theme.class).setup().get();

        chooser.findViewById(R.id.ButtonTheme7).performClick();

        assertEquals(7, lastid().getInt("theme", 0));
        // Button 7 stores theme 7, shows a toast naming the theme and finishes the chooser.
        assertEquals("Theme White", ShadowToast.getTextOfLatestToast());
        assertTrue(chooser.isFinishing());
        Intent update = shadowOf(chooser).getNextStartedService();
        assertEquals(UpdateService2_0.class.getName(), update.getComponent().getClassName());
        // Builds the service from the intent the chooser started, to show that the stored theme 7
        // decides the layout of the next update.
        UpdateService2_0 service = Robolectric.buildService(UpdateService2_0.class, update).create().get();
        assertEquals(R.layout.maintheme7, service.buildUpdate(service).getLayoutId());
    }
}
