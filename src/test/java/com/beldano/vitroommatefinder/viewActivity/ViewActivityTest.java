/*
 * Checks ViewActivity's chain of campus, hostel type, block and room spinners against students
 * written through FirebaseHelper, along with the expandable cards it lists for the chosen room.
 * Each test creates its activity before adding data, because add needs it for the progress dialog.
 * Every write or pick is followed by idling the main looper, so database callbacks and spinner
 * updates run first. Titles and items are read straight off the views, so the expected lists check
 * both content and order.
 */
package com.beldano.vitroommatefinder.viewActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.alespero.expandablecardview.ExpandableCardView;
import com.beldano.vitroommatefinder.R;
import com.beldano.vitroommatefinder.Utils.FirebaseHelper;
import com.beldano.vitroommatefinder.Utils.MyProgressDialog;
import com.beldano.vitroommatefinder.Utils.User;
import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewActivityTest {

    private ViewActivity activity;

    private void add(String campus, String block, String room, String name) {
        // Mobile, state and branch are derived from the room and name so that each card's details
        // can be told apart; for example, Bala in room 101 gets mobile "98101".
        User user = new User(campus, name, "Men's hostel", "98" + room, room, "India", "State of " + name, block, "B.Tech", "Branch of " + name);
        FirebaseHelper.insertUsersIntoRoom(campus, "Men's hostel", block, room, user, new MyProgressDialog(activity, "", "Uploading"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pick(int spinnerId, int position) {
        MaterialSpinner spinner = activity.findViewById(spinnerId);
        spinner.expand();
        spinner.getListView().performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The items that the spinner's drop-down list shows. */
    private List<String> items(int spinnerId) {
        ListView list = ((MaterialSpinner) activity.findViewById(spinnerId)).getListView();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            items.add((String) list.getItemAtPosition(i));
        }
        return items;
    }

    private List<String> cardTitles() {
        RecyclerView recyclerView = activity.findViewById(R.id.recView);
        // RecyclerView creates child views only on layout, so it is measured and laid out in a 480
        // by 800 box first; only the cards that fit in that box are counted.
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 480, 800);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            // In the card view used here, the title TextView is child 0, added in its constructor
            // ahead of the inflated card.
            titles.add(((TextView) ((ExpandableCardView) recyclerView.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return titles;
    }

    @Test
    public void pickingARoomListsItsStudentsAndACardShowsTheirDetails() {
        activity = Robolectric.setupActivity(ViewActivity.class);
        add("Vellore", "A", "101", "Arjun");
        add("Vellore", "A", "101", "Bala");
        add("Vellore", "B", "202", "Chetan");

        pick(R.id.campusEt, 0);
        pick(R.id.hostelTypeEt, 0);
        // Both blocks stored for Vellore's men's hostel are listed. Picking A then offers only
        // room 101, because Chetan's room 202 is in block B.
        assertEquals(Arrays.asList("A", "B"), items(R.id.blockEt));
        pick(R.id.blockEt, 0);
        assertEquals(Arrays.asList("101"), items(R.id.roomNumberEt));
        pick(R.id.roomNumberEt, 0);

        assertEquals(Arrays.asList("Arjun", "Bala"), cardTitles());
        RecyclerView recyclerView = activity.findViewById(R.id.recView);
        // Child 1 is Bala's card; the click expands it, and its six detail fields are read in the
        // order of ids.
        ExpandableCardView card = (ExpandableCardView) recyclerView.getChildAt(1);
        card.performClick();
        String[] shown = new String[6];
        int[] ids = {R.id.nameEt, R.id.degreeEt, R.id.branchEt, R.id.countryEt, R.id.stateEt, R.id.mobileEt};
        for (int i = 0; i < ids.length; i++) {
            shown[i] = ((TextView) card.findViewById(ids[i])).getText().toString();
        }
        assertEquals(Arrays.asList("Bala", "B.Tech", "Branch of Bala", "India", "State of Bala", "98101"), Arrays.asList(shown));
    }

    @Test
    public void theShownRoomAndBlocksFollowLaterChanges() {
        activity = Robolectric.setupActivity(ViewActivity.class);
        add("Amaravati", "D", "7", "Dev");
        add("Amaravati", "D", "8", "Gopal");
        pick(R.id.campusEt, 2);
        pick(R.id.hostelTypeEt, 0);
        pick(R.id.blockEt, 0);
        pick(R.id.roomNumberEt, 0);

        add("Amaravati", "D", "7", "Eshan");
        add("Amaravati", "C", "3", "Farid");

        // Eshan joins room 7 after it was picked and still appears. Block C, added after D, is
        // listed first, because the in-memory tree keeps its keys sorted.
        assertEquals(Arrays.asList("Dev", "Eshan"), cardTitles());
        assertEquals(Arrays.asList("C", "D"), items(R.id.blockEt));

        // Another room's list no longer follows the room picked before it.
        pick(R.id.roomNumberEt, 1);
        // Hari goes to room 7, the earlier pick, yet the cards must stay those of room 8, whose
        // only student is Gopal.
        add("Amaravati", "D", "7", "Hari");
        assertEquals(Arrays.asList("Gopal"), cardTitles());
    }
}
