package dormerix.engine;

import dormerix.core.KeyEvent;
import dormerix.core.PointerEvent;

// What the MIDlet, the canvas and the screens ask of the game
public abstract class Engine
{
    /**
     * Device.startGame calls this first, then loadResource once a step, then startGame.
     */
    public abstract int loadData();

    public abstract int releaseData();

    // one loading step a call
    public abstract int loadResource(String resource);

    public abstract int startGame();

    public abstract void onFrame(long timeStep);

    public abstract void render();

    public abstract void onPointer(PointerEvent command);

    public abstract void onKey(KeyEvent command);
}
