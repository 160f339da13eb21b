/*
 * Each test starts at the main menu that GameTest's setup reaches and drives the turn machine
 * through taps, step and tick, asserting on GameMenu fields and the saved counters in view.db.
 * Where the position matters, a test swaps in its own hand or last play, sorted high to low, so
 * the lowest card sits at the right end. The bid buttons are also the play buttons: button 0 bids
 * 1, 1 lowers raised cards, 2 bids 3 or hints, and 3 refuses to bid or plays.
 */
package com.wy.game.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.media.MediaPlayer;

import com.wiyun.game.WiGameClient;
import com.wy.game.view.GameSurfaceView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

/** A hand from the deal to the result screen, and what the player can do in it. */
public class HandJobsTest extends GameTest {

    /** Plays the hand out: the player leads its lowest card, answers with the hint, or passes. */
    void playOut() {
        // Capped at 3000 passes; it stops early once the finished hand leaves MENU_GAME.
        for (int i = 0; i < 3000 && menu.menuIndex == GameMenu.MENU_GAME; i++) {
            if (menu.gameIndex == GameMenu.GAME_PLAYER_TURN && menu.playerIndex == GameMenu.PLAYER_CAOZUO
                    && !menu.b_gameover) {
                // When both AIs' last plays are empty, the player leads, so it raises its
                // rightmost card, the lowest after sortCardsByLarge.
                if (menu.chupaiCards[1].isEmpty() && menu.chupaiCards[2].isEmpty()) {
                    tapCard(menu.playerCards.size() - 1);
                } else {
                    // Otherwise the hint raises cards that beat the last play, when there are any.
                    tap(barX(2), barY());
                }
                // Play is pressed only while the turn is still open; the assert also accepts an
                // empty hand, because playing the last card ends the hand.
                if (menu.playerIndex == GameMenu.PLAYER_CAOZUO) {
                    tap(barX(3), barY());
                    assertTrue("the hinted or lowest card is taken",
                            menu.playerIndex == GameMenu.PLAYER_DISPLAY || menu.playerCards.isEmpty());
                }
            }
            // Each pass clears the waits, so the AI turns and the display of a play go on without
            // real time passing.
            step();
        }
    }

    @Test
    public void dealAndBidGiveTheDeskCardsToTheHighestBidder() {
        newHand();
        // Button 0 is the bid of 1, which the AIs may outbid, so the landlord is read back once
        // bidding ends.
        tap(barX(0), barY());
        assertEquals(1, menu.all_xiazhu[0]);
        assertEquals(1, menu.multiply);
        for (int i = 0; i < 10 && !menu.b_start; i++) {
            step();
        }
        int dizhu = menu.getDizhuId();
        java.util.Vector hand = dizhu == 0 ? menu.playerCards : dizhu == 1 ? menu.aiCards1 : menu.aiCards2;
        if (dizhu == 0) {
            assertEquals(20, hand.size());
        } else {
            // An AI landlord may already lead within these steps, so its first play counts with
            // its hand toward the 17 dealt plus 3 desk cards.
            assertEquals("the landlord took the desk cards and led", 20,
                    hand.size() + menu.chupaiCards[dizhu].size());
        }
        assertTrue(menu.b_start);
        for (int i = 0; i < 3; i++) {
            assertTrue(hand.contains(menu.deskCards.get(i)) || menu.chupaiCards[dizhu].contains(menu.deskCards.get(i)));
        }
    }

    @Test
    public void noCoinsOpensTheReliefDialog() {
        tap(400, 340);
        // Starts a hand straight from the head screen's bottom-left button, without choosing a
        // head as newHand does.
        tap(60, 455);
        view.db.db_money = 0;
        dealUntilBidding();
        assertEquals("金币不足！系统将免费赠送您100金币！", Shadows.shadowOf(dialog()).getMessage().toString());
        confirm();
        assertEquals(100, view.db.db_money);
    }

