package dormerix.core;

import java.util.Random;

public final class GameClock
{
    private static long time;
    private static Random random = new Random();

    public static void start()
    {
        time = System.currentTimeMillis();
    }

    // sets the clock, and with it the seed of the numbers nextInt gives
    public static void setTime(long t)
    {
        time = t;
        random.setSeed(t);
    }

    // a number in 0..n-1
    public static int nextInt(int n)
    {
        return random.nextInt(n);
    }
}
