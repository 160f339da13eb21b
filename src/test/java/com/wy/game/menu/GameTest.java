package com.wy.game.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.clhd.ddz.activity.GameActivity;
import com.wy.game.view.GameSurfaceView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Vector;

/**
 * Drives the game as GameActivity joins it, one tick of the game loop at a time (gameLogic, then
 * onDraw). Taps are given in the logical 800x480 screen and sent through the view's touch path.
 * The loop's waits are cut short by setting their time stamps back, as if the time had passed.
 * Graphics are native: the game draws past the screen's edges, as a canvas allows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTest {

    GameActivity activity;
    GameSurfaceView view;
    GameMenu menu;

    @Before
    public void startGame() throws Exception {
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        view = activity.view;
        menu = view.gameMenu;
        for (int i = 0; i < 500 && !menu.b_load_finish; i++) {
            Thread.sleep(10);
        }
        menu.logo_time = 0;
        tick();
        tick();
        assertEquals(GameMenu.MENU_MAIN_MENU, menu.menuIndex);
    }

    @After
    public void closeDialogs() {
        ShadowAlertDialog.reset();
    }

    /** One pass of the game loop. */
    void tick() {
        view.gameLogic(0);
        view.onDraw();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tick after every wait of the turn machine has run out. */
    void step() {
        menu.waitTime = 0;
        menu.dealCardTime = 0;
        tick();
    }

    void touch(int action, int x, int y) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, x * view.width / 800f, y * view.height / 480f, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
        tick();
    }

    void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    void backKey() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        tick();
    }

    AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    void confirm() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tick();
    }

    /** The centre of drawn action button i (the bid or play bar), as drawDisplayCard places them. */
    int barX(int i) {
        int w = menu.img_bar.getWidth();
        return (800 - w * 4 - w / 5 * 3 >> 1) + w / 2 + i * (w + w / 5);
    }

    int barY() {
        return 480 - 5 - 32 - GameMenu.CARD_HEIGHT - 5 - menu.img_bar.getHeight() / 2;
    }

    /** x of the visible strip of hand card i */
    int cardX(int i) {
        int n = menu.playerCards.size();
        int x = n == 20 ? 0 : 800 - (n - 1) * GameMenu.CARD_WIDHT - 100 >> 1;
        return x + i * GameMenu.CARD_WIDHT + (i == n - 1 ? 50 : GameMenu.CARD_WIDHT / 2);
    }

    void tapCard(int i) {
        tap(cardX(i), menu.cardUp[i] ? 330 : 400);
    }

    /** From the main menu: start, choose head 1 and start a hand, dealt until the bid buttons show. */
    void newHand() {
        tap(400, 340);
        assertEquals(GameMenu.MENU_SELECT_HEAD, menu.menuIndex);
        tap(240, 250);
        tap(60, 455);
        assertEquals(GameMenu.MENU_GAME, menu.menuIndex);
        dealUntilBidding();
    }

    void dealUntilBidding() {
        for (int i = 0; i < 20 && menu.playerIndex != GameMenu.PLAYER_XIAZHU
                || menu.gameIndex != GameMenu.GAME_PLAYER_TURN; i++) {
            step();
        }
        assertEquals(GameMenu.GAME_PLAYER_TURN, menu.gameIndex);
        assertEquals(GameMenu.PLAYER_XIAZHU, menu.playerIndex);
    }

    /** A new hand in which the player bids 3 and leads with 20 cards. */
    void landlordHand() {
        newHand();
        tap(barX(2), barY());
        step();
        assertTrue(menu.b_start);
        assertEquals(GameMenu.PLAYER_CAOZUO, menu.playerIndex);
        assertEquals(20, menu.playerCards.size());
    }

    /** A card of face 3..14 (ace), 16 (two), 18 or 19 (jokers), suit 1..4. */
    static Card card(int face, int suit) {
        if (face >= 18) {
            return new Card(face + 35);
        }
        return new Card((face == 16 ? 12 : face - 3) * 4 + suit);
    }

    static Vector cards(int... faces) {
        Vector v = new Vector();
        int[] used = new int[20];
        for (int f : faces) {
            v.add(card(f, ++used[f]));
        }
        return v;
    }

    static String titleOf(AlertDialog d) {
        return Shadows.shadowOf(d).getTitle().toString();
    }
}
