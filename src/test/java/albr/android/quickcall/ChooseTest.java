/*
 * Drives the contact chooser screens choose2_0 and choose. Tests click a change button, feed a
 * pick result back through the activity shadow, and then check what the screen wrote to the lastid
 * preferences and which number chooser it started next. Slot 1 uses keys without a suffix and
 * slots 2 to 4 append their number, and the pick request code equals the slot. Further tests cover
 * the show checkbox, the theme button, the service started on finish, a cancelled pick and
 * albr_CALLCONTACT.
 */
package albr.android.quickcall;

import static albr.android.quickcall.Phone.insert;
import static albr.android.quickcall.Phone.installPhone;
import static albr.android.quickcall.Phone.lastid;
import static albr.android.quickcall.Phone.openCursors;
import static albr.android.quickcall.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Contacts.People;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class ChooseTest {

    @Before
    public void phone() {
        // Clears the tracked cursor list and registers the provider, so openCursors counts only
        // cursors opened during this test.
        installPhone();
    }

    @Test
    public void choose2_0SavesAPickedContactAndOpensThePhoneChooser() {
        Uri carla = insert(Contacts.CONTENT_URI, "display_name", "Carla Dorn");
        Uri ben = insert(Contacts.CONTENT_URI, "display_name", "Ben Ast");
        // Fills every slot with the second contact. The empty string stands for slot 1, whose keys
        // are plain uriCon and id.
        for (String slot : new String[] {"", "2", "3", "4"}) {
            lastid().edit().putString("uriCon" + slot, ben.toString())
                    .putLong("id" + slot, ContentUris.parseId(ben)).commit();
        }
        choose2_0 screen = Robolectric.buildActivity(choose2_0.class).setup().get();
        ShadowActivity shadow = shadowOf(screen);
        assertEquals("Ben Ast", text(screen.findViewById(R.id.TextViewConName4)));
        // After setup, each cursor the screen opened to read saved names must already be closed.
        assertEquals(0, openCursors());

        screen.findViewById(R.id.buttonChange3).performClick();
        IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(Contacts.CONTENT_URI, pick.intent.getData());
        // The request code is the slot number, 3 for buttonChange3. The result returned with that
        // code is written to the slot-3 keys checked below.
        assertEquals(3, pick.requestCode);
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(carla));

        assertEquals("Carla Dorn", text(screen.findViewById(R.id.TextViewConName3)));
        assertEquals(carla.toString(), lastid().getString("uriCon3", null));
        assertEquals(ContentUris.parseId(carla), lastid().getLong("id3", 0));
        assertEquals("Carla Dorn", lastid().getString("name3", null));
        // Right after a pick, before any number is chosen in the next screen, the slot's phone
        // entry reads "0".
        assertEquals("0", lastid().getString("phone3", null));
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(settings2_0.class.getName(), chooser.getComponent().getClassName());
        // The chooser gets the whole data phones URI, so the contact id in conID and the slot in
        // numCon are what narrow it to this contact and slot.
        assertEquals(Phone.CONTENT_URI.toString(), chooser.getStringExtra("uri"));
        assertEquals(ContentUris.parseId(carla), chooser.getLongExtra("conID", 0));
        assertEquals(3, chooser.getIntExtra("numCon", 0));

        // The checkbox of slot 4 writes showChoose4.
        screen.findViewById(R.id.CheckBoxShow4).performClick();
        assertTrue(lastid().getBoolean("showChoose4", false));
        screen.findViewById(R.id.BtnThemeChange).performClick();
        assertEquals(theme.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // Finishing the screen starts UpdateService2_0, which the service assertion below reads
        // from the shadow's queue.
        screen.finish();
        assertEquals(UpdateService2_0.class.getName(), shadow.getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void chooseSavesAPickedLegacyContactAndOpensThePhoneChooser() {
        Uri dora = insert(People.CONTENT_URI, "name", "Dora Eck", "number", "0302222");
        choose screen = Robolectric.buildActivity(choose.class).setup().get();
        ShadowActivity shadow = shadowOf(screen);

        screen.findViewById(R.id.buttonChange).performClick();
        IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(dora));

        assertEquals("Dora Eck", text(screen.findViewById(R.id.TextViewConName1)));
        assertEquals(dora.toString(), lastid().getString("uriCon", null));
        assertEquals(ContentUris.parseId(dora), lastid().getLong("id", 0));
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(settings.class.getName(), chooser.getComponent().getClassName());
        // The legacy chooser gets the person's own phones subpath, which the phone database routes
        // to people_phones filtered by person.
        assertEquals(dora + "/phones", chooser.getStringExtra("uri"));
        assertEquals(1, chooser.getIntExtra("numCon", 0));

        screen.findViewById(R.id.CheckBoxShow).performClick();
        assertTrue(lastid().getBoolean("showChoose", false));
        screen.finish();
        assertEquals(UpdateService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aCancelledPickChangesNothing() {
        choose2_0 screen = Robolectric.buildActivity(choose2_0.class).setup().get();
        ShadowActivity shadow = shadowOf(screen);
        screen.findViewById(R.id.buttonChange2).performClick();
        IntentForResult pick = shadow.getNextStartedActivityForResult();
        // Clears the queue, so the null check below sees only activities started after the
        // cancelled result.
        shadow.clearNextStartedActivities();

        // A cancelled result carries no data intent. The screen must leave the preferences, the
        // name view and the activity queue untouched.
        shadow.receiveResult(pick.intent, Activity.RESULT_CANCELED, null);

        assertNull(lastid().getString("uriCon2", null));
        assertEquals(screen.getString(R.string.txtcontact), text(screen.findViewById(R.id.TextViewConName2)));
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void callContact2_0CallsTheSavedUri() {
        choose2_0 screen = Robolectric.buildActivity(choose2_0.class).setup().get();
        // albr_CALLCONTACT reads its target from the separate Contact preferences under uri, not
        // from lastid.
        screen.getSharedPreferences("Contact", Context.MODE_PRIVATE).edit().putString("uri", "tel:0303333").commit();

        screen.albr_CALLCONTACT();

        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0303333", call.getDataString());
    }

    @Test
    public void callContactWithoutASavedUriCallsTheContactsList() {
        choose screen = Robolectric.buildActivity(choose.class).setup().get();

        screen.albr_CALLCONTACT();

        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Without a saved uri, the call intent's data is the legacy People list URI.
        assertEquals(People.CONTENT_URI, call.getData());
    }
}
