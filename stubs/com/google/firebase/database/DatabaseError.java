// Stand-in for the Firebase Realtime Database client (not served here): the in-memory database
// never cancels a listener, so no error is ever made.
package com.google.firebase.database;

public class DatabaseError {
}
