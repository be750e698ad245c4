package dormerix.core;

import java.util.Random;

public final class GameClock
{
    private static Random random = new Random();

    // the numbers start afresh
    public static void start()
    {
        random = new Random();
    }

    // the clock's time seeds the numbers nextInt gives
    public static void setTime(long t)
    {
        random.setSeed(t);
    }

    // a number in 0..n-1
    public static int nextInt(int n)
    {
        return random.nextInt(n);
    }
}
