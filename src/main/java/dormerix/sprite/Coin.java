/*
 * Builds the coin layouts. Each of `count` images is scanned for strongly red, opaque pixels, and
 * the coordinates of each such pixel become a CoinSpot in that layout's positions. GameLoader may
 * overwrite count from its data file before it calls loadAll, so the number of layouts is decided
 * then.
 */
package dormerix.sprite;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import dormerix.system.ResourceLoader;

public final class Coin
{
    /**
     * Number of layout images that loadAll reads; it must be set before loadAll runs.
     */
    public static int count = 10;
    public static Coin[] instances;
    public int width;
    public int height;
    public int coinCount;
    public Vector positions;

    public Coin()
    {
        positions = new Vector();
    }

    public static void loadAll()
    {
        instances = new Coin[count];
        for (int i = 0; i < instances.length; i++)
        {
            instances[i] = new Coin();
            // File numbers start at 1, so instance 0 reads data_1.png.
            instances[i].loadImage("/gameplay/coin/data_" + (i + 1) + ".png");
        }
    }

    private void loadImage(String path)
    {
        InputStream in = ResourceLoader.open(path);
        // A missing image leaves width, height and coinCount at 0 and positions empty.
        if (in == null)
        {
            return;
        }
        Image img = null;
        try
        {
            img = Image.createImage(in);
            width = img.getWidth();
            height = img.getHeight();

            // getRGB fills packed ARGB values row by row, so pixel (x, y) sits at index y * width
            // + x.
            int[] pixels = new int[width * height];
            img.getRGB(pixels, 0, width, 0, 0, width, height);

            // Columns are the outer loop, so spots are added left to right, and top to bottom
            // within one column.
            for (int x = 0; x < width; x++)
            {
                for (int y = 0; y < height; y++)
                {
                    int pixel = pixels[y * width + x];
                    int blue = pixel & 255;
                    int red = pixel >> 16 & 255;
                    int green = pixel >> 8 & 255;
                    // The unsigned shift keeps alpha in 0..255. For example, 0xFFFF0000 gives
                    // alpha 255, red 255, green 0 and blue 0, which passes the test below.
                    int alpha = pixel >>> 24;
                    // Opaque red pixels mark the coin positions
                    if (red >= 200 && green <= 50 && blue <= 50 && alpha >= 200)
                    {
                        CoinSpot spot = new CoinSpot();
                        spot.type = 0;
                        spot.x = x;
                        spot.y = y;
                        positions.addElement(spot);
                    }
                }
            }
            // Each red pixel counts on its own, so a marker several pixels wide adds several
            // spots.
            coinCount = positions.size();
        }
        catch (Exception e)
        {
        }
    }
}
