package dormerix.sprite;

import dormerix.core.GameClock;
import dormerix.core.Screen;
import java.util.Vector;

public final class ObstacleSpawner {
    private static int spawnChance = 40;
    private static int spawnCounter = 0;
    private static int groupChance = 40;
    private static int wallChance = 60;
    private static int flyerChance = 0;
    private static int pillarChance = 0;
    public static float nextX = 1300.0f;
    public static float gapHeight = Config.screenHeight / 4.0f;
    private static int difficulty = 0;
    private static int lastType = 0;
    private static Vector entries = new Vector();
    private static Vector entryGroups = new Vector();
    public static Vector flyers = new Vector();
    public static Vector pillars = new Vector();
    private static Vector floaters = new Vector();
    private static int[] typeCounts = new int[5];
    private static int[] obstacleCounts = new int[Coin.count];

    public static void reset() {
        ObstacleSpawner.spawnCounter = 0;
        ObstacleSpawner.difficulty = 0;
        ObstacleSpawner.spawnChance = 20;
        ObstacleSpawner.groupChance = 40;
        ObstacleSpawner.wallChance = 50;
        ObstacleSpawner.flyerChance = 0;
        ObstacleSpawner.pillarChance = 0;
        ObstacleSpawner.nextX = 1300.0f;
        ObstacleSpawner.entries.removeAllElements();
        ObstacleSpawner.flyers.removeAllElements();
        ObstacleSpawner.pillars.removeAllElements();
        ObstacleSpawner.floaters.removeAllElements();
        for (int i = 0; i < ObstacleSpawner.entryGroups.size(); ++i) {
            ((Vector)ObstacleSpawner.entryGroups.elementAt(i)).removeAllElements();
        }
        ObstacleSpawner.entryGroups.removeAllElements();
        for (int i = 0; i < ObstacleSpawner.typeCounts.length; ++i) {
            ObstacleSpawner.typeCounts[i] = 0;
        }
        for (int i = 0; i < ObstacleSpawner.obstacleCounts.length; ++i) {
            ObstacleSpawner.obstacleCounts[i] = 0;
        }
    }

