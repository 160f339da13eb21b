/*
 * Checks the static card rules in Logic, one game rule per test. checkType turns a set of cards
 * into a nonzero type code, or 0 when the set is refused. compareVectors says whether a second set
 * beats the first. getVectors picks an answer from a hand, and getNewVectors picks a lead.
 * cutVectors and sortCardsByLarge manage the hand, and getPower rates it. Results are reduced to
 * sorted face lists, so card order and suits never affect a comparison, and every Random has a
 * fixed seed so runs repeat.
 */
package com.wy.game.menu;

import static com.wy.game.menu.GameTest.cards;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.Vector;

/** The rule book and the AI seats. Faces: 3..13, 14 ace, 16 two, 18 and 19 the jokers. */
public class LogicTest {

    /**
     * Drops the suits and sorts the faces, so a result can be compared with list(...) whatever
     * order Logic returns the cards in.
     */
    static List<Integer> faces(Vector v) {
        List<Integer> f = new ArrayList<Integer>();
        for (Object c : v) {
            f.add(((Card) c).getFace());
        }
        Collections.sort(f);
        return f;
    }

    /**
     * Builds the expected side in the same sorted form that faces produces.
     */
    static List<Integer> list(int... faces) {
        List<Integer> f = new ArrayList<Integer>();
        for (int x : faces) {
            f.add(x);
        }
        Collections.sort(f);
        return f;
    }

    @Test
    public void everyTypeHasItsOwnCodeAndOtherSetsAreRefused() {
        // Fourteen rows, each a different shape: single, pair, triple, triple with a single,
        // triple with a pair, straight, run of pairs, two triples, two triples with two singles,
        // two triples with two pairs, four with two singles, four with two pairs, bomb and rocket.
        // Each row must get its own code.
        int[][] valid = {{3}, {5, 5}, {7, 7, 7}, {7, 7, 7, 3}, {7, 7, 7, 3, 3}, {3, 4, 5, 6, 7},
                {3, 3, 4, 4, 5, 5}, {3, 3, 3, 4, 4, 4}, {3, 3, 3, 4, 4, 4, 5, 9}, {3, 3, 3, 4, 4, 4, 5, 5, 9, 9},
                {5, 5, 5, 5, 3, 9}, {5, 5, 5, 5, 3, 3, 9, 9}, {5, 5, 5, 5}, {18, 19}};
        Set<Integer> codes = new HashSet<Integer>();
        for (int[] set : valid) {
            Vector v = cards(set);
            // Seeding the shuffle with the set's length keeps the run repeatable, while still
            // checking that checkType does not rely on the order of the cards.
            Collections.shuffle(v, new Random(set.length));
            int type = Logic.checkType(v);
            assertNotEquals(type, 0);
            codes.add(type);
        }
        // Fourteen distinct codes for fourteen rows means no two shapes share a code.
        assertEquals("one code per type", valid.length, codes.size());
        assertEquals("a longer straight is the same type", Logic.checkType(cards(3, 4, 5, 6, 7)),
                Logic.checkType(cards(10, 11, 12, 13, 14, 9, 8)));

        // The refused rows expect these rules. A straight needs five cards and may not reach the
        // two (16). A run of pairs needs three pairs. Triples must be adjacent and must not
        // include the two. Kickers must match the triple count and be all singles or all pairs,
        // and four of a kind takes at most two kickers.
        int[][] invalid = {{}, {3, 4}, {3, 4, 5, 6}, {10, 11, 12, 13, 14, 16}, {3, 3, 4, 4},
                {3, 3, 3, 4, 4, 4, 5}, {18, 3}, {16, 16, 16, 14, 14, 14}, {3, 3, 3, 5, 5, 5, 7, 7},
                {3, 3, 3, 4, 4, 4, 5, 5, 6, 9}, {5, 5, 5, 5, 3, 9, 10, 11}};
        for (int[] set : invalid) {
            assertEquals(Arrays.toString(set), 0, Logic.checkType(cards(set)));
        }
    }

