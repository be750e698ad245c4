/*
 * Turns jar images into sprites, keeping each in Resources by path so later requests reuse the
 * first one.
 */
package dormerix.graphics;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import dormerix.core.Logger;
import dormerix.sprite.Resources;
import dormerix.system.ResourceLoader;

public final class SpriteFactory
{
    // an image of the jar, read once until Resources.reset()
    public static Sprite create(String path)
    {
        Sprite sprite = (Sprite)Resources.sprites.get(path);
        if (sprite == null)
        {
            try
            {
                sprite = new Sprite(Image.createImage(ResourceLoader.open(path)));
                Resources.sprites.put(path, sprite);
            }
            catch (IOException e)
            {
                // On an IOException the error is logged and null is returned, with nothing cached,
                // so a later call tries again.
                Logger.log(16, "Sprite " + path + " loading error");
            }
        }
        return sprite;
    }
}