    public static void spawn() {
        if (GameClock.nextInt(100) < ObstacleSpawner.spawnChance) {
            boolean bl = false;
            while (!bl) {
                bl = true;
                int n = 1;
                int n2 = ObstacleSpawner.typeCounts.length;
                for (int i = 0; i < n2; ++i) {
                    if (ObstacleSpawner.typeCounts[i] > n) {
                        n = ObstacleSpawner.typeCounts[i];
                    }
                }
                // pick a type, favouring the ones used less often so far
                int n3;
                do {
                    n3 = GameClock.nextInt(n2);
                } while (GameClock.nextInt(n) < ObstacleSpawner.typeCounts[n3] - 2);
                int n4 = ObstacleSpawner.typeCounts[n3];
                ++n4;
                ObstacleSpawner.typeCounts[n3] = n4;
                if (n3 == 0 && GameClock.nextInt(100) < 0) {
                    CoinSpot coinSpot = new CoinSpot();
                    coinSpot.type = n3;
                    do {
                        coinSpot.index = 7 + GameClock.nextInt(5);
                    } while (SpriteBank.sprites[coinSpot.index].frameOffset > ObstacleSpawner.difficulty);
                    coinSpot.x = ObstacleSpawner.nextX;
                    coinSpot.y = Config.groundY - (float)GameClock.nextInt((int)(Config.screenHeight - SpriteBank.sprites[coinSpot.index].height) / 10) * 10.0f;
                    ObstacleSpawner.nextX += SpriteBank.sprites[coinSpot.index].width;
                    ObstacleSpawner.nextX += (float)GameClock.nextInt((int)Config.spacing);
                    ObstacleSpawner.entries.addElement(coinSpot);
                    Vector<CoinSpot> vector = new Vector<CoinSpot>();
                    CoinSpot coinSpot2 = new CoinSpot();
                    coinSpot2.type = 1;
                    vector.addElement(coinSpot2);
                    ObstacleSpawner.entryGroups.addElement(vector);
                    ObstacleSpawner.lastType = n3;
                    continue;
                }
                if (n3 == 1 && ObstacleSpawner.lastType != 1) {
                    if (GameClock.nextInt(100) < ObstacleSpawner.wallChance) {
                        CoinSpot spot = new CoinSpot();
                        spot.type = n3;
                        int n5 = 1;
                        for (int j = 0; j < Coin.count; ++j) {
                            if (ObstacleSpawner.obstacleCounts[j] <= n5) continue;
                            n5 = ObstacleSpawner.obstacleCounts[j];
                        }
                        do {
                            spot.index = GameClock.nextInt(Coin.count);
                        } while (GameClock.nextInt(n5) < ObstacleSpawner.obstacleCounts[spot.index] - 2);
                        int n6 = ObstacleSpawner.obstacleCounts[spot.index];
                        ++n6;
                        ObstacleSpawner.obstacleCounts[spot.index] = n6;
                        float f = SpriteBank.sprites[0].width;
                        float f2 = SpriteBank.sprites[0].height;
                        spot.x = ObstacleSpawner.nextX;
                        int n7 = (int)(Config.floorY - Config.groundY - Coin.instances[spot.index].height * f2);
                        spot.y = Config.groundY;
                        if (n7 > 0) {
                            spot.y += (float)GameClock.nextInt(n7);
                        }
                        ObstacleSpawner.nextX += Coin.instances[spot.index].width * f + 128.0f + (float)GameClock.nextInt((int)Config.spacing);
                        ObstacleSpawner.entries.addElement(spot);
                        Vector<CoinSpot> vector = new Vector<CoinSpot>();
                        for (int j = 0; j < Coin.instances[spot.index].coinCount; ++j) {
                            CoinSpot spot2 = new CoinSpot();
                            spot2.type = 1;
                            spot2.index = 0;
                            spot2.x = spot.x + ((CoinSpot)Coin.instances[spot.index].positions.elementAt(j)).x * f;
                            spot2.y = spot.y + ((CoinSpot)Coin.instances[spot.index].positions.elementAt(j)).y * f2;
                            vector.addElement(spot2);
                        }
                        ObstacleSpawner.entryGroups.addElement(vector);
                        ObstacleSpawner.lastType = n3;
                        continue;
                    }
                }
                if (n3 == 2 && GameState.mode != 2) {
                    if (GameClock.nextInt(100) < ObstacleSpawner.flyerChance) {
                        CoinSpot coinSpot = new CoinSpot();
                        coinSpot.type = n3;
                        coinSpot.index = 1;
                        coinSpot.x = ObstacleSpawner.nextX + 1800.0f;
                        coinSpot.y = Config.groundY + (float)GameClock.nextInt((int)(Config.floorY - Config.groundY));
                        ObstacleSpawner.nextX += 2.0f * SpriteBank.sprites[1].width;
                        ObstacleSpawner.flyers.addElement(coinSpot);
                        continue;
                    }
                }
                if (n3 == 3) {
                    if (GameClock.nextInt(100) < ObstacleSpawner.pillarChance) {
                        CoinSpot[] coinSpotArray = new CoinSpot[]{new CoinSpot(), new CoinSpot()};
                        ObstacleSpawner.nextX += Config.spacing;
                        float f = Config.groundY + gapHeight + (float)GameClock.nextInt((int)(Config.screenHeight - 2.0f * gapHeight));
                        coinSpotArray[0].type = n3;
                        coinSpotArray[0].index = 2;
                        coinSpotArray[0].x = ObstacleSpawner.nextX;
                        if (Screen.height >= Screen.width) {
                            coinSpotArray[0].y = f - SpriteBank.sprites[2].height - gapHeight;
                        } else {
                            coinSpotArray[0].y = f - SpriteBank.sprites[2].width - gapHeight;
                        }
                        ObstacleSpawner.pillars.addElement(coinSpotArray[0]);
                        coinSpotArray[1].type = n3;
                        coinSpotArray[1].index = 3;
                        coinSpotArray[1].x = ObstacleSpawner.nextX;
                        coinSpotArray[1].y = f + gapHeight;
                        ObstacleSpawner.pillars.addElement(coinSpotArray[1]);
                        ObstacleSpawner.nextX += Config.spacing;
                        ObstacleSpawner.lastType = n3;
                        continue;
                    }
                }
                if (n3 == 4) {
                    if (GameClock.nextInt(100) < ObstacleSpawner.groupChance) {
                        int n8;
                        do {
                            n8 = GameClock.nextInt(Difficulty.count);
                        } while (Difficulty.groups[n8].minDifficulty > ObstacleSpawner.difficulty);
                        int n7 = Difficulty.groups[n8].itemCount;
                        float f = Difficulty.groups[n8].centerOffset;
                        for (int j = 0; j < n7; ++j) {
                            CoinSpot spot = new CoinSpot();
                            spot.type = 4;
                            spot.index = 7 + ((CoinSpot)Difficulty.groups[n8].items.elementAt(j)).index;
                            spot.x = ObstacleSpawner.nextX + ((CoinSpot)Difficulty.groups[n8].items.elementAt(j)).x - f;
                            spot.y = ((CoinSpot)Difficulty.groups[n8].items.elementAt(j)).y;
                            ObstacleSpawner.entries.addElement(spot);
                            Vector<CoinSpot> vector = new Vector<CoinSpot>();
                            CoinSpot coinSpot = new CoinSpot();
                            coinSpot.type = 1;
                            vector.addElement(coinSpot);
                            ObstacleSpawner.entryGroups.addElement(vector);
                        }
                        ObstacleSpawner.nextX += Difficulty.groups[n8].spacing;
                        ObstacleSpawner.nextX += Config.spacing + (float)GameClock.nextInt((int)Config.spacing / 2);
                        ObstacleSpawner.lastType = n3;
                        continue;
                    }
                }
                bl = false;
            }
            return;
        }
        ObstacleSpawner.nextX += Config.spacing / 10.0f;
    }

