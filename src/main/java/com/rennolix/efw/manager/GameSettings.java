package com.rennolix.efw.manager;

import java.util.Enumeration;
import java.util.Hashtable;

import unnamed.RecordManager;
import unnamed.SettingEntry;

/**
 * The settings, key to value. A new one reads and writes RMS; once {@link #inMemory} is set it
 * works on {@link #values}, which reach RMS when the game ends ({@link EMidlet#destroyApp(boolean)}).
 */
public final class GameSettings {

    /** the settings held in memory */
    public Hashtable values = new Hashtable();

    /** true: the settings are in {@link #values}, false: in RMS */
    public boolean inMemory;

    /**
     * Sets the setting. Written to RMS, the value also goes to the settings the game holds in
     * memory, so that the end of the game keeps it.
     *
     * @param entry key and value
     */
    public final void put(SettingEntry entry) {
        if (inMemory) {
            values.put(entry.getKey(), entry.getValue());
            return;
        }
        RecordManager.getInstance().open(EMidlet.getInstance().getGameRecName());
        RecordManager.getInstance().save(entry);
        RecordManager.getInstance().close();
        GameSettings shared = EMidlet.getInstance().settings;
        if (shared.inMemory) {
            shared.values.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * @param key setting key
     * @return the value, or null
     */
    public final String get(String key) {
        if (inMemory) {
            return (String) values.get(key);
        }
        RecordManager.getInstance().open(EMidlet.getInstance().getGameRecName());
        SettingEntry entry = RecordManager.getInstance().findByKey(key);
        RecordManager.getInstance().close();
        if (entry == null) {
            return null;
        }
        return entry.getValue();
    }

    /**
     * Removes the setting, from memory and from RMS
     *
     * @param key setting key
     */
    public final void remove(String key) {
        values.remove(key);
        RecordManager.getInstance().open(EMidlet.getInstance().getGameRecName());
        RecordManager.getInstance().deleteByKey(key);
        RecordManager.getInstance().close();
    }

    /**
     * Writes the settings of memory to RMS, when they are held in memory
     */
    final void save() {
        if (!inMemory) {
            return;
        }
        RecordManager.getInstance().open(EMidlet.getInstance().getGameRecName());
        Enumeration keys = values.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            RecordManager.getInstance().save(new SettingEntry(key, (String) values.get(key)));
        }
        RecordManager.getInstance().close();
    }
}
