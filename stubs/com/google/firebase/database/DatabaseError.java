// Stand-in for Firebase Realtime Database, which Maven Central does not serve: one in-memory tree
// for the whole process. Objects are stored as JSON trees through Gson and read back the same way;
// callbacks come on the main looper, as the real client's do.
package com.google.firebase.database;

public class DatabaseError {
    // The in-memory tree never cancels a read, so none is ever made.
    private DatabaseError() {
    }
}
