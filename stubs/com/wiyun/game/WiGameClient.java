/*
 * Stand-in for the game platform's client callbacks (not the platform's own code): only what this
 * game overrides. Nothing in the stand-in platform calls them by itself.
 */
package com.wiyun.game;

public abstract class WiGameClient {

	public void wyBuyProductOK(String productAlias, int quantity, String dlcId, byte[] signedTransactionInfo) {
	}

	public void wyItemPurchased(long id, String productId, String productAlias, int quantity, boolean isPurchased) {
	}
}
