/*
 * Drives a 640 by 360 game, lands a rocket on the mummy after twenty frames, then checks the next
 * frame: the mummy is exiting, and its dead sprite, placed by the rotated mapping, overlaps the
 * rocket's pixels.
 */
package dormerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import dormerix.core.Screen;
import dormerix.sprite.GameLoader;
import dormerix.sprite.GameState;
import dormerix.sprite.Mummy;

public class LandscapeTest
{
    @Test
    public void landscapeDrawsTheWorldRotatedAndWhatKillsOnTheMummy()
    {
        Device.start(640, 360);
        GameLoader loader = Device.startGame();
        Mummy mummy = GameState.player;
        assertTrue(GameState.flipped);
        Device.frame(loader, 20);
        GameTest.rocketOnMummy(mummy);
        int[] pixels = Device.frame(loader, 1);
        assertTrue(mummy.exiting);
        // world y runs right to left across the screen, world x down it
        int[] body = Device.bounds(pixels, GameTest.DEAD);
        // Because world y runs right to left, subtracting posY plus frameHeight from the screen
        // width gives the first bound checked for the dead sprite.
        assertEquals((int)(Screen.width - (mummy.posY + Mummy.frameHeight)), body[0]);
        assertEquals((int)(mummy.posX - GameState.cameraX), body[1]);
        assertTrue(GameTest.overlap(body, Device.bounds(pixels, GameTest.ROCKET)));
    }
}
