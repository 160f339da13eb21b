/*
 * Renders the menu screens into the view's 800x480 buffer with real pixels and checks colours at
 * fixed points. Buttons must react where they are drawn. pixel reads one point, and region copies
 * an area so sameAs can tell whether a tap or a tick changed what is shown. Lines subclasses
 * Graphics to record each text draw and its colour, so panel layout can be checked by position.
 */
package com.wy.game.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.wy.game.particle.ParticleTools;
import com.wy.game.tools.Graphics;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** What the screens show, drawn with real pixels into the 800x480 buffer. */
public class ScreensTest extends GameTest {

    int pixel(int x, int y) {
        return view.img_buffer.bitmap.getPixel(x, y);
    }

    Bitmap region(int x, int y, int w, int h) {
        // Copies the area, so a later frame cannot change the bitmap taken before it.
        return Bitmap.createBitmap(view.img_buffer.bitmap, x, y, w, h);
    }

    @Test
    public void screensDrawAndTheirButtonsAnswerWhereTheyAreDrawn() {
        menu.setMenuIndex(GameMenu.MENU_LOGO);
        // A logo_time of now keeps the logo on screen. Setting it to 0 lets the next ticks move
        // past it to the main menu.
        menu.logo_time = System.currentTimeMillis();
        tick();
        assertEquals("the logo", Color.rgb(50, 50, 50), pixel(400, 180));
        menu.logo_time = 0;
        tick();
        tick();

        assertEquals("the centre button", Color.rgb(190, 110, 20), pixel(300, 320));
        // Pressing recolours the button, and only the release runs it: item 0 opens head
        // selection.
        touch(MotionEvent.ACTION_DOWN, 300, 320);
        assertEquals("pressed", Color.rgb(250, 200, 60), pixel(300, 320));
        touch(MotionEvent.ACTION_UP, 300, 320);
        assertEquals(GameMenu.MENU_SELECT_HEAD, menu.menuIndex);

        tap(560, 250);
        // The chosen head gets a gold frame, and an unchosen head keeps a grey one.
        assertEquals("the chosen head's frame", Color.rgb(255, 210, 40), pixel(512, 250));
        assertEquals(Color.rgb(150, 150, 150), pixel(32, 250));
        tap(740, 455);

        // Setting menu_item directly skips the arrow taps. Item 2 is help and item 3 is about.
        menu.menu_item = 2;
        tap(400, 340);
        tap(90, 260);
        // Right taps from page 4 give (4 + i) % 5, which is 0, 1, 2, 3 and 4 in turn. Each page
        // must look different from the one before it.
        assertEquals("the left arrow wraps to the last page", 4, menu.help_item);
        Bitmap page = region(120, 106, 560, 300);
        for (int i = 1; i <= 5; i++) {
            tap(710, 260);
            assertEquals("the right arrow wraps to the first", (4 + i) % 5, menu.help_item);
            Bitmap next = region(120, 106, 560, 300);
            assertFalse("page " + i + " shows", next.sameAs(page));
            page = next;
        }
        tap(740, 455);

        menu.menu_item = 3;
        tap(400, 340);
        Bitmap credits = region(0, 106, 800, 275);
        tick();
        // One tick must move the credits, so two identical frames mean the scroll stopped.
        assertFalse("the credits scroll", region(0, 106, 800, 275).sameAs(credits));
    }

    @Test
    public void cardFacesDifferByRankAndSuit() {
        // Every pair of the 54 faces, 1431 pairs per set, must differ in both the large and the
        // small card sets.
        for (Object[] set : new Object[][]{menu.img_cards, menu.img_cards_small}) {
            for (int i = 0; i < 54; i++) {
                for (int j = i + 1; j < 54; j++) {
                    Bitmap a = ((com.wy.game.tools.Image) set[i]).bitmap;
                    assertFalse(i + " and " + j, a.sameAs(((com.wy.game.tools.Image) set[j]).bitmap));
                }
            }
        }
    }

    /** Records each line drawn, with its colour. */
    static class Lines extends Graphics {
        /**
         * Parallel lists: texts.get(i) was drawn with at.get(i).
         */
        List<String> texts = new ArrayList<String>();
        List<int[]> at = new ArrayList<int[]>();

        Lines() {
            setGraphics(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)), new Paint());
        }

        @Override
        public void drawString(String str, int x, int y, int anchor) {
            texts.add(str);
            // Keeps x, y, anchor and the paint's colour at the moment of the call.
            at.add(new int[]{x, y, anchor, paint.getColor()});
            // Still draws, so the buffer holds the real text as well.
            super.drawString(str, x, y, anchor);
        }

        int[] find(String part) {
            for (int i = 0; i < texts.size(); i++) {
                if (texts.get(i).contains(part)) {
                    return at.get(i);
                }
            }
            // Fails the test with the missing text instead of returning null.
            throw new AssertionError(part + " not drawn");
        }
    }

    @Test
    public void theInfoPanelsCoinFigureStandsOnTheAssetsLine() {
        Lines g = new Lines();
        view.db.db_money = 1234;
        menu.drawInfo(g, 0);
        int[] label = g.find("资产：");
        int[] coins = g.find("1234金币");
        // The coin figure must sit at the same x and y as the assets label, in the colour given
        // here.
        assertEquals(label[1], coins[1]);
        assertEquals(label[0], coins[0]);
        assertEquals(0xFFFB9C15, coins[3]);
        // Top to bottom, the lines are the score, then assets, then wins.
        assertTrue(g.find("积分：")[1] < label[1] && label[1] < g.find("胜场：")[1]);
    }

    @Test
    public void afterASwapTheButtonIsGreyAndTheReceivedCardSparkles() {
        landlordHand();
        tap(310, 35);
        confirm();
        tap(cardX(0), 400);
        tap(cardX(0), 400);
        // Shift binds looser than subtraction, so this is (800 - n * CARD_WIDHT_SMALL) / 2, the
        // left edge of the centred AI row, plus 22 to land on the first card.
        int x = (800 - menu.aiCards1.size() * GameMenu.CARD_WIDHT_SMALL >> 1) + 22;
        tap(x, 205);
        tap(x, 205);
        tick();
        assertEquals("greyed", Color.rgb(110, 110, 110), pixel(280, 20));
        int left = menu.changeId * GameMenu.CARD_WIDHT; // a hand of 20 starts at x 0
        Bitmap sparkling = region(left, 345, 54, 130);
        // With start_time reset, the next tick must draw a different frame over the received card.
        ParticleTools.start_time = 0;
        tick();
        assertFalse(region(left, 345, 54, 130).sameAs(sparkling));
    }
}
