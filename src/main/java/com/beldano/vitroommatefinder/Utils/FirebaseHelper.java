package com.beldano.vitroommatefinder.Utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.BaseAdapter;

import com.beldano.vitroommatefinder.viewActivity.Adapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static helpers over one root reference. The tree is campus, then hostel type, block, room number
 * and user name, and each user node holds a User.
 */
public class FirebaseHelper {
    private static DatabaseReference reference = FirebaseDatabase.getInstance().getReference();

    /**
     * The listener that each kind of fetch attached last, with its location. The next fetch of the
     * same kind detaches it, so that an earlier choice no longer refills the views.
     */
    private static final Map<String, Map.Entry<DatabaseReference, ValueEventListener>> listeners = new HashMap<>();

    private static void listen(String kind, DatabaseReference location, ValueEventListener listener) {
        Map.Entry<DatabaseReference, ValueEventListener> previous = listeners.put(kind, new AbstractMap.SimpleEntry<>(location, location.addValueEventListener(listener)));
        if (previous != null) {
            previous.getKey().removeEventListener(previous.getValue());
        }
    }

    /** Detaches every listener that the fetches left attached, so that none holds a closed screen. */
    public static void removeListeners() {
        for (Map.Entry<DatabaseReference, ValueEventListener> entry : listeners.values()) {
            entry.getKey().removeEventListener(entry.getValue());
        }
        listeners.clear();
    }

    /**
     * The user's name is the last key, with '_' for each character that keys may not hold. A second
     * user with the same name in the same room replaces the first record.
     */
    public static void insertUsersIntoRoom(String campus, String hostelType, String block, String roomNumber, User user, MyProgressDialog dialog) {
        reference.child(campus)
                .child(hostelType)
                .child(block)
                .child(roomNumber)
                .child(user.name.replaceAll("[.#$\\[\\]/]", "_"))
                .setValue(user);
        dialog.dismiss();
    }


    /**
     * Block names are the child keys under campus/hostelType. The returned list is filled by the
     * listener callback, not before it, which then tells the spinner showing it.
     */
    public static List<String> fetchBlocks(String campus, String hostelType, Context context, MaterialSpinner spinner) {
        MyProgressDialog dialog = new MyProgressDialog(context, "", "Fetching available blocks");
        dialog.show();
        List<String> blocks = new ArrayList<>();
        listen("blocks", reference.child(campus)
                .child(hostelType), new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // The listener fires again on every change, so rebuild the list
                        blocks.clear();
                        // Each child key is a block name as written by insertUsersIntoRoom,
                        // upper-cased there.
                        for (DataSnapshot ds : dataSnapshot.getChildren()) {
                            blocks.add(ds.getKey());
                        }
                        ((BaseAdapter) spinner.getListView().getAdapter()).notifyDataSetChanged();
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });

        dialog.dismiss();

        return blocks;
    }

    /**
     * Room numbers are the child keys under campus/hostelType/block. The list is filled by the
     * listener callback, which then tells the spinner showing it.
     */
    public static List<String> fetchRooms(String campus, String hostelType, String block, Context context, MaterialSpinner spinner) {
        MyProgressDialog dialog = new MyProgressDialog(context, "", "Fetching available rooms");
        dialog.show();

        List<String> rooms = new ArrayList<>();

        listen("rooms", reference.child(campus)
                .child(hostelType)
                .child(block), new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        rooms.clear();
                        for (DataSnapshot ds : dataSnapshot.getChildren()) {
                            rooms.add(ds.getKey());
                        }
                        ((BaseAdapter) spinner.getListView().getAdapter()).notifyDataSetChanged();
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });

        dialog.dismiss();

        return rooms;
    }


    /**
     * Loads the User records of one room into recyclerView. The listener stays attached until
     * another room is picked, so every later change to that room rebuilds the list and installs a
     * new adapter.
     */
    public static void fetchRoommates(String campus, String hostelType, String block, String roomNumber, Context context, RecyclerView recyclerView) {
        MyProgressDialog dialog = new MyProgressDialog(context, "", "Fetching roommates");
        dialog.show();
        List<User> roomMates = new ArrayList<>();
        listen("roomMates", reference.child(campus)
                .child(hostelType)
                .child(block)
                .child(roomNumber), new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // The listener fires again on every change, so rebuild the list
                        roomMates.clear();
                        for (DataSnapshot ds : dataSnapshot.getChildren()) {
                            // Each child must deserialize into User. Its field names, such as
                            // hostel_type, must match the stored keys.
                            roomMates.add(ds.getValue(User.class));
                        }
                        System.out.println(roomMates);
                        Adapter adapter = new Adapter(context, roomMates);
                        recyclerView.setLayoutManager(new LinearLayoutManager(context));
                        recyclerView.setAdapter(adapter);
                        // Closes the dialog once data has arrived and been bound.
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        dialog.dismiss();
                    }
                });

    }


}
