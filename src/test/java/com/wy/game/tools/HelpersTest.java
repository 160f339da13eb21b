/*
 * Checks the helper classes through their public calls, under Robolectric with native graphics.
 * Traverse scans folders for mp3 files. PlaySound builds, swaps, stops and restarts a MediaPlayer,
 * watched through ShadowMediaPlayer. ImageUtil and Image resize and mirror bitmaps.
 * TextUtil.pagination breaks text at '~' and at a width, and Manager supplies an idle Player.
 */
package com.wy.game.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;

import com.clhd.ddz.activity.R;
import com.wy.game.sound.Manager;
import com.wy.game.sound.PlaySound;
import com.wy.game.sound.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The helpers beside the game, by their public calls. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpersTest {

    @Test
    public void traverseFindsMp3FilesInNestedFolders() throws Exception {
        // A temporary tree with a nested mp3, a top-level mp3, an uppercase .MP3 and a text file.
        File root = Files.createTempDirectory("music").toFile();
        new File(root, "a/b").mkdirs();
        new File(root, "a/b/song.mp3").createNewFile();
        new File(root, "top.mp3").createNewFile();
        new File(root, "loud.MP3").createNewFile();
        new File(root, "note.txt").createNewFile();
        Traverse traverse = new Traverse(root.getPath(), null, false);
        // Two hits means the search goes into subfolders and matches the suffix case by case, so
        // loud.MP3 is skipped.
        assertEquals(2, traverse.fileList.size());
        assertTrue(traverse.musicExist(new File(root, "a/b/song.mp3").getPath()));
        assertFalse(traverse.musicExist(new File(root, "loud.MP3").getPath()));
    }

    @Test
    public void playSoundLoadsAFileAndPlaysIt() throws Exception {
        // Gives every data source a duration of 1500 ms with no preparation delay. The finally
        // block resets it so other tests do not inherit it.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1500, 0));
        try {
            File file = File.createTempFile("tone", ".wav");
            PlaySound sound = new PlaySound(RuntimeEnvironment.getApplication(), R.raw.win);
            // Kept so the test can check that loading a file releases this player.
            MediaPlayer first = sound.mPlayer;
            sound.loadSound(RuntimeEnvironment.getApplication(), file);
            assertEquals("the old player is released", ShadowMediaPlayer.State.END, Shadows.shadowOf(first).getState());
            assertEquals(file.getName(), sound.musicName);
            // The total time comes from the prepared player, here the 1500 ms set above.
            assertEquals(1500, sound.musicTotaltime);
            sound.playSound(true);
            assertTrue(sound.mPlayer.isPlaying());
            assertTrue(sound.mPlayer.isLooping());
            sound.stopSound();
            // stopSound drops the player, and playSound builds a new one from the file loaded
            // last, which the data source check confirms.
            assertNull(sound.mPlayer);
            sound.playSound(false);
            assertTrue("plays again after a stop", sound.mPlayer.isPlaying());
            assertEquals(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(file)),
                    Shadows.shadowOf(sound.mPlayer).getDataSource());
        } finally {
            ShadowMediaPlayer.resetStaticState();
        }
    }

    @Test
    public void imagesResizeAndMirror() {
        Image img = Image.createImage(100, 50);
        img.bitmap.eraseColor(Color.RED);
        // Resizing 100x50 to 50x50 keeps the solid colour at the centre.
        Image small = ImageUtil.resizeImage(img, 50, 50);
        assertEquals(50, small.getWidth());
        assertEquals(50, small.getHeight());
        assertEquals(Color.RED, small.bitmap.getPixel(25, 25));

        Bitmap row = Bitmap.createBitmap(new int[]{Color.RED, Color.GREEN, Color.BLUE}, 3, 1, Bitmap.Config.ARGB_8888);
        // The mirror reverses each row: red, green, blue becomes blue, green, red.
        Bitmap mirror = Image.getMirrorImage(row);
        assertEquals(Color.BLUE, mirror.getPixel(0, 0));
        assertEquals(Color.GREEN, mirror.getPixel(1, 0));
        assertEquals(Color.RED, mirror.getPixel(2, 0));
    }

    @Test
    public void textUtilBreaksAtTildesAndWidth() {
        Font font = Font.getFont(0, 1, 20);
        // pagination keeps the empty line after a trailing '~', unlike XFont and
        // StringTools.split.
        List<?> lines = TextUtil.pagination(font, "ab~cd~", 200);
        assertEquals(List.of("ab", "cd", ""), lines);
        String text = "一二三四五六七八九十";
        // A width of three characters plus one pixel fits three characters per line, so ten
        // characters give lines of 3, 3, 3 and 1.
        lines = TextUtil.pagination(font, text, font.stringWidth("一二三") + 1);
        assertEquals(List.of("一二三", "四五六", "七八九", "十"), lines);
    }

    @Test
    public void managerMakesAnIdlePlayer() {
        // A player from Manager does nothing on start: its duration stays 0 and its media time -1.
        Player player = Manager.createPlayer(null, "audio/x-wav");
        player.start();
        assertEquals(0, player.getDuration());
        assertEquals(-1, player.getMediaTime());
    }
}
