/*
 * Checks what the app holds after start: airport lookups read the synced config in the language
 * set on the app, fare names come from that config, and contact passengers reach the database
 * encrypted. Each test starts the backend and resets static state through AppDriver.prepare before
 * it takes the app's database.
 */
package com.sylero.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sylero.app.data.StartupManager;
import com.sylero.app.h.AppDatabase;
import com.sylero.app.models.IssueTicket;
import com.sylero.app.models.apis.r3.FareInput;
import com.sylero.app.models.stores.AirportInfo;
import com.sylero.app.models.stores.ContactPassenger;
import com.sylero.app.utils.PassengerCipher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stored config and passengers that the screens read. */
@RunWith(RobolectricTestRunner.class)
public class DataTest {

    private MainApplication app;
    private AppDatabase database;

    @Before
    public void setUp() {
        AppDriver.prepare();
        app = MainApplication_.getInstance();
        // Taken after prepare, so it is this test's fresh database.
        database = app.getDatabase();
    }

    private static List<String> names(List<AirportInfo> airports) {
        List<String> names = new ArrayList<>();
        for (AirportInfo airport : airports) {
            names.add(airport.getAirportName());
        }
        // Sorting by natural string order keeps the assertions independent of the order the DAO
        // returns.
        names.sort(null);
        return names;
    }

    private String fareName(String fare, int language) throws Exception {
        // The JSON holds only the fare fields the lookup needs; the rest of FareInput keeps its
        // defaults.
        FareInput input = new ObjectMapper().readValue(fare, FareInput.class);
        return new IssueTicket(input).getGoFareName(database, language);
    }

    @Test
    public void syncedConfigIsReadByTheAirportAndFareLookups() throws Exception {
        // The start stores the config before the splash routes anywhere, as at every start.
        AppDriver.launch();
        // Runs the looper until the news flag is set; without this wait the airport lookups could
        // find nothing stored yet.
        AppDriver.waitFor("the start to store the config", () -> StartupManager.getInstance().isNewsReady());

        // Language 3 gives the English airport names asserted next.
        app.setLanguageType(3);
        // Xiamen is reached from Taipei only by ferry from Kinmen, so the flight search leaves it out.
        assertEquals(Arrays.asList("Beigan", "Hualien", "Kinmen", "Nangan", "Penghu", "Taitung"),
                names(database.airportDao().findArrivalsByCode("TSA")));
        // Language 1 gives the Chinese names of the same airports.
        app.setLanguageType(1);
        AirportInfo kinmen = database.airportDao().findArrivalsByCode("TSA").stream()
                .filter(a -> "KNH".equals(a.getAirportCode())).findFirst().get();
        assertEquals("金門", kinmen.getAirportName());
        // Kinmen's arrivals are looked up from the AirportInfo row itself rather than from its
        // code.
        assertEquals(Arrays.asList("臺中", "臺北", "高雄"), names(database.airportDao().findArrivals(kinmen)));

        // A tour code together with a fare basis gives the early-bird name, while the basis alone
        // gives the adult fare; the language argument picks which text comes back.
        assertEquals("Early-bird fare", fareName("{\"tourcode\":\"EBD\",\"farebasis\":\"K/PR\"}", 3));
        assertEquals("早鳥優惠票", fareName("{\"tourcode\":\"EBD\",\"farebasis\":\"K/PR\"}", 1));
        assertEquals("Adult", fareName("{\"farebasis\":\"YITMA\"}", 3));
    }

    @Test
    public void contactPassengerIsEncryptedAtRestAndReadBackOnce() {
        ContactPassenger contact = new ContactPassenger();
        contact.setSurname("林");
        contact.setName("美玲");
        contact.setMobileNumber("912345678");
        contact.setEmail("lin@example.com");
        // The DAO receives the plain values.
        database.contactPassengerDao().insertPassenger(contact);

        // Reading the raw columns bypasses the DAO and shows what is really stored.
        try (Cursor row = database.getReadableDatabase().rawQuery("SELECT _SURNAME, _MOBILENUMBER, _EMAIL FROM ContactPassenger", null)) {
            assertTrue(row.moveToFirst());
            assertNotEquals("林", row.getString(0));
            assertNotEquals("912345678", row.getString(1));
            assertNotEquals("lin@example.com", row.getString(2));
        }

        // The primary row comes back still encrypted and flagged as such; decryptContactPassenger
        // skips unflagged objects, so it converts this one.
        ContactPassenger read = database.contactPassengerDao().getPrimaryPassenger();
        PassengerCipher.decryptContactPassenger(read);
        assertEquals("林", read.getSurname());
        assertEquals("美玲", read.getName());
        assertEquals("912345678", read.getMobileNumber());
        assertEquals("lin@example.com", read.getEmail());
        // The test expects list() to return the stored number already decrypted.
        assertEquals("912345678", database.contactPassengerDao().list().get(0).getMobileNumber());
    }
}
