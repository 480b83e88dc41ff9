/*
 * Advances the particle system once per call. It spawns a particle when more than
 * BrightWallService.quantity milliseconds have passed since the last spawn, updates every particle
 * and drops dead ones, and pushes touched particles away, dropping them 800 ms after the shared
 * touch time. When the touch flag is set it applies that touch to all particles once and clears
 * the flag.
 */
package com.talsabex.firefly.lwp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class Update {

	public static boolean touch = false;
	public static float touchX, touchY;

	public Update() {
		touchedParticles = new ArrayList<BrightParticle>();
		particleList.add(new BrightParticle(random.nextInt(8), 1, 1, System
				.currentTimeMillis()));
		startTime = System.currentTimeMillis();
	}

	public ArrayList<BrightParticle> particleList = new ArrayList<BrightParticle>();
	public static ArrayList<BrightParticle> touchedParticles;
	BrightParticle bParticle, touchedParticle;
	BrightWallService brightWallService;
	Random random = new Random();
	long startTime;

	public void updateParticle() {
		// With quantity 750 a new particle appears about every 750 ms, so a smaller value means
		// more particles.
		if (System.currentTimeMillis() - startTime > BrightWallService.quantity) {
			particleList.add(new BrightParticle(random.nextInt(8), 1, 1,
					System.currentTimeMillis()));
			startTime = System.currentTimeMillis();
		}
		Iterator<BrightParticle> particleIt = particleList.iterator();
		while (particleIt.hasNext()) {
			bParticle = particleIt.next();
			bParticle.updtParticle();
			if (bParticle.life == LIFE.LIFE_DEAD)
				particleIt.remove();
		}

		Iterator<BrightParticle> touchedIt = touchedParticles.iterator();
		while (touchedIt.hasNext()) {
			touchedParticle = touchedIt.next();
			touchedParticle.moveAwayFromTouch();
			if (System.currentTimeMillis() - BrightParticle.touchTime > 800)
				touchedIt.remove();

		}
		if (touch) {
			synchronized (particleList) {
				for (BrightParticle prt : particleList)
					prt.touchheart(touchX, touchY);
				touch = false;
			}
		}
	}
}
