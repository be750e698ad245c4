/*
 * Player character: loads one sprite set per animation state, runs a physics state machine in
 * update, draws the current frame relative to the camera and keeps a hitbox in the bound fields.
 * State 0 runs along the floor, 1 rises while thrust is held, 2 falls, and 3 is a 200 ms landing
 * entered after a fast fall; states 4 and 7 use updateFalling. kill moves to state 4, and when
 * that fall reaches the floor, GameState's started flag is cleared. init must run before update,
 * render or updateBounds, because it allocates the frame and UV arrays. GameLoader drives
 * thrusting and startJump from input.
 */
package dormerix.sprite;

import dormerix.core.KeyEvent;
import dormerix.core.Screen;
import dormerix.graphics.Renderer;
import dormerix.graphics.Sprite;
import dormerix.graphics.SpriteFactory;

public final class Mummy {

	private static float frameWidth = 100.0f;
	public static float frameHeight = 100.0f;
	/**
	 * Scales speeds from a 600-unit reference width to the screen; a 480-pixel screen gives 0.8.
	 */
	private static final float xScale = Config.screenWidth / 600.0f;
	private static final float yScale = Config.screenHeight / 600.0f;
	private static float maxSpeed = 500.0f;
	private static float minSpeed = 200.0f;
	private static float decel = -300.0f;
	private static float accelCoef = 2.0f;
	private static float boostAccel = 700.0f;
	private static float gravity = 800.0f;
	private static float flapImpulse = 1000.0f;
	/**
	 * Static, so it is shared by all instances, and reset leaves it unchanged.
	 */
	private static float velocityY = 0.0f;
	public float boundLeft;
	public float boundTop;
	public float boundRight;
	public float boundBottom;
	public int state;
	/**
	 * Has seven slots but only 0 to 4 are filled; update takes the modulo only for states 0 to 3,
	 * so it never divides by a zero count.
	 */
	private int[] frameCounts;
	private int stateTime;
	private int frameIndex;
	public float posX;
	public float posY;
	/**
	 * Set by kill and cleared once the dead fall rests on the floor.
	 */
	private boolean landPending;
	private UvRect[] runUvs = null;
	private UvRect[] flyInUvs = null;
	private UvRect[] flyUvs = null;
	private UvRect[] flyOutUvs = null;
	private Sprite[] runFrames = null;
	private Sprite[] flyInFrames = null;
	private Sprite[] flyFrames = null;
	private Sprite[] flyOutFrames = null;
	private Sprite[] deadFrames = null;
	public boolean exiting = false;
	public boolean hitByTrap = false;
	public boolean dashing = false;
	private float speedX = 10.0f;
	private int distance = 0;
	private float scale = 1.0f;
	private float targetScale = 1.0f;
	/**
	 * Milliseconds of blinking left, or -1 when not blinking.
	 */
	private int blinkTime;
	/**
	 * Counts down each update and rests at -1.
	 */
	private int cooldown;
	public boolean thrusting;
	private KeyEvent pending;

