/*
 * Stand-in for the offer wall's client callbacks (not the offer wall's own code).
 */
package com.wiyun.offer;

public interface WiOfferClient {

	void wyCoinsGot(int coins);

	void wyGetCoinsFailed(String message);

	void wyOfferCompleted(String offerId, String offerName, int bonus);

	void wyAddCoinsFailed(String message);

	void wyCoinsAdded(int amount);

	void wyCoinsUsed(int amount);

	void wyUseCoinsFailed(String message);
}
