/*
 * Plays the game end to end. Each test hands GameRun.play a script that steps the real loop frame
 * by frame, feeds touches through the game's own InputProcessor with tap, drag and button, and
 * checks the piles, cards, menu and score. Most scripts first let the opening deal finish, empty
 * the table, and lay out with lay only the cards the case needs, so every check starts from a
 * known position. Each action ends in settle, which waits until no card moves.
 */
package com.dramenex.game.meraklondike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector3;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * One test for each thing the game does, played through its own InputProcessor in the real loop.
 */
public class GamePlayTest extends GameRun {

    @Test
    public void startDealsSevenPilesAndTheStock() throws Throwable {
        play(() -> {
            // Hiding the splash lets the deal begin; three frames later it is still running.
            game.logo.setVisible(false);
            frames(3);
            assertFalse(table.allCardServed);
            int[] p = at(table.tableauPile[0]);
            // A touch during the deal is refused: it returns false and selects nothing.
            assertFalse("input while dealing", input().touchDown(p[0], p[1], 0, Input.Buttons.LEFT));
            assertTrue(table.selectionPile.isEmpty());
            settle();
            Set<Integer> seen = new HashSet<>();
            for (int i = 0; i < 7; i++) {
                CardPile pile = table.tableauPile[i];
                // Pile i holds i + 1 cards, so the tableau takes 1 + 2 + ... + 7 = 28 cards and
                // the stock the other 24.
                assertEquals(i + 1, pile.getCount());
                assertFalse(pile.isAnimating());
                for (int k = 0; k <= i; k++) {
                    Card c = pile.getCardAt(k);
                    // Only the last card of each pile is face up (state 2); the rest are face down
                    // (state 0).
                    assertEquals(k == i ? 2 : 0, c.getState());
                    assertEquals(pile.getX(), c.position.x, 1e-4f);
                    // Each card sits 0.15 lower than the one beneath it, starting at 1.25, so the
                    // fourth card (k = 3) ends at y = 0.8.
                    assertEquals(1.25f - 0.15f * k, c.position.y, 1e-4f);
                    seen.add(c.getNumber());
                }
            }
            assertEquals(24, table.stockPile.getCount());
            for (int k = 0; k < 24; k++) {
                Card c = table.stockPile.getCardAt(k);
                assertEquals(0, c.getState());
                assertEquals(table.stockPile.getX(), c.position.x, 1e-4f);
                // Stock cards lie face down at an angle of 360.
                assertEquals(360f, c.angle, 1e-4f);
                seen.add(c.getNumber());
            }
            // 52 distinct numbers across all piles prove that no card was dealt twice or left out.
            assertEquals(52, seen.size());
        });
    }

    @Test
    public void stockTapTurnsTheTopCardAndTheEmptyStockTakesTheWasteBack() throws Throwable {
        play(() -> {
            deal();
            table.clear();
            // lay adds cards in order, so HEARTS + 9 ends on top of the stock.
            lay(table.stockPile, 0, CLUBS + 4, HEARTS + 9);
            Card top = table.stockPile.getTopCard(false);
            tap(at(top));
            assertEquals(1, table.stockPile.getCount());
            assertSame(top, table.wastePile.getTopCard(false));
            assertEquals(2, top.getState());
            tap(at(table.stockPile.getTopCard(false)));
            assertTrue(table.stockPile.isEmpty());
            // Tapping the empty stock's own place turns the waste back.
            tap(at(table.stockPile));
            assertTrue(table.wastePile.isEmpty());
            assertEquals(2, table.stockPile.getCount());
            // The waste is turned over as a whole, so the first card drawn is again the stock's
            // top, face down, as it was before the draws.
            assertSame(top, table.stockPile.getTopCard(false));
            assertEquals(0, top.getState());
        });
    }

