package dormerix.sprite;

// The run now going on
public final class SessionData
{
    // the coins taken
    public static int score;
    public static int distance;

    public static void reset()
    {
        score = 0;
        distance = 0;
    }
}
