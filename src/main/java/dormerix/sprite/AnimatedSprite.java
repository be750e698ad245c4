/*
 * Holds the frames of one game object, steps through them with elapsed time, and derives a scaled
 * hit box for contact tests with the player. A load method fills the frames, then a scale setter
 * must run so updateBounds builds the hit offsets from the final size. advance picks the current
 * frame, and draw or drawFrame place it relative to the camera.
 */
package dormerix.sprite;

import dormerix.core.Screen;
import dormerix.graphics.Renderer;
import dormerix.graphics.Sprite;
import dormerix.graphics.SpriteFactory;
import java.util.Vector;

public final class AnimatedSprite {
    public int minDifficulty;
    public float width;
    public float height;
    private float speed = 1.0f;
    private float scale = 1.0f;
    public Vector frames = new Vector();
    private int currentFrame = 0;
    /**
     * Kept equal to frames.size() by each method that adds or clears frames.
     */
    private int frameCount = 0;
    private float frameTime = 0.0f;
    /**
     * Offsets from the draw position to the hit box edges; they stay zero until a scale setter
     * runs.
     */
    private float hitLeft = 0.0f;
    private float hitRight = 0.0f;
    private float hitBottom = 0.0f;
    private float hitTop = 0.0f;

    public final void load(String path, int minDifficulty, float width, float height) {
        this.minDifficulty = minDifficulty;
        this.width = width;
        this.height = height;
        this.addFrame(path);
    }

    public final void loadAnimated(String path, int minDifficulty, float width, float height, float speed) {
        this.load(path, minDifficulty, width, height);
        this.speed = speed;
    }

    /**
     * Copies the Sprite references from source, which must be non-empty, because frame 0's size
     * then replaces the width and height passed in. addFrame(String) does the same replacement for
     * load.
     */
    public final void loadFrames(Vector source, int minDifficulty, float width, float height, float speed) {
        this.minDifficulty = minDifficulty;
        this.width = width;
        this.height = height;
        this.frames.removeAllElements();
        this.frameCount = 0;
        for (int i = 0; i < source.size(); ++i) {
            this.frames.addElement(source.elementAt(i));
            ++this.frameCount;
        }
        this.width = ((Sprite)this.frames.elementAt(0)).getWidth();
        this.height = ((Sprite)this.frames.elementAt(0)).getHeight();
        this.speed = speed;
    }

    public final void addFrame(String path) {
        Sprite sprite = SpriteFactory.create(path);
        this.frames.addElement(sprite);
        this.width = ((Sprite)this.frames.elementAt(0)).getWidth();
        this.height = ((Sprite)this.frames.elementAt(0)).getHeight();
        ++this.frameCount;
    }

    public final void addFrame(Sprite sprite) {
        this.frames.addElement(sprite);
        ++this.frameCount;
    }

    public final void shrink(float scale) {
        this.scale = scale;
        this.updateBounds();
    }

    public final void restoreScale() {
        this.scale = 1.0f;
        this.updateBounds();
    }

    public final void setScale(float scale) {
        this.scale = scale;
        this.updateBounds();
    }

    /**
     * Each axis spans size minus size*scale up to size*scale: width 128 at scale 0.8 gives 25.6 to
     * 102.4, and scale 1.0 gives 0 to 128. Call it again after the size or the screen shape
     * changes.
     */
    private void updateBounds() {
        // on a landscape screen the sprite is drawn rotated, so the axes swap
        if (Screen.width > Screen.height) {
            this.hitLeft = this.height - this.height * this.scale;
            this.hitBottom = this.width - this.width * this.scale;
            this.hitRight = this.height * this.scale;
            this.hitTop = this.width * this.scale;
        } else {
            this.hitLeft = this.width - this.width * this.scale;
            this.hitBottom = this.height - this.height * this.scale;
            this.hitRight = this.width * this.scale;
            this.hitTop = this.height * this.scale;
        }
    }

    /**
     * With 15 frames, 17 wraps to 2 and -1 wraps to 14; frameCount must be above zero or the loop
     * never ends.
     */
    public final Sprite getFrame(int index) {
        while (index >= this.frameCount) {
            index -= this.frameCount;
        }
        while (index < 0) {
            index += this.frameCount;
        }
        return (Sprite)this.frames.elementAt(index);
    }

    /**
     * dt is in milliseconds and speed in frames per second, so speed 8 and dt 50 add 0.4. Past the
     * last frame both counters drop by frameCount, so 15.2 of 15 becomes 0.2 and frame 0.
     */
    public final void advance(int dt) {
        float seconds = dt / 1000.0f;
        if (this.frameCount > 1) {
            this.frameTime += this.speed * seconds;
            this.currentFrame = (int)Math.floor(this.frameTime);
            while (this.currentFrame >= this.frameCount) {
                this.currentFrame -= this.frameCount;
                this.frameTime -= this.frameCount;
            }
        }
    }

    public final int getCurrentFrame() {
        return this.currentFrame;
    }

    /**
     * Refreshes the player's bounds first, then returns 1 only if all four edge comparisons
     * against this hit box at (x, y) hold.
     */
    public final int hitsPlayer(float x, float y) {
        GameState.player.updateBounds();
        if (GameState.player.boundRight >= x + this.hitLeft && GameState.player.boundLeft <= x + this.hitRight && GameState.player.boundTop <= y + this.hitTop && GameState.player.boundBottom >= y + this.hitBottom) {
            return 1;
        }
        return 0;
    }

    public final void draw(float x, float y) {
        float screenX = x - GameState.cameraX;
        float screenY = y - GameState.cameraY;
        if (!GameState.flipped) {
            Renderer.draw((Sprite)this.frames.elementAt(this.currentFrame), screenX, screenY, 0.0f, 0.0f, 1.0f, 1.0f);
        } else {
            // rotated screen: world y becomes screen x, world x becomes screen y
            float farY = y + this.width - GameState.cameraY;
            // Screen.width 800, y 100, width 64 and cameraY 0 give screen x 636; world x minus
            // cameraX becomes the second coordinate.
            float rotatedX = Screen.width - farY;
            Renderer.draw((Sprite)this.frames.elementAt(this.currentFrame), rotatedX, screenX, 0.0f, 0.0f, 1.0f, 1.0f);
        }
    }

    /**
     * Like draw, but an out-of-range index wraps through getFrame.
     */
    public final void drawFrame(int index, float x, float y) {
        float screenX = x - GameState.cameraX;
        float screenY = y - GameState.cameraY;
        if (!GameState.flipped) {
            Renderer.draw(this.getFrame(index), screenX, screenY, 0.0f, 0.0f, 1.0f, 1.0f);
        } else {
            float farY = y + this.width - GameState.cameraY;
            float rotatedX = Screen.width - farY;
            Renderer.draw(this.getFrame(index), rotatedX, screenX, 0.0f, 0.0f, 1.0f, 1.0f);
        }
    }
}
