/*
 * Compact record of one card's number and state, each narrowed to a byte for undo entries.
 */
package com.dramenex.game.meraklondike;

public class SCard {
    private final byte no, state;

    public SCard(Card card){
        no = (byte)card.getNumber();
        state = (byte)card.getState();
    }

    public int getNo() {
        return no;
    }

    public int getState() {
        return state;
    }

}
