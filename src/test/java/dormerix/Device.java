/*
 * Sets up a headless MicroEmulator with the default device and in-memory record stores, then
 * drives the game the way the MIDlet and canvas would, but without a display. Config takes its
 * measures from Screen.width and Screen.height when that class is first used, so start must run
 * before anything touches Config. startGame then loads and starts a run. frame paints one turn
 * into an off-screen image and returns its pixels, which bounds searches by colour. spawned reads
 * the spawner's private lists.
 */
package dormerix;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

import dormerix.core.GameClock;
import dormerix.core.Screen;
import dormerix.graphics.Renderer;
import dormerix.sprite.CareerData;
import dormerix.sprite.GameLoader;
import dormerix.sprite.ObstacleSpawner;
import dormerix.ui.ScreenManager;

// MicroEmulator's default device, its record stores in memory, and the game on it as the MIDlet starts it
final class Device
{
    static void start(int width, int height)
    {
        // The display is a NoUi component, so nothing is shown, and resources are looked up beside
        // this class, so the test class path supplies the game's files.
        EmulatorContext context = new EmulatorContext()
        {
            private final DisplayComponent display = new NoUiDisplayComponent();
            private final InputMethod input = new J2SEInputMethod();
            private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            private final FontManager fonts = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() { return display; }
            public InputMethod getDeviceInputMethod() { return input; }
            public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
            public FontManager getDeviceFontManager() { return fonts; }
            public InputStream getResourceAsStream(String name) { return Device.class.getResourceAsStream(name); }
            public boolean platformRequest(String url) { return false; }
        };
        // --rms memory keeps record stores in memory, so a saved career lasts only as long as this
        // JVM.
        new Common(context).initParams(new ArrayList(Arrays.asList("--rms", "memory")),
                new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
        // Both test classes pass 360 by 640, a portrait screen, so GameState.flipped comes out
        // false and Config's screenWidth is 360.
        Screen.width = width;
        Screen.height = height;
    }

    // what DormerixMIDlet.startApp does after showing the canvas; the spawner's numbers are then made repeatable
    static GameLoader startGame()
    {
        // A new loader each call, but the world lives in GameState's static fields, which
        // startGame sets again, so each call replaces the previous run.
        GameLoader loader = new GameLoader();
        CareerData.load();
        loader.loadData();
        // Each call runs one loading step; four are made before startGame.
        for (int step = 0; step < 4; step++)
        {
            loader.loadResource("/data.txt");
        }
        loader.startGame();
        // Seeding after startGame fixes the numbers nextInt gives from here on, so the spawner
        // places the same things in every test.
        GameClock.setTime(7);
        return loader;
    }

    // one turn of the frame loop, drawn as the canvas draws it; the pixels drawn
    static int[] frame(GameLoader loader, long elapsed)
    {
        // A fresh image for each call, cleared to black rather than the canvas's own background
        // colour, so any non-zero pixel was drawn by the game.
        Image image = Image.createImage(Screen.width, Screen.height);
        Graphics g = image.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, Screen.width, Screen.height);
        // Renderer paints into whatever Graphics is set here, as in Screen.frame, but without its
        // lock on the engine or its flush.
        Renderer.graphics = g;
        ScreenManager.screen.frame(loader, elapsed);
        // getRGB fills the array row by row with a scan length of width, so pixel (x, y) sits at y
        // * width + x, with alpha in the top byte.
        int[] pixels = new int[Screen.width * Screen.height];
        image.getRGB(pixels, 0, Screen.width, 0, 0, Screen.width, Screen.height);
        return pixels;
    }

    // the bounds (left, top, right, bottom) of the pixels of one colour, or null when there are none
    static int[] bounds(int[] pixels, int rgb)
    {
        // Stays null when the colour never occurs, so callers can tell an absent colour from a box
        // at 0, 0.
        int[] box = null;
        for (int i = 0; i < pixels.length; i++)
        {
            // Alpha is masked off so only red, green and blue are compared. On a 360-wide screen,
            // i = 725 gives x = 5, y = 2.
            if ((pixels[i] & 0xffffff) != rgb) continue;
            int x = i % Screen.width, y = i / Screen.width;
            // The first match seeds all four sides with its own position, and the min and max
            // steps then widen the box, giving bounds that include both edge pixels.
            if (box == null) box = new int[] {x, y, x, y};
            box[0] = Math.min(box[0], x);
            box[1] = Math.min(box[1], y);
            box[2] = Math.max(box[2], x);
            box[3] = Math.max(box[3], y);
        }
        return box;
    }

    // what the spawner keeps to itself
    static Vector spawned(String name) throws Exception
    {
        // Reflection reaches the private static field by name; a renamed field throws
        // NoSuchFieldException. The Vector returned is the spawner's own, so the test sees later
        // changes to it.
        Field field = ObstacleSpawner.class.getDeclaredField(name);
        field.setAccessible(true);
        return (Vector)field.get(null);
    }
}