    public static void cull(float f) {
        int n;
        int n2 = ObstacleSpawner.entries.size();
        for (int i = 0; i < n2; ++i) {
            if (((CoinSpot)ObstacleSpawner.entries.elementAt(0)).type == 0 || ((CoinSpot)ObstacleSpawner.entries.elementAt(0)).type == 4) {
                if (!(f > ((CoinSpot)ObstacleSpawner.entries.elementAt(0)).x + SpriteBank.sprites[((CoinSpot)ObstacleSpawner.entries.elementAt(0)).index].width + Config.despawnMargin)) break;
            } else if (((CoinSpot)ObstacleSpawner.entries.elementAt(0)).type == 1) {
                if (!(f > ((CoinSpot)ObstacleSpawner.entries.elementAt(0)).x + Coin.instances[((CoinSpot)ObstacleSpawner.entries.elementAt(0)).index].width * SpriteBank.sprites[0].width + Config.despawnMargin)) break;
            } else {
                continue;
            }
            ObstacleSpawner.entries.removeElementAt(0);
            ((Vector)ObstacleSpawner.entryGroups.elementAt(0)).removeAllElements();
            ObstacleSpawner.entryGroups.removeElementAt(0);
        }
        int n3 = ObstacleSpawner.flyers.size();
        for (n = 0; n < n3 && f > ((CoinSpot)ObstacleSpawner.flyers.elementAt(0)).x + Config.despawnMargin; ++n) {
            ObstacleSpawner.flyers.removeElementAt(0);
        }
        n3 = ObstacleSpawner.pillars.size();
        for (n = 0; n < n3 && f > ((CoinSpot)ObstacleSpawner.pillars.elementAt(0)).x + Config.despawnMargin; ++n) {
            ObstacleSpawner.pillars.removeElementAt(0);
        }
        n3 = ObstacleSpawner.floaters.size();
        for (n = 0; n < n3 && f > ((CoinSpot)ObstacleSpawner.floaters.elementAt(0)).x + Config.despawnMargin; ++n) {
            ObstacleSpawner.floaters.removeElementAt(0);
        }
    }

