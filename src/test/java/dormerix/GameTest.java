/*
 * Exercises the game end to end on a 360 by 640 emulated portrait screen. Each test starts a fresh
 * run through Device.startGame, drives it with 20 ms frames or direct calls to the loader's
 * pointer and key handlers, and checks positions, states, pixels and the saved career. The
 * emulator is set up once for the class, while the run restarts before every test; the career's
 * record store is not cleared between tests. Helpers drop a rocket onto the mummy and play until
 * the run ends, so tests reach death and the end of a run quickly.
 */
package dormerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import dormerix.core.KeyEvent;
import dormerix.core.PointerEvent;
import dormerix.core.Screen;
import dormerix.sprite.AnimatedSprite;
import dormerix.sprite.CareerData;
import dormerix.sprite.Coin;
import dormerix.sprite.CoinSpot;
import dormerix.sprite.Config;
import dormerix.sprite.Difficulty;
import dormerix.sprite.GameLoader;
import dormerix.sprite.GameState;
import dormerix.sprite.Mummy;
import dormerix.sprite.ObstacleSpawner;
import dormerix.sprite.Score;
import dormerix.sprite.SessionData;
import dormerix.sprite.SpriteBank;
import dormerix.ui.ScreenManager;

// The jobs of the game on a portrait screen, played as the MIDlet, its frame loop and its canvas play them,
// then the rules they rest on
public class GameTest
{
    /**
     * Compared exactly against a pixel's low 24 bits by Device.bounds, so the drawn art must use
     * these very colours.
     */
    static final int ROCKET = 0xdc3c14;
    static final int DEAD = 0x6e6e6e;
    static final int COIN = 0xffd700;

    private GameLoader loader;
    private Mummy mummy;

    @BeforeClass
    public static void device()
    {
        Device.start(360, 640);
    }

    @Before
    public void start()
    {
        // Restarted and reseeded before every test, so each begins from the same spawner numbers;
        // mummy caches GameState.player.
        loader = Device.startGame();
        mummy = GameState.player;
    }

    private void play(int milliseconds)
    {
        // Runs whole 20 ms frames until the total reaches the given time, so play(100) runs five
        // frames and play(30) runs two.
        for (int t = 0; t < milliseconds; t += 20)
        {
            Device.frame(loader, 20);
        }
    }

    private float floor()
    {
        // The mummy's top when standing, the value posY must take on landing.
        return Config.floorY - Mummy.frameHeight;
    }

    // a rocket that overlaps the corner of the mummy as the last frame left it
    static CoinSpot rocketOnMummy(Mummy mummy)
    {
        // Placed 60 into the mummy's corner: per the box test below, the rocket's box starts 16
        // in, at 76, inside the mummy's box, which ends at 80, so they meet on both axes. It goes
        // straight into flyers, skipping the spawner.
        CoinSpot rocket = new CoinSpot();
        rocket.type = 2;
        rocket.index = 1;
        rocket.x = mummy.posX + 60.0f;
        rocket.y = mummy.posY + 60.0f;
        ObstacleSpawner.flyers.addElement(rocket);
        return rocket;
    }

    static boolean overlap(int[] a, int[] b)
    {
        // Works on boxes that include their edges, as Device.bounds returns them: two boxes meet
        // when, on both axes, each starts no later than the other ends, so a shared edge pixel
        // counts.
        return a[0] <= b[2] && b[0] <= a[2] && a[1] <= b[3] && b[1] <= a[3];
    }

    private void crash()
    {
        // One frame first so posX and posY hold the last frame's position, then the rocket is
        // placed; the loop stops once the run ends, or after 250 frames.
        play(20);
        rocketOnMummy(mummy);
        for (int t = 0; t < 5000 && GameState.started; t += 20)
        {
            Device.frame(loader, 20);
        }
    }

    @Test
    public void startRunsTheFrameLoop()
    {
        assertTrue(GameState.started);
        assertNotNull(ScreenManager.screen);
        float x = mummy.posX;
        int[] pixels = Device.frame(loader, 100);
        assertTrue(mummy.posX > x);
        // The pixel 50 in from the mummy's drawn top-left: world x minus cameraX gives the screen
        // column, and rows lie Screen.width pixels apart. It must not be the black the frame was
        // cleared to.
        int center = (int)(mummy.posY + 50) * Screen.width + (int)(mummy.posX - GameState.cameraX + 50);
        assertTrue((pixels[center] & 0xffffff) != 0);
    }

