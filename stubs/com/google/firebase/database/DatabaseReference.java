// Stand-in for Firebase Realtime Database, which Maven Central does not serve: one in-memory tree
// for the whole process. Objects are stored as JSON trees through Gson and read back the same way;
// callbacks come on the main looper, as the real client's do.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DatabaseReference {
    private final FirebaseDatabase veritabani;
    private final String yol;

    DatabaseReference(FirebaseDatabase veritabani, String yol) {
        this.veritabani = veritabani;
        this.yol = yol;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(veritabani, yol + "/" + pathString);
    }

    private String anahtar() {
        return yol.substring(yol.lastIndexOf('/') + 1);
    }

    public Task<Void> setValue(Object value) {
        synchronized (veritabani.kok) {
            String[] parcalar = yol.split("/");
            JsonObject ust = veritabani.kok;
            for (int i = 0; i < parcalar.length - 1; i++) {
                if (!ust.has(parcalar[i]) || !ust.get(parcalar[i]).isJsonObject())
                    ust.add(parcalar[i], new JsonObject());
                ust = ust.getAsJsonObject(parcalar[i]);
            }
            String anahtar = parcalar[parcalar.length - 1];
            if (value == null)
                ust.remove(anahtar);
            else
                ust.add(anahtar, new Gson().toJsonTree(value));
        }
        return Tasks.forResult(null);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        JsonElement deger;
        synchronized (veritabani.kok) {
            deger = veritabani.kok;
            for (String parca : yol.split("/")) {
                deger = deger != null && deger.isJsonObject() ? deger.getAsJsonObject().get(parca) : null;
            }
            deger = deger == null ? null : deger.deepCopy();
        }
        DataSnapshot anlik = new DataSnapshot(anahtar(), deger);
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(anlik));
    }
}
