/*
 * Wraps an image so the renderer can draw parts of it; its size is the image's size.
 */
package dormerix.graphics;

import javax.microedition.lcdui.Image;

public final class Sprite
{
    public final Image image;

    public Sprite(Image image)
    {
        this.image = image;
    }

    public final int getWidth()
    {
        return image.getWidth();
    }

    public final int getHeight()
    {
        return image.getHeight();
    }
}
