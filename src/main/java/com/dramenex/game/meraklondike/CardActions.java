package com.dramenex.game.meraklondike;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

/**
 * Moves cards to their places in equal steps, one step per update.
 */
public class CardActions {
    private final Array<Move> moves = new Array<Move>();

    private static class Move {
        Card card;
        final Vector3 from = new Vector3();
        final Vector3 to = new Vector3();
        float fromAngle, toAngle;
        float steps, step;
    }

    /**
     * Starts moving the card from where it is to (x, y, z) and angle in the given number of
     * steps. A move already running for that card is replaced.
     */
    public void animate(Card card, float x, float y, float z, float angle, float steps) {
        Move move = null;
        for (int i = 0; i < moves.size && move == null; i++) {
            if (moves.get(i).card == card) move = moves.get(i);
        }
        if (move == null) {
            move = new Move();
            move.card = card;
            moves.add(move);
        }
        move.from.set(card.position);
        move.to.set(x, y, z);
        move.fromAngle = card.angle;
        move.toAngle = angle;
        move.steps = steps;
        move.step = 0;
    }

    /**
     * One step of every running move; the last step lands exactly on the target and ends it.
     */
    public void update(float dt) {
        for (int i = moves.size - 1; i >= 0; i--) {
            Move move = moves.get(i);
            move.step++;
            float alpha = move.step / move.steps;
            if (alpha >= 1f) {
                alpha = 1f;
                moves.removeIndex(i);
            }
            Card card = move.card;
            card.position.set(move.from).lerp(move.to, alpha);
            card.angle = move.fromAngle + (move.toAngle - move.fromAngle) * alpha;
            card.update();
        }
    }

    public boolean isAnimating() {
        return moves.size > 0;
    }
}
