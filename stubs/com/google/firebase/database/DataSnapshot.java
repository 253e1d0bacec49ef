// Stand-in for Firebase Realtime Database, which Maven Central does not serve: one in-memory tree
// for the whole process. Objects are stored as JSON trees through Gson and read back the same way;
// callbacks come on the main looper, as the real client's do.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String anahtar;
    private final JsonElement deger;

    DataSnapshot(String anahtar, JsonElement deger) {
        this.anahtar = anahtar;
        this.deger = deger;
    }

    public String getKey() {
        return anahtar;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> cocuklar = new ArrayList<>();
        if (deger != null && deger.isJsonObject()) {
            for (Map.Entry<String, JsonElement> giris : ((JsonObject) deger).entrySet())
                cocuklar.add(new DataSnapshot(giris.getKey(), giris.getValue()));
        }
        return cocuklar;
    }

    public long getChildrenCount() {
        return deger != null && deger.isJsonObject() ? ((JsonObject) deger).size() : 0;
    }

    public <T> T getValue(Class<T> valueType) {
        return deger == null ? null : new Gson().fromJson(deger, valueType);
    }
}
