package dormerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import dormerix.core.PointerEvent;
import dormerix.sprite.AnimatedSprite;
import dormerix.sprite.CareerData;
import dormerix.sprite.Coin;
import dormerix.sprite.CoinSpot;
import dormerix.sprite.Config;
import dormerix.sprite.GameLoader;
import dormerix.sprite.GameState;
import dormerix.sprite.Mummy;
import dormerix.sprite.ObstacleSpawner;
import dormerix.sprite.Score;
import dormerix.sprite.SessionData;
import dormerix.sprite.SpriteBank;

// The rules the jobs rest on
public class RulesTest
{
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
        loader = Device.startGame();
        mummy = GameState.player;
        Device.frame(loader, 20);
    }

    @Test
    public void animationFramesAdvanceAndWrap()
    {
        // three frames at sixteen a second
        AnimatedSprite trap = SpriteBank.sprites[7];
        trap.advance(100 - 20);
        assertEquals(1, trap.getCurrentFrame());
        trap.advance(100);
        assertEquals(0, trap.getCurrentFrame());
        trap.advance(60);
        assertEquals(1, trap.getCurrentFrame());
        assertSame(trap.getFrame(1), trap.getFrame(4));
        assertSame(trap.getFrame(2), trap.getFrame(-1));
    }

    @Test
    public void aSpriteHitsTheMummyOnlyWhereTheirBoxesMeet()
    {
        // the rocket's box is 16..64 of its 80 pixels, the mummy's 20..80 of its 100
        AnimatedSprite rocket = SpriteBank.sprites[1];
        assertEquals(1, rocket.hitsPlayer(mummy.posX + 64.0f, mummy.posY + 16.0f));
        assertEquals(0, rocket.hitsPlayer(mummy.posX + 65.0f, mummy.posY + 16.0f));
        assertEquals(0, rocket.hitsPlayer(mummy.posX, mummy.posY + 81.0f));
    }

    @Test
    public void theMummyStopsAtTheCeilingAndLandsHardFromIt()
    {
        loader.onPointer(new PointerEvent(1));
        for (int t = 0; t < 2000; t += 20)
        {
            mummy.update(20);
        }
        assertEquals(Config.ceilingY, mummy.posY, 0.0f);
        loader.onPointer(new PointerEvent(0));
        boolean hard = false;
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
        GameTest.rocketOnMummy(mummy);
        CoinSpot wall = new CoinSpot();
        wall.index = 2;
        wall.x = mummy.posX;
        ObstacleSpawner.pillars.addElement(wall);
        ObstacleSpawner.cull(GameState.cameraX);
        assertEquals(placed, entries.size());
        assertEquals(1, ObstacleSpawner.flyers.size());
        assertEquals(1, ObstacleSpawner.pillars.size());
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
            assertTrue(pattern.y + Coin.instances[pattern.index].height * 42.0f <= Config.floorY);
            highest = Math.min(highest, pattern.y);
            lowest = Math.max(lowest, pattern.y);
        }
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
