package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The settings in RMS: one record per {@link SettingEntry}, the key and the value written as UTF.
 */
public final class RecordManager {

    private static final RecordManager INSTANCE = new RecordManager();

    private RecordStore store;

    /** how many opens the store has had without their close */
    private int openCount;

    private RecordManager() {
    }

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the record store, creating it when missing; a store opened again stays open
     * until its last close
     *
     * @param name record store name
     */
    public final void open(String name) {
        if (openCount++ > 0) {
            return;
        }
        try {
            store = RecordStore.openRecordStore(name, true);
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    public final void close() {
        if (--openCount > 0) {
            return;
        }
        try {
            store.closeRecordStore();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        store = null;
    }

    /**
     * @return all the records of the open store
     */
    public final SettingEntry[] loadAll() {
        Vector entries = new Vector();
        try {
            RecordEnumeration e = store.enumerateRecords(null, null, false);
            while (e.hasNextElement()) {
                entries.addElement(read(e.nextRecord()));
            }
            e.destroy();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        SettingEntry[] result = new SettingEntry[entries.size()];
        entries.copyInto(result);
        return result;
    }

    /**
     * Writes the entry, replacing the record of the same key
     *
     * @param entry the setting
     */
    public final void save(SettingEntry entry) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeUTF(entry.getKey());
            out.writeUTF(entry.getValue());
            out.close();
            byte[] data = bytes.toByteArray();
            int id = findId(entry.getKey());
            if (id == -1) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(id, data, 0, data.length);
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void deleteByKey(String key) {
        try {
            int id = findId(key);
            if (id != -1) {
                store.deleteRecord(id);
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param key setting key
     * @return the record of the key, or null
     */
    public final SettingEntry findByKey(String key) {
        try {
            int id = findId(key);
            if (id != -1) {
                return read(store.getRecord(id));
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    // the record id of the key, -1 when there is none
    private int findId(String key) throws RecordStoreException, IOException {
        RecordEnumeration e = store.enumerateRecords(null, null, false);
        try {
            while (e.hasNextElement()) {
                int id = e.nextRecordId();
                if (read(store.getRecord(id)).getKey().equals(key)) {
                    return id;
                }
            }
        } finally {
            e.destroy();
        }
        return -1;
    }

    private static SettingEntry read(byte[] data) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        return new SettingEntry(in.readUTF(), in.readUTF());
    }
}
