package com.wy.game.menu;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * 出牌规则和电脑玩家. Works on Vectors of Card by Card.getFace(): 3 to 13, 14 the ace, 16 the two,
 * 18 and 19 the jokers; the gaps keep the two and the jokers out of every sequence.
 */
public class Logic {

    private static final int NONE = 0;
    private static final int SINGLE = 1;
    private static final int PAIR = 2;
    private static final int TRIPLE = 3;
    private static final int TRIPLE_ONE = 4;
    private static final int TRIPLE_PAIR = 5;
    private static final int STRAIGHT = 6;
    private static final int PAIR_STRAIGHT = 7;
    private static final int PLANE = 8;
    private static final int PLANE_ONE = 9;
    private static final int PLANE_PAIR = 10;
    private static final int FOUR_TWO = 11;
    private static final int FOUR_PAIRS = 12;
    private static final int BOMB = 13;
    private static final int ROCKET = 14;

    /** The highest face in a sequence: the ace. */
    private static final int ACE = 14;
    private static final int TWO = 16;
    private static final int JOKER_SMALL = 18;
    private static final int JOKER_BIG = 19;

    /**
     * Per type: cards of each main face, kicker groups per main face, cards per kicker group. The
     * bomb and the rocket have no row: only a higher bomb or the rocket beats them.
     */
    private static final int[][] SHAPES = {null, {1, 0, 0}, {2, 0, 0}, {3, 0, 0}, {3, 1, 1}, {3, 1, 2},
            {1, 0, 0}, {2, 0, 0}, {3, 0, 0}, {3, 1, 1}, {3, 1, 2}, {4, 2, 1}, {4, 2, 2}};

    /** 从大到小排序, in place; returns v. */
    public static Vector sortCardsByLarge(Vector v) {
        Collections.sort(v, new Comparator<Object>() {
            public int compare(Object a, Object b) {
                Card x = (Card) a;
                Card y = (Card) b;
                if (x.getFace() != y.getFace()) {
                    return y.getFace() - x.getFace();
                }
                return y.getId() - x.getId();
            }
        });
        return v;
    }

    /** hand without the cards of played, in hand's order, as a new Vector. */
    public static Vector cutVectors(Vector played, Vector hand) {
        Vector rest = new Vector();
        for (int i = 0; i < hand.size(); i++) {
            if (!played.contains(hand.elementAt(i))) {
                rest.addElement(hand.elementAt(i));
            }
        }
        return rest;
    }

    /** The type of the set, 0 for no cards or no valid set. */
    public static int checkType(Vector v) {
        return analyse(v)[0];
    }

    /** true for a bomb or the rocket */
    public static boolean checkBomb(Vector v) {
        int type = checkType(v);
        return type == BOMB || type == ROCKET;
    }

    /**
     * Whether mine may be played on last: the rocket beats everything, a bomb every other type and
     * a lower bomb; otherwise the same type with as many cards and a higher main face.
     */
    public static boolean compareVectors(Vector last, Vector mine) {
        int[] a = analyse(last);
        int[] b = analyse(mine);
        if (b[0] == ROCKET) {
            return true;
        }
        if (b[0] == BOMB) {
            return a[0] != ROCKET && (a[0] != BOMB || b[1] > a[1]);
        }
        return b[0] != NONE && b[0] == a[0] && mine.size() == last.size() && b[1] > a[1];
    }

    /**
     * The cheapest cards of hand that beat last: the same type with the lowest main face and the
     * lowest kickers outside the main part, then the lowest bomb, then the rocket. An empty Vector
     * means pass.
     */
    public static Vector getVectors(Vector last, Vector hand) {
        int[] a = analyse(last);
        int[] c = counts(hand);
        int[] shape = a[0] < SHAPES.length ? SHAPES[a[0]] : null;
        if (shape != null) {
            int width = shape[0];
            int len = last.size() / (width + shape[1] * shape[2]);
            for (int top = run(c, width, len, a[1]); top > 0; top = run(c, width, len, top)) {
                Vector v = new Vector();
                int[] left = c.clone();
                for (int f = top - len + 1; f <= top; f++) {
                    take(hand, f, width, v);
                    left[f] = 0;
                }
                int groups = len * shape[1];
                for (int f = 3; f <= JOKER_BIG && groups > 0; f++) {
                    if (left[f] >= shape[2]) {
                        take(hand, f, shape[2], v);
                        groups--;
                    }
                }
                if (groups == 0) {
                    return v;
                }
            }
        }
        if (a[0] == ROCKET) {
            return new Vector();
        }
        return bombOrRocket(hand, c, a[0] == BOMB ? a[1] : 0);
    }

