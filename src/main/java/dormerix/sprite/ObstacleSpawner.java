/*
 * Generates, moves, draws and removes the run's obstacles and coin patterns, all kept in static
 * state shared across calls. spawn lays out one placement at the cursor nextX and pushes the
 * cursor forward. update moves flyers, tests each object against the player, collects coins and
 * raises the difficulty with distance. cull drops what the camera has passed, and draw renders
 * what remains. entries and entryGroups are parallel lists: group i holds the coins of entry i,
 * or, for a single obstacle, one marker whose type must be 1 for it to be drawn and hit.
 */
package dormerix.sprite;

import dormerix.core.GameClock;
import dormerix.core.Screen;
import java.util.Vector;

public final class ObstacleSpawner {
    /**
     * Percent chance that a spawn call places anything. These initial values hold only until reset
     * sets the starting chances, and update then moves them with difficulty.
     */
    private static int spawnChance = 40;
    private static int spawnCounter = 0;
    private static int groupChance = 40;
    private static int patternChance = 60;
    private static int flyerChance = 0;
    private static int pillarChance = 0;
    /**
     * World x where the next placement starts; each placement and each empty spawn call moves it
     * forward.
     */
    public static float nextX = 1300.0f;
    /**
     * Half the opening between a pair of pillar walls, taken from the screen height when the class
     * loads.
     */
    public static float gapHeight = Config.screenHeight / 4.0f;
    private static int difficulty = 0;
    /**
     * Type of the last entry placed, so coin patterns never follow each other directly; flyers
     * leave it unchanged.
     */
    private static int lastType = 0;
    private static Vector entries = new Vector();
    private static Vector entryGroups = new Vector();
    public static Vector flyers = new Vector();
    public static Vector pillars = new Vector();
    private static Vector floaters = new Vector();
    /**
     * How often each of the five types has been picked, including picks whose chance roll then
     * failed; spawn uses it to spread the types out.
     */
    private static int[] typeCounts = new int[5];
    /**
     * The same tally for coin patterns, one slot per pattern counted by Coin.count.
     */
    private static int[] patternCounts = new int[Coin.count];

    public static void reset() {
        ObstacleSpawner.spawnCounter = 0;
        ObstacleSpawner.difficulty = 0;
        ObstacleSpawner.spawnChance = 20;
        ObstacleSpawner.groupChance = 40;
        ObstacleSpawner.patternChance = 50;
        ObstacleSpawner.flyerChance = 0;
        ObstacleSpawner.pillarChance = 0;
        ObstacleSpawner.nextX = 1300.0f;
        ObstacleSpawner.entries.removeAllElements();
        ObstacleSpawner.flyers.removeAllElements();
        ObstacleSpawner.pillars.removeAllElements();
        ObstacleSpawner.floaters.removeAllElements();
        // Empties each group before dropping the list of groups.
        for (int i = 0; i < ObstacleSpawner.entryGroups.size(); ++i) {
            ((Vector)ObstacleSpawner.entryGroups.elementAt(i)).removeAllElements();
        }
        ObstacleSpawner.entryGroups.removeAllElements();
        for (int i = 0; i < ObstacleSpawner.typeCounts.length; ++i) {
            ObstacleSpawner.typeCounts[i] = 0;
        }
        for (int i = 0; i < ObstacleSpawner.patternCounts.length; ++i) {
            ObstacleSpawner.patternCounts[i] = 0;
        }
    }

