package unnamed;

/**
 * One setting: a key and its value (one RMS record).
 */
public final class SettingEntry {

    private final String key;

    private final String value;

    public SettingEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public final String getKey() {
        return key;
    }

    public final String getValue() {
        return value;
    }
}
