package dormerix.core;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import dormerix.engine.Engine;
import dormerix.graphics.Renderer;
import dormerix.sprite.GameState;
import dormerix.ui.ScreenManager;

// The game's canvas: it draws each frame and hands presses and keys to the engine
public final class Screen extends GameCanvas
{
    public static int width;
    public static int height;

    private final Engine engine;

    public Screen(Engine engine)
    {
        super(false);
        this.engine = engine;
        setFullScreenMode(true);
    }

    // moves the game on by the elapsed milliseconds and draws it
    public final void frame(long elapsed)
    {
        Graphics g = getGraphics();
        synchronized (engine)
        {
            g.setColor(0x2a1e12);
            g.fillRect(0, 0, width, height);
            Renderer.graphics = g;
            ScreenManager.screen.frame(engine, elapsed);
        }
        flushGraphics();
    }

    // after a run has ended, a press on the screen starts the next one
    public static void handlePress()
    {
        if (!GameState.started)
        {
            GameState.start();
            GameState.started = true;
        }
    }

    protected final void pointerPressed(int x, int y)
    {
        synchronized (engine)
        {
            engine.onPointer(new PointerEvent(1));
        }
    }

    protected final void pointerReleased(int x, int y)
    {
        synchronized (engine)
        {
            engine.onPointer(new PointerEvent(0));
        }
    }

    protected final void keyPressed(int keyCode)
    {
        synchronized (engine)
        {
            engine.onKey(new KeyEvent(keyCode, true));
        }
    }

    protected final void keyReleased(int keyCode)
    {
        synchronized (engine)
        {
            engine.onKey(new KeyEvent(keyCode, false));
        }
    }
}