    /**
     * Either advances nextX by a tenth of the spacing or, at spawnChance percent odds, loops until
     * a picked type passes its own roll and is placed. A type whose roll fails, or whose condition
     * is unmet, just leads to another pick.
     */
    public static void spawn() {
        if (GameClock.nextInt(100) < ObstacleSpawner.spawnChance) {
            boolean placed = false;
            while (!placed) {
                placed = true;
                // Starts at 1 so nextInt below never gets a zero bound, even before anything has
                // been picked.
                int mostUsed = 1;
                int types = ObstacleSpawner.typeCounts.length;
                for (int i = 0; i < types; ++i) {
                    if (ObstacleSpawner.typeCounts[i] > mostUsed) {
                        mostUsed = ObstacleSpawner.typeCounts[i];
                    }
                }
                // pick a type, favouring the ones used less often so far
                int type;
                // Assuming nextInt(n) returns 0 to n-1, a type counted two or fewer times is
                // always kept. With counts {5,0,0,0,0}, type 0 survives only on a draw of 3 or 4,
                // two chances in five.
                do {
                    type = GameClock.nextInt(types);
                } while (GameClock.nextInt(mostUsed) < ObstacleSpawner.typeCounts[type] - 2);
                // Counted at pick time, before the type's own roll, so failed attempts still weigh
                // against that type.
                ++ObstacleSpawner.typeCounts[type];
                if (type == 0 && GameClock.nextInt(100) < 0) {
                    CoinSpot coinSpot = new CoinSpot();
                    coinSpot.type = type;
                    do {
                        coinSpot.index = 7 + GameClock.nextInt(5);
                    } while (SpriteBank.sprites[coinSpot.index].minDifficulty > ObstacleSpawner.difficulty);
                    coinSpot.x = ObstacleSpawner.nextX;
                    coinSpot.y = Config.groundY - GameClock.nextInt((int)(Config.screenHeight - SpriteBank.sprites[coinSpot.index].height) / 10) * 10.0f;
                    ObstacleSpawner.nextX += SpriteBank.sprites[coinSpot.index].width;
                    ObstacleSpawner.nextX += GameClock.nextInt((int)Config.spacing);
                    ObstacleSpawner.entries.addElement(coinSpot);
                    Vector<CoinSpot> coins = new Vector<CoinSpot>();
                    CoinSpot coin = new CoinSpot();
                    coin.type = 1;
                    coins.addElement(coin);
                    ObstacleSpawner.entryGroups.addElement(coins);
                    ObstacleSpawner.lastType = type;
                    continue;
                }
                // A coin pattern needs lastType other than 1; otherwise this pick falls through
                // and the loop retries.
                if (type == 1 && ObstacleSpawner.lastType != 1) {
                    if (GameClock.nextInt(100) < ObstacleSpawner.patternChance) {
                        CoinSpot spot = new CoinSpot();
                        spot.type = type;
                        int mostUsedPattern = 1;
                        for (int j = 0; j < Coin.count; ++j) {
                            if (ObstacleSpawner.patternCounts[j] <= mostUsedPattern) continue;
                            mostUsedPattern = ObstacleSpawner.patternCounts[j];
                        }
                        // Same rejection weighting as the type pick, applied across the patterns.
                        do {
                            spot.index = GameClock.nextInt(Coin.count);
                        } while (GameClock.nextInt(mostUsedPattern) < ObstacleSpawner.patternCounts[spot.index] - 2);
                        ++ObstacleSpawner.patternCounts[spot.index];
                        // Pattern cells are measured in coin sprite units, so pattern positions
                        // and width are scaled by sprite 0's size.
                        float coinWidth = SpriteBank.sprites[0].width;
                        float coinHeight = SpriteBank.sprites[0].height;
                        spot.x = ObstacleSpawner.nextX;
                        // room is the vertical slack between groundY and floorY left after the
                        // pattern's height. When it is zero or negative, the pattern stays at
                        // groundY and nextInt is not called.
                        int room = (int)(Config.floorY - Config.groundY - Coin.instances[spot.index].height * coinHeight);
                        spot.y = Config.groundY;
                        if (room > 0) {
                            spot.y += GameClock.nextInt(room);
                        }
                        // Reserves the pattern's width plus 128 plus a random share of the spacing
                        // before the next placement.
                        ObstacleSpawner.nextX += Coin.instances[spot.index].width * coinWidth + 128.0f + GameClock.nextInt((int)Config.spacing);
                        ObstacleSpawner.entries.addElement(spot);
                        Vector<CoinSpot> coins = new Vector<CoinSpot>();
                        // One CoinSpot per coin, placed at the pattern's offset scaled to world
                        // units; type 1 marks it as not yet collected.
                        for (int j = 0; j < Coin.instances[spot.index].coinCount; ++j) {
                            CoinSpot coin = new CoinSpot();
                            coin.type = 1;
                            coin.index = 0;
                            coin.x = spot.x + ((CoinSpot)Coin.instances[spot.index].positions.elementAt(j)).x * coinWidth;
                            coin.y = spot.y + ((CoinSpot)Coin.instances[spot.index].positions.elementAt(j)).y * coinHeight;
                            coins.addElement(coin);
                        }
                        ObstacleSpawner.entryGroups.addElement(coins);
                        ObstacleSpawner.lastType = type;
                        continue;
                    }
                }
                // Flyers start 1800 units past the cursor, at a random height from groundY up to
                // floorY, and reserve only two rocket widths of cursor space. They go to their own
                // list.
                if (type == 2 && GameState.mode != 2) {
                    if (GameClock.nextInt(100) < ObstacleSpawner.flyerChance) {
                        CoinSpot coinSpot = new CoinSpot();
                        coinSpot.type = type;
                        coinSpot.index = 1;
                        coinSpot.x = ObstacleSpawner.nextX + 1800.0f;
                        coinSpot.y = Config.groundY + GameClock.nextInt((int)(Config.floorY - Config.groundY));
                        ObstacleSpawner.nextX += 2.0f * SpriteBank.sprites[1].width;
                        ObstacleSpawner.flyers.addElement(coinSpot);
                        continue;
                    }
                }
                if (type == 3) {
                    if (GameClock.nextInt(100) < ObstacleSpawner.pillarChance) {
                        CoinSpot[] walls = new CoinSpot[]{new CoinSpot(), new CoinSpot()};
                        // Spacing before and after the pillar pair keeps it clear of its
                        // neighbours.
                        ObstacleSpawner.nextX += Config.spacing;
                        // gapCenter lies from groundY+gapHeight up to
                        // groundY+screenHeight-gapHeight, so each wall can sit gapHeight away from
                        // it.
                        float gapCenter = Config.groundY + gapHeight + GameClock.nextInt((int)(Config.screenHeight - 2.0f * gapHeight));
                        walls[0].type = type;
                        walls[0].index = 2;
                        walls[0].x = ObstacleSpawner.nextX;
                        // The upper wall is placed so its end lands gapHeight before gapCenter,
                        // using the sprite's width on a landscape screen since axes swap there.
                        // With gapCenter 500 and gapHeight 200, the upper wall ends at 300 and the
                        // lower starts at 700, leaving a 400 unit opening.
                        if (Screen.height >= Screen.width) {
                            walls[0].y = gapCenter - SpriteBank.sprites[2].height - gapHeight;
                        } else {
                            walls[0].y = gapCenter - SpriteBank.sprites[2].width - gapHeight;
                        }
                        ObstacleSpawner.pillars.addElement(walls[0]);
                        walls[1].type = type;
                        walls[1].index = 3;
                        walls[1].x = ObstacleSpawner.nextX;
                        walls[1].y = gapCenter + gapHeight;
                        ObstacleSpawner.pillars.addElement(walls[1]);
                        ObstacleSpawner.nextX += Config.spacing;
                        ObstacleSpawner.lastType = type;
                        continue;
                    }
                }
                if (type == 4) {
                    if (GameClock.nextInt(100) < ObstacleSpawner.groupChance) {
                        int group;
                        do {
                            // Only groups whose minDifficulty is at or below the current
                            // difficulty qualify; at least one must, or this loop never ends.
                            group = GameClock.nextInt(Difficulty.count);
                        } while (Difficulty.groups[group].minDifficulty > ObstacleSpawner.difficulty);
                        int itemCount = Difficulty.groups[group].itemCount;
                        float centerOffset = Difficulty.groups[group].centerOffset;
                        for (int j = 0; j < itemCount; ++j) {
                            CoinSpot spot = new CoinSpot();
                            spot.type = 4;
                            // Item indexes are offset by 7 into SpriteBank. x is placed relative
                            // to the cursor minus centerOffset, while y is used as stored.
                            spot.index = 7 + ((CoinSpot)Difficulty.groups[group].items.elementAt(j)).index;
                            spot.x = ObstacleSpawner.nextX + ((CoinSpot)Difficulty.groups[group].items.elementAt(j)).x - centerOffset;
                            spot.y = ((CoinSpot)Difficulty.groups[group].items.elementAt(j)).y;
                            ObstacleSpawner.entries.addElement(spot);
                            // Each item gets its own one-element marker group, so entries and
                            // entryGroups stay index-aligned.
                            Vector<CoinSpot> coins = new Vector<CoinSpot>();
                            CoinSpot coinSpot = new CoinSpot();
                            coinSpot.type = 1;
                            coins.addElement(coinSpot);
                            ObstacleSpawner.entryGroups.addElement(coins);
                        }
                        ObstacleSpawner.nextX += Difficulty.groups[group].spacing;
                        ObstacleSpawner.nextX += Config.spacing + GameClock.nextInt((int)Config.spacing / 2);
                        ObstacleSpawner.lastType = type;
                        continue;
                    }
                }
                // Nothing was placed in this round, so the outer loop picks again.
                placed = false;
            }
            return;
        }
        // Calls that place nothing still advance the cursor, so empty stretches grow with each
        // failed spawnChance roll.
        ObstacleSpawner.nextX += Config.spacing / 10.0f;
    }

