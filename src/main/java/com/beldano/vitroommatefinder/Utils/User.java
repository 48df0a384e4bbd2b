/*
 * A plain data record for one student, written to and read back from the Firebase Realtime
 * Database; the public fields and no-argument constructor let getValue(User.class) rebuild it, and
 * the field names become the stored keys.
 */
package com.beldano.vitroommatefinder.Utils;

public class User {
    public String campus;
    public String name;
    public String hostel_type;
    public String mobile;
    public String room_number;
    public String country;
    public String state;
    public String block;
    public String degree;
    public String branch;

    public User() {
    }

    public User(String campus, String name, String hostel_type, String mobile, String room_number, String country, String state, String block, String degree, String branch) {
        this.campus = campus;
        this.name = name;
        this.hostel_type = hostel_type;
        this.mobile = mobile;
        this.room_number = room_number;
        this.country = country;
        this.state = state;
        this.block = block;
        this.degree = degree;
        this.branch = branch;
    }
}