    @Test
    public void dragMovesCardsAndRunsOnlyOntoLegalPiles() throws Throwable {
        play(() -> {
            deal();
            table.clear();
            CardPile[] t = table.tableauPile;
            // A face-down king of spades lies under the eight of hearts; pip index 12 is the king
            // and 7 is the eight.
            lay(t[0], 1, SPADES + 12, HEARTS + 7);
            lay(t[1], 0, CLUBS + 8);
            // The ace of diamonds lies face down under a face-up seven of spades and six of
            // diamonds.
            lay(t[2], 1, DIAMONDS + 1, SPADES + 6, DIAMONDS + 5);
            lay(t[4], 0, HEARTS + 3);
            lay(t[5], 0, CLUBS + 4);
            Card eightHearts = t[0].getTopCard(false);
            Card nineClubs = t[1].getTopCard(false);
            // released below the pile's last card: no drop
            drag(at(eightHearts), at(t[1].x, nineClubs.position.y - Card.HALF_HEIGHT - 1f, 0));
            // That release point was HALF_HEIGHT + 1 below the nine's centre, past its lower edge.
            assertEquals(1, t[1].getCount());
            assertSame(eightHearts, t[0].getTopCard(false));
            // on the lower part of the last card: dropped, and the king below turns face up
            drag(at(eightHearts), at(t[1].x, nineClubs.position.y - 0.8f, 0));
            assertSame(eightHearts, t[1].getTopCard(false));
            // Moving the eight uncovers the king, which turns face up.
            assertEquals(2, t[0].getTopCardState());
            // a face-up run, released high on the target
            Card sevenSpades = t[2].getCardAt(1);
            // The grab is 0.85 above the seven's centre, on the part the six leaves showing, so
            // the seven and the six above it move together. The release is 0.6 above the eight's
            // centre.
            drag(at(t[2].x, sevenSpades.position.y + 0.85f, 0), at(t[1].x, eightHearts.position.y + 0.6f, 0));
            // Nine, eight, seven, six: the run lands in order on top of the eight.
            assertEquals(4, t[1].getCount());
            assertSame(sevenSpades, t[1].getCardAt(2));
            assertEquals(DIAMONDS + 5, t[1].getTopCard(false).getNumber());
            assertEquals(1, t[2].getCount());
            // The ace left behind turns face up.
            assertEquals(2, t[2].getTopCardState());
            Card sixDiamonds = t[1].getTopCard(false);
            // The five of clubs follows onto the six of diamonds, making five cards.
            drag(at(t[5].getTopCard(false)), at(t[1].x, sixDiamonds.position.y - 0.8f, 0));
            assertEquals(5, t[1].getCount());
            assertTrue(t[5].isEmpty());
            // a king onto an empty pile
            drag(at(t[0].getTopCard(false)), at(t[3]));
            assertTrue(t[0].isEmpty());
            assertEquals(SPADES + 12, t[3].getTopCard(false).getNumber());
            // an illegal drop: the card goes back where it was
            Card fourHearts = t[4].getTopCard(false);
            float x = fourHearts.position.x, y = fourHearts.position.y;
            // The four of hearts may not go on a king.
            drag(at(fourHearts), at(t[3].getTopCard(false)));
            assertSame(fourHearts, t[4].getTopCard(false));
            assertEquals(1, t[3].getCount());
            // The card is back where it was, to within 1e-4.
            assertEquals(x, fourHearts.position.x, 1e-4f);
            assertEquals(y, fourHearts.position.y, 1e-4f);
        });
    }

    @Test
    public void tapSendsAnAceAndThenItsSuitToAFoundation() throws Throwable {
        play(() -> {
            deal();
            table.clear();
            lay(table.tableauPile[0], 0, HEARTS);
            lay(table.tableauPile[1], 0, HEARTS + 1);
            // A tap alone, with no drag, sends the ace of hearts to a foundation.
            tap(at(table.tableauPile[0].getTopCard(false)));
            assertTrue(table.tableauPile[0].isEmpty());
            // It lands on foundationPile[0], and the two of hearts then follows it onto that same
            // pile.
            assertEquals(HEARTS, table.foundationPile[0].getTopCard(false).getNumber());
            tap(at(table.tableauPile[1].getTopCard(false)));
            assertTrue(table.tableauPile[1].isEmpty());
            assertEquals(2, table.foundationPile[0].getCount());
            assertEquals(HEARTS + 1, table.foundationPile[0].getTopCard(false).getNumber());
        });
    }

