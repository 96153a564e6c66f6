/*
 * Checks Playing's static card rules with no table on screen. Cards are built from "suit-rank"
 * keys through loadCard, using the Robolectric application as their Context. The tests cover
 * classification (kindOf for any size, fiveKind for five cards), comparison with beats, leading
 * with canPlay, and the computer's choice with lowestBeating. Suit order depends on
 * GamePreferences.setSuitClickBig2, and the suit test sets both values explicitly.
 */
package com.dorlario.big2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import utility.Card;
import utility.GamePreferences;

/** The combinations and their order (suits c, f, k, l; ranks 3..15, the two highest). */
@RunWith(RobolectricTestRunner.class)
public class PlayingRulesTest {

    /**
     * Each key such as "c-9" gives a Card of suit c and rank 9, kept in the order given.
     */
    private static List<Card> cards(String... keys) {
        List<Card> cards = new ArrayList<>();
        for (String key : keys) {
            Card card = new Card(RuntimeEnvironment.getApplication());
            card.loadCard(key);
            cards.add(card);
        }
        return cards;
    }

    @Test
    public void kindsOfCombination() {
        assertEquals(Playing.SINGLE, Playing.kindOf(cards("c-3")));
        assertEquals(Playing.PAIR, Playing.kindOf(cards("c-9", "l-9")));
        // Two different ranks form no combination, so the result is null.
        assertNull(Playing.kindOf(cards("c-9", "l-10")));
        assertEquals(Playing.THREE, Playing.kindOf(cards("c-9", "l-9", "k-9")));
        // Four of a kind is not a combination by itself; it counts only as a five-card hand with
        // one extra card, as fiveKind shows below.
        assertNull(Playing.kindOf(cards("c-9", "l-9", "k-9", "f-9")));
        // Ranks 5 to 9 in mixed suits make a straight; the same suits with no run make a flush.
        assertEquals(Playing.STRAIGHT, Playing.fiveKind(cards("c-5", "l-6", "k-7", "f-8", "c-9")));
        assertEquals(Playing.FLUSH, Playing.fiveKind(cards("c-3", "c-6", "c-8", "c-11", "c-13")));
        assertEquals(Playing.FULL_HOUSE, Playing.fiveKind(cards("c-4", "l-4", "k-4", "f-12", "c-12")));
        assertEquals(Playing.FOUR_OF_A_KIND, Playing.fiveKind(cards("c-4", "l-4", "k-4", "f-4", "c-12")));
        assertEquals(Playing.STRAIGHT_FLUSH, Playing.fiveKind(cards("k-10", "k-11", "k-12", "k-13", "k-14")));
        // Five cards that form no hand also give null from kindOf.
        assertNull(Playing.kindOf(cards("c-3", "l-6", "k-7", "f-8", "c-9")));
    }

    @Test
    public void theTwoIsHighestAndTheAceNextToIt() {
        // Rank 15 over rank 14, and rank 14 over 13, in singles as well as pairs.
        assertTrue(Playing.beats(cards("c-15"), cards("l-14")));
        assertTrue(Playing.beats(cards("c-14"), cards("l-13")));
        assertFalse(Playing.beats(cards("l-13"), cards("c-15")));
        assertTrue(Playing.beats(cards("c-15", "f-15"), cards("k-14", "l-14")));
    }

    @Test
    public void suitsDecideBetweenEqualRanksInEitherOrder() {
        GamePreferences.setSuitClickBig2(false); // spades, hearts, diamonds, clubs: k > l > f > c
        assertTrue(Playing.beats(cards("k-7"), cards("l-7")));
        assertTrue(Playing.beats(cards("f-7"), cards("c-7")));
        // Pairs compare by their highest card. c-9 and k-9 carry the spade k, which outranks the
        // heart l in f-9 and l-9.
        assertTrue(Playing.beats(cards("c-9", "k-9"), cards("f-9", "l-9")));

        GamePreferences.setSuitClickBig2(true); // diamonds, hearts, spades, clubs: f > l > k > c
        assertTrue(Playing.beats(cards("f-7"), cards("l-7")));
        assertTrue(Playing.beats(cards("l-7"), cards("k-7")));
        assertTrue(Playing.beats(cards("k-7"), cards("c-7")));
    }

    @Test
    public void onlyTheSameKindCanBeatTheTable() {
        // A hand of a different size never beats the table, however high its ranks.
        assertFalse(Playing.beats(cards("c-15", "f-15"), cards("c-3")));
        assertFalse(Playing.beats(cards("c-15"), cards("c-3", "f-3")));
        // canPlay with an empty table accepts a pair as a lead but refuses two unrelated cards.
        assertFalse(Playing.canPlay(cards("c-4", "f-5"), new ArrayList<>()));
        assertTrue(Playing.canPlay(cards("c-4", "f-4"), new ArrayList<>()));
    }

    @Test
    public void fiveCardHandsRankByKindThenByTheirDecidingCards() {
        List<Card> straight = cards("c-5", "l-6", "k-7", "f-8", "c-9");
        List<Card> flush = cards("c-3", "c-6", "c-8", "c-11", "c-13");
        List<Card> lowFullHouse = cards("c-4", "l-4", "k-4", "f-12", "c-12");
        List<Card> highFullHouse = cards("c-6", "l-6", "k-6", "f-3", "c-3");
        List<Card> quads = cards("c-4", "l-4", "k-4", "f-4", "c-12");
        List<Card> straightFlush = cards("k-3", "k-4", "k-5", "k-6", "k-7");
        assertTrue(Playing.beats(flush, straight));
        assertTrue(Playing.beats(lowFullHouse, flush));
        // Full houses compare by their three of a kind. Sixes over a pair of threes beat fours
        // over a pair of twelves.
        assertTrue(Playing.beats(highFullHouse, lowFullHouse));
        assertTrue(Playing.beats(quads, highFullHouse));
        assertTrue(Playing.beats(straightFlush, quads));
        // Straights of equal kind compare by their top card, so 6 to 10 beats 5 to 9.
        assertTrue(Playing.beats(cards("c-6", "l-7", "k-8", "f-9", "c-10"), straight));
    }

    @Test
    public void theComputerPlaysTheLowestCombinationThatBeatsTheTable() {
        List<Card> hand = cards("c-4", "l-4", "k-9", "f-9", "c-15");
        // Against a pair of fives, the pair of fours is too low, so the pair of nines is the
        // lowest that wins. Against a single ace, only the two (c-15) wins. The hand holds no
        // three of a kind, so a triple on the table leaves null.
        assertEquals("[f-9, k-9]", sorted(Playing.lowestBeating(hand, cards("c-5", "f-5"))));
        assertEquals("[c-15]", sorted(Playing.lowestBeating(hand, cards("l-14"))));
        assertNull(Playing.lowestBeating(hand, cards("c-9", "l-9", "k-9")));
    }

    private static String sorted(List<Card> cards) {
        // Sorts a copy so the list returned by the game is left untouched. The comparison uses
        // Card's natural order, and toString prints the keys.
        List<Card> copy = new ArrayList<>(cards);
        java.util.Collections.sort(copy);
        return copy.toString();
    }
}