    @Test
    public void aPlayBeatsTheSameTypeHigherOrABombOrTheRocket() {
        // The first argument is the set on the table, and the result is true only when the second
        // set beats it.
        assertTrue(Logic.compareVectors(cards(9), cards(10)));
        assertFalse("equal", Logic.compareVectors(cards(9), cards(9)));
        assertFalse("lower", Logic.compareVectors(cards(14), cards(13)));
        assertTrue("the two beats the ace", Logic.compareVectors(cards(14), cards(16)));
        assertFalse("another type", Logic.compareVectors(cards(9), cards(10, 10)));
        // Straights compare only at equal length, so a six-card straight cannot answer a five-card
        // one.
        assertFalse("another length", Logic.compareVectors(cards(3, 4, 5, 6, 7), cards(4, 5, 6, 7, 8, 9)));
        assertTrue(Logic.compareVectors(cards(3, 4, 5, 6, 7), cards(4, 5, 6, 7, 8)));
        // Only the triple is ranked: 4,4,4 beats 3,3,3 even though its kicker 3 is below the ace.
        assertTrue("the triple counts, not the kicker",
                Logic.compareVectors(cards(3, 3, 3, 14), cards(4, 4, 4, 3)));
        // The triples 4-5 beat the triples 3-4, and the kickers 13 and 14 against 3 and 6 play no
        // part.
        assertTrue("a plane by its top", Logic.compareVectors(cards(3, 3, 3, 4, 4, 4, 13, 14),
                cards(4, 4, 4, 5, 5, 5, 3, 6)));
        assertTrue("a bomb beats other types", Logic.compareVectors(cards(16, 16), cards(3, 3, 3, 3)));
        assertTrue("a higher bomb", Logic.compareVectors(cards(3, 3, 3, 3), cards(4, 4, 4, 4)));
        assertFalse("a lower bomb", Logic.compareVectors(cards(4, 4, 4, 4), cards(3, 3, 3, 3)));
        assertTrue(Logic.compareVectors(cards(16, 16, 16, 16), cards(18, 19)));
        assertFalse("nothing beats the rocket", Logic.compareVectors(cards(18, 19), cards(16, 16, 16, 16)));
        // The pair 4,5 is not a valid type, so it beats nothing, not even a lower single.
        assertFalse("an invalid set", Logic.compareVectors(cards(3), cards(4, 5)));

        // checkBomb accepts four of a kind and the two jokers in either order, but refuses four
        // cards with kickers and a plain triple.
        assertTrue(Logic.checkBomb(cards(3, 3, 3, 3)));
        assertTrue(Logic.checkBomb(cards(19, 18)));
        assertFalse(Logic.checkBomb(cards(3, 3, 3, 3, 4, 5)));
        assertFalse(Logic.checkBomb(cards(3, 3, 3)));
    }

    @Test
    public void theAnswerIsTheCheapestSetThatBeatsOrNone() {
        // getVectors(table, hand) takes the lowest set of the same type that beats: here 7,7, not
        // 9,9, and the lone 16 is not used.
        assertEquals(list(7, 7), faces(Logic.getVectors(cards(5, 5), cards(3, 3, 6, 7, 7, 9, 9, 16))));
        // Both 5,5,5 and 6,6,6 beat 4,4,4, so the lower 5,5,5 is chosen. Its kicker is the lowest
        // remaining card, 3, not 8.
        assertEquals("lowest kicker outside the triple", list(5, 5, 5, 3),
                faces(Logic.getVectors(cards(4, 4, 4, 3), cards(6, 6, 6, 5, 5, 5, 3, 8))));
        assertEquals(list(4, 4, 4, 8, 8), faces(Logic.getVectors(cards(3, 3, 3, 5, 5), cards(4, 4, 4, 8, 8, 9, 16))));
        assertEquals(list(4, 5, 6, 7, 8), faces(Logic.getVectors(cards(3, 4, 5, 6, 7), cards(4, 5, 6, 7, 8, 9, 10))));
        assertEquals(list(5, 5, 6, 6, 7, 7), faces(Logic.getVectors(cards(3, 3, 4, 4, 5, 5),
                cards(5, 5, 6, 6, 7, 7, 8, 8))));
        // The answering triples 4-5 take the lowest two cards left, 3 and 6, as kickers.
        assertEquals(list(4, 4, 4, 5, 5, 5, 3, 6), faces(Logic.getVectors(cards(3, 3, 3, 4, 4, 4, 9, 10),
                cards(3, 4, 4, 4, 5, 5, 5, 6))));
        assertEquals(list(6, 6, 6, 6, 3, 4), faces(Logic.getVectors(cards(5, 5, 5, 5, 9, 10),
                cards(3, 4, 6, 6, 6, 6))));
        // No single in 3,3,3,3,5 beats 13, so the bomb is played as its four cards alone.
        assertEquals("a bomb when the type can't be beaten", list(3, 3, 3, 3),
                faces(Logic.getVectors(cards(13), cards(3, 3, 3, 3, 5))));
        // The only bomb, 3,3,3,3, is lower than 5,5,5,5, so the rocket is the answer.
        assertEquals("the rocket when no bomb is higher", list(18, 19),
                faces(Logic.getVectors(cards(5, 5, 5, 5), cards(3, 3, 3, 3, 18, 19))));
        // When nothing beats, the result is an empty vector rather than null.
        assertTrue(Logic.getVectors(cards(18, 19), cards(16, 16, 16, 16)).isEmpty());
        assertTrue(Logic.getVectors(cards(16), cards(3, 14)).isEmpty());
        // 11 to 16 would form a straight above 10-14, but the two may not sit in a straight, so
        // there is no answer.
        assertTrue("no straight through the two",
                Logic.getVectors(cards(10, 11, 12, 13, 14), cards(11, 12, 13, 14, 16, 16)).isEmpty());
    }