    /**
     * Removes from the front of each list the items whose x (plus its width, for entries) plus
     * despawnMargin is behind cameraX. It stops at the first item still in reach, so it relies on
     * each list being ordered by x.
     */
    public static void cull(float cameraX) {
        int n;
        int entryCount = ObstacleSpawner.entries.size();
        for (int i = 0; i < entryCount; ++i) {
            // Single obstacles use their sprite's width and coin patterns use the pattern width in
            // coin units. Any other type is not removed; the loop spends an iteration on the same
            // front entry.
            if (((CoinSpot)ObstacleSpawner.entries.elementAt(0)).type == 0 || ((CoinSpot)ObstacleSpawner.entries.elementAt(0)).type == 4) {
                if (!(cameraX > ((CoinSpot)ObstacleSpawner.entries.elementAt(0)).x + SpriteBank.sprites[((CoinSpot)ObstacleSpawner.entries.elementAt(0)).index].width + Config.despawnMargin)) break;
            } else if (((CoinSpot)ObstacleSpawner.entries.elementAt(0)).type == 1) {
                if (!(cameraX > ((CoinSpot)ObstacleSpawner.entries.elementAt(0)).x + Coin.instances[((CoinSpot)ObstacleSpawner.entries.elementAt(0)).index].width * SpriteBank.sprites[0].width + Config.despawnMargin)) break;
            } else {
                continue;
            }
            // Entry and group are removed together to keep the two lists aligned.
            ObstacleSpawner.entries.removeElementAt(0);
            ((Vector)ObstacleSpawner.entryGroups.elementAt(0)).removeAllElements();
            ObstacleSpawner.entryGroups.removeElementAt(0);
        }
        int count = ObstacleSpawner.flyers.size();
        // n < count is tested first, so an emptied list is never read.
        for (n = 0; n < count && cameraX > ((CoinSpot)ObstacleSpawner.flyers.elementAt(0)).x + Config.despawnMargin; ++n) {
            ObstacleSpawner.flyers.removeElementAt(0);
        }
        count = ObstacleSpawner.pillars.size();
        for (n = 0; n < count && cameraX > ((CoinSpot)ObstacleSpawner.pillars.elementAt(0)).x + Config.despawnMargin; ++n) {
            ObstacleSpawner.pillars.removeElementAt(0);
        }
        count = ObstacleSpawner.floaters.size();
        for (n = 0; n < count && cameraX > ((CoinSpot)ObstacleSpawner.floaters.elementAt(0)).x + Config.despawnMargin; ++n) {
            ObstacleSpawner.floaters.removeElementAt(0);
        }
    }