    public static void draw() {
        int n = ObstacleSpawner.entries.size();
        for (int i = 0; i < n; ++i) {
            int n2 = ((CoinSpot)ObstacleSpawner.entries.elementAt(i)).index;
            if (((CoinSpot)ObstacleSpawner.entries.elementAt(i)).type == 0 || ((CoinSpot)ObstacleSpawner.entries.elementAt(i)).type == 4) {
                if (((CoinSpot)((Vector)ObstacleSpawner.entryGroups.elementAt(i)).elementAt(0)).type != 1) continue;
                SpriteBank.sprites[((CoinSpot)ObstacleSpawner.entries.elementAt(i)).index].draw(((CoinSpot)ObstacleSpawner.entries.elementAt(i)).x, ((CoinSpot)ObstacleSpawner.entries.elementAt(i)).y);
                continue;
            }
            if (((CoinSpot)ObstacleSpawner.entries.elementAt(i)).type != 1) continue;
            int n3 = Coin.instances[n2].coinCount;
            int n4 = SpriteBank.sprites[0].getCurrentFrame();
            for (int j = 0; j < n3; ++j) {
                if (((CoinSpot)((Vector)ObstacleSpawner.entryGroups.elementAt(i)).elementAt(j)).type != 1) continue;
                // neighbouring coins spin slightly out of phase
                SpriteBank.sprites[0].drawFrame((int)(n4 + j * 0.5), ((CoinSpot)((Vector)ObstacleSpawner.entryGroups.elementAt(i)).elementAt(j)).x, ((CoinSpot)((Vector)ObstacleSpawner.entryGroups.elementAt(i)).elementAt(j)).y);
            }
        }
        int n5 = ObstacleSpawner.flyers.size();
        for (int i = 0; i < n5; ++i) {
            SpriteBank.sprites[((CoinSpot)ObstacleSpawner.flyers.elementAt(i)).index].draw(((CoinSpot)ObstacleSpawner.flyers.elementAt(i)).x, ((CoinSpot)ObstacleSpawner.flyers.elementAt(i)).y);
        }
        n5 = ObstacleSpawner.pillars.size();
        for (int i = 0; i < n5; ++i) {
            SpriteBank.sprites[((CoinSpot)ObstacleSpawner.pillars.elementAt(i)).index].draw(((CoinSpot)ObstacleSpawner.pillars.elementAt(i)).x, ((CoinSpot)ObstacleSpawner.pillars.elementAt(i)).y);
        }
        n5 = ObstacleSpawner.floaters.size();
        for (int i = 0; i < n5; ++i) {
            if (((CoinSpot)ObstacleSpawner.floaters.elementAt(i)).type <= 0) continue;
            SpriteBank.sprites[((CoinSpot)ObstacleSpawner.floaters.elementAt(i)).index].draw(((CoinSpot)ObstacleSpawner.floaters.elementAt(i)).x, ((CoinSpot)ObstacleSpawner.floaters.elementAt(i)).y);
        }
    }

