/*
 * Mutable int holder whose value is -1 until a caller sets it.
 */
package dormerix.sprite;

final class IntHolder {

    public int value;

    IntHolder()
    {
        value = -1;
    }
}
