package dormerix.graphics;

import javax.microedition.lcdui.Graphics;

public final class Renderer
{
    // the canvas being painted
    public static Graphics graphics;

    // draws the part u0..u1, v0..v1 (0..1 of each side) of the sprite's image, its top-left at x, y
    public static void draw(Sprite sprite, float x, float y, float u0, float v0, float u1, float v1)
    {
        int w = sprite.getWidth();
        int h = sprite.getHeight();
        int left = (int)(u0 * w);
        int top = (int)(v0 * h);
        graphics.drawRegion(sprite.image, left, top, (int)(u1 * w) - left, (int)(v1 * h) - top,
                javax.microedition.lcdui.game.Sprite.TRANS_NONE, (int)x, (int)y, Graphics.TOP | Graphics.LEFT);
    }
}
