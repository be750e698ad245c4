/*
 * Fractional rectangle inside a sprite frame, defaulting to the whole frame; Mummy scales it by
 * the frame size to get its hitbox.
 */
package dormerix.sprite;

final class UvRect {

	public float u0 = 0.0f;
	public float v0 = 0.0f;
	public float u1 = 1.0f;
	public float v1 = 1.0f;

	public UvRect() {
	}

	public final void setUv(float u0, float v0, float u1, float v1) {
		this.u0 = u0;
		this.v0 = v0;
		this.u1 = u1;
		this.v1 = v1;
	}

}
