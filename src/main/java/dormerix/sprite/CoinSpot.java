package dormerix.sprite;

// One thing placed in the world: a coin, a coin pattern, a rocket, a wall or an item of a group
public final class CoinSpot
{
    public int type;
    public int index;
    public float x;
    public float y;
}
