/*
 * Holds the screen each canvas frame advances and draws; set it before the first frame.
 */
package dormerix.ui;

import dormerix.screens.GameplayScreen;

public final class ScreenManager
{
    // the screen shown now
    public static GameplayScreen screen;

    public static void setScreen(GameplayScreen next)
    {
        screen = next;
    }
}
