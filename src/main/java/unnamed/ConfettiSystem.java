/*
 * Runs a confetti effect. When a particle spawns, it gets a random size, shape and colour from the
 * given arrays and is placed as a konfetti Confetti at the location's current point, with the
 * velocity object's current velocity. Each draw call first advances the emitter, then pulls every
 * particle with a constant acceleration, renders it and drops it once it is dead. The system
 * counts as finished only when the emitter is done and no particle remains.
 */
package unnamed;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import nl.dionsegijn.konfetti.Confetti;

public final class ConfettiSystem {
	private final ConfettiLocation location;
	private final ConfettiVelocity velocity;
	private final ConfettiSize[] sizes;
	private final ConfettiShape[] shapes;
	private final int[] colors;
	private final ConfettiConfig config;
	private final ConfettiEmitter emitter;
	private final List<Confetti> particles;
	private final Random random;
	private Vector2D acceleration;

	public ConfettiSystem(ConfettiLocation location, ConfettiVelocity velocity, ConfettiSize[] sizes, ConfettiShape[] shapes,
			int[] colors, ConfettiConfig config, ConfettiEmitter emitter) {
		random = new Random();
		// A pull of 0.01 on y, applied to every particle on each draw call. Positive y points down
		// on an Android Canvas.
		acceleration = new Vector2D(0.0F, 0.01F);
		this.location = location;
		this.velocity = velocity;
		this.sizes = sizes;
		this.shapes = shapes;
		this.colors = colors;
		this.config = config;
		this.emitter = emitter;
		particles = new ArrayList<>();
		// Hands the emitter a ParticleSpawnCallback that holds this system.
		this.emitter.setParticleCallback(new ParticleSpawnCallback(this));
	}

	/**
	 * Static entry that runs the private spawnParticle for the given system.
	 */
	public static final void onEmit(ConfettiSystem confettisystem) {
		confettisystem.spawnParticle();
	}

	private final void spawnParticle() {
		List<Confetti> list = particles;
		float f = location.getX();
		float f1 = location.getY();
		Vector2D vector2d = new Vector2D(f, f1);
		// Each of the three arrays needs at least one entry, because Random.nextInt throws
		// IllegalArgumentException for a bound of zero.
		ConfettiSize size = sizes[random.nextInt(sizes.length)];
		ConfettiShape shape = shapes[random.nextInt(shapes.length)];
		int color = colors[random.nextInt(colors.length)];
		long l = config.getTimeToLive();
		boolean flag = config.isFadeOut();
		Vector2D vector2d1 = velocity.getVelocity();
		list.add(new Confetti(vector2d, color, size, shape, l, flag, null, vector2d1, 64, null));
	}

	public final void draw(Canvas canvas, float f) {
		// The emitter advances before the loop, so particles it spawns during this call are drawn
		// in the same pass.
		emitter.update(f);
		// Walking from the end lets remove(i) drop a dead particle without shifting the particles
		// still to be visited.
		for (int i = particles.size() - 1; i >= 0; i--) {
			Confetti particle = particles.get(i);
			particle.applyForce(acceleration);
			particle.render(canvas, f);
			if (particle.isDead())
				particles.remove(i);
		}

	}

	public final boolean isFinished() {
		return emitter.isFinished() && particles.size() == 0;
	}
}
