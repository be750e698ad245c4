/*
 * Game engine that loads the config and resources, starts gameplay and passes frames and input on
 * to GameState. loadData reads /data.txt into lines and takes the first three as integers for
 * Score.bonus, Difficulty.level and Coin.count. Only after that does it reset or load the other
 * subsystems, which lets Coin.loadAll use the new count. loadResource does one stage per call and
 * records its progress in loadStep, so the caller keeps calling it; releaseData sets the stage
 * back to 0. A pointer press or keypad 5 sets thrusting and starts a jump unless the player is
 * exiting, and a release clears thrusting.
 */
package dormerix.sprite;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import dormerix.core.KeyEvent;
import dormerix.core.Logger;
import dormerix.core.GameClock;
import dormerix.core.PointerEvent;
import dormerix.core.Screen;
import dormerix.ui.ScreenManager;
import dormerix.engine.Engine;
import dormerix.screens.GameplayScreen;
import dormerix.system.ResourceLoader;

public final class GameLoader extends Engine
{
    private DataInputStream stream;
    /**
     * Stage of loadResource: 0 opens the resource, 1 advances, 2 initialises GameState, 3 starts
     * it, and 4 means done.
     */
    private int loadStep;

    public GameLoader()
    {
        stream = null;
        loadStep = 0;
    }

    public final int loadData()
    {
        Resources.reset();

        String path = "/data.txt";
        Vector lines = new Vector();
        boolean success = false;

        try
        {
            InputStream in = ResourceLoader.open(path);
            if(in != null)
            {
                StringBuffer text = new StringBuffer();
                StringBuffer line = new StringBuffer();
                int i;

                // Each byte becomes one char, so multi-byte encodings are not decoded.
                while((i = in.read()) != -1)
                    text.append((char)i);

                // A line break is taken as two characters, so the one after it is skipped
                for(int pos = 0; pos < text.length(); pos++)
                    if(text.charAt(pos) != '\r' && text.charAt(pos) != '\n')
                    {
                        line.append(text.charAt(pos));
                    } else
                    {
                        lines.addElement(line.toString());
                        // StringBuffer.delete clamps an end past the length, so this empties the
                        // line buffer.
                        line.delete(0, text.length());
                        // For "12\r\n4" this stores "12", skips the '\n', and the loop ends
                        // holding "4".
                        pos++;
                    }

                // Keeps a last line that has no line break after it.
                if(line.length() > 0)
                {
                    lines.addElement(line.toString());
                    line.delete(0, text.length());
                }
                success = true;
            }
        }
        catch(Exception e)
        {
            System.out.println("Error1 reading");
            e.printStackTrace();
        }

        // If the file could not be read, the three settings keep their current static values
        // (Coin.count stays 10).
        if(success)
        {
            Score.bonus = Integer.parseInt((String)lines.elementAt(0));
            lines.removeElementAt(0);

            Difficulty.level = Integer.parseInt((String)lines.elementAt(0));
            lines.removeElementAt(0);

            Coin.count = Integer.parseInt((String)lines.elementAt(0));
            lines.removeElementAt(0);

            lines.removeAllElements();
        }

        // The subsystems load after the config so that Coin.loadAll sees the Coin.count just
        // parsed.
        Resources.reset();
        SpriteBank.loadAll();
        Score.reset();
        Coin.loadAll();
        Difficulty.reset();
        SessionData.reset();
        GameClock.start();
        // The long is cast to int before the remainder is taken, so the seed can lie between -999
        // and 999.
        GameClock.setTime(((int)System.currentTimeMillis()) % 1000);
        return 1;
    }
    public final int releaseData()
    {
        stream = null;
        loadStep = 0;
        return 1;
    }

    /**
     * Returns 0 when the resource is missing or a stage throws; a missing resource still advances
     * to stage 1, so the next call carries on. Calls after stage 4 do nothing and return 1.
     */
    public final int loadResource(String resource)
    {
        try
        {
            if (loadStep == 0)
            {
                InputStream inputStream = ResourceLoader.open(resource);
                if (inputStream == null)
                {
                    loadStep = 1;
                    return 0;
                }
                stream = new DataInputStream(inputStream);
                loadStep = 1;
            }
            else if (loadStep == 1)
            {
                loadStep = 2;
            }
            else if (loadStep == 2)
            {
                // GameState must be initialised on one call before it is started on the next.
                GameState.init();
                loadStep = 3;
            }
            else if (loadStep == 3)
            {
                GameState.start();
                loadStep = 4;
            }
            return 1;
        }
        catch (Exception ex)
        {
            Logger.log(16, "Engine " + resource + " loading error!!!");
            return 0;
        }
    }

    public final int startGame()
    {
        GameState.started = true;
        ScreenManager.setScreen(new GameplayScreen());
        return 1;
    }

    public final void onFrame(long timeStep)
    {
        // The frame time is narrowed to int milliseconds for GameState.
        GameState.update((int)timeStep);
    }

    public final void render()
    {
        GameState.render();
    }

    public final void onPointer(PointerEvent command)
    {
        try
        {
            // Action 1 starts thrust and a jump, and action 0 ends thrust; any other action is
            // ignored.
            if (command.action == 1)
            {
                Screen.handlePress();
                // An exiting (dead) player ignores presses, but a release still clears thrust.
                if (!GameState.player.exiting)
                {
                    GameState.player.thrusting = true;
                    GameState.player.startJump();
                }
            }
            else if (command.action == 0)
            {
                GameState.player.thrusting = false;
            }
        }
        catch (Exception ex)
        {
            Logger.log(8, "Warning: Exception when processing touch commands");
            ex.printStackTrace();
        }
    }

    public final void onKey(KeyEvent command)
    {
        if (command.pressed)
        {
            System.out.println("cmd.keyCode = " + command.keyCode);

            // Only keypad 5 starts a jump, yet releasing any key clears thrust.
            if (command.keyCode == Canvas.KEY_NUM5)
            {
                if(!GameState.player.exiting)
                {
                    GameState.player.thrusting = true;
                    GameState.player.startJump();
                }
            }
        }
        else
        {
            GameState.player.thrusting = false;
        }
    }

}
