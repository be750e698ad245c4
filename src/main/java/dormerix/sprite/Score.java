package dormerix.sprite;

public final class Score
{
    // the coins taken since the game started, with the bonuses
    public static int points;
    // what each milestone grants; data.txt sets it
    public static int bonus = 100;
    private static int milestones;

    public static void reset()
    {
        points = 0;
        milestones = 0;
    }

    // a milestone is met once, and grants the bonus
    public static void onMilestone(int id)
    {
        if ((milestones & (1 << id)) == 0)
        {
            milestones |= 1 << id;
            points += bonus;
        }
    }
}
