package dormerix.sprite;

import dormerix.core.Screen;
import dormerix.graphics.Renderer;
import dormerix.graphics.Sprite;
import dormerix.graphics.SpriteFactory;
import java.util.Vector;

public final class AnimatedSprite {
    public int frameOffset;
    public float width;
    public float height;
    private float speed = 1.0f;
    private float scale = 1.0f;
    public Vector frames = new Vector();
    private int currentFrame = 0;
    private int frameCount = 0;
    private float frameTime = 0.0f;
    private float hitLeft = 0.0f;
    private float hitRight = 0.0f;
    private float hitBottom = 0.0f;
    private float hitTop = 0.0f;

    public final void load(String path, int n0, float n, float n2) {
        this.frameOffset = n0;
        this.width = n;
        this.height = n2;
        this.addFrame(path);
    }

    public final void loadScaled(String path, int n0, float n, float n2, float n3) {
        this.load(path, n0, n, n2);
        this.speed = n3;
    }

    public final void loadFrames(Vector vector, int n, float n2, float n3, float n4) {
        this.frameOffset = n;
        this.width = n2;
        this.height = n3;
        this.frames.removeAllElements();
        this.frameCount = 0;
        for (int i = 0; i < vector.size(); ++i) {
            this.frames.addElement((Sprite)vector.elementAt(i));
            ++this.frameCount;
        }
        this.width = ((Sprite)this.frames.elementAt(0)).getWidth();
        this.height = ((Sprite)this.frames.elementAt(0)).getHeight();
        this.speed = n4;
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

    public final void shrink(float n) {
        this.scale = n;
        this.updateBounds();
    }

    public final void restoreScale() {
        this.scale = 1.0f;
        this.updateBounds();
    }

    public final void setScale(float n) {
        this.scale = n;
        this.updateBounds();
    }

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

    public final Sprite getFrame(int n) {
        while (n >= this.frameCount) {
            n -= this.frameCount;
        }
        while (n < 0) {
            n += this.frameCount;
        }
        return (Sprite)this.frames.elementAt(n);
    }

    public final void advance(int n) {
        float n2 = (float)n / 1000.0f;
        if (this.frameCount > 1) {
            this.frameTime += this.speed * n2;
            this.currentFrame = (int)Math.floor(this.frameTime);
            while (this.currentFrame >= this.frameCount) {
                this.currentFrame -= this.frameCount;
                this.frameTime -= (float)this.frameCount;
            }
        }
    }

    public final int getCurrentFrame() {
        return this.currentFrame;
    }

    public final int hitsPlayer(float n, float n2) {
        GameState.player.updateBounds();
        if (GameState.player.boundRight >= n + this.hitLeft && GameState.player.boundLeft + 0.0f <= n + this.hitRight && GameState.player.boundTop + 0.0f <= n2 + this.hitTop && GameState.player.boundBottom >= n2 + this.hitBottom) {
            return 1;
        }
        return 0;
    }

    public final void draw(float n, float n2) {
        float n3 = n - GameState.cameraX;
        float n4 = n2 - GameState.cameraY;
        if (!GameState.flipped) {
            Renderer.draw((Sprite)this.frames.elementAt(this.currentFrame), n3, n4, 0.0f, 0.0f, 1.0f, 1.0f);
        } else {
            // rotated screen: world y becomes screen x, world x becomes screen y
            float n5 = n2 + this.width - GameState.cameraY;
            float n6 = Screen.width - n5;
            Renderer.draw((Sprite)this.frames.elementAt(this.currentFrame), n6, n3, 0.0f, 0.0f, 1.0f, 1.0f);
        }
    }

    public final void drawFrame(int n, float n2, float n3) {
        float n4 = n2 - GameState.cameraX;
        float n5 = n3 - GameState.cameraY;
        if (!GameState.flipped) {
            Renderer.draw(this.getFrame(n), n4, n5, 0.0f, 0.0f, 1.0f, 1.0f);
        } else {
            float n6 = n3 + this.width - GameState.cameraY;
            float n7 = Screen.width - n6;
            Renderer.draw(this.getFrame(n), n7, n4, 0.0f, 0.0f, 1.0f, 1.0f);
        }
    }
}
