package dormerix.sprite;

public final class Audio
{
    // the run's music: on while the mummy lives, when the career has music on
    public static boolean playing;
}