    /**
     * A lead from a non-empty hand: the whole hand when it is one valid set; otherwise its lowest
     * face outside the bombs and the rocket, as a single, pair or triple, stretched to a straight,
     * pair sequence or plane where the faces above allow, a triple taking single or pair kickers.
     * A hand of nothing but bombs and the rocket leads its lowest bomb. type is not used.
     */
    public static Vector getNewVectors(Vector hand, int type) {
        if (checkType(hand) != NONE) {
            return new Vector(hand);
        }
        int[] c = counts(hand);
        boolean rocket = c[JOKER_SMALL] > 0 && c[JOKER_BIG] > 0;
        int low = 3;
        while (low <= JOKER_BIG && (c[low] == 0 || c[low] == 4 || (rocket && low >= JOKER_SMALL))) {
            low++;
        }
        if (low > JOKER_BIG) {
            return bombOrRocket(hand, c, 0);
        }
        Vector v = new Vector();
        int width = c[low];
        int len = 1;
        while (low + len <= ACE && c[low + len] >= width && c[low + len] < 4) {
            len++;
        }
        // 顺子至少5张, 连对至少3对, 飞机至少2个三张
        if (len < new int[]{0, 5, 3, 2}[width]) {
            len = 1;
        }
        for (int f = low; f < low + len; f++) {
            take(hand, f, width, v);
            c[f] = 0;
        }
        if (width == 3) {
            for (int kick = 1; kick <= 2; kick++) {
                Vector kickers = new Vector();
                for (int f = 3; f <= TWO && kickers.size() < len * kick; f++) {
                    if (c[f] == kick) {
                        take(hand, f, kick, kickers);
                    }
                }
                if (kickers.size() == len * kick) {
                    v.addAll(kickers);
                    break;
                }
            }
        }
        return v;
    }

    /**
     * 叫分强度, lower is stronger: the leads needed to play the hand out (a straight of five or
     * more is one lead, a triple carries one other lead), less one for each two and joker and two
     * for each bomb and the rocket.
     */
    public static int getPower(Vector hand) {
        int[] c = counts(hand);
        int power = -(c[TWO] + c[JOKER_SMALL] + c[JOKER_BIG]);
        if (c[JOKER_SMALL] > 0 && c[JOKER_BIG] > 0) {
            power -= 2;
        }
        for (int f = 3; f <= TWO; f++) {
            if (c[f] == 4) {
                power -= 2;
                c[f] = 0;
            }
        }
        int leads = 0;
        for (int start = 3; start <= ACE - 4; ) {
            int len = 0;
            while (start + len <= ACE && c[start + len] > 0) {
                len++;
            }
            if (len >= 5) {
                for (int f = start; f < start + len; f++) {
                    c[f]--;
                }
                leads++;
            } else {
                start++;
            }
        }
        int triples = 0;
        int others = 0;
        for (int f = 3; f <= ACE; f++) {
            if (c[f] == 3) {
                triples++;
            } else if (c[f] > 0) {
                others++;
            }
        }
        return power + leads + triples + Math.max(0, others - triples);
    }

