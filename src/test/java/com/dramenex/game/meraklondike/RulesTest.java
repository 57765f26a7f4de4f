/*
 * Checks the rules the table applies by calling MyGame and CardPile directly inside a running
 * game, rather than through touches. It covers which pile getDropTarget accepts for a selection,
 * when isSequential sees a run, and what the undo stack records when the waste is turned back into
 * the stock. Each test starts from an emptied table and lays only the cards it needs.
 */
package com.dramenex.game.meraklondike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.collision.Ray;

import org.junit.Test;

/**
 * The rules the game rests on: where a selection may drop, what is a run, and the waste-to-stock
 * undo record.
 */
public class RulesTest extends GameRun {

    /** The pile that takes the selected card, with any cards above it, when released over pile. */
    private CardPile dropOf(int card, CardPile pile, int... above) {
        // The selection is emptied first, so cards from an earlier call do not stay under the new
        // one.
        table.selectionPile.clear();
        lay(table.selectionPile, 0, card);
        // The lead card is laid first, so any cards in above sit on top of it as a run.
        lay(table.selectionPile, 0, above);
        // Aims at the pile's place when it is empty and at its top card otherwise, then picks with
        // a ray from that screen point, as a touch would.
        int[] p = pile.isEmpty() ? at(pile) : at(pile.getTopCard(false));
        Ray ray = table.cam.getPickRay(p[0], p[1]);
        return table.getDropTarget(ray);
    }

    @Test
    public void dropTargets() throws Throwable {
        play(() -> {
            deal();
            table.clear();
            CardPile foundation = table.foundationPile[1];
            CardPile tableau = table.tableauPile[2];
            assertSame(foundation, dropOf(CLUBS, foundation));
            // A hit also sets destPile and destPileIndex to the target's kind and index.
            assertEquals(Undo.FOUNDATION_PILE, table.destPile);
            assertEquals(1, table.destPileIndex);
            // An empty foundation takes only an ace.
            assertNull(dropOf(CLUBS + 1, foundation));
            lay(foundation, 0, CLUBS);
            assertSame(foundation, dropOf(CLUBS + 1, foundation));
            // A foundation refuses a run of two, even when the run's lead card fits.
            assertNull("a run whose lead card fits", dropOf(CLUBS + 1, foundation, DIAMONDS));
            // The next card must be the same suit and exactly one higher, so a wrong suit, a gap
            // and a second ace are all refused.
            assertNull(dropOf(DIAMONDS + 1, foundation));
            assertNull(dropOf(CLUBS + 2, foundation));
            assertNull(dropOf(SPADES, foundation));
            // An empty tableau pile takes only a king.
            assertSame(tableau, dropOf(HEARTS + 12, tableau));
            assertEquals(Undo.TABLEAU_PILE, table.destPile);
            assertEquals(2, table.destPileIndex);
            assertNull(dropOf(HEARTS + 11, tableau));
            lay(tableau, 0, CLUBS + 8);
            // On the nine of clubs an eight of the other colour fits; a same-colour eight, a seven
            // and a ten do not.
            assertSame(tableau, dropOf(HEARTS + 7, tableau));
            assertNull(dropOf(SPADES + 7, tableau));
            assertNull(dropOf(HEARTS + 6, tableau));
            assertNull(dropOf(HEARTS + 9, tableau));
        });
    }

    @Test
    public void runsAreFaceUpCardsEachOneLowerOfTheOtherColour() throws Throwable {
        play(() -> {
            deal();
            table.clear();
            CardPile pile = table.tableauPile[3];
            // A face-down five of spades lies under a face-up nine of hearts, eight of clubs and
            // seven of diamonds.
            lay(pile, 1, SPADES + 4, HEARTS + 8, CLUBS + 7, DIAMONDS + 6);
            // isSequential is true from any card that has a run above it, each card one lower than
            // the last and of the other colour.
            assertTrue(pile.isSequential(HEARTS + 8));
            assertTrue(pile.isSequential(CLUBS + 7));
            assertFalse("the top card alone", pile.isSequential(DIAMONDS + 6));
            assertFalse("not in the pile", pile.isSequential(HEARTS));
            pile.clear();
            lay(pile, 0, HEARTS + 8, HEARTS + 7);
            assertFalse("same suit", pile.isSequential(HEARTS + 8));
            pile.clear();
            lay(pile, 0, HEARTS + 8, DIAMONDS + 7);
            assertFalse("same colour", pile.isSequential(HEARTS + 8));
            pile.clear();
            lay(pile, 0, HEARTS + 8, CLUBS + 6);
            assertFalse("a gap", pile.isSequential(HEARTS + 8));
        });
    }

    @Test
    public void wasteTurnedBackIsRecordedAndUndone() throws Throwable {
        play(() -> {
            deal();
            table.clear();
            lay(table.wastePile, 0, CLUBS + 2, DIAMONDS + 3, SPADES + 4);
            // a move undone before the turn-back can't be redone after it
            lay(table.tableauPile[0], 0, HEARTS + 5);
            // The five of spades goes onto the six of hearts and is then undone, which leaves a
            // redo.
            drag(at(table.wastePile.getTopCard(false)), at(table.tableauPile[0].getTopCard(false)));
            button(Menu.UNDO_BUTTON);
            tap(at(table.stockPile));
            // Turning the waste back clears that redo.
            assertFalse(table.menu.buttonEnabled(Menu.REDO_BUTTON));
            assertEquals(3, table.stockPile.getCount());
            // Turning the waste over puts its bottom card, the three of clubs, on top of the
            // stock.
            assertEquals(CLUBS + 2, table.stockPile.getTopCard(false).getNumber());
            Item record = table.stkUndo.itemStack.peek();
            assertEquals(Undo.WASTE_PILE, record.srcID);
            assertEquals(Undo.STOCK_PILE, record.destID);
            // The record keeps the waste's cards in waste order, with the top card last.
            assertEquals(3, record.srcPile.size);
            assertEquals(SPADES + 4, record.srcPile.get(2).getNo());
            button(Menu.UNDO_BUTTON);
            assertTrue(table.stockPile.isEmpty());
            assertEquals(3, table.wastePile.getCount());
            for (int i = 0; i < 3; i++) {
                // Undo restores the cards face up and in order: adding 14 per step moves one suit
                // and one pip up, giving numbers 2, 16 and 30.
                assertEquals(CLUBS + 2 + 14 * i, table.wastePile.getCardAt(i).getNumber());
                assertEquals(2, table.wastePile.getCardAt(i).getState());
            }
        });
    }
}
