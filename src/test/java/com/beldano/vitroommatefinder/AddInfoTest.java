/*
 * Checks the AddInfo form: each test types into its fields, may change the campus and hostel
 * spinners, clicks submit, then reads back the shared in-memory database. A submitted record is
 * expected to be nested under campus, hostel type, upper-cased block, room and name, with a "Done"
 * toast and the activity finishing. An empty required field should instead flag only that field
 * and store nothing.
 */
package com.beldano.vitroommatefinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.beldano.vitroommatefinder.Utils.User;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddInfoTest {

    /**
     * JUnit builds a new instance for each test method, so each test gets its own resumed AddInfo.
     */
    private final AddInfo activity = Robolectric.setupActivity(AddInfo.class);

    /** Reads what the database holds at the path, as a listener is told it. */
    static DataSnapshot read(String... path) {
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference();
        for (String key : path) {
            reference = reference.child(key);
        }
        // A one-slot array, because the anonymous listener can capture only effectively final
        // locals yet must hand the snapshot back.
        DataSnapshot[] result = new DataSnapshot[1];
        reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                result[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // Listeners are called through the main looper, so idling here runs the first delivery;
        // without it result[0] would still be null.
        shadowOf(Looper.getMainLooper()).idle();
        return result[0];
    }

    private void fill(String name, String room, String block) {
        type(R.id.nameEt, name);
        type(R.id.degreeEt, "B.Tech");
        type(R.id.branchEt, "CSE");
        type(R.id.countryEt, "India");
        type(R.id.stateEt, "Kerala");
        type(R.id.mobileEt, "9876543210");
        type(R.id.roomNumberEt, room);
        type(R.id.blockEt, block);
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Idling lets whatever the click posts to the main looper run before the assertions read the
     * database or the toast.
     */
    private void submit() {
        activity.findViewById(R.id.submitBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pickSecond(int spinnerId) {
        MaterialSpinner spinner = activity.findViewById(spinnerId);
        spinner.expand();
        // The selected first item is left out of the popup, so its first row is the second item.
        spinner.getListView().performItemClick(null, 0, 0);
    }

    @Test
    public void submitStoresTheStudentUnderTheRoomAndCloses() {
        // The block is typed as "g" but read below as "G", so the test expects the block to be
        // upper-cased before it is stored.
        fill("Meera", "314", "g");
        pickSecond(R.id.campusEt);
        pickSecond(R.id.hostelTypeEt);

        submit();

        User user = read("Chennai", "Women's hostel", "G", "314", "Meera").getValue(User.class);
        assertEquals("Chennai", user.campus);
        assertEquals("Women's hostel", user.hostel_type);
        assertEquals("G", user.block);
        assertEquals("314", user.room_number);
        assertEquals("Meera", user.name);
        assertEquals("B.Tech", user.degree);
        assertEquals("CSE", user.branch);
        assertEquals("India", user.country);
        assertEquals("Kerala", user.state);
        assertEquals("9876543210", user.mobile);
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNameWithAPeriodIsStored() {
        // No spinner is picked, so the defaults are expected to be Vellore and Men's hostel. The
        // name holds a '.', which child refuses as a key, so the test reads the room's first child
        // instead of a path ending in the name.
        fill("R. Kumar", "12", "K");

        submit();

        assertEquals("R. Kumar", read("Vellore", "Men's hostel", "K", "12").getChildren().iterator().next().getValue(User.class).name);
    }

    @Test
    public void anEmptyRequiredFieldShowsItsErrorAndStoresNothing() {
        fill("Nobody", "", "Z");

        submit();

        assertNotNull(((EditText) activity.findViewById(R.id.roomNumberEt)).getError());
        assertNull(((EditText) activity.findViewById(R.id.nameEt)).getError());
        assertFalse(read("Vellore", "Men's hostel", "Z").getChildren().iterator().hasNext());
        assertFalse(activity.isFinishing());
    }
}
