/*
 * Record of one card move: source and destination pile IDs and indices, the top card's state, and
 * the moved cards.
 */
package com.dramenex.game.meraklondike;

import com.badlogic.gdx.utils.Array;

public class Item {
    Array<SCard> srcPile;
    byte srcID;
    byte destID;
    byte topCardState;
    byte destPileIndex;
    byte srcPileIndex;
    public Item(){
        srcPile=new Array<SCard>();
        srcID=-1; destID=-1; topCardState=0;
    }
    /**
     * Copies the IDs, indices and state but starts with an empty srcPile rather than the source's
     * cards.
     */
    public Item(Item i){
        srcPile=new Array<SCard>();
        srcID=i.srcID; destID=i.destID; topCardState=i.topCardState;
        destPileIndex=i.destPileIndex;  srcPileIndex=i.srcPileIndex;
    }
    public void clear(){
        srcPile.clear();
    }
}
