// Stand-in for the answer-key share service behind APIService ("gitVeri"), which cannot be had:
// a small working HTTP server on 127.0.0.1 built on the JDK's server. Task "veri" stores the
// record under its code and answers with it; task "verial" answers the record stored under the
// asked code, or Basarili=false. Like the real service, the reply body is a JSON string whose text
// is the ServisSonucu JSON.
package servis;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PaylasimSunucusu {

    private final HttpServer sunucu;
    private final Map<String, JsonObject> kayitlar = new ConcurrentHashMap<>();

    /** Port 0 picks a free port. */
    public PaylasimSunucusu(int port) throws IOException {
        sunucu = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        sunucu.createContext("/gitVeri", this::cevapla);
        sunucu.start();
    }

    /** The base URL for APIUrl.BASE_URL, ending with '/'. */
    public String adres() {
        return "http://127.0.0.1:" + sunucu.getAddress().getPort() + "/";
    }

    public void durdur() {
        sunucu.stop(0);
    }

    private void cevapla(HttpExchange istek) throws IOException {
        JsonObject sonuc = new JsonObject();
        JsonArray veri = new JsonArray();
        int durum = 200;
        try (InputStreamReader okuyucu = new InputStreamReader(istek.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonObject gelen = JsonParser.parseReader(okuyucu).getAsJsonObject().getAsJsonObject("veri");
            String gorev = gelen.get("GorevAdi").getAsString();
            JsonObject kayit = gelen.getAsJsonObject("Veri");
            String kod = kayit.get("cevapKodu").getAsString();
            sonuc.addProperty("GorevAdi", gorev);
            if (gorev.equals("veri")) {
                kayitlar.put(kod, kayit);
                veri.add(kayit);
            } else if (gorev.equals("verial") && kayitlar.containsKey(kod)) {
                veri.add(kayitlar.get(kod));
            }
            sonuc.addProperty("Basarili", veri.size() > 0);
            sonuc.addProperty("Mesaj", veri.size() > 0 ? "" : "Kayıt bulunamadı");
        } catch (RuntimeException hatali) {
            durum = 400;
            sonuc.addProperty("Basarili", false);
            sonuc.addProperty("Mesaj", "Geçersiz istek");
        }
        sonuc.add("Veri", veri);
        Gson gson = new Gson();
        byte[] govde = gson.toJson(gson.toJson(sonuc)).getBytes(StandardCharsets.UTF_8);
        istek.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        istek.sendResponseHeaders(durum, govde.length);
        try (OutputStream cikis = istek.getResponseBody()) {
            cikis.write(govde);
        }
    }

    public static void main(String[] args) throws IOException {
        PaylasimSunucusu sunucu = new PaylasimSunucusu(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(sunucu.adres());
    }
}
