/*
 * Builds the fixed table of sixteen sprites that the spawner indexes by number, and advances all
 * their animations together. loadAll must run before updateAll or any lookup, since it fills every
 * slot. Several slots reuse another slot's Sprite frames but keep their own timing and scale.
 */
package dormerix.sprite;

public final class SpriteBank {
    /**
     * Slot 0 is the coin, 1 the flyer, 2 and 3 the pillar walls, and from 7 on the obstacles the
     * spawner picks with an offset of 7.
     */
    public static AnimatedSprite[] sprites = new AnimatedSprite[16];

    public static void loadAll() {
        int n;
        for (n = 0; n < SpriteBank.sprites.length; ++n) {
            SpriteBank.sprites[n] = new AnimatedSprite();
        }
        // The coin gets six drawn frames plus nine copies of frame 0, fifteen in all. At 8 frames
        // per second a cycle lasts 1.875 s: it spins for 0.75 s and rests on frame 0 for the rest.
        SpriteBank.sprites[0].loadAnimated("/gameplay/coin/1.png", 0, 42.0f, 42.0f, 8.0f);
        SpriteBank.sprites[0].addFrame("/gameplay/coin/2.png");
        SpriteBank.sprites[0].addFrame("/gameplay/coin/3.png");
        SpriteBank.sprites[0].addFrame("/gameplay/coin/4.png");
        SpriteBank.sprites[0].addFrame("/gameplay/coin/5.png");
        SpriteBank.sprites[0].addFrame("/gameplay/coin/6.png");
        SpriteBank.sprites[0].addFrame(SpriteBank.sprites[0].getFrame(0));
        SpriteBank.sprites[0].addFrame(SpriteBank.sprites[0].getFrame(0));
        SpriteBank.sprites[0].addFrame(SpriteBank.sprites[0].getFrame(0));
        SpriteBank.sprites[0].addFrame(SpriteBank.sprites[0].getFrame(0));
        SpriteBank.sprites[0].addFrame(SpriteBank.sprites[0].getFrame(0));
        SpriteBank.sprites[0].addFrame(SpriteBank.sprites[0].getFrame(0));
        SpriteBank.sprites[0].addFrame(SpriteBank.sprites[0].getFrame(0));
        SpriteBank.sprites[0].addFrame(SpriteBank.sprites[0].getFrame(0));
        SpriteBank.sprites[0].addFrame(SpriteBank.sprites[0].getFrame(0));
        // Runs after the frames are added, since updateBounds reads the width set from frame 0.
        SpriteBank.sprites[0].restoreScale();
        SpriteBank.sprites[1].loadAnimated("/gameplay/rocket.png", 0, 80.0f, 80.0f, 16.0f);
        SpriteBank.sprites[1].setScale(0.8f);
        SpriteBank.sprites[2].load("/gameplay/obstacle/wall_up.png", 0, 256.0f, 512.0f);
        SpriteBank.sprites[2].setScale(1.0f);
        SpriteBank.sprites[3].load("/gameplay/obstacle/wall_down.png", 0, 256.0f, 512.0f);
        SpriteBank.sprites[3].setScale(1.0f);
        SpriteBank.sprites[4].load("/gameplay/item_02.png", 0, 80.0f, 80.0f);
        SpriteBank.sprites[4].setScale(1.0f);
        SpriteBank.sprites[5].load("/gameplay/item_01.png", 0, 80.0f, 80.0f);
        SpriteBank.sprites[5].setScale(1.0f);
        SpriteBank.sprites[6].load("/gameplay/item_03.png", 0, 80.0f, 80.0f);
        SpriteBank.sprites[6].setScale(1.0f);
        SpriteBank.sprites[7].loadAnimated("/gameplay/obstacle/trap/1.png", 0, 128.0f, 128.0f, 16.0f);
        SpriteBank.sprites[7].addFrame("/gameplay/obstacle/trap/2.png");
        SpriteBank.sprites[7].addFrame("/gameplay/obstacle/trap/3.png");
        // At scale 0.8 the trap's hit box keeps the middle 60 percent of each axis.
        SpriteBank.sprites[7].shrink(0.8f);
        // Shares the trap's Sprite objects, so loadFrames takes this slot's width and height from
        // the first of them, not from 64 and 400.
        SpriteBank.sprites[8].loadFrames(SpriteBank.sprites[7].frames, 0, 64.0f, 400.0f, 16.0f);
        SpriteBank.sprites[8].shrink(0.8f);
        SpriteBank.sprites[9].loadAnimated("/gameplay/obstacle/laser/L1_0.png", 0, 64.0f, 512.0f, 16.0f);
        SpriteBank.sprites[9].addFrame("/gameplay/obstacle/laser/L1_1.png");
        SpriteBank.sprites[9].addFrame("/gameplay/obstacle/laser/L1_2.png");
        SpriteBank.sprites[9].setScale(1.0f);
        SpriteBank.sprites[10].loadAnimated("/gameplay/obstacle/laser/L2_0.png", 0, 64.0f, 256.0f, 16.0f);
        SpriteBank.sprites[10].addFrame("/gameplay/obstacle/laser/L2_1.png");
        SpriteBank.sprites[10].addFrame("/gameplay/obstacle/laser/L2_2.png");
        SpriteBank.sprites[10].setScale(1.0f);
        // Slots 11 to 15 reuse the laser frames of slots 9 and 10, each with its own frame
        // counter.
        SpriteBank.sprites[11].loadFrames(SpriteBank.sprites[9].frames, 0, 64.0f, 512.0f, 16.0f);
        SpriteBank.sprites[11].setScale(1.0f);
        SpriteBank.sprites[12].loadFrames(SpriteBank.sprites[10].frames, 0, 64.0f, 256.0f, 16.0f);
        SpriteBank.sprites[12].setScale(1.0f);
        SpriteBank.sprites[13].loadFrames(SpriteBank.sprites[9].frames, 0, 64.0f, 512.0f, 16.0f);
        SpriteBank.sprites[13].setScale(1.0f);
        SpriteBank.sprites[14].loadFrames(SpriteBank.sprites[9].frames, 0, 64.0f, 512.0f, 16.0f);
        SpriteBank.sprites[14].setScale(1.0f);
        SpriteBank.sprites[15].loadFrames(SpriteBank.sprites[9].frames, 0, 64.0f, 512.0f, 16.0f);
        SpriteBank.sprites[15].setScale(1.0f);
    }

    /**
     * n is the elapsed milliseconds passed to each sprite's advance; single-frame sprites are left
     * unchanged.
     */
    public static void updateAll(int n) {
        for (int i = 0; i < SpriteBank.sprites.length; ++i) {
            SpriteBank.sprites[i].advance(n);
        }
    }
}