    @Test
    public void dataTxtSetsTheSettings()
    {
        // Values from the test data.txt; DefaultsTest expects 100, 0 and 10 without it.
        assertEquals(250, Score.bonus);
        assertEquals(1, Difficulty.level);
        assertEquals(6, Coin.count);
    }

    @Test
    public void coinPatternsComeFromTheirImages()
    {
        assertEquals(6, Coin.instances.length);
        assertEquals(6, Coin.instances[0].coinCount);
        assertEquals(13, Coin.instances[2].coinCount);
        CoinSpot tip = (CoinSpot)Coin.instances[3].positions.lastElement();
        assertEquals(2.0f, tip.x, 0.0f);
        assertEquals(2.0f, tip.y, 0.0f);
    }

    @Test
    public void spritesLoadAndAnimate()
    {
        for (int i = 0; i < 16; i++)
        {
            assertNotNull(SpriteBank.sprites[i].getFrame(0));
        }
        assertEquals(42.0f, SpriteBank.sprites[0].width, 0.0f);
        assertEquals(0, SpriteBank.sprites[0].getCurrentFrame());
        // One 200 ms frame must move the first sprite's animation on by exactly one frame.
        Device.frame(loader, 200);
        assertEquals(1, SpriteBank.sprites[0].getCurrentFrame());
    }

    @Test
    public void pressingFliesAndReleasingLands()
    {
        // Presses go straight to the loader, skipping the canvas's lock. The test expects state 1
        // while pressed, 2 within 160 ms of release, and 0, exactly at floor(), after 400 ms more.
        loader.onPointer(new PointerEvent(1));
        play(100);
        assertEquals(1, mummy.state);
        assertTrue(mummy.posY < floor());
        loader.onPointer(new PointerEvent(0));
        play(160);
        assertEquals(2, mummy.state);
        play(400);
        assertEquals(0, mummy.state);
        assertEquals(floor(), mummy.posY, 0.0f);
    }

    @Test
    public void keyFiveFlies()
    {
        // Key 2 must not lift the mummy; key 5 must, and releasing it must bring the mummy back to
        // state 0 within 560 ms.
        loader.onKey(new KeyEvent(Canvas.KEY_NUM2, true));
        play(40);
        assertEquals(0, mummy.state);
        loader.onKey(new KeyEvent(Canvas.KEY_NUM5, true));
        play(100);
        assertEquals(1, mummy.state);
        assertTrue(mummy.posY < floor());
        loader.onKey(new KeyEvent(Canvas.KEY_NUM5, false));
        play(560);
        assertEquals(0, mummy.state);
    }

    @Test
    public void theWorldComesFromAheadIsDrawnAndDroppedBehind() throws Exception
    {
        // The mummy's screen column, 90 here: each update sets cameraX to posX minus a quarter of
        // the 360 screenWidth, so the column must not change.
        float screenX = mummy.posX - GameState.cameraX;
        CoinSpot rocket = new CoinSpot();
        rocket.index = 1;
        rocket.x = mummy.posX + 1000.0f;
        rocket.y = Config.ceilingY;
        float rocketX = rocket.x;
        ObstacleSpawner.flyers.addElement(rocket);
        Vector entries = Device.spawned("entries");
        float rightEdge = 0.0f;
        // Plays until the spawner's first entry appears, noting the view's right edge before each
        // frame, so the entry can be checked to have been placed beyond what was visible.
        for (int t = 0; entries.isEmpty() && t < 10000; t += 20)
        {
            rightEdge = GameState.cameraX + Config.screenWidth;
            Device.frame(loader, 20);
        }
        CoinSpot first = (CoinSpot)entries.elementAt(0);
        assertTrue(first.x >= rightEdge);
        int[] pixels = Device.frame(loader, 20);
        // Plays until the first entry lies at least 60 pixels inside the view's right edge, so
        // part of it is drawn.
        for (int t = 0; first.x > GameState.cameraX + Config.screenWidth - 60.0f && t < 5000; t += 20)
        {
            pixels = Device.frame(loader, 20);
        }
        assertEquals(screenX, mummy.posX - GameState.cameraX, 0.001f);
        int drawn = 0;
        for (int i = 0; i < pixels.length; i++)
        {
            int x = i % Screen.width;
            // Counts non-black pixels outside the 100-pixel column that holds the mummy, so only
            // the rest of the world's drawing counts.
            if ((pixels[i] & 0xffffff) != 0 && (x < screenX || x > screenX + 100)) drawn++;
        }
        assertTrue(drawn > 0);
        // the rocket comes on and steers to the mummy's height
        assertTrue(rocket.x < rocketX);
        assertTrue(rocket.y > Config.ceilingY);
        // Moving the mummy 2000 ahead pulls the view past everything placed, and a single frame
        // must drop both the entry and the rocket.
        mummy.posX += 2000.0f;
        Device.frame(loader, 20);
        assertFalse(entries.contains(first));
        assertFalse(ObstacleSpawner.flyers.contains(rocket));
    }