	public final void init() {
		frameCounts = new int[7];
		frameCounts[0] = 3;
		frameCounts[1] = 1;
		frameCounts[2] = 1;
		frameCounts[3] = 1;
		frameCounts[4] = 1;

		runFrames = new Sprite[frameCounts[0]];

		for (int i = 0; i < frameCounts[0]; ++i) {
			runFrames[i] = SpriteFactory.create("/gameplay/MUMMY/RUN/" + (i + 1) + ".png");
		}

		runUvs = new UvRect[frameCounts[0]];

		for (int i = 0; i < frameCounts[0]; ++i) {
			runUvs[i] = new UvRect();
			// The hitbox is the middle 60 percent of the frame on each axis: a 100-wide frame at
			// posX 50 spans 70 to 130.
			runUvs[i].setUv(0.2f, 0.2f, 0.8f, 0.8f);
		}

		// Unless flipped, the sprite's height becomes frameWidth and its width frameHeight; both
		// are static, so the last init sets them for every instance.
		if (GameState.flipped) {
			frameWidth = runFrames[0].getWidth();
			frameHeight = runFrames[0].getHeight();
		} else {
			frameWidth = runFrames[0].getHeight();
			frameHeight = runFrames[0].getWidth();
		}

		flyInFrames = new Sprite[frameCounts[1]];

		for (int i = 0; i < frameCounts[1]; ++i) {
			flyInFrames[i] = SpriteFactory.create("/gameplay/MUMMY/FLY_IN/" + (i + 1) + ".png");
		}

		flyInUvs = new UvRect[frameCounts[1]];

		for (int i = 0; i < frameCounts[1]; ++i) {
			flyInUvs[i] = new UvRect();
			flyInUvs[i].setUv(0.2f, 0.2f, 0.8f, 0.8f);
		}

		flyFrames = new Sprite[frameCounts[2]];

		for (int i = 0; i < frameCounts[2]; ++i) {
			flyFrames[i] = SpriteFactory.create("/gameplay/MUMMY/FLY/" + (i + 1) + ".png");
		}

		flyUvs = new UvRect[frameCounts[2]];

		for (int i = 0; i < frameCounts[2]; ++i) {
			flyUvs[i] = new UvRect();
			flyUvs[i].setUv(0.2f, 0.2f, 0.8f, 0.8f);
		}

		flyOutFrames = new Sprite[frameCounts[3]];

		for (int i = 0; i < frameCounts[3]; ++i) {
			flyOutFrames[i] = SpriteFactory.create("/gameplay/MUMMY/FLY_OUT/" + (i + 1) + ".png");
		}

		flyOutUvs = new UvRect[frameCounts[3]];

		for (int i = 0; i < frameCounts[3]; ++i) {
			flyOutUvs[i] = new UvRect();
			flyOutUvs[i].setUv(0.2f, 0.2f, 0.8f, 0.8f);
		}

		deadFrames = new Sprite[frameCounts[4]];

		for (int i = 0; i < frameCounts[4]; ++i) {
			deadFrames[i] = SpriteFactory.create("/gameplay/MUMMY/DEAD/" + (i + 1) + ".png");
		}

		pending = null;
	}

	/**
	 * Starts running at posX 1000 with no blink or cooldown; posY is the floor line, and the first
	 * running update lifts it by frameHeight.
	 */
	public final void reset(float x) {
		state = 0;
		stateTime = 0;
		posX = 1000.0f;
		posY = Config.floorY;
		speedX = minSpeed;
		distance = 0;
		landPending = false;

		scale = 1.0f;
		targetScale = 1.0f;
		blinkTime = -1;
		cooldown = -1;
		thrusting = false;
	}

	/**
	 * Adds elapsed milliseconds to distance. Below minSpeed, speed grows by 700 per second;
	 * otherwise it grows by 2 per second, so 50 ms at speed 200 adds 0.1. The cap at maxSpeed
	 * applies only when speedMode is 0.
	 */
	private void accelerate(int dt) {
		distance += dt;

		if (speedX < minSpeed) {
			speedX += (boostAccel * dt) / 1000.0f;
		} else {
			speedX += (accelCoef * dt) / 1000.0f;
		}

		if (GameState.speedMode == 0 && speedX > maxSpeed) {
			speedX = maxSpeed;
		}
	}

	private void land() {
		state = 0;
		stateTime = 0;
		frameIndex = 0;
		thrusting = false;
	}

	/**
	 * Switches to rising from any state; callers check exiting first.
	 */
	public final void startJump() {
		state = 1;
		stateTime = 0;
		frameIndex = 0;
	}

	/**
	 * Only the first call has an effect: it marks the player exiting, enters the dead state and
	 * stops Audio.
	 */
	public final void kill(boolean kill) {
		if (exiting) {
			return;
		}

		exiting = true;
		state = 4;
		stateTime = 0;
		frameIndex = 0;
		landPending = true;
		Audio.playing = false;
	}

	/**
	 * Slows horizontally by 300 per second down to 0, so 100 ms at speed 500 leaves 470, while
	 * gravity pulls the player toward the floor. The equality test below works because the clamp
	 * assigns exactly floorY - frameHeight.
	 */
	private void updateFalling(int dt) {
		stateTime += dt;

		speedX += (decel * dt) / 1000.0f;

		if (speedX < 0.0f) {
			speedX = 0.0f;
		}

		float t = dt / 1000.0f;

		posX += (speedX * t * xScale);

		velocityY += gravity * t;
		posY += (velocityY * t * yScale);

		if (posY > Config.floorY - frameHeight) {
			posY = Config.floorY - frameHeight;
			velocityY = 0.0f;
		} else if (posY < Config.ceilingY) {
			velocityY = 0.0f;
			posY = Config.ceilingY;
		}

		if (landPending && exiting) {
			if (posY == Config.floorY - frameHeight) {
				GameState.setStarted(false);
				landPending = false;
			}
		}
	}

