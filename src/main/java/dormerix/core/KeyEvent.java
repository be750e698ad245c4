/*
 * An immutable record of one key going down or up, by its code.
 */
package dormerix.core;

public final class KeyEvent
{
    public final int keyCode;
    public final boolean pressed;

    public KeyEvent(int keyCode, boolean pressed)
    {
        this.keyCode = keyCode;
        this.pressed = pressed;
    }
}