    @Test
    public void allPassDealsAFreshHandThatReachesTheBidButtons() {
        newHand();
        // Both AIs get the same 17 cards: nine faces, no run of five, and no two or joker, so
        // getPower rates each 9, a weak hand.
        menu.aiCards1 = Logic.sortCardsByLarge(cards(3, 3, 4, 4, 5, 5, 6, 6, 8, 8, 9, 9, 10, 10, 11, 11, 13));
        menu.aiCards2 = Logic.sortCardsByLarge(cards(3, 3, 4, 4, 5, 5, 6, 6, 8, 8, 9, 9, 10, 10, 11, 11, 13));
        tap(barX(3), barY());
        step();
        step();
        assertEquals(0, menu.all_xiazhu[1]);
        step();
        // With all three passing, the hand is dealt again instead of started, and the bid buttons
        // return with a fresh 17 cards.
        assertFalse("a new deal", menu.b_start);
        dealUntilBidding();
        assertEquals(17, menu.playerCards.size());
    }

    @Test
    public void aReleaseNearTheDrawnLeftEdgeOfEachButtonActsOnIt() {
        newHand();
        // Four pixels inside each button's drawn left edge, which lies half an image width left of
        // the centre barX gives.
        int left = -menu.img_bar.getWidth() / 2 + 4;
        for (int i = 0; i < 4; i++) {
            tap(barX(i) + left, barY());
            // Buttons 0 to 2 bid 1 to 3 and button 3 bids 0; each bid shows the player's bubble.
            assertEquals(i < 3 ? i + 1 : 0, menu.all_xiazhu[0]);
            assertEquals(GameMenu.PLAYER_BUBBLE, menu.playerIndex);
            menu.initGameData();
            dealUntilBidding();
        }
        tap(barX(2), barY());
        step();
        tapCard(menu.playerCards.size() - 1);
        tap(barX(3) + left, barY());
        assertEquals(GameMenu.PLAYER_DISPLAY, menu.playerIndex);
    }

    @Test
    public void playsMustBeValidAndBeatTheLastOne() {
        landlordHand();
        // Sorted high to low, the hand reads ace, 9, 9, four 7s, 5, 3, so index 0 is the ace, 7
        // the five and 8 the three.
        menu.playerCards = Logic.sortCardsByLarge(cards(3, 5, 9, 9, 14, 7, 7, 7, 7));
        menu.clearCardUpState();
        tap(barX(0), barY());
        assertEquals("轮到您出牌了！", menu.bottomStr);
        tapCard(8);
        tapCard(7);
        tap(barX(3), barY());
        assertEquals("您未选牌或选择的牌不正确", menu.bottomStr);
        tap(barX(1), barY());
        assertFalse(menu.cardUp[7] || menu.cardUp[8]);

        // AI 1's last play becomes a single 10: the lone 3 loses to it, and the lowest single that
        // wins is the ace, since no 11 to 13 is held and the 9s and 7s are lower.
        menu.chupaiCards[1] = cards(10);
        tapCard(8);
        tap(barX(3), barY());
        assertEquals("您选择的牌不正确", menu.bottomStr);
        tap(barX(2), barY());
        assertTrue("the hint raises the ace", menu.cardUp[0]);
        tap(barX(3), barY());
        assertEquals(GameMenu.PLAYER_DISPLAY, menu.playerIndex);
        assertEquals(14, ((Card) menu.chupaiCards[0].get(0)).getFace());

        // The turn is reopened by hand; with the ace gone, indexes 2 to 5 are the four 7s, a bomb
        // that beats the two AI 1 now shows.
        menu.playerIndex = GameMenu.PLAYER_CAOZUO;
        menu.chupaiCards[1] = cards(16);
        for (int i = 2; i < 6; i++) {
            tapCard(i);
        }
        tap(barX(3), barY());
        assertEquals("a bomb beats the two", 4, menu.chupaiCards[0].size());
        assertEquals(2, menu.multiply);
        assertTrue(menu.b_x2);
    }