    /**
     * Single obstacles are drawn only while their marker is 1, and pattern coins one by one until
     * collected.
     */
    public static void draw() {
        int entryCount = ObstacleSpawner.entries.size();
        for (int i = 0; i < entryCount; ++i) {
            int index = ((CoinSpot)ObstacleSpawner.entries.elementAt(i)).index;
            if (((CoinSpot)ObstacleSpawner.entries.elementAt(i)).type == 0 || ((CoinSpot)ObstacleSpawner.entries.elementAt(i)).type == 4) {
                if (((CoinSpot)((Vector)ObstacleSpawner.entryGroups.elementAt(i)).elementAt(0)).type != 1) continue;
                SpriteBank.sprites[((CoinSpot)ObstacleSpawner.entries.elementAt(i)).index].draw(((CoinSpot)ObstacleSpawner.entries.elementAt(i)).x, ((CoinSpot)ObstacleSpawner.entries.elementAt(i)).y);
                continue;
            }
            if (((CoinSpot)ObstacleSpawner.entries.elementAt(i)).type != 1) continue;
            int coinCount = Coin.instances[index].coinCount;
            int frame = SpriteBank.sprites[0].getCurrentFrame();
            // Coin j uses frame + j/2 truncated, so pairs of coins share a frame. Frame 14 with j
            // 3 asks for 15, which drawFrame wraps to 0 on the 15-frame coin.
            for (int j = 0; j < coinCount; ++j) {
                if (((CoinSpot)((Vector)ObstacleSpawner.entryGroups.elementAt(i)).elementAt(j)).type != 1) continue;
                // neighbouring coins spin slightly out of phase
                SpriteBank.sprites[0].drawFrame((int)(frame + j * 0.5), ((CoinSpot)((Vector)ObstacleSpawner.entryGroups.elementAt(i)).elementAt(j)).x, ((CoinSpot)((Vector)ObstacleSpawner.entryGroups.elementAt(i)).elementAt(j)).y);
            }
        }
        int count = ObstacleSpawner.flyers.size();
        for (int i = 0; i < count; ++i) {
            SpriteBank.sprites[((CoinSpot)ObstacleSpawner.flyers.elementAt(i)).index].draw(((CoinSpot)ObstacleSpawner.flyers.elementAt(i)).x, ((CoinSpot)ObstacleSpawner.flyers.elementAt(i)).y);
        }
        count = ObstacleSpawner.pillars.size();
        for (int i = 0; i < count; ++i) {
            SpriteBank.sprites[((CoinSpot)ObstacleSpawner.pillars.elementAt(i)).index].draw(((CoinSpot)ObstacleSpawner.pillars.elementAt(i)).x, ((CoinSpot)ObstacleSpawner.pillars.elementAt(i)).y);
        }
        count = ObstacleSpawner.floaters.size();
        for (int i = 0; i < count; ++i) {
            // Floaters of type 0 or below are skipped.
            if (((CoinSpot)ObstacleSpawner.floaters.elementAt(i)).type <= 0) continue;
            SpriteBank.sprites[((CoinSpot)ObstacleSpawner.floaters.elementAt(i)).index].draw(((CoinSpot)ObstacleSpawner.floaters.elementAt(i)).x, ((CoinSpot)ObstacleSpawner.floaters.elementAt(i)).y);
        }
    }

