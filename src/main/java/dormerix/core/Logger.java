package dormerix.core;

public final class Logger
{
    // level 16 is an error, 8 a warning
    public static void log(int level, String message)
    {
        System.out.println((level == 16 ? "ERROR: " : level == 8 ? "WARNING: " : "") + message);
    }
}