    @Test
    public void theLeadIsBuiltAroundTheLowestCardsAndIsAlwaysValid() {
        // The second argument of getNewVectors is 0 in every call here.
        assertEquals("the whole hand when it is one set", list(3, 3, 3, 4),
                faces(Logic.getNewVectors(cards(3, 3, 3, 4), 0)));
        // The lowest card, 3, starts the longest straight it can, and the 9,9 pair stays in the
        // hand.
        assertEquals(list(3, 4, 5, 6, 7), faces(Logic.getNewVectors(cards(3, 4, 5, 6, 7, 9, 9), 0)));
        assertEquals(list(5, 5), faces(Logic.getNewVectors(cards(5, 5, 9, 13), 0)));
        assertEquals(list(5, 5, 6, 6, 7, 7), faces(Logic.getNewVectors(cards(5, 5, 6, 6, 7, 7, 13), 0)));
        // A single kicker (6) is preferred to breaking up the 9,9 pair, but when only a pair is
        // free besides the triple of twos, the pair rides instead.
        assertEquals(list(4, 4, 4, 6), faces(Logic.getNewVectors(cards(4, 4, 4, 6, 9, 9), 0)));
        assertEquals(list(4, 4, 4, 9, 9), faces(Logic.getNewVectors(cards(4, 4, 4, 9, 9, 16, 16, 16), 0)));
        // The lowest card is a 3, but it belongs to a bomb, so the lead is built from the lowest
        // other card, 8.
        assertEquals("no bomb is broken", list(8), faces(Logic.getNewVectors(cards(3, 3, 3, 3, 8, 10, 12), 0)));
        assertEquals(list(16), faces(Logic.getNewVectors(cards(3, 3, 3, 3, 18, 19, 16), 0)));
        // With nothing but bombs and the rocket left, the lowest bomb is led.
        assertEquals("only bombs left", list(3, 3, 3, 3),
                faces(Logic.getNewVectors(cards(3, 3, 3, 3, 6, 6, 6, 6, 18, 19), 0)));

        // 300 random hands of 1 to 20 cards, since nextInt(20) gives 0 to 19, drawn from the 54
        // cards with ids 1 to 54. Each lead must be a valid type made only of cards from the hand.
        Random random = new Random(7);
        for (int n = 0; n < 300; n++) {
            Vector deck = new Vector();
            for (int id = 1; id <= 54; id++) {
                deck.add(new Card(id));
            }
            Collections.shuffle(deck, random);
            Vector hand = new Vector(deck.subList(0, 1 + random.nextInt(20)));
            Vector lead = Logic.getNewVectors(hand, 0);
            assertNotEquals(faces(hand).toString(), 0, Logic.checkType(lead));
            assertTrue(hand.containsAll(lead));
            // cutVectors must shrink the hand by exactly the size of the lead: every lead card is
            // removed once and nothing else.
            assertEquals(hand.size() - lead.size(), Logic.cutVectors(lead, hand).size());
        }
    }

    @Test
    public void sortAndCutKeepTheHandInOrder() {
        // sortCardsByLarge sorts in place and returns the same vector, with the highest faces
        // first.
        Vector hand = cards(5, 18, 3, 16, 14, 5);
        assertSame(hand, Logic.sortCardsByLarge(hand));
        assertEquals(Arrays.asList(18, 16, 14, 5, 5, 3), facesInOrder(hand));
        // After sorting, positions 1 and 2 hold the 16 and the 14.
        Vector played = new Vector(hand.subList(1, 3));
        // cutVectors returns a new vector in the hand's order and leaves the hand itself with all
        // 6 cards.
        Vector rest = Logic.cutVectors(played, hand);
        assertEquals(Arrays.asList(18, 5, 5, 3), facesInOrder(rest));
        assertEquals(6, hand.size());
    }

    /**
     * Unlike faces, keeps the vector's order so the sort itself can be checked.
     */
    static List<Integer> facesInOrder(Vector v) {
        List<Integer> f = new ArrayList<Integer>();
        for (Object c : v) {
            f.add(((Card) c).getFace());
        }
        return f;
    }

    @Test
    public void powerIsLowerForStrongerHands() {
        Vector strong = cards(18, 19, 16, 16, 3, 3, 3, 3, 5, 6, 7, 8, 9, 10, 11, 12, 13);
        Vector middle = cards(3, 4, 5, 6, 7, 8, 8, 9, 9, 11, 11, 11, 13, 14, 16, 18, 12);
        Vector scattered = cards(3, 5, 7, 9, 11, 13, 3, 5, 7, 10);
        // Lower power means a stronger hand: rocket, bomb, pair of twos and a long straight give
        // at most 0, while ten mostly scattered cards give 7 or more.
        assertTrue(Logic.getPower(strong) <= 0);
        assertTrue(Logic.getPower(scattered) >= 7);
        assertTrue(Logic.getPower(strong) < Logic.getPower(middle));
        assertTrue(Logic.getPower(middle) < Logic.getPower(scattered));
        // A single that can ride on a triple adds no cost: 3,3,3 and 3,3,3,9 rate the same.
        assertEquals("a triple carries a single", Logic.getPower(cards(3, 3, 3)), Logic.getPower(cards(3, 3, 3, 9)));
    }
}
