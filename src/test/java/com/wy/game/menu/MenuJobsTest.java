/*
 * Drives the game activity through its menus with taps at screen points and the back key, then
 * checks the menu state: the screen index, the selected item, the chosen heads and the dealt
 * hands. The last test builds a second activity to read back the money and relief count stored by
 * the first.
 */
package com.wy.game.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.clhd.ddz.activity.GameActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** The screens outside a hand: main menu, heads, help, about, the back key and saved progress. */
public class MenuJobsTest extends GameTest {

    @Test
    public void mainMenuArrowsCycleFiveItemsAndTheCentreButtonRunsThem() {
        // The left arrow from the first item wraps to item 4, and two right taps from there give 0
        // and then 1, so five items cycle.
        tap(200, 340);
        assertEquals(4, menu.menu_item);
        tap(600, 340);
        tap(600, 340);
        assertEquals(1, menu.menu_item);
        tap(400, 340);
        assertEquals("leaderboard opens the platform, the menu stays", GameMenu.MENU_MAIN_MENU, menu.menuIndex);
        tap(600, 340);
        tap(400, 340);
        assertEquals(GameMenu.MENU_HELP, menu.menuIndex);
        // Back from help returns to the main menu and keeps the item that was selected, 2.
        tap(740, 455);
        assertEquals(GameMenu.MENU_MAIN_MENU, menu.menuIndex);
        assertEquals(2, menu.menu_item);
        tap(600, 340);
        tap(400, 340);
        assertEquals(GameMenu.MENU_ABOUT, menu.menuIndex);
        tick();
        tap(740, 455);
        tap(600, 340);
        tap(400, 340);
        // Item 4 opens a dialog with this title instead of leaving at once. Tapping away from it
        // leaves the main menu in place.
        assertEquals("退出", titleOf(dialog()));
        tap(40, 40);
        assertEquals(GameMenu.MENU_MAIN_MENU, menu.menuIndex);
    }

    @Test
    public void chooseHeadThenBackOrStart() {
        tap(400, 340);
        // The head at this point gets id 3. Going back keeps that choice without dealing.
        tap(560, 250);
        assertEquals(3, view.db.head_id[0]);
        tap(740, 455);
        assertEquals(GameMenu.MENU_MAIN_MENU, menu.menuIndex);
        tap(400, 340);
        // Starting a hand sets the player's head and gives both AI seats distinct nonzero heads.
        // It then deals 17 + 17 + 17 cards, with 3 left on the desk, which makes 54.
        tap(80, 250);
        tap(60, 455);
        assertEquals(GameMenu.MENU_GAME, menu.menuIndex);
        assertEquals(0, view.db.head_id[0]);
        assertTrue(view.db.head_id[1] != 0 && view.db.head_id[2] != 0 && view.db.head_id[1] != view.db.head_id[2]);
        assertEquals(17, menu.playerCards.size());
        assertEquals(17, menu.aiCards1.size());
        assertEquals(17, menu.aiCards2.size());
        assertEquals(3, menu.deskCards.size());
    }

    @Test
    public void backKeyOnTheMainMenuOpensTheExitDialogAndTheActivityStays() {
        // The back key only shows a confirm dialog, so the activity must not be finishing.
        backKey();
        assertTrue(dialog().isShowing());
        assertEquals("确认退出游戏？", Shadows.shadowOf(dialog()).getMessage().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void progressIsSavedAcrossStarts() {
        // The relief count is already 4 after the first start.
        assertEquals("each start uses one relief", 4, view.db.db_jiuji_num);
        newHand();
        menu.view.db.db_money = 95;
        tap(630, 35);
        confirm();
        assertEquals(GameMenu.MENU_MAIN_MENU, menu.menuIndex);
        // A fresh activity reads money and the relief count back from storage, so the values it
        // shows were written before the first activity left the hand.
        GameActivity again = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertEquals(86, again.view.db.db_money);
        assertEquals(3, again.view.db.db_jiuji_num);
        assertEquals(1, again.view.db.head_id[0]);
    }

}
