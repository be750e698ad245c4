package dormerix.screens;

import dormerix.engine.Engine;

// The screen of a run
public final class GameplayScreen
{
    public final void frame(Engine engine, long elapsed)
    {
        engine.onFrame(elapsed);
        engine.render();
    }
}
