/*
 * Builds short random codes from uppercase Turkish letters and digits, rejects any that contain a
 * blocked word, then inserts one of "+-=" inside. Each result is three characters plus the symbol,
 * such as "AB+C" or "A=BC".
 */
package com.lanberel.optikokumatest;

import java.security.SecureRandom;
import java.text.Normalizer;
import java.util.Arrays;
import java.util.List;

public class GuvenlikKoduSinifi {

    private static final String CHARACTERS = "ABCÇDEFGĞHIİJKLMNOÖPQRSŞTUÜVWXYZ0123456789";
    private static final int CODE_LENGTH = 3;
    private static final String OZEL_KARAKTERLER = "+-=";

    // Güvenlik kodunda geçmemesi gereken kelimeler
    private static final List<String> UYGUNSUZ_KELIMELER = Arrays.asList("BOK","GÖT","sik","SIK","SiK"," SİK","AMC","DÖL",
            "döl","YARAK","YARRAK","YARK","YRAK","OROSPU","DOMAL","SKİŞ"," skiş","skis","sex","seks");

    public static String guvenlikKoduOlustur() {
        SecureRandom sifreliRasgele = new SecureRandom();
        String kod;

        // Draws repeat until the code passes the word check; with three characters, only list
        // entries of three characters or fewer can ever match.
        do {
            kod = generateRandomCode(sifreliRasgele);
        } while (kodSakincalimi(kod));

        // Rastgele bir özel karakteri seç
        char ozelKarakter = OZEL_KARAKTERLER.charAt(sifreliRasgele.nextInt(OZEL_KARAKTERLER.length()));

        // Rastgele bir konum belirle (ikinci veya üçüncü harf)
        int konum = sifreliRasgele.nextInt(2) + 1; // 1 veya 2

        // Özel karakteri belirlenen konuma ekle
        StringBuilder sb = new StringBuilder();
        sb.append(kod);
        sb.insert(konum, ozelKarakter);

        return sb.toString();
    }

    private static String generateRandomCode(SecureRandom Rasgele) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            int index = Rasgele.nextInt(CHARACTERS.length());
            builder.append(CHARACTERS.charAt(index));
        }
        return builder.toString();
    }

    private static boolean kodSakincalimi(String kod) {
        String normalizedKod = normalizeString(kod);
        for (String kelime : UYGUNSUZ_KELIMELER) {
            if (normalizedKod.contains(normalizeString(kelime))) {
                return true;
            }
        }
        return false;
    }

    /**
     * NFD splits letters from their marks, the marks are stripped and the text lower-cased, so
     * case and diacritics are ignored: "GÖT" and "got" compare equal, and Ş becomes s.
     */
    private static String normalizeString(String input) {
        return Normalizer.normalize(input, Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
                .toLowerCase();
    }
}
