/*
 * Stand-in for the game platform's sign-in, leaderboard and billing service (not the platform's
 * own code). There is no platform here: the UI calls open nothing, scores are accepted and
 * dropped, and a purchase is never paid, so no purchase callback comes from here.
 */
package com.wiyun.game;

import java.util.ArrayList;
import java.util.List;

public class WiGame {

	static final List<WiGameClient> clients = new ArrayList<WiGameClient>();

	public static void addWiGameClient(WiGameClient client) {
		clients.add(client);
	}

	/** Unpaid: no billing service answers, so the clients hear nothing. */
	public static void buy(String productAlias, int quantity) {
	}

	public static void submitScore(String leaderboardId, int score, byte[] blob, boolean silent) {
	}

	public static void startUI() {
	}

	public static void openLeaderboards() {
	}

	public static void openDeveloperGames() {
	}
}
