// Stand-in for Firebase Realtime Database, which Maven Central does not serve: one in-memory tree
// for the whole process. Objects are stored as JSON trees through Gson and read back the same way;
// callbacks come on the main looper, as the real client's do.
package com.google.firebase.database;

import com.google.gson.JsonObject;

public class FirebaseDatabase {
    private static final FirebaseDatabase ORNEK = new FirebaseDatabase();

    final JsonObject kok = new JsonObject();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return ORNEK;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
