/*
 * Tests the number choosers settings2_0 and settings. Each test builds the activity with the
 * extras the choose screens send: the numbers URI in uri, the contact id in conID and the slot in
 * numCon. It checks the rows of the form "(Type)  number" that the list shows, clicks one, and
 * verifies the number was saved both for the slot and under idToPhone plus the contact id. It also
 * checks that the screen finished.
 */
package albr.android.quickcall;

import static albr.android.quickcall.Phone.insert;
import static albr.android.quickcall.Phone.lastid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.Contacts.People;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.widget.ListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import phone.PhoneDatabase;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void phone() {
        PhoneDatabase.install();
    }

    /**
     * Builds the same extras that the choose screens put on the intent that opens the chooser.
     */
    private static Intent chooserFor(Uri numbers, long contact, int slot) {
        return new Intent().putExtra("uri", numbers.toString()).putExtra("conID", contact).putExtra("numCon", slot);
    }

    @Test
    public void settings2_0ListsTheContactsNumbersAndStoresTheTappedOne() {
        long eva = ContentUris.parseId(insert(Contacts.CONTENT_URI, "display_name", "Eva"));
        long other = ContentUris.parseId(insert(Contacts.CONTENT_URI, "display_name", "Fritz"));
        insert(Phone.CONTENT_URI, "contact_id", eva, "data1", "0171 111", "data2", Phone.TYPE_MOBILE);
        // A number belonging to another contact sits among this contact's rows, so the list must
        // filter by conID instead of showing the whole phones table.
        insert(Phone.CONTENT_URI, "contact_id", other, "data1", "0999", "data2", Phone.TYPE_HOME);
        insert(Phone.CONTENT_URI, "contact_id", eva, "data1", "030 222", "data2", Phone.TYPE_HOME);
        insert(Phone.CONTENT_URI, "contact_id", eva, "data1", "040 333", "data2", Phone.TYPE_WORK);
        insert(Phone.CONTENT_URI, "contact_id", eva, "data1", "050 444", "data2", Phone.TYPE_CUSTOM);
        insert(Phone.CONTENT_URI, "contact_id", eva, "data1", "060 555", "data2", Phone.TYPE_PAGER);
        settings2_0 screen = Robolectric.buildActivity(settings2_0.class,
                chooserFor(Phone.CONTENT_URI, eva, 2)).setup().get();

        ListAdapter list = screen.getListAdapter();
        // Rows keep insertion order, with the type label in parentheses, two spaces, then the
        // number. The pager number appears with the label Other.
        String[] expected = {"(Mobile)  0171 111", "(Home)  030 222", "(Work)  040 333", "(Custom)  050 444",
            "(Other)  060 555"};
        assertEquals(expected.length, list.getCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], list.getItem(i));
        }
        // Position 2 is the third row, the work number. Because the slot is 2, it is written to
        // phone2.
        screen.getListView().performItemClick(null, 2, 2);

        assertEquals("040 333", lastid().getString("phone2", null));
        assertEquals("040 333", lastid().getString("idToPhone" + eva, null));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void settingsListsTheLegacyNumbersAndStoresTheTappedOne() {
        Uri gerd = insert(People.CONTENT_URI, "name", "Gerd");
        // Legacy numbers are inserted through the person's phones subpath, which fills the person
        // column from the id in the path.
        Uri numbers = Uri.withAppendedPath(gerd, "phones");
        insert(numbers, "number", "0172 777", "type", People.Phones.TYPE_MOBILE);
        insert(numbers, "number", "030 888", "type", People.Phones.TYPE_WORK);
        settings screen = Robolectric.buildActivity(settings.class,
                chooserFor(numbers, ContentUris.parseId(gerd), 1)).setup().get();

        assertEquals("(Work)  030 888", screen.getListAdapter().getItem(1));
        // Position 0 is the mobile number. Slot 1 writes to the key phone with no suffix.
        screen.getListView().performItemClick(null, 0, 0);

        assertEquals("0172 777", lastid().getString("phone", null));
        assertEquals("0172 777", lastid().getString("idToPhone" + ContentUris.parseId(gerd), null));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutExtrasThePhoneChooserClosesAtOnce() {
        // Without uri, conID and numCon, the screen finishes during setup.
        assertTrue(Robolectric.buildActivity(settings2_0.class).setup().get().isFinishing());
    }
}
