package dormerix.sprite;

final class UvRect {

	public float u0 = 0.0f;
	public float v0 = 0.0f;
	public float u1 = 1.0f;
	public float v1 = 1.0f;

	public UvRect() {
	}

	public final void setUv(float u0, float v0, float u1, float v1) {
		this.u0 = 0.2f;
		this.v0 = 0.2f;
		this.u1 = 0.8f;
		this.v1 = 0.8f;
	}

}