    @Test
    public void touchingACoinTakesIt() throws Exception
    {
        // The test treats entryGroups as running parallel to entries, element i holding the coins
        // of entry i, and treats type 1 as a coin pattern.
        Vector entries = Device.spawned("entries");
        Vector groups = Device.spawned("entryGroups");
        play(20);
        CoinSpot coin = null;
        // Spawns at most 1000 times until some entry has type 1, then takes the first coin of the
        // last such entry.
        for (int n = 0; coin == null && n < 1000; n++)
        {
            ObstacleSpawner.spawn();
            for (int i = 0; i < entries.size(); i++)
            {
                if (((CoinSpot)entries.elementAt(i)).type == 1)
                {
                    coin = (CoinSpot)((Vector)groups.elementAt(i)).elementAt(0);
                }
            }
        }
        int points = Score.points;
        // Placed 30 into the mummy's corner, a 1 ms frame, which barely moves anything, must add
        // one to the run's score and to Score.points.
        coin.x = mummy.posX + 30.0f;
        coin.y = mummy.posY + 30.0f;
        Device.frame(loader, 1);
        assertEquals(1, SessionData.score);
        assertEquals(points + 1, Score.points);
        // it counts once, and is no longer drawn
        Device.frame(loader, 1);
        assertEquals(1, SessionData.score);
        // The taken coin is moved into view near the top; coin-coloured pixels may then appear
        // only below row 60, so that coin is not drawn.
        coin.x = GameState.cameraX + 200.0f;
        coin.y = 10.0f;
        int[] coins = Device.bounds(Device.frame(loader, 1), COIN);
        assertTrue(coins == null || coins[1] > 60);
    }

    @Test
    public void anObstacleKillsTheMummyWhichFallsAndEndsTheRun()
    {
        // Flying 300 ms first makes the hit happen in the air: it must set exiting and state 4
        // while the run goes on, and the run must end only once the body reaches floor().
        loader.onPointer(new PointerEvent(1));
        play(300);
        rocketOnMummy(mummy);
        Device.frame(loader, 1);
        assertTrue(mummy.exiting);
        assertEquals(4, mummy.state);
        assertTrue(GameState.started);
        play(2000);
        assertEquals(floor(), mummy.posY, 0.0f);
        assertFalse(GameState.started);
    }

    @Test
    public void harderObstaclesComeAsTheRunGoesOn() throws Exception
    {
        Vector entries = Device.spawned("entries");
        for (int i = 0; i < 300; i++)
        {
            ObstacleSpawner.spawn();
        }
        assertTrue(ObstacleSpawner.flyers.isEmpty() && ObstacleSpawner.pillars.isEmpty());
        for (int i = 0; i < entries.size(); i++)
        {
            assertTrue(((CoinSpot)entries.elementAt(i)).index != 11);
        }
        // Moving 10000 ahead adds 1000 to the distance, (posX - startX) / 10, which the 800 ms of
        // play write into SessionData.distance. The test expects no flyers, pillars or index 11
        // entries in the first 300 spawns, and some of each after.
        mummy.posX += 10000.0f;
        play(800);
        for (int i = 0; i < 300; i++)
        {
            ObstacleSpawner.spawn();
        }
        assertFalse(ObstacleSpawner.flyers.isEmpty());
        assertFalse(ObstacleSpawner.pillars.isEmpty());
        boolean harderGroup = false;
        for (int i = 0; i < entries.size(); i++)
        {
            harderGroup |= ((CoinSpot)entries.elementAt(i)).index == 11;
        }
        assertTrue(harderGroup);
    }

    @Test
    public void theRunsCoinsStayInTheCareer()
    {
        // crash ends the run with setStarted(false), which adds SessionData.score to the career;
        // the test expects no coin to be taken while crash plays.
        int career = CareerData.coins;
        SessionData.score = 3;
        crash();
        assertEquals(career + 3, CareerData.coins);
        // started again
        CareerData.reset();
        CareerData.load();
        assertEquals(career + 3, CareerData.coins);
    }

