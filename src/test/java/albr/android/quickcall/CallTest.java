/*
 * Checks the contact popups under Robolectric. Each test fills the in-memory phone database
 * through insert and opens a popup activity with the contact's URI as its intent data. It then
 * reads the name and email views, clicks buttons and inspects the activity that each click
 * started. call2_0 reads the ContactsContract tables and dials a number saved in the lastid
 * preferences under idToPhone plus the contact id when one exists. call reads the legacy People
 * and ContactMethods tables.
 */
package albr.android.quickcall;

import static albr.android.quickcall.Phone.insert;
import static albr.android.quickcall.Phone.lastid;
import static albr.android.quickcall.Phone.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.Contacts.ContactMethods;
import android.provider.Contacts.People;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import phone.PhoneDatabase;

@RunWith(RobolectricTestRunner.class)
public class CallTest {

    @Before
    public void phone() {
        // Registers a new provider whose onCreate builds an empty in-memory SQLite database under
        // all three authorities, so each test starts without contacts or phone rows.
        PhoneDatabase.install();
    }

    /**
     * setup drives the activity through create, start and resume, so its views are filled before
     * the test reads them.
     */
    private static <T extends Activity> T open(Class<T> popup, Uri contact) {
        return Robolectric.buildActivity(popup, new Intent().setData(contact)).setup().get();
    }

    /**
     * Returns null if the click started nothing. Each call consumes one queued intent, so
     * consecutive presses each see only what their own click started.
     */
    private static Intent press(Activity popup, int button) {
        popup.findViewById(button).performClick();
        return shadowOf(popup).getNextStartedActivity();
    }

    @Test
    public void call2_0ShowsTheContactAndCallsTextsAndMailsIt() {
        Uri hanna = insert(Contacts.CONTENT_URI, "display_name", "Hanna Igel");
        insert(Email.CONTENT_URI, "contact_id", ContentUris.parseId(hanna), "data1", "hanna@example.org");
        // The contact has no phone row, so tel:0304444 can only come from this saved preference.
        lastid().edit().putString("idToPhone" + ContentUris.parseId(hanna), "0304444").commit();

        call2_0 popup = open(call2_0.class, hanna);

        assertEquals("Hanna Igel", text(popup.findViewById(R.id.contactPersonName)));
        assertEquals("hanna@example.org", text(popup.findViewById(R.id.contactPersonEmail)));
        Intent call = press(popup, R.id.ButtonCALL);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0304444", call.getDataString());
        Intent sms = press(popup, R.id.ButtonSMS);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:0304444", sms.getDataString());
        // Email goes through a chooser. The real send intent sits in EXTRA_INTENT and carries the
        // address as a one-element array.
        Intent chooser = press(popup, R.id.ButtonEmail);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"hanna@example.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void call2_0WithoutSavedNumberOrEmailDialsTheContactsNumberAndShowsNoEmail() {
        Uri ida = insert(Contacts.CONTENT_URI, "display_name", "Ida");
        // There is no idToPhone entry here, so the dialled number must come from this phone row.
        // With no email row, the email view reads as an empty string.
        insert(Phone.CONTENT_URI, "contact_id", ContentUris.parseId(ida), "data1", "0307777",
                "data2", Phone.TYPE_HOME);

        call2_0 popup = open(call2_0.class, ida);

        assertEquals("", text(popup.findViewById(R.id.contactPersonEmail)));
        assertEquals("tel:0307777", press(popup, R.id.ButtonCALL).getDataString());
    }

    @Test
    public void callShowsTheLegacyContactAndFallsBackToItsOwnNumber() {
        Uri jan = insert(People.CONTENT_URI, "name", "Jan Kuhn", "number", "0305555");
        // A postal method is inserted before the email one, so the popup must take the row whose
        // kind is KIND_EMAIL rather than the person's first method.
        insert(ContactMethods.CONTENT_URI, "person", ContentUris.parseId(jan), "kind",
                android.provider.Contacts.KIND_POSTAL, "data", "Lindenweg 1");
        insert(ContactMethods.CONTENT_URI, "person", ContentUris.parseId(jan), "kind",
                android.provider.Contacts.KIND_EMAIL, "data", "jan@example.org");

        call popup = open(call.class, jan);

        assertEquals("Jan Kuhn", text(popup.findViewById(R.id.contactPersonName)));
        assertEquals("jan@example.org", text(popup.findViewById(R.id.contactPersonEmail)));
        // With no idToPhone entry for this person, both call and SMS use the number column of the
        // people row.
        assertEquals("tel:0305555", press(popup, R.id.ButtonCALL).getDataString());
        assertEquals("smsto:0305555", press(popup, R.id.ButtonSMS).getDataString());
    }
}