    /**
     * dt is in milliseconds. Obstacles kill the player only while it is not blinking, but coins
     * are collected regardless.
     */
    public static void update(int dt) {
        int entryCount = ObstacleSpawner.entries.size();
        // Stays false when there is no player, so no kill test runs.
        boolean hittable = false;
        if (GameState.player != null) {
            hittable = GameState.player.isNotBlinking();
        }
        for (int i = 0; i < entryCount; ++i) {
            int type = ((CoinSpot)ObstacleSpawner.entries.elementAt(i)).type;
            int index = ((CoinSpot)ObstacleSpawner.entries.elementAt(i)).index;
            float x = ((CoinSpot)ObstacleSpawner.entries.elementAt(i)).x;
            float y = ((CoinSpot)ObstacleSpawner.entries.elementAt(i)).y;
            if (type == 0 || type == 4) {
                if (!hittable) continue;
                if (((CoinSpot)((Vector)ObstacleSpawner.entryGroups.elementAt(i)).elementAt(0)).type != 1) continue;
                if (SpriteBank.sprites[index].hitsPlayer(x, y) != 1) continue;
                GameState.player.kill(true);
                continue;
            }
            if (type != 1) continue;
            int coinCount = Coin.instances[index].coinCount;
            for (int j = 0; j < coinCount; ++j) {
                float coinX = ((CoinSpot)((Vector)ObstacleSpawner.entryGroups.elementAt(i)).elementAt(j)).x;
                float coinY = ((CoinSpot)((Vector)ObstacleSpawner.entryGroups.elementAt(i)).elementAt(j)).y;
                // A touched coin still typed 1 is switched to 0, so it is neither drawn nor
                // counted again, and both score counters gain one.
                if (((CoinSpot)((Vector)ObstacleSpawner.entryGroups.elementAt(i)).elementAt(j)).type != 1 || SpriteBank.sprites[0].hitsPlayer(coinX, coinY) != 1) continue;
                ((CoinSpot)((Vector)ObstacleSpawner.entryGroups.elementAt(i)).elementAt(j)).type = 0;
                ++SessionData.score;
                ++Score.points;
                // Each threshold is checked on every collected coin, so once reached, onMilestone
                // is called again for each later coin.
                if (Score.points >= 1000) {
                    Score.onMilestone(2);
                }
                if (Score.points >= 5000) {
                    Score.onMilestone(3);
                }
                if (Score.points < 10000) continue;
                Score.onMilestone(4);
            }
        }
        int count = ObstacleSpawner.flyers.size();
        // Both steps scale with dt: steer is the vertical correction and travel the leftward move
        // per call. If spacing were 500, a 16 ms update would move each flyer 4 units.
        float steer = Config.drift / 8000.0f * dt;
        float travel = Config.spacing / 2000.0f * dt;
        for (int i = 0; i < count; ++i) {
            // flyers still ahead of the player steer towards its height
            if (GameState.player.posX + Config.lead < ((CoinSpot)ObstacleSpawner.flyers.elementAt(i)).x) {
                // The target is the player's posY plus half a Mummy frame. A step is taken only if
                // it does not cross the target, so the flyer settles within one steer of it.
                if (((CoinSpot)ObstacleSpawner.flyers.elementAt(i)).y + steer < GameState.player.posY + Mummy.frameHeight / 2.0f) {
                    ((CoinSpot)ObstacleSpawner.flyers.elementAt(i)).y += steer;
                } else if (((CoinSpot)ObstacleSpawner.flyers.elementAt(i)).y - steer > GameState.player.posY + Mummy.frameHeight / 2.0f) {
                    ((CoinSpot)ObstacleSpawner.flyers.elementAt(i)).y -= steer;
                }
            }
            ((CoinSpot)ObstacleSpawner.flyers.elementAt(i)).x -= travel;
            if (!hittable) continue;
            if (SpriteBank.sprites[((CoinSpot)ObstacleSpawner.flyers.elementAt(i)).index].hitsPlayer(((CoinSpot)ObstacleSpawner.flyers.elementAt(i)).x, ((CoinSpot)ObstacleSpawner.flyers.elementAt(i)).y) != 1) continue;
            GameState.player.kill(true);
        }
        count = ObstacleSpawner.pillars.size();
        for (int i = 0; i < count; ++i) {
            if (!hittable) continue;
            if (SpriteBank.sprites[((CoinSpot)ObstacleSpawner.pillars.elementAt(i)).index].hitsPlayer(((CoinSpot)ObstacleSpawner.pillars.elementAt(i)).x, ((CoinSpot)ObstacleSpawner.pillars.elementAt(i)).y) != 1) continue;
            GameState.player.kill(true);
        }
        // Difficulty follows distance / 50 but climbs by at most one per call, so a distance of
        // 250 targets 5 and takes up to five updates to reach.
        if (ObstacleSpawner.difficulty < SessionData.distance / 50) {
            ++ObstacleSpawner.difficulty;
            // spawnChance climbs 2 per level from reset's 20 to exactly 100. groupChance stops at
            // 90 and patternChance falls to 10. Flyers start after level 5 and pillars after level
            // 8, each gaining one percent per level.
            if (ObstacleSpawner.spawnChance < 100) {
                ObstacleSpawner.spawnChance += 2;
            }
            if (ObstacleSpawner.groupChance < 90) {
                ObstacleSpawner.groupChance += 2;
            }
            if (ObstacleSpawner.patternChance > 10) {
                --ObstacleSpawner.patternChance;
            }
            if (ObstacleSpawner.difficulty > 5) {
                ++ObstacleSpawner.flyerChance;
            }
            if (ObstacleSpawner.difficulty > 8) {
                ++ObstacleSpawner.pillarChance;
            }
        }
    }
}
