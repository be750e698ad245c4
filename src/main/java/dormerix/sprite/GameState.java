package dormerix.sprite;

import dormerix.core.Screen;

// The world of the game: the mummy, the view and the run
public final class GameState
{
    public static Mummy player;
    public static float cameraX;
    public static float cameraY;
    // a landscape screen draws the world rotated
    public static boolean flipped;
    public static int frameTick;
    public static int speedMode;
    public static int mode;
    // a run is going on
    public static boolean started;
    /**
     * Where the current run began; the run's distance is measured from here.
     */
    private static float startX;

    public static void init()
    {
        // Recomputed in start() too, so each run takes up the screen's shape at that moment.
        flipped = Screen.width > Screen.height;
        player = new Mummy();
        player.init();
    }

    // a new run
    public static void start()
    {
        flipped = Screen.width > Screen.height;
        player.reset(0.0f);
        player.exiting = false;
        startX = player.posX;
        ObstacleSpawner.reset();
        SessionData.reset();
        // Keeps the mummy a quarter screen in from the left edge: with a width of 360 it sits 90
        // pixels in.
        cameraX = player.posX - Config.screenWidth / 4.0f;
        cameraY = 0.0f;
        Audio.playing = CareerData.musicOn;
    }

    public static void update(int dt)
    {
        frameTick += dt;
        SpriteBank.updateAll(dt);
        player.update(dt);
        // the view follows the mummy
        cameraX = player.posX - Config.screenWidth / 4.0f;
        // Ten world units make one unit of distance: 250 units past the start give 25.
        SessionData.distance = (int)((player.posX - startX) / 10.0f);
        // Fills the world until the next spawn point lies past the right edge plus the margin, so
        // nothing appears in view unplaced; each spawn() has to move nextX on or this never ends.
        while (ObstacleSpawner.nextX < cameraX + Config.screenWidth + Config.despawnMargin)
        {
            ObstacleSpawner.spawn();
        }
        ObstacleSpawner.update(dt);
        ObstacleSpawner.cull(cameraX);
    }

    public static void render()
    {
        ObstacleSpawner.draw();
        player.render();
    }

    // false when the dead mummy has landed: the run ends and its coins go into the career
    public static void setStarted(boolean on)
    {
        // Coins go into the career only on the change from started to stopped, so a second false
        // call adds nothing.
        if (started && !on)
        {
            CareerData.coins += SessionData.score;
            CareerData.save();
            System.out.println("Run over: " + SessionData.score + " coins, " + CareerData.coins + " in the career");
        }
        started = on;
    }
}
