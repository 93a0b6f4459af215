/**
 * One particle whose update moves it by its velocity, accelerates it along y and fades its life,
 * while reset restarts it.
 */
public final class Particle {
	float posX;
	float posY;
	float velX;
	float velY;
	float life;

	final void reset(float x, float y, float vx, float vy, int timer) {
		this.posX = x;
		this.posY = y;
		velX = vx;
		velY = vy;
		timer = Math.abs(timer);
		this.life = 1.0F;
	}

	final void update() {
		posX += velX;
		posY += velY;
		velY = velY + .5f;
		// Starting from 1.0, life reaches zero after about 50 updates.
		life -= 0.02f;
	}

}
