// Stand-in for Firebase Realtime Database, which Maven Central does not serve: one in-memory tree
// for the whole process. Objects are stored as JSON trees through Gson and read back the same way;
// callbacks come on the main looper, as the real client's do.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
