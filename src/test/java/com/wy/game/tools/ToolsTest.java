/*
 * Checks the MIDP-style Graphics wrapper by drawing into a fresh 100x100 image and reading pixels.
 * It covers anchors, mirroring, scaling, the clip and colour alpha. XFont and TextUtil are checked
 * through a Lines subclass that only records what would be drawn, on a clipped canvas, so line
 * breaks and positions can be compared exactly. StringTools.split and replace are checked on their
 * edge cases.
 */
package com.wy.game.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/** The drawing and text tools, with real pixels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsTest {

    Image screen;
    Graphics g;

    @Before
    public void drawOnAnImage() {
        // Runs before each test, so every pixel starts at 0 and any coloured pixel came from that
        // test.
        screen = Image.createImage(100, 100);
        g = new Graphics();
        // Drawing through g lands on screen once setToImage is called. The bare canvas is only
        // there to satisfy setGraphics.
        g.setGraphics(new Canvas(), new Paint());
        g.setToImage(screen);
    }

    static Image solid(int w, int h, int color) {
        Image img = Image.createImage(w, h);
        img.bitmap.eraseColor(color);
        return img;
    }

    int at(int x, int y) {
        return screen.bitmap.getPixel(x, y);
    }

    @Test
    public void imagesAreAnchoredAndMirroredAsInMidp() {
        // A 10x10 image at (50, 50) must cover 45 to 54 in both directions, so anchor 3 centres it
        // on the point.
        g.drawImage(solid(10, 10, Color.RED), 50, 50, 3);
        assertEquals(Color.RED, at(45, 45));
        assertEquals(Color.RED, at(54, 54));
        assertEquals(0, at(44, 50));
        assertEquals(0, at(55, 50));
        // Anchor 40 places the point at the bottom-right corner: the image covers 10 to 19, and
        // (20, 20) stays empty. Anchor 0 places it at the top-left.
        g.drawImage(solid(10, 10, Color.BLUE), 20, 20, 40);
        assertEquals(Color.BLUE, at(10, 10));
        assertEquals(0, at(20, 20));
        g.drawImage(solid(10, 10, Color.GREEN), 80, 80, 0);
        assertEquals(Color.GREEN, at(80, 80));

        Image half = solid(10, 10, Color.RED);
        // The image becomes all blue except a red corner at (0, 0), so a flip can be seen.
        new Canvas(half.bitmap).drawColor(Color.BLUE, android.graphics.PorterDuff.Mode.SRC);
        half.bitmap.setPixel(0, 0, Color.RED);
        // Transform 2 mirrors the region, which moves the red corner to (9, 0).
        g.drawRegion(half, 0, 0, 10, 10, 2, 0, 0, 0);
        assertEquals("mirrored", Color.RED, at(9, 0));
        assertEquals(Color.BLUE, at(0, 0));
        g.drawImage_center(half, 50, 20, 20, 20);
        assertEquals("scaled about its centre", Color.BLUE, at(59, 29));
    }

    @Test
    public void aClipReplacesTheLastAndColoursAreOpaque() {
        // The second clip replaces the first rather than intersecting with it, so the fill lands
        // only at 20 to 29.
        g.setClip(0, 0, 10, 10);
        g.setClip(20, 20, 10, 10);
        // The colour has no alpha byte, yet the drawn pixel equals opaque green, so setColor
        // forces full alpha.
        g.setColor(0x00ff00);
        g.fillRect(0, 0, 100, 100);
        assertEquals(0, at(5, 5));
        assertEquals(Color.GREEN, at(25, 25));
        assertEquals(0, at(35, 35));
        assertEquals(20, g.getClipX());
        assertEquals(10, g.getClipHeight());
    }

    /** Records each line drawn, on a 400x300 canvas clipped to 200x100 at (100, 50). */
    static class Lines extends Graphics {
        List<String> texts = new ArrayList<String>();
        List<int[]> at = new ArrayList<int[]>();

        Lines() {
            // Tests pass positions relative to this clip, and XFont adds the clip origin: 10 + 100
            // = 110 and 20 + 50 = 70.
            setGraphics(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)), new Paint());
            setClip(100, 50, 200, 100);
        }

        @Override
        public void drawString(String str, int x, int y, int anchor) {
            texts.add(str);
            at.add(new int[]{x, y, anchor});
        }
    }

    @Test
    public void xFontBreaksAtTildesAndTheClipWidthAndAnchorsTheBlock() {
        Lines lines = new Lines();
        Font font = Font.getFont(0, 1, 20);
        XFont x = new XFont(0xffffff, font);
        int h = font.getHeight();

        // The double '~' gives an empty middle line. Each line sits one font height below the
        // last, so the third is at 70 + 2h.
        x.drawString(lines, 10, 20, "ab~~cd", 2050);
        assertEquals(List.of("ab", "", "cd"), lines.texts);
        assertArrayEquals(new int[]{110, 70, 0}, lines.at.get(0));
        assertArrayEquals(new int[]{110, 70 + 2 * h, 0}, lines.at.get(2));

        lines.texts.clear();
        lines.at.clear();
        // With this anchor, the two-line block starts one line height above y, and each line is
        // drawn HCENTER.
        x.drawString(lines, 10, 20, "ab~cd~", 1025);
        assertEquals("no empty line after the last '~'", List.of("ab", "cd"), lines.texts);
        assertArrayEquals(new int[]{110, 70 - h, Graphics.HCENTER}, lines.at.get(0));

        lines.at.clear();
        // A single line with this anchor is drawn RIGHT, also at 70 - h.
        x.drawString(lines, 10, 20, "ab", 4100);
        assertArrayEquals(new int[]{110, 70 - h, Graphics.RIGHT}, lines.at.get(0));

        lines.texts.clear();
        String text = "一二三四五六七八九十甲乙丙丁戊己庚辛壬癸";
        // Text with no '~' wraps to the 200-pixel clip width. Joining the lines must give back the
        // whole text, so no character is dropped or repeated.
        x.drawString(lines, 0, 0, text, 2050);
        assertTrue(lines.texts.size() > 1);
        assertEquals(text, String.join("", lines.texts));
        for (String line : lines.texts) {
            assertTrue(line, font.stringWidth(line) <= 200);
        }
    }

    @Test
    public void textUtilTypesItsLinesOneCharacterAfterAnother() {
        Lines lines = new Lines();
        Font font = Font.getFont(0, 1, 20);
        Vector<String> text = new Vector<String>(List.of("ab", "cd"));
        // TextUtil keeps its typing progress between calls. After clearing each frame, what
        // remains is the fifth frame's record.
        for (int frame = 0; frame < 5; frame++) {
            lines.texts.clear();
            lines.at.clear();
            TextUtil.drawScrollText_Print(lines, font, 0, text);
        }
        assertEquals(List.of("a", "b", "ab", "c", "d", "cd"), lines.texts);
        // The second character is drawn at the clip's left edge, 100, plus the width of the first.
        assertEquals(100 + font.charWidth('a'), lines.at.get(1)[0]);

        // Resets the pagination state kept between calls. The loop stops when scrolling ends, or
        // after 10 frames.
        TextUtil.initDrawPagination();
        for (int frame = 0; frame < 10 && TextUtil.inScrolling(); frame++) {
            TextUtil.drawPagination(lines, "ab~~cd", font, 0);
        }
        assertFalse("an empty line is typed through", TextUtil.inScrolling());
    }

    @Test
    public void splitAndReplaceOnTheirEdges() {
        // An empty string gives no parts. Leading and inner separators give empty parts, but a
        // trailing separator does not.
        assertEquals(0, StringTools.split("", '~').length);
        assertArrayEquals(new String[]{"abc"}, StringTools.split("abc", '~'));
        assertArrayEquals(new String[]{"", "", "a"}, StringTools.split("~~a", '~'));
        assertArrayEquals(new String[]{"a", "", "b"}, StringTools.split("a~~b", '~'));
        assertArrayEquals(new String[]{"a"}, StringTools.split("a~", '~'));
        // replace changes every match, not only the first, and returns the text unchanged when
        // nothing matches.
        assertEquals("您开宝箱获得12金币！12", StringTools.replace("您开宝箱获得~金币！~", "~", "12"));
        assertEquals("abc", StringTools.replace("abc", "~", "1"));
    }
}
