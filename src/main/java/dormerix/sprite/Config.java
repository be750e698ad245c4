package dormerix.sprite;

import dormerix.core.Screen;

// The world's measures, read from the screen size the first time they are used
public final class Config
{
    // a landscape screen shows the world rotated, so the world's height is always the long side
    public static float screenWidth = Math.min(Screen.width, Screen.height);
    public static float screenHeight = Math.max(Screen.width, Screen.height);
    // the floor the mummy runs on, and the highest it can fly
    public static float floorY = screenHeight * 7.0f / 8.0f;
    public static float ceilingY = screenHeight / 16.0f;
    // the highest place for coin patterns and rockets
    public static float groundY = ceilingY;
    // the room the spawner leaves between the things it places
    public static float spacing = screenWidth;
    // how far behind the view things are dropped
    public static float despawnMargin = screenWidth / 2.0f;
    // how fast rockets steer to the mummy's height
    public static float drift = screenHeight;
    // how close to the mummy rockets stop steering
    public static float lead = screenWidth / 2.0f;
}