    @Test
    public void aWholeHandPlaysOutToTheResultScreen() {
        landlordHand();
        playOut();
        assertEquals(GameMenu.MENU_RESULT, menu.menuIndex);
        assertEquals(1, view.db.db_win_num + view.db.db_lose_num);
        // The player is landlord, so it wins only by emptying its own hand, and b_win must agree.
        assertEquals(menu.b_win, menu.playerCards.isEmpty());
        assertEquals("" + view.db.db_money, menu.resultData[0][2]);
        tap(60, 455);
        assertEquals(GameMenu.MENU_MAIN_MENU, menu.menuIndex);
    }

    @Test
    public void theFifthWinBringsABoxThatOpensForAReward() {
        landlordHand();
        view.db.db_win_num = 4;
        menu.playerCards = cards(3);
        menu.clearCardUpState();
        tapCard(0);
        tap(barX(3), barY());
        step();
        step();
        assertEquals(GameMenu.MENU_RESULT, menu.menuIndex);
        assertTrue(menu.b_win);
        assertEquals("+25", menu.resultData[0][1]);
        assertTrue(menu.b_win_box);
        // The sum of coins and both tool counts taken before opening shows the box gave something,
        // whatever it was.
        int items = view.db.db_money + view.db.db_toushi_num + view.db.db_change_num;
        tap(740, 455);
        assertEquals("while the box is up only the box answers", GameMenu.MENU_RESULT, menu.menuIndex);
        tap(400, 240);
        assertTrue(menu.b_open_box);
        assertTrue(view.db.db_money + view.db.db_toushi_num + view.db.db_change_num > items);
        assertTrue(menu.bottomStr.startsWith("您开宝箱获得"));
        tap(740, 455);
        assertEquals(GameMenu.MENU_GAME, menu.menuIndex);
        assertEquals(17, menu.playerCards.size());
    }