	public final void update(int dt) {
		if (state == 0) {
			stateTime += dt;
			accelerate(dt);
			posX += (speedX * dt / 1000.0f) * xScale;
			posY = Config.floorY - frameHeight;
			// Each run frame shows for 80 ms: stateTime 250 gives 3 % 3, which is frame 0.
			frameIndex = stateTime / 80 % frameCounts[state];
		} else if (state == 1) {
			stateTime += dt;
			float t = dt / 1000.0F;
			accelerate(dt);
			posX += speedX * t * xScale;
			if (thrusting) {
				// Thrust reduces velocityY by 1000 per second; y grows toward the floor, so
				// negative means upward. 20 ms takes away 20.
				velocityY -= flapImpulse * t;
				posY += velocityY * t * yScale;
				if (posY < Config.ceilingY) {
					posY = Config.ceilingY;
					velocityY = 0.0F;
				} else if (posY > Config.floorY - frameHeight) {
					velocityY = 0.0F;
					posY = Config.floorY - frameHeight;
					if (!thrusting) {
						land();
					}
				}
			} else {
				velocityY += gravity * t;
				posY += velocityY * t * yScale;
				frameIndex = stateTime / 80 % frameCounts[state];
				// As soon as the player stops moving upward, control passes to the falling state.
				if (velocityY >= 0.0F) {
					state = 2;
					stateTime = 0;
					frameIndex = 0;
				}

				if (posY < Config.ceilingY) {
					velocityY = 0.0F;
					posY = Config.ceilingY;
				} else if (posY > Config.floorY - frameHeight) {
					velocityY = 0.0F;
					posY = Config.floorY - frameHeight;
					if (!thrusting) {
						land();
					}
				}
			}
		} else if (state == 2) {
			stateTime += dt;
			float t = dt / 1000.0F;
			accelerate(dt);
			posX += speedX * t * xScale;
			if (!thrusting) {
				velocityY += gravity * t;
				posY += velocityY * t * yScale;
				frameIndex = stateTime / 80 % frameCounts[state];
				if (posY > Config.floorY - frameHeight) {
					posY = Config.floorY - frameHeight;
					if (!thrusting) {
						// Landing faster than 500 goes through the short landing state; slower
						// landings return straight to running.
						if (velocityY > 500.0F) {
							velocityY = 0.0F;
							state = 3;
							stateTime = 0;
							frameIndex = 0;
						} else {
							velocityY = 0.0F;
							land();
						}
					}
				} else if (posY < Config.ceilingY) {
					velocityY = 0.0F;
					posY = Config.ceilingY;
				}
			}
		} else if (state == 3) {
			stateTime += dt;
			float t = dt / 1000.0F;
			accelerate(dt);
			posX += speedX * t * xScale;
			if (!thrusting) {
				velocityY += gravity * t;
				posY += velocityY * t * yScale;
				frameIndex = stateTime / 80 % frameCounts[state];
				// After 200 ms the player returns to running; until then posY is pinned to the
				// floor on every tick.
				if (stateTime >= 200) {
					posY = Config.floorY - frameHeight;
					velocityY = 0.0F;
					land();
				}

				posY = Config.floorY - frameHeight;
			}
		} else if (state == 4) {
			updateFalling(dt);
		} else if (state == 7) {
			updateFalling(dt);
		}

		// Above 4000 ms nothing changes. From 4000 down to 2000 the scale toggles every 500 ms,
		// and below 2000 every 250 ms: blinkTime 3300 gives 3300 % 1000 = 300, which is scale 0.4.
		if (blinkTime >= 0) {
			blinkTime -= dt;
			if (blinkTime < 2000) {
				if (blinkTime % 500 > 250) {
					targetScale = 1.0F;
					scale = 1.0F;
				} else {
					targetScale = 0.4F;
					scale = 0.4F;
				}
			} else if (blinkTime < 4000) {
				if (blinkTime % 1000 > 500) {
					targetScale = 1.0F;
					scale = 1.0F;
				} else {
					targetScale = 0.4F;
					scale = 0.4F;
				}
			}

			if (blinkTime < 0) {
				targetScale = 1.0F;
				scale = 1.0F;
				blinkTime = -1;
			}
		}

		if (cooldown >= 0) {
			cooldown -= dt;
			if (cooldown < 0) {
				cooldown = -1;
			}
		}

		// Scale eases toward targetScale at 0.5 per second upward and 1 per second downward;
		// blinking sets both values, so no easing happens then.
		if (scale < targetScale) {
			scale += 0.5F * dt / 1000.0f;
			if (scale > targetScale) {
				scale = targetScale;
			}
		} else if (scale > targetScale) {
			scale -= 1.0F * dt / 1000.0f;
			if (scale < targetScale) {
				scale = targetScale;
			}
		}

		updateBounds();
	}

