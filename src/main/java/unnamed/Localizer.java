package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * The texts of the current language, from /res/lang/LANGUAGE.txt (UTF-8,
 * one "key=value" a line).
 */
public final class Localizer {

    /** The current language code ("en", "de"). */
    public static String language = "en";

    private static String languageName = "English";

    private static Hashtable texts;

    private Localizer() {
    }

    /**
     * @param key the key
     * @return its text, or "???" for a missing key
     */
    public static String get(String key) {
        if (texts == null) {
            reload();
        }
        String text = (String) texts.get(key);
        return text == null ? "???" : text;
    }

    /**
     * @param key the key
     * @return its text, or the key itself for a missing key
     */
    public static String localize(String key) {
        if (texts == null) {
            reload();
        }
        String text = (String) texts.get(key);
        return text == null ? key : text;
    }

    /**
     * Reads the file of the current language.
     */
    public static void reload() {
        texts = new Hashtable();
        StringBuffer content = new StringBuffer();
        try {
            InputStream is = Localizer.class.getResourceAsStream("/res/lang/" + language + ".txt");
            InputStreamReader reader = new InputStreamReader(is, "UTF-8");
            int c;
            while ((c = reader.read()) != -1) {
                content.append((char) c);
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String data = content.toString() + "\n";
        while (data.indexOf('\n') != -1) {
            String line = data.substring(0, data.indexOf('\n')).trim();
            data = data.substring(data.indexOf('\n') + 1);
            int eq = line.indexOf('=');
            if (eq > 0) {
                texts.put(line.substring(0, eq), line.substring(eq + 1));
            }
        }
    }

    /**
     * @param name the shown name of the current language
     */
    public static void setLanguageName(String name) {
        languageName = name;
    }

    /**
     * @return the shown name of the current language
     */
    public static String getLanguageName() {
        return languageName;
    }
}
