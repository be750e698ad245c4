package dormerix.sprite;

import java.util.Vector;

// The groups of traps and lasers the spawner places, each let in from its minDifficulty on
public final class Difficulty
{
    // data.txt sets it: a harder level lets the harder groups in sooner
    public static int level = 0;
    public static int count;
    public static Difficulty[] groups;
    // CoinSpot: index 0..8 is SpriteBank sprite 7 + index; x from the group's start, y in the world
    public Vector items = new Vector();
    public int itemCount;
    public float centerOffset;
    public float spacing;
    public int minDifficulty;

    public static void reset()
    {
        float onFloor = Config.floorY - SpriteBank.sprites[7].height;
        float middle = (Config.screenHeight - SpriteBank.sprites[10].height) / 2.0f;
        float upFromFloor = Config.floorY - SpriteBank.sprites[10].height;
        count = 4;
        groups = new Difficulty[count];
        for (int i = 0; i < count; i++)
        {
            groups[i] = new Difficulty();
            groups[i].minDifficulty = Math.max(0, i * 3 - level);
        }
        // a trap on the floor
        groups[0].add(0, 0.0f, onFloor);
        // a laser from the ceiling, then a trap
        groups[1].add(3, 0.0f, Config.ceilingY);
        groups[1].add(1, 200.0f, onFloor);
        // traps on the floor around a laser in the middle
        groups[2].add(0, 0.0f, onFloor);
        groups[2].add(4, 200.0f, middle);
        groups[2].add(1, 400.0f, onFloor);
        // lasers from the ceiling and from the floor in turn
        groups[3].add(3, 0.0f, Config.ceilingY);
        groups[3].add(4, 250.0f, upFromFloor);
        groups[3].add(3, 500.0f, Config.ceilingY);
    }

    private void add(int index, float x, float y)
    {
        CoinSpot item = new CoinSpot();
        item.index = index;
        item.x = x;
        item.y = y;
        items.addElement(item);
        itemCount = items.size();
        spacing = x + SpriteBank.sprites[7 + index].width;
    }
}