    @Test
    public void hintShowsAMoveOnlyWhenThereIsOne() throws Throwable {
        play(() -> {
            deal();
            table.clear();
            // The nine of clubs and the eight of hearts make a move for the hint to find.
            lay(table.tableauPile[0], 0, CLUBS + 8);
            lay(table.tableauPile[1], 0, HEARTS + 7);
            button(Menu.HINT_BUTTON);
            assertTrue(table.hintOn);
            // The hint starts at the card to move and ends at the card it goes on.
            assertEquals(table.tableauPile[1].getTopCard(false).position, table.hintStart);
            assertEquals(table.tableauPile[0].getTopCard(false).position, table.hintEnd);
            table.tableauPile[1].clear();
            button(Menu.HINT_BUTTON);
            // With the eight gone, the hint finds no move and stays off.
            assertFalse(table.hintOn);
        });
    }

    @Test
    public void undoPutsBackTheLastMoveAndRedoMakesItAgain() throws Throwable {
        play(() -> {
            deal();
            // A fresh deal has nothing to undo or redo.
            assertFalse(table.menu.buttonEnabled(Menu.UNDO_BUTTON));
            assertFalse(table.menu.buttonEnabled(Menu.REDO_BUTTON));
            table.clear();
            CardPile[] t = table.tableauPile;
            lay(t[0], 1, SPADES + 12, HEARTS + 7);
            lay(t[1], 0, CLUBS + 8);
            lay(table.stockPile, 0, CLUBS + 4, HEARTS + 9);
            drag(at(t[0].getTopCard(false)), at(t[1].getTopCard(false)));
            assertEquals(2, t[1].getCount());
            // The move turns the king face up.
            assertEquals(2, t[0].getTopCardState());
            assertTrue(table.menu.buttonEnabled(Menu.UNDO_BUTTON));
            assertFalse(table.menu.buttonEnabled(Menu.REDO_BUTTON));
            button(Menu.UNDO_BUTTON);
            assertEquals(2, t[0].getCount());
            assertEquals(SPADES + 12, t[0].getCardAt(0).getNumber());
            // Undo puts the eight back and also turns the king face down again.
            assertEquals(0, t[0].getCardAt(0).getState());
            assertEquals(HEARTS + 7, t[0].getCardAt(1).getNumber());
            assertEquals(2, t[0].getCardAt(1).getState());
            assertEquals(1, t[1].getCount());
            assertFalse(table.menu.buttonEnabled(Menu.UNDO_BUTTON));
            // After the undo, only redo is enabled.
            assertTrue(table.menu.buttonEnabled(Menu.REDO_BUTTON));
            button(Menu.REDO_BUTTON);
            assertEquals(HEARTS + 7, t[1].getTopCard(false).getNumber());
            assertEquals(1, t[0].getCount());
            assertEquals(2, t[0].getTopCardState());
            // Redo makes the move again, turns the king up and switches redo off.
            assertFalse(table.menu.buttonEnabled(Menu.REDO_BUTTON));
            // a stock tap, undone and redone: the card is on the waste and no longer in the stock
            tap(at(table.stockPile.getTopCard(false)));
            button(Menu.UNDO_BUTTON);
            // Undoing the stock tap brings both cards back to the stock.
            assertEquals(2, table.stockPile.getCount());
            assertTrue(table.wastePile.isEmpty());
            button(Menu.REDO_BUTTON);
            assertEquals(1, table.stockPile.getCount());
            assertEquals(CLUBS + 4, table.stockPile.getTopCard(false).getNumber());
            assertEquals(HEARTS + 9, table.wastePile.getTopCard(false).getNumber());
        });
    }

