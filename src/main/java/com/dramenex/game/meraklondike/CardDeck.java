/*
 * Builds all 52 cards once from a texture atlas and stores them in a table indexed by suit index
 * and pip index. Each front comes from the atlas region named by the suit, with the pip value as
 * its region index. Every card gets its own back sprite from the "back" region at backIndex, and
 * every sprite is sized to the card's world dimensions.
 */
package com.dramenex.game.meraklondike;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.dramenex.game.meraklondike.Card.Pip;
import com.dramenex.game.meraklondike.Card.Suit;

public class CardDeck {
    private final Card[][] cards;

    public CardDeck(TextureAtlas atlas, int backIndex) {
        cards = new Card[Suit.values().length][];
        for (Suit suit : Suit.values()) {
            cards[suit.index] = new Card[Pip.values().length];
            for (Pip pip : Pip.values()) {
                Sprite front = atlas.createSprite(suit.name, pip.value);
                front.setSize(Card.CARD_WIDTH, Card.CARD_HEIGHT);
                // A fresh back sprite is created per card because the Card constructor repositions
                // the sprites it receives.
                Sprite back = atlas.createSprite("back", backIndex);
                back.setSize(Card.CARD_WIDTH, Card.CARD_HEIGHT);
                cards[suit.index][pip.index] = new Card(suit, pip, back, front);
            }
        }
    }

    /**
     * suit must be 0 to 3 and pip 0 to 12, matching Suit.index and Pip.index. Other values make
     * the array access throw.
     */
    public Card getCard(int suit, int pip) {
        return cards[suit][pip];
    }
}
