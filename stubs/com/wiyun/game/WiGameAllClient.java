/*
 * Stand-in for the game platform's client with every callback (not the platform's own code).
 */
package com.wiyun.game;

public class WiGameAllClient extends WiGameClient {
}
