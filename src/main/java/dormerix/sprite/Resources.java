package dormerix.sprite;

import java.util.Hashtable;

// The images loaded so far, by path
public final class Resources
{
    public static Hashtable sprites = new Hashtable();

    public static void reset()
    {
        sprites.clear();
    }
}
