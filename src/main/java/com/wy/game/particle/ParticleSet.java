/*
 * Keeps a growing list of particles and spawns bursts of them at a point.
 */
package com.wy.game.particle;

import android.graphics.Color;

import java.util.ArrayList;

public class ParticleSet {

	public ArrayList<Particle> particleSet = new ArrayList<Particle>(500);
	
	public void addParticle(int num, int x, int y, long startTime) {
		Particle particle;
		for (int i = 0; i < num; i ++) {
			int color = getColor(i);
			int r = 1;
			// Vertical speed falls in [-30, -20) and horizontal speed in (-10, 10], since
			// Math.random() is in [0, 1).
			double ver_v = -30 + 10 * Math.random();
			double hor_v = 10 - 20 * Math.random();
			particle = new Particle(color, r, ver_v, hor_v, x, y, startTime);
			particleSet.add(particle);
		}
	}
	
	public void removeAllParticle() {
		// Replaces the list instead of clearing it; anyone holding the old list still sees its
		// particles.
		particleSet = new ArrayList<Particle>(500);
	}
	
	public int getColor(int index) {
		int color = Color.RED;
		switch (index % 4) {
		case 0: color = Color.WHITE;
				break;
		case 1: color = Color.WHITE;
				break;
		case 2: color = Color.GRAY;
				break;
		case 3: color = Color.GRAY;
				break;
		}
		return color;
	}
	
}