    /** {type, main face} of a set; {0, 0} for no valid set. */
    private static int[] analyse(Vector v) {
        int n = v.size();
        int[] c = counts(v);
        if (n == 2 && c[JOKER_SMALL] == 1 && c[JOKER_BIG] == 1) {
            return new int[]{ROCKET, JOKER_BIG};
        }
        int[] byCount = new int[5];
        for (int f = 3; f <= JOKER_BIG; f++) {
            byCount[c[f]] = f;
        }
        if (n > 0 && n <= 4 && byCount[n] > 0) {
            return new int[]{new int[]{0, SINGLE, PAIR, TRIPLE, BOMB}[n], byCount[n]};
        }
        if (n == 4 && byCount[3] > 0) {
            return new int[]{TRIPLE_ONE, byCount[3]};
        }
        if (n == 5 && byCount[3] > 0 && byCount[2] > 0) {
            return new int[]{TRIPLE_PAIR, byCount[3]};
        }
        int top;
        if (n >= 5 && (top = sequence(c, 1, n)) > 0) {
            return new int[]{STRAIGHT, top};
        }
        if (n >= 6 && n % 2 == 0 && (top = sequence(c, 2, n / 2)) > 0) {
            return new int[]{PAIR_STRAIGHT, top};
        }
        if (n >= 6 && n % 3 == 0 && (top = sequence(c, 3, n / 3)) > 0) {
            return new int[]{PLANE, top};
        }
        if (byCount[4] > 0 && (n == 6 || (n == 8 && onlyPairsBeside(c, byCount[4], byCount[4], 4)))) {
            return new int[]{n == 6 ? FOUR_TWO : FOUR_PAIRS, byCount[4]};
        }
        if (n >= 8 && n % 4 == 0 && (top = run(c, 3, n / 4, 0)) > 0) {
            return new int[]{PLANE_ONE, top};
        }
        if (n >= 10 && n % 5 == 0 && (top = run(c, 3, n / 5, 0)) > 0
                && onlyPairsBeside(c, top - n / 5 + 1, top, 3)) {
            return new int[]{PLANE_PAIR, top};
        }
        return new int[]{NONE, 0};
    }

    /** cards per face */
    private static int[] counts(Vector v) {
        int[] c = new int[JOKER_BIG + 1];
        for (int i = 0; i < v.size(); i++) {
            c[((Card) v.elementAt(i)).getFace()]++;
        }
        return c;
    }

    /**
     * The top face when the set is exactly len faces in sequence, count cards each, up to the
     * ace; otherwise 0.
     */
    private static int sequence(int[] c, int count, int len) {
        int low = 3;
        while (low < JOKER_BIG && c[low] == 0) {
            low++;
        }
        int top = low + len - 1;
        if (top > ACE) {
            return 0;
        }
        for (int f = 3; f <= JOKER_BIG; f++) {
            if (c[f] != (f >= low && f <= top ? count : 0)) {
                return 0;
            }
        }
        return top;
    }

    /**
     * The lowest top face above 'above' of len faces in sequence with at least width cards each;
     * 0 if there is none. One face may be any face, a longer run ends at the ace.
     */
    private static int run(int[] c, int width, int len, int above) {
        int max = len == 1 ? JOKER_BIG : ACE;
        for (int top = Math.max(above + 1, len + 2); top <= max; top++) {
            int f = top;
            while (f > top - len && c[f] >= width) {
                f--;
            }
            if (f == top - len) {
                return top;
            }
        }
        return 0;
    }

    /** Whether every face inside from..to has inside cards, and every other none or a pair. */
    private static boolean onlyPairsBeside(int[] c, int from, int to, int inside) {
        for (int f = 3; f <= JOKER_BIG; f++) {
            if (f >= from && f <= to ? c[f] != inside : c[f] != 0 && c[f] != 2) {
                return false;
            }
        }
        return true;
    }

    /** The lowest bomb above the face 'above', else the rocket, else no cards. */
    private static Vector bombOrRocket(Vector hand, int[] c, int above) {
        Vector v = new Vector();
        int bomb = run(c, 4, 1, above);
        if (bomb > 0) {
            take(hand, bomb, 4, v);
        } else if (c[JOKER_SMALL] > 0 && c[JOKER_BIG] > 0) {
            take(hand, JOKER_SMALL, 1, v);
            take(hand, JOKER_BIG, 1, v);
        }
        return v;
    }

    /** Adds n cards of face from hand to out. */
    private static void take(Vector hand, int face, int n, Vector out) {
        for (int i = 0; i < hand.size() && n > 0; i++) {
            Card card = (Card) hand.elementAt(i);
            if (card.getFace() == face) {
                out.addElement(card);
                n--;
            }
        }
    }
}