    public static void update(int n) {
        int n2 = ObstacleSpawner.entries.size();
        boolean bl = false;
        if (GameState.player != null) {
            bl = GameState.player.isNotBlinking();
        }
        for (int i = 0; i < n2; ++i) {
            int n3 = ((CoinSpot)ObstacleSpawner.entries.elementAt(i)).type;
            int n4 = ((CoinSpot)ObstacleSpawner.entries.elementAt(i)).index;
            float f = ((CoinSpot)ObstacleSpawner.entries.elementAt(i)).x;
            float f2 = ((CoinSpot)ObstacleSpawner.entries.elementAt(i)).y;
            if (n3 == 0 || n3 == 4) {
                if (!bl) continue;
                if (((CoinSpot)((Vector)ObstacleSpawner.entryGroups.elementAt(i)).elementAt(0)).type != 1) continue;
                if (SpriteBank.sprites[n4].hitsPlayer(f, f2) != 1) continue;
                GameState.player.kill(true);
                continue;
            }
            if (n3 != 1) continue;
            int n5 = Coin.instances[n4].coinCount;
            for (int j = 0; j < n5; ++j) {
                float f3 = ((CoinSpot)((Vector)ObstacleSpawner.entryGroups.elementAt(i)).elementAt(j)).x;
                float f4 = ((CoinSpot)((Vector)ObstacleSpawner.entryGroups.elementAt(i)).elementAt(j)).y;
                if (((CoinSpot)((Vector)ObstacleSpawner.entryGroups.elementAt(i)).elementAt(j)).type != 1 || SpriteBank.sprites[0].hitsPlayer(f3, f4) != 1) continue;
                ((CoinSpot)((Vector)ObstacleSpawner.entryGroups.elementAt(i)).elementAt(j)).type = 0;
                boolean bl2 = true;
                int n6 = SessionData.score;
                ++n6;
                SessionData.score = n6;
                new StringBuffer().append("").append(SessionData.score).toString();
                ++Score.points;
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
        int n7 = ObstacleSpawner.flyers.size();
        float f = Config.drift / 8000.0f * (float)n;
        float f5 = Config.spacing / 2000.0f * (float)n;
        for (int i = 0; i < n7; ++i) {
            // flyers still ahead of the player steer towards its height
            if (GameState.player.posX + Config.lead < ((CoinSpot)ObstacleSpawner.flyers.elementAt(i)).x) {
                if (((CoinSpot)ObstacleSpawner.flyers.elementAt(i)).y + f < GameState.player.posY + Mummy.frameHeight / 2.0f) {
                    ((CoinSpot)ObstacleSpawner.flyers.elementAt(i)).y += f;
                } else if (((CoinSpot)ObstacleSpawner.flyers.elementAt(i)).y - f > GameState.player.posY + Mummy.frameHeight / 2.0f) {
                    ((CoinSpot)ObstacleSpawner.flyers.elementAt(i)).y -= f;
                }
            }
            ((CoinSpot)ObstacleSpawner.flyers.elementAt(i)).x -= f5;
            if (!bl) continue;
            if (SpriteBank.sprites[((CoinSpot)ObstacleSpawner.flyers.elementAt(i)).index].hitsPlayer(((CoinSpot)ObstacleSpawner.flyers.elementAt(i)).x, ((CoinSpot)ObstacleSpawner.flyers.elementAt(i)).y) != 1) continue;
            GameState.player.kill(true);
        }
        n7 = ObstacleSpawner.pillars.size();
        for (int i = 0; i < n7; ++i) {
            if (!bl) continue;
            if (SpriteBank.sprites[((CoinSpot)ObstacleSpawner.pillars.elementAt(i)).index].hitsPlayer(((CoinSpot)ObstacleSpawner.pillars.elementAt(i)).x, ((CoinSpot)ObstacleSpawner.pillars.elementAt(i)).y) != 1) continue;
            GameState.player.kill(true);
        }
        if (ObstacleSpawner.difficulty < SessionData.distance / 50) {
            ++ObstacleSpawner.difficulty;
            if (ObstacleSpawner.spawnChance < 100) {
                ObstacleSpawner.spawnChance += 2;
            }
            if (ObstacleSpawner.groupChance < 90) {
                ObstacleSpawner.groupChance += 2;
            }
            if (ObstacleSpawner.wallChance > 10) {
                --ObstacleSpawner.wallChance;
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