    @Test
    public void perspectiveUsesAUseForFifteenSeconds() {
        landlordHand();
        tap(190, 35);
        assertEquals("您还能使用10次透视技能，确认使用？", Shadows.shadowOf(dialog()).getMessage().toString());
        confirm();
        assertTrue(menu.b_toushi);
        assertEquals(9, view.db.db_toushi_num);
        // Setting the start time 15001 ms back puts it just past 15 seconds, so the next tick ends
        // perspective.
        menu.toushi_time -= 15001;
        tick();
        assertFalse(menu.b_toushi);
        // With no uses left, the dialog offers a purchase, which stays unpaid here, so perspective
        // stays off.
        view.db.db_toushi_num = 0;
        tap(190, 35);
        assertEquals("购买", dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        confirm();
        assertFalse(menu.b_toushi);
    }

    @Test
    public void swapChangesAPlayerCardWithAnAiCardOnce() {
        landlordHand();
        tap(310, 35);
        confirm();
        assertEquals(GameMenu.PLAYER_CHANGE, menu.playerIndex);
        assertEquals(9, view.db.db_change_num);
        Card mine = (Card) menu.playerCards.get(0);
        tap(cardX(0), 400);
        tap(cardX(0), 400);
        assertTrue(menu.b_change_2);
        Card theirs = (Card) menu.aiCards1.get(0);
        // AI 1's small cards are centred on the 800-wide screen, CARD_WIDHT_SMALL apart; 22 pixels
        // in lands on the first card.
        int x = (800 - menu.aiCards1.size() * GameMenu.CARD_WIDHT_SMALL >> 1) + 22;
        tap(x, 205);
        tap(x, 205);
        assertTrue(menu.playerCards.contains(theirs));
        assertTrue(menu.aiCards1.contains(mine));
        assertEquals(menu.playerCards.indexOf(theirs), menu.changeId);
        assertEquals(GameMenu.PLAYER_CAOZUO, menu.playerIndex);
        assertTrue("the swap stays used", menu.b_has_changed);
        int dialogs = ShadowAlertDialog.getShownDialogs().size();
        tap(310, 35);
        assertEquals(dialogs, ShadowAlertDialog.getShownDialogs().size());
    }

    @Test
    public void shopBuysFromThePlatformWhichAnswersUnpaid() {
        landlordHand();
        tap(570, 35);
        assertTrue(menu.b_shop);
        // Both tool packs are chosen, but no payment arrives, so each count stays at 10.
        tap(160, 345);
        tap(400, 345);
        assertEquals("unpaid", 10, view.db.db_toushi_num);
        assertEquals(10, view.db.db_change_num);
        tap(320, 80);
        assertEquals(1, menu.shopItem);
        // The first coin pack is unpaid too, so the coins stay at the 200 the player starts with.
        tap(160, 345);
        assertEquals(200, view.db.db_money);
        tap(740, 455);
        assertFalse(menu.b_shop);
    }

    @Test
    public void deliveredPurchasesCreditEachProduct() throws Exception {
        Field f = GameSurfaceView.class.getDeclaredField("mClient");
        f.setAccessible(true);
        WiGameClient client = (WiGameClient) f.get(view);
        String[] alias = {"TOUSHI_1", "TOUSHI_10", "CHANGE_1", "CHANGE_10", "MONEY_200", "MONEY_1000", "MONEY_5000", "SUPER"};
        // Gains are given as perspective uses, swaps and coins for a count of 2, so one unit of
        // TOUSHI_1 gives 1 use and one of MONEY_200 gives 200 coins.
        int[][] gain = {{2, 0, 0}, {20, 0, 0}, {0, 2, 0}, {0, 20, 0}, {0, 0, 400}, {0, 0, 2000}, {0, 0, 10000},
                {200, 200, 16000}};
        for (int i = 0; i < alias.length; i++) {
            for (int paid = 0; paid < 2; paid++) {
                int[] before = {view.db.db_toushi_num, view.db.db_change_num, view.db.db_money};
                if (paid == 0) {
                    client.wyBuyProductOK(alias[i], 2, "dlc", null);
                } else {
                    client.wyItemPurchased(1, "id", alias[i], 2, true);
                }
                assertEquals(alias[i], before[0] + gain[i][0], view.db.db_toushi_num);
                assertEquals(alias[i], before[1] + gain[i][1], view.db.db_change_num);
                assertEquals(alias[i], before[2] + gain[i][2], view.db.db_money);
            }
        }
        client.wyItemPurchased(1, "id", "ERASER", 1, true);
        assertEquals(1, view.db.db_eraser);
        // A fresh DataBase on the same activity reads the eraser too, so the purchase is stored
        // and not only held in memory.
        assertEquals(1, new com.wy.game.tools.DataBase(activity).db_eraser);
    }

    @Test
    public void infoPanelOpensOnTheOwnHead() {
        landlordHand();
        tap(40, 273);
        assertTrue(menu.b_info);
        tap(400, 240);
        assertFalse(menu.b_info);
    }

    @Test
    public void soundsPlayOnlyWhileSoundIsOn() {
        // Every media source gets a 100 ms length and no preparation delay, so the players can
        // prepare under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        try {
            menu.initSound();
            newHand();
            tap(barX(2), barY());
            MediaPlayer bid = menu.sound_score[menu.man ? 1 : 0][3].mPlayer;
            assertNotNull(bid);
            assertTrue(bid.isPlaying());
            step();
            tap(510, 35);
            assertFalse(menu.soundOn);
            menu.playSound(GameMenu.SOUND_ID_WIN);
            assertFalse(menu.sound_win.mPlayer.isPlaying());
            tap(510, 35);
            menu.playSound(GameMenu.SOUND_ID_WIN);
            assertTrue(menu.sound_win.mPlayer.isPlaying());
        } finally {
            // The provider is static, so it is reset to keep it out of the other tests.
            ShadowMediaPlayer.resetStaticState();
        }
    }

    @Test
    public void leavingAHandCostsTenPercent() {
        landlordHand();
        tap(570, 35);
        backKey();
        assertFalse("back closes the shop first", menu.b_shop);
        backKey();
        // Leaving costs 20 coins, 10 percent of the 200 the player holds, which leaves 180.
        assertNotEquals(-1, Shadows.shadowOf(dialog()).getMessage().toString().indexOf("20金币"));
        confirm();
        assertEquals(GameMenu.MENU_MAIN_MENU, menu.menuIndex);
        assertEquals(180, view.db.db_money);
        assertFalse(menu.b_in_game);
    }
}
