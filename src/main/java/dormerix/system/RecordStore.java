/*
 * Uses an rms record store as a single record, record id 1. Reading hands its bytes back as a data
 * stream. Writing fills an in-memory buffer that close() stores, adding record 1 to an empty store
 * and overwriting it otherwise. A caller opens with open or openForWrite, which return null on a
 * store error, then uses openInput or openOutput, and must call close() both to keep what was
 * written and to release the store.
 */
package dormerix.system;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStoreException;

import dormerix.core.Logger;

// A record store of MIDP's rms that keeps one record
public final class RecordStore
{
    private final javax.microedition.rms.RecordStore store;
    /**
     * Set by openOutput and cleared once close() has stored it; while null, close() only closes
     * the store.
     */
    private ByteArrayOutputStream output;

    private RecordStore(javax.microedition.rms.RecordStore store)
    {
        this.store = store;
    }

    // the store, or null when there is none
    public static RecordStore open(String name)
    {
        return open(name, false);
    }

    public static RecordStore openForWrite(String name)
    {
        return open(name, true);
    }

    /**
     * With create false a missing store throws, so null comes back.
     */
    private static RecordStore open(String name, boolean create)
    {
        try
        {
            return new RecordStore(javax.microedition.rms.RecordStore.openRecordStore(name, create));
        }
        catch (RecordStoreException e)
        {
            return null;
        }
    }

    // the record, or null when it is empty
    public DataInputStream openInput()
    {
        try
        {
            // An empty store has no record 1 for getRecord to read.
            if (store.getNumRecords() == 0)
            {
                return null;
            }
            return new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        }
        catch (RecordStoreException e)
        {
            return null;
        }
    }

    // what is written here becomes the record on close()
    public DataOutputStream openOutput()
    {
        // Each call starts a fresh buffer, so only the last stream opened before close() is
        // stored.
        output = new ByteArrayOutputStream();
        return new DataOutputStream(output);
    }

    public void close()
    {
        try
        {
            if (output != null)
            {
                byte[] data = output.toByteArray();
                if (store.getNumRecords() == 0)
                {
                    store.addRecord(data, 0, data.length);
                }
                else
                {
                    store.setRecord(1, data, 0, data.length);
                }
                output = null;
            }
            store.closeRecordStore();
        }
        catch (RecordStoreException e)
        {
            Logger.log(16, "Record store error: " + e);
        }
    }
}
