package dormerix.core;

public final class PointerEvent
{
    // 1 when the screen is pressed, 0 when it is released
    public final int action;

    public PointerEvent(int action)
    {
        this.action = action;
    }
}