	public final void render() {
		Sprite sprite;
		// State 7 draws nothing.
		if (state != 7) {
			// The run frame is the fallback for states that have no branch below.
			sprite = runFrames[this.frameIndex];
			if (state == 0) {
				sprite = runFrames[frameIndex];
			} else if (state == 1) {
				frameIndex = 0;
				sprite = flyInFrames[frameIndex];
			} else if (state == 2) {
				frameIndex = 0;
				sprite = flyFrames[frameIndex];
			} else if (state == 3) {
				frameIndex = 0;
				sprite = flyOutFrames[frameIndex];
			} else if (state == 4) {
				frameIndex = 0;
				sprite = deadFrames[frameIndex];
			}

			float drawX = posX - GameState.cameraX;
			float drawY = posY - GameState.cameraY;
			if (!GameState.flipped) {
				// When not blinking the sprite is always drawn; while blinking it is drawn for 200
				// ms of every 400 ms of frameTick.
				if (blinkTime <= 0) {
					Renderer.draw(sprite, drawX, drawY, 0.0F, 0.0F, 1.0F, 1.0F);
				} else if (GameState.frameTick % 400 < 200) {
					Renderer.draw(sprite, drawX, drawY, 0.0F, 0.0F, 1.0F, 1.0F);
				}
			} else {
				// Rotated screen: the vertical position becomes the horizontal one
				drawY = posY + frameWidth - GameState.cameraY;

				// For example, posY 300, frameWidth 100, cameraY 0 and a screen width of 480 give
				// 400 and then 80; the swap below draws at x 80, with the old drawX as y.
				drawY = Screen.width - drawY;

				float screenX = drawX;
				drawX = drawY;
				drawY = screenX;

				if (blinkTime <= 0) {
					Renderer.draw(sprite, drawX, drawY, 0.0F, 0.0F, 1.0F, 1.0F);
				} else if (GameState.frameTick % 400 < 200) {
					Renderer.draw(sprite, drawX, drawY, 0.0F, 0.0F, 1.0F, 1.0F);
				}
			}
		}
	}

	/**
	 * A blinkTime of exactly 0 still counts as blinking.
	 */
	public final boolean isNotBlinking() {
		if (blinkTime < 0) {
			return true;
		}
		return false;
	}

	/**
	 * States 1 to 3 have one frame each, so frameIndex is forced to 0; states 4 and 7 keep the
	 * last bounds.
	 */
	public final void updateBounds() {
		if (state == 0) {
			boundLeft = posX + runUvs[frameIndex].u0 * frameWidth;
			boundTop = posY + runUvs[frameIndex].v0 * frameHeight;
			boundRight = posX + runUvs[frameIndex].u1 * frameWidth;
			boundBottom = posY + runUvs[frameIndex].v1 * frameHeight;
		} else if (state == 1) {
			frameIndex = 0;
			boundLeft = posX + flyInUvs[frameIndex].u0 * frameWidth;
			boundTop = posY + flyInUvs[frameIndex].v0 * frameHeight;
			boundRight = posX + flyInUvs[frameIndex].u1 * frameWidth;
			boundBottom = posY + flyInUvs[frameIndex].v1 * frameHeight;
		} else if (state == 2) {
			frameIndex = 0;
			boundLeft = posX + flyUvs[frameIndex].u0 * frameWidth;
			boundTop = posY + flyUvs[frameIndex].v0 * frameHeight;
			boundRight = posX + flyUvs[frameIndex].u1 * frameWidth;
			boundBottom = posY + flyUvs[frameIndex].v1 * frameHeight;
		} else if (state == 3) {
			frameIndex = 0;
			boundLeft = posX + flyOutUvs[frameIndex].u0 * frameWidth;
			boundTop = posY + flyOutUvs[frameIndex].v0 * frameHeight;
			boundRight = posX + flyOutUvs[frameIndex].u1 * frameWidth;
			boundBottom = posY + flyOutUvs[frameIndex].v1 * frameHeight;
		}
	}


}
