/*
 * Keeps moves on a stack of items and replays them backwards or forwards against the piles held by
 * the parent game. add pushes one item holding the source and destination pile kinds, their
 * indices, a saved top-card state and snapshots of the moved cards. restore pops an item, puts the
 * cards back on the source and takes them off the destination. redo pops an item and performs the
 * move again in the same two steps. Moving the waste onto the stock is handled as a special case
 * in all three methods, with the whole waste recorded and cleared.
 */
package com.dramenex.game.meraklondike;

import com.badlogic.gdx.utils.Array;

import java.util.Stack;

/**
 * This class perform actions of undo.
 * Also use to record all moves
 */

public class Undo {
    final int MAX_ITEMS = 8;

    /**
     * Pile kind codes stored in an item's source and destination bytes; restore and redo switch on
     * these values.
     */
    public static final int STOCK_PILE = 1;
	public static final int WASTE_PILE = 2;
	public static final int FOUNDATION_PILE = 3;
	public static final int TABLEAU_PILE = 4;

    final MyGame parent;
	public Stack<Item> itemStack;

	public Undo(MyGame parent){
		this.parent = parent;
		itemStack = new Stack<Item>();
	}

	public boolean isEmpty(){
		return itemStack.empty();
	}

	/**
	 * Cards are stored as SCard snapshots; topCardState is saved so restore and redo can set the
	 * source tableau's top card state.
	 */
	public void add(int src, int srcPile, int dest, int destPile, int topCardState, Array<Card> cards){
		Item item = new Item();
		item.srcID = (byte)src;
		item.destID = (byte)dest;
		item.srcPileIndex = (byte)srcPile;
		item.destPileIndex = (byte)destPile;
		item.topCardState = (byte)topCardState;

		// For a waste-to-stock move the whole waste pile is copied and the cards argument is not
		// read.
		if(src == WASTE_PILE && dest == STOCK_PILE)
			parent.wastePile.copy(item.srcPile);
		else
			for(Card c:cards)
				item.srcPile.add(new SCard(c));

		itemStack.push(item);
	}

	/**
	 * Returns a new Item built from the top entry, or null when the stack is empty; the stack
	 * itself is left unchanged.
	 */
	public Item peek(){
		if(itemStack.size() > 0){
			Item is = itemStack.peek();
			return new Item(is);
		}else{
			return null;
		}
	}

	public void push(Item i){
		itemStack.push(i);
	}

	public void clear(){
		itemStack.clear();
	}

	/**
	 * Pops without checking first, so on an empty stack this throws EmptyStackException; callers
	 * should test isEmpty before calling.
	 */
	public Item  restore(){
		Item i = itemStack.pop();
		switch (i.srcID){
			case STOCK_PILE:
				parent.stockPile.fillFrom(i.srcPile);
				break;
			case WASTE_PILE:
				parent.wastePile.fillFrom(i.srcPile);
				// Undoing a waste-to-stock move refills the waste from the snapshot and empties
				// the stock.
				if(i.destID == STOCK_PILE)
					parent.stockPile.clear();
				break;
			case FOUNDATION_PILE:
				parent.foundationPile[i.srcPileIndex].fillFrom(i.srcPile);
				break;
			case TABLEAU_PILE:
				// The recorded state is set before the cards are refilled, the reverse of the
				// order redo uses.
				parent.tableauPile[i.srcPileIndex].setTopCardState(i.topCardState);
				parent.tableauPile[i.srcPileIndex].fillFrom(i.srcPile);
				break;
			default:
				System.out.println("Unknown source");
				break;
		}

		switch (i.destID){
			// Nothing is removed here; for a waste source, the case above has already cleared the
			// stock.
			case STOCK_PILE:
				break;
			case WASTE_PILE:
				parent.wastePile.remove(i.srcPile);
				break;
			case FOUNDATION_PILE:
				parent.foundationPile[i.destPileIndex].remove(i.srcPile);
				break;
			case TABLEAU_PILE:
				parent.tableauPile[i.destPileIndex].remove(i.srcPile);
				break;
			default:
				System.out.println("Unknown destinition");
				break;
		}

		return i;
	}

	/**
	 * Applies the top item's move forward and returns it, or returns null when the stack is empty.
	 */
	public Item redo(){

		if(!itemStack.isEmpty()) {
            Item i = itemStack.pop();

            switch (i.srcID) {
                case STOCK_PILE:
                    parent.stockPile.remove(i.srcPile);
                    break;
                case WASTE_PILE:
                    // A waste-to-stock move empties the whole waste, matching the full snapshot
                    // taken in add.
                    if (i.destID != STOCK_PILE)
                        parent.wastePile.remove(i.srcPile);
                    else
                        parent.wastePile.clear();
                    break;
                case FOUNDATION_PILE:
                    parent.foundationPile[i.srcPileIndex].remove(i.srcPile);
                    break;
                case TABLEAU_PILE:
					parent.tableauPile[i.srcPileIndex].remove(i.srcPile);
					parent.tableauPile[i.srcPileIndex].setTopCardState(i.topCardState);
                    break;
                default:
                    System.out.println("Unknown source");
                    break;
            }

            switch (i.destID) {
                case STOCK_PILE:
                    // The stock destination uses invFillFrom, while every other destination here
                    // uses fillFrom.
                    parent.stockPile.invFillFrom(i.srcPile);
                    break;
                case WASTE_PILE:
                    parent.wastePile.fillFrom(i.srcPile);
                    break;
                case FOUNDATION_PILE:
                    parent.foundationPile[i.destPileIndex].fillFrom(i.srcPile);
                    break;
                case TABLEAU_PILE:
                    parent.tableauPile[i.destPileIndex].fillFrom(i.srcPile);
                    break;
                default:
                    System.out.println("Unknown destinition");
                    break;
            }
            return i;
        }else{
            return null;
        }

	}

}
