/*
 * Starts the game once: builds the loader and the canvas that draws it, records the screen size,
 * loads saved career and game data, then runs a thread that advances and draws a frame about every
 * 20 ms until destroyApp stops it, releases the data and saves the career.
 */
package dormerix;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import dormerix.core.Screen;
import dormerix.sprite.CareerData;
import dormerix.sprite.GameLoader;

public final class DormerixMIDlet extends MIDlet implements Runnable
{
    private GameLoader loader;
    private Screen screen;
    /**
     * Written by destroyApp on the system thread and read by the frame thread, so volatile makes
     * the stop visible to the loop.
     */
    private volatile boolean running;

    protected final void startApp()
    {
        // A screen already exists only if startApp has run before.
        if (screen != null)
        {
            // back from a pause: the frame loop still runs
            return;
        }
        loader = new GameLoader();
        screen = new Screen(loader);
        Display.getDisplay(this).setCurrent(screen);
        // Config reads these sizes when it is first used, so they must be set before any code
        // touches Config.
        Screen.width = screen.getWidth();
        Screen.height = screen.getHeight();

        CareerData.load();
        loader.loadData();
        for (int step = 0; step < 4; step++)
        {
            loader.loadResource("/data.txt");
        }
        loader.startGame();

        running = true;
        new Thread(this).start();
    }

    protected final void pauseApp()
    {
    }

    protected final void destroyApp(boolean unconditional)
    {
        running = false;
        loader.releaseData();
        CareerData.save();
    }

    // the frame loop
    public final void run()
    {
        long last = System.currentTimeMillis();
        while (running)
        {
            long now = System.currentTimeMillis();
            screen.frame(now - last);
            last = now;
            try
            {
                Thread.sleep(20);
            }
            catch (InterruptedException e)
            {
            }
        }
    }
}
