/*
 * Lets the user narrow down to one hostel room through four cascading spinners, then lists that
 * room's occupants. Picking a campus reveals the hostel-type spinner. Picking a hostel type
 * fetches blocks, picking a block fetches rooms, and picking a room loads roommates into the
 * RecyclerView. Earlier steps hide the deeper spinners that no longer apply. Choices collect in a
 * local map keyed by the constants below, and onDestroy detaches the database listeners those
 * fetches left attached.
 */
package com.beldano.vitroommatefinder.viewActivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beldano.vitroommatefinder.R;
import com.beldano.vitroommatefinder.Utils.FirebaseHelper;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewActivity extends AppCompatActivity {

    MaterialSpinner campusEt, hostelTypeEt, blockEt, roomNumberEt;
    RecyclerView recyclerView;

    /**
     * These are keys into the selected map. Each spinner listener writes its own key, and later
     * listeners read the earlier keys to build the database path.
     */
    private final String CAMPUS = "campus";
    private final String HOSTEL_TYPE = "hostelType";
    private final String BLOCK = "block";
    private final String ROOM_NUMBER = "roomNumber";

    private String[] campuses = {"Vellore", "Chennai", "Amaravati", "Bhopal"};
    private String[] hostelTypes = {"Men's hostel", "Women's hostel"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view);

        initUI();

        // Only the listeners below use this map, and they run after onCreate returns. A key is
        // absent until its spinner has been used.
        Map<String, String> selected = new HashMap<>();

        campusEt.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                String campus = view.<String>getItems().get(position);
                selected.put(CAMPUS, campus);
                hostelTypeEt.setVisibility(View.VISIBLE);
                blockEt.setVisibility(View.GONE);
                roomNumberEt.setVisibility(View.GONE);
            }
        });

        hostelTypeEt.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                String hostelType = view.<String>getItems().get(position);
                selected.put(HOSTEL_TYPE, hostelType);

                // The returned list is empty at this point. The database callback fills it later
                // and then notifies blockEt's list adapter.
                List<String> blocks = FirebaseHelper.fetchBlocks(selected.get(CAMPUS), selected.get(HOSTEL_TYPE), ViewActivity.this, blockEt);
                blockEt.setVisibility(View.VISIBLE);
                blockEt.setHint("Block");
                blockEt.setItems(blocks);

                roomNumberEt.setVisibility(View.GONE);
            }
        });

        blockEt.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                String block = view.<String>getItems().get(position);
                selected.put(BLOCK, block);

                // Rooms fill in the same deferred way as blocks, so the list printed below is
                // normally still empty.
                final List<String> rooms = FirebaseHelper.fetchRooms(selected.get(CAMPUS), selected.get(HOSTEL_TYPE), selected.get(BLOCK), ViewActivity.this, roomNumberEt);
                System.out.println(rooms);
                roomNumberEt.setVisibility(View.VISIBLE);
                roomNumberEt.setHint("Room");
                roomNumberEt.setItems(rooms);

            }
        });

        roomNumberEt.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                String roomNumber = view.<String>getItems().get(position);
                selected.put(ROOM_NUMBER, roomNumber);

                // The helper keeps its listener attached, so later writes to this room refresh the
                // list until another room is chosen or the screen closes.
                FirebaseHelper.fetchRoommates(
                        selected.get(CAMPUS),
                        selected.get(HOSTEL_TYPE),
                        selected.get(BLOCK),
                        selected.get(ROOM_NUMBER),
                        ViewActivity.this,
                        recyclerView
                );
            }
        });
    }

    @Override
    protected void onDestroy() {
        // FirebaseHelper holds its listeners statically, and they capture this activity's views,
        // so they are detached before the activity goes away.
        FirebaseHelper.removeListeners();
        super.onDestroy();
    }

    private void initUI() {
        campusEt = findViewById(R.id.campusEt);
        hostelTypeEt = findViewById(R.id.hostelTypeEt);
        blockEt = findViewById(R.id.blockEt);
        roomNumberEt = findViewById(R.id.roomNumberEt);
        recyclerView = findViewById(R.id.recView);

        campusEt.setItems(campuses);
        hostelTypeEt.setItems(hostelTypes);
        // Only the campus spinner is visible at first; the others appear as each earlier choice is
        // made.
        hostelTypeEt.setVisibility(View.GONE);
        blockEt.setVisibility(View.GONE);
        roomNumberEt.setVisibility(View.GONE);
    }
}
