/*
 * Stand-in for the offer wall (not the offer wall's own code). There are no offers here, so the
 * wall holds no coins: a query reports 0 and spending fails.
 */
package com.wiyun.offer;

import java.util.ArrayList;
import java.util.List;

public class WiOffer {

	static final List<WiOfferClient> clients = new ArrayList<WiOfferClient>();

	public static void addWiOfferClient(WiOfferClient client) {
		clients.add(client);
	}

	public static void showOffers() {
	}

	public static void getCoins() {
		for (WiOfferClient client : clients) {
			client.wyCoinsGot(0);
		}
	}

	public static void useCoins(int amount) {
		for (WiOfferClient client : clients) {
			client.wyUseCoinsFailed("not enough coins: 0 of " + amount);
		}
	}
}
