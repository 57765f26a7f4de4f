/*
 * Klondike game whose gameOver check takes two phases across frames. A win first shows the
 * game-over banner and returns false. Once the banner hides, the next call resets newGame and
 * returns true.
 */
package com.dramenex.game.meraklondike;

public class Klondike extends MyGame {

    public Klondike(MeraKlondike meraKlondike) {
        super(meraKlondike);
    }

    @Override
    boolean gameOver() {
        if(!go.isVisible()){
            if(!newGame) {
                // A win counts only after no foundation pile is animating and every pile holds
                // MAX_CARDS cards.
                for(int i=0; i<MAX_FOUNDATION; i++) {
                    if (foundationPile[i].isAnimating())
                        return(false);
                }
                for (int i = 0; i < MAX_FOUNDATION; i++) {
                    if (foundationPile[i].getCount() < MAX_CARDS) {
                        return false;
                    }
                }
                // newGame marks that the banner was shown, so the first call after it hides takes
                // the else branch.
                newGame = true;
                go.setVisible(true);
            }
            else {
                newGame = false;
                return true;
            }
        }
        return false;
    }
}