    @Test
    public void aPressAfterTheRunStartsTheNext()
    {
        // During a run a press must not set the mummy back; after the crash it must start a new
        // run: started true, exiting false, the score back to 0 from 2, and posX behind where it
        // was.
        play(500);
        float x = mummy.posX;
        loader.onPointer(new PointerEvent(1));
        assertTrue(mummy.posX >= x);
        crash();
        SessionData.score = 2;
        loader.onPointer(new PointerEvent(1));
        assertTrue(GameState.started);
        assertFalse(GameState.player.exiting);
        assertEquals(0, SessionData.score);
        assertTrue(GameState.player.posX < x);
    }

    @Test
    public void portraitDrawsTheWorldAsItIs()
    {
        assertFalse(GameState.flipped);
        play(20);
        rocketOnMummy(mummy);
        int[] pixels = Device.frame(loader, 1);
        assertTrue(mummy.exiting);
        int[] body = Device.bounds(pixels, DEAD);
        // Without a flip, the dead body's grey box must begin exactly at the mummy's world
        // position minus cameraX, and at row posY.
        assertEquals((int)(mummy.posX - GameState.cameraX), body[0]);
        assertEquals((int)mummy.posY, body[1]);
        assertTrue(overlap(body, Device.bounds(pixels, ROCKET)));
    }

    @Test
    public void animationFramesAdvanceAndWrap()
    {
        // three frames at sixteen a second
        AnimatedSprite trap = SpriteBank.sprites[7];
        // At sixteen a second each frame lasts 62.5 ms, so the expected frames follow from the
        // time added up: 100 ms gives frame 1, 200 ms gives 3, which wraps to 0 of three, and 260
        // ms gives 4, which wraps to 1.
        trap.advance(100);
        assertEquals(1, trap.getCurrentFrame());
        trap.advance(100);
        assertEquals(0, trap.getCurrentFrame());
        trap.advance(60);
        assertEquals(1, trap.getCurrentFrame());
        // Indexes wrap both ways over three frames: 4 gives frame 1 and -1 gives frame 2.
        assertSame(trap.getFrame(1), trap.getFrame(4));
        assertSame(trap.getFrame(2), trap.getFrame(-1));
        // frames loaded again take the place of the old ones
        AnimatedSprite twin = SpriteBank.sprites[8];
        // After loading trap's frames, twin's frame 3 must be trap's frame 0, so the new frames
        // replace twin's own and wrap over trap's three.
        twin.loadFrames(trap.frames, 0, 64.0f, 400.0f, 16.0f);
        assertSame(trap.getFrame(0), twin.getFrame(3));
    }

    @Test
    public void aSpriteHitsTheMummyOnlyWhereTheirBoxesMeet()
    {
        // the rocket's box is 16..64 of its 80 pixels, the mummy's 20..80 of its 100
        play(20);
        AnimatedSprite rocket = SpriteBank.sprites[1];
        // At x + 64 the rocket's box starts at 80, where the mummy's ends, so they touch; at x +
        // 65 it starts at 81 and misses. At y + 81 it starts at 97, below the mummy's 80.
        assertEquals(1, rocket.hitsPlayer(mummy.posX + 64.0f, mummy.posY + 16.0f));
        assertEquals(0, rocket.hitsPlayer(mummy.posX + 65.0f, mummy.posY + 16.0f));
        assertEquals(0, rocket.hitsPlayer(mummy.posX, mummy.posY + 81.0f));
    }

    @Test
    public void theMummyStopsAtTheCeilingAndLandsHardFromIt()
    {
        play(20);
        loader.onPointer(new PointerEvent(1));
        // Updates the mummy alone, skipping the rest of the world; 2000 ms of flying must pin posY
        // at ceilingY.
        for (int t = 0; t < 2000; t += 20)
        {
            mummy.update(20);
        }
        assertEquals(Config.ceilingY, mummy.posY, 0.0f);
        loader.onPointer(new PointerEvent(0));
        boolean hard = false;
        // Falling from the ceiling, state 3 must appear at least once before the mummy settles
        // into state 0 on the floor.
        for (int t = 0; t < 3000 && mummy.state != 0; t += 20)
        {
            mummy.update(20);
            hard |= mummy.state == 3;
        }
        assertTrue(hard);
        assertEquals(0, mummy.state);
        assertEquals(Config.floorY - Mummy.frameHeight, mummy.posY, 0.0f);
    }

