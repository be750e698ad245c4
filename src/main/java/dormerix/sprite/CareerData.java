/*
 * Keeps the player's saved career in static fields and writes them to one named record store. The
 * fields are an int progress, 100 grid ints, lives, coins, 10 upgrade ints and four booleans.
 * load() first resets everything to defaults and then reads the fields back in exactly the order
 * save() writes them. save() does nothing until load() has run once, so defaults cannot overwrite
 * a stored record before it has been read.
 */
package dormerix.sprite;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import dormerix.system.RecordStore;

public final class CareerData
{
    private static int progress = 0;
    /**
     * Always 100 entries; load, save and reset index it with fixed bounds of 100.
     */
    public static int[] grid = new int[100];
    private static int lives = 0;
    public static int coins;
    /**
     * Null until reset() allocates ten entries, and load and save index it directly, so reset must
     * run first (load does this itself).
     */
    private static int[] upgrades;
    /**
     * Set by load() even when nothing could be read; save() refuses to write while it is false.
     */
    private static boolean loaded = false;
    public static boolean musicOn = true;
    private static boolean sfxOn = true;
    private static boolean vibrateOn = true;
    private static boolean hintsOn = true;

    private static final String RECORD_NAME = "UserCareer";

    public static void reset()
    {
        progress = 0;
        grid = new int[100];
        for (int i = 0; i < 100; i++) grid[i] = 0;
        lives = 0;
        coins = 0;
        upgrades = new int[10];
        for (int i = 0; i < 10; i++) upgrades[i] = 0;
        musicOn = sfxOn = vibrateOn = hintsOn = true;
    }

    public static void load()
    {
        // Resetting first allocates upgrades and leaves every field at its default when the store
        // is missing or empty.
        reset();
        // Set before the store is opened, so a missing or unreadable record still lets a later
        // save() create one.
        loaded = true;

        RecordStore store = RecordStore.open(RECORD_NAME);
        if (store == null)
        {
            return;
        }
        try
        {
            DataInputStream in = store.openInput();
            // An empty record is treated as a first run and keeps the defaults.
            if (in != null && in.available() > 0)
            {
                progress = in.readInt();
                grid = new int[100];
                for (int i = 0; i < 100; i++) grid[i] = in.readInt();
                lives = in.readInt();
                coins = in.readInt();
                // Reads upgrades only after coins; the order must mirror save(), because the
                // stream carries no field tags.
                for (int i = 0; i < 10; i++) upgrades[i] = in.readInt();
                musicOn = in.readBoolean();
                sfxOn = in.readBoolean();
                vibrateOn = in.readBoolean();
                hintsOn = in.readBoolean();
            }
            store.close();
        }
        catch (Exception e)
        {
            // A read that fails partway leaves a mix of stored and default values; resetting again
            // puts every field back to defaults.
            reset();
        }
    }

    public static void save()
    {
        if (!loaded)
        {
            return;
        }
        if (grid == null)
        {
            return;
        }

        RecordStore store = RecordStore.openForWrite(RECORD_NAME);
        if (store == null)
        {
            return;
        }
        try
        {
            DataOutputStream out = store.openOutput();
            // The write order here defines the record layout that load() reads back.
            out.writeInt(progress);
            for (int i = 0; i < 100; i++) out.writeInt(grid[i]);
            out.writeInt(lives);
            out.writeInt(coins);
            for (int i = 0; i < 10; i++) out.writeInt(upgrades[i]);
            out.writeBoolean(musicOn);
            out.writeBoolean(sfxOn);
            out.writeBoolean(vibrateOn);
            out.writeBoolean(hintsOn);
            store.close();
        }
        catch (IOException e)
        {
        }
    }

    public static void setProgress(int p) { progress = p; }
    public static int getProgress() { return progress; }

    /**
     * Opens the first 17 grid entries with value 3 and sets progress to 17; the change is only
     * kept if save() runs afterwards.
     */
    public static void unlockDefaults()
    {
        progress = 17;
        for (int i = 0; i < 17; i++) grid[i] = 3;
    }
}
