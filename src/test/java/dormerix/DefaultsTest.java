/*
 * Runs the game on a 360 by 640 emulated screen with data.txt renamed away, so the loader finds no
 * settings file, then checks the built-in values and one coin pattern read from its image. The
 * rename happens once before both tests and is undone once after them, and both tests share one
 * loader and one run.
 */
package dormerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import dormerix.sprite.Coin;
import dormerix.sprite.CoinSpot;
import dormerix.sprite.Difficulty;
import dormerix.sprite.GameLoader;
import dormerix.sprite.GameState;
import dormerix.sprite.Score;

// The game started without data.txt: the defaults stand, and Coin.count reaches the test's coin pattern data_7.png
public class DefaultsTest
{
    private static File data;
    private static File hidden;
    private static GameLoader loader;

    @BeforeClass
    public static void startWithoutData() throws Exception
    {
        // Found on the class path, so it is the file the loader's /data.txt names; the assertion
        // stops the class if the rename fails, since the tests would otherwise read the real
        // settings.
        data = new File(GameLoader.class.getResource("/data.txt").toURI());
        hidden = new File(data.getPath() + ".hidden");
        assertTrue(data.renameTo(hidden));
        Device.start(360, 640);
        loader = Device.startGame();
    }

    @AfterClass
    public static void restore()
    {
        // Puts the file back so test classes run later, such as GameTest, read their settings
        // again; the result of the rename is not checked.
        hidden.renameTo(data);
    }

    @Test
    public void withoutDataTxtTheDefaultsStand()
    {
        assertEquals(100, Score.bonus);
        assertEquals(0, Difficulty.level);
        assertEquals(10, Coin.count);
        assertEquals(10, Coin.instances.length);
        Device.frame(loader, 20);
        assertTrue(GameState.started);
    }

    @Test
    public void aCoinPatternKeepsOpaqueRedPixelsOnly()
    {
        // red, red seen through, dark red, orange, pink, a lighter red
        Coin pattern = Coin.instances[6];
        assertEquals(2, pattern.coinCount);
        assertEquals(0.0f, ((CoinSpot)pattern.positions.elementAt(0)).x, 0.0f);
        assertEquals(5.0f, ((CoinSpot)pattern.positions.elementAt(1)).x, 0.0f);
    }
}