    @Test
    public void theSpawnerKeepsWhatIsAheadAndDropsRocketsAndWallsBehind() throws Exception
    {
        Vector entries = Device.spawned("entries");
        for (int t = 0; entries.isEmpty() && t < 10000; t += 20)
        {
            Device.frame(loader, 20);
        }
        int placed = entries.size();
        rocketOnMummy(mummy);
        CoinSpot wall = new CoinSpot();
        wall.index = 2;
        wall.x = mummy.posX;
        ObstacleSpawner.pillars.addElement(wall);
        // A rocket and a wall at the mummy are still near the view, so culling at cameraX must
        // keep them and every entry.
        ObstacleSpawner.cull(GameState.cameraX);
        assertEquals(placed, entries.size());
        assertEquals(1, ObstacleSpawner.flyers.size());
        assertEquals(1, ObstacleSpawner.pillars.size());
        // One pixel past the rocket's x plus despawnMargin must drop both the rocket and the wall.
        ObstacleSpawner.cull(mummy.posX + 60.0f + Config.despawnMargin + 1.0f);
        assertTrue(ObstacleSpawner.flyers.isEmpty());
        assertTrue(ObstacleSpawner.pillars.isEmpty());
    }

    @Test
    public void coinPatternsAndRocketsArePlacedWithinTheMummysReach() throws Exception
    {
        SessionData.distance = 1000;
        for (int i = 0; i < 40; i++)
        {
            ObstacleSpawner.update(0);
        }
        for (int i = 0; i < 300; i++)
        {
            ObstacleSpawner.spawn();
        }
        Vector entries = Device.spawned("entries");
        float highest = Config.floorY;
        float lowest = 0.0f;
        for (int i = 0; i < entries.size(); i++)
        {
            CoinSpot pattern = (CoinSpot)entries.elementAt(i);
            if (pattern.type != 1) continue;
            assertTrue(pattern.y >= Config.groundY);
            // A pattern's height is counted in 42-pixel rows, the width spritesLoadAndAnimate
            // expects of sprite 0, so the whole pattern must lie between groundY and floorY.
            assertTrue(pattern.y + Coin.instances[pattern.index].height * 42.0f <= Config.floorY);
            highest = Math.min(highest, pattern.y);
            lowest = Math.max(lowest, pattern.y);
        }
        // A lowest greater than the highest means patterns were placed at more than one height.
        assertTrue(lowest > highest);
        assertFalse(ObstacleSpawner.flyers.isEmpty());
        for (int i = 0; i < ObstacleSpawner.flyers.size(); i++)
        {
            float y = ((CoinSpot)ObstacleSpawner.flyers.elementAt(i)).y;
            assertTrue(y >= Config.groundY && y < Config.floorY);
        }
    }

    @Test
    public void eachMilestoneGrantsTheBonusOnce()
    {
        Score.reset();
        Score.onMilestone(2);
        Score.onMilestone(2);
        // A repeated id adds nothing; a new id adds the bonus once more.
        assertEquals(Score.bonus, Score.points);
        Score.onMilestone(3);
        assertEquals(2 * Score.bonus, Score.points);
    }

    @Test
    public void theCareerIsSavedAndLoadedBack()
    {
        CareerData.coins = 42;
        CareerData.unlockDefaults();
        CareerData.musicOn = false;
        CareerData.save();
        CareerData.reset();
        CareerData.load();
        assertEquals(42, CareerData.coins);
        // unlockDefaults must leave a progress of 17 and grid entry 16 at 3, and both must survive
        // save and load along with coins and musicOn.
        assertEquals(17, CareerData.getProgress());
        assertEquals(3, CareerData.grid[16]);
        assertFalse(CareerData.musicOn);
    }

    @Test
    public void withoutARecordTheCareerStartsAfresh() throws Exception
    {
        CareerData.coins = 9;
        CareerData.save();
        try
        {
            // With the UserCareer store deleted, or already absent, load has nothing to read, so
            // coins must fall back to 0 and music to on.
            RecordStore.deleteRecordStore("UserCareer");
        }
        catch (RecordStoreNotFoundException e)
        {
        }
        CareerData.load();
        assertEquals(0, CareerData.coins);
        assertTrue(CareerData.musicOn);
    }
}
