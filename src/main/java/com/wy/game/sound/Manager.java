/*
 * Returns a new Player for any stream and type, with no MediaPlayer attached.
 */
package com.wy.game.sound;

import java.io.InputStream;

public class Manager {
	
    /** 用来产生Player的方法，返回一个新的Player */
	public static Player createPlayer(InputStream is, String type) {
		return new Player();
	}
}