    @Test
    public void newDealsAgainTellsTheObserverAndAddsTheAbandonedGamesTime() throws Throwable {
        // An array, so that the anonymous observer can count into it from inside the lambda.
        final int[] told = {0};
        play(() -> {
            // This observer counts its update calls and always reports that no ad is showing.
            game.register(new MyObserver() {
                @Override
                public void update(boolean enableText) {
                    told[0]++;
                }

                @Override
                public boolean isAdShowing() {
                    return false;
                }
            });
            deal();
            int toldBefore = told[0];
            long total = table.dispTime.totalTime;
            // a game never started adds no time
            button(Menu.NEW_BUTTON);
            // New tells the observer exactly once.
            assertEquals(toldBefore + 1, told[0]);
            assertEquals(total, table.dispTime.totalTime);
            // The total is also stored under TotalTime in the MCScore preferences.
            assertEquals(total, Gdx.app.getPreferences("MCScore").getLong("TotalTime", 0));
            // a started game, abandoned after ten seconds
            tap(at(8f, -3f, 0));
            // A tap at table point (8, -3) starts the game.
            assertTrue(table.gameStarted);
            // Moving the start 10000 ms back makes the game ten seconds old without waiting.
            table.start -= 10000;
            frames(2);
            int played = table.gamePlayed;
            button(Menu.NEW_BUTTON);
            assertEquals(played + 1, table.gamePlayed);
            long added = table.dispTime.totalTime - total;
            // The time added is 10 s, or 11 to allow for the real time the frames take.
            assertTrue("added " + added, added >= 10 && added <= 11);
            settle();
            // New then deals again in full.
            assertEquals(24, table.stockPile.getCount());
            assertEquals(7, table.tableauPile[6].getCount());
        });
    }

    @Test
    public void exitEndsTheApplication() throws Throwable {
        play(() -> {
            deal();
            // Exit ends the loop. The frame wait inside tap then throws Ended, which GameRun
            // catches, so the fail below runs only if the application keeps running.
            button(Menu.EXIT_BUTTON);
            fail("still running after Exit");
        });
    }

    @Test
    public void finishingTheLastFoundationShowsTheCongratulationsThenDealsAndKeepsTheScore() throws Throwable {
        play(() -> {
            deal();
            table.clear();
            for (int f = 0; f < 4; f++) {
                // Foundations 0 to 2 get a full suit of 13 cards, and foundation 3 gets the first
                // 12 hearts, numbers 39 to 50. That leaves the king, 51, as the last card.
                int[] cards = new int[f == 3 ? 12 : 13];
                for (int i = 0; i < cards.length; i++) cards[i] = f * 13 + i;
                lay(table.foundationPile[f], 0, cards);
            }
            lay(table.tableauPile[0], 0, HEARTS + 12);
            int won = table.dispTime.gameWon;
            tap(at(8f, -3f, 0));
            // Sixty seconds of play, added in one step.
            table.start -= 60000;
            frames(2);
            tap(at(table.tableauPile[0].getTopCard(false)));
            assertEquals(13, table.foundationPile[3].getCount());
            frames(1);
            // One frame after the last card, the congratulations show.
            assertTrue(table.go.isVisible());
            long shown = System.nanoTime();
            // New is not taken while they show
            button(Menu.NEW_BUTTON);
            while (table.go.isVisible()) frames(1);
            // They stay up for more than 2.5 seconds of real time.
            assertTrue((System.nanoTime() - shown) / 1e9 > 2.5);
            frames(1);
            // Once they are gone, a new deal starts and the finished foundation is empty.
            assertFalse(table.allCardServed);
            assertTrue(table.foundationPile[3].isEmpty());
            assertEquals(won + 1, table.dispTime.gameWon);
            int best = table.dispTime.bestTime;
            // The won game's 60 s becomes the best time, with one second of slack.
            assertTrue("best " + best, best >= 60 && best <= 61);
            final DisplayText[] readBack = new DisplayText[1];
            // A new DisplayText, made on the loop's thread, reads the score back, which shows that
            // the win and the best time were saved.
            onLoop(() -> readBack[0] = new DisplayText());
            assertEquals(won + 1, readBack[0].gameWon);
            assertEquals(best, readBack[0].bestTime);
        });
    }

    @Test
    public void whilePausedNothingMovesOrIsDealt() throws Throwable {
        play(() -> {
            game.logo.setVisible(false);
            // Twenty frames into the deal; pausing then stops it part way.
            frames(20);
            game.pause();
            frames(2);
            int dealt = table.topCard;
            // topCard counts the cards dealt so far, so this is the last card dealt.
            Card moving = table.getCard(table.cardsServed.get(dealt - 1));
            Vector3 at = new Vector3(moving.position);
            frames(30);
            assertEquals(dealt, table.topCard);
            // Over 30 paused frames no card is dealt and this card does not move.
            assertEquals(at, moving.position);
            game.resume();
            frames(30);
            // After resume the deal goes on and ends with the full stock.
            assertTrue(table.topCard > dealt);
            settle();
            assertEquals(24, table.stockPile.getCount());
        });
    }
}
