/*
 * Holds one pile of cards (stock, waste, foundation, tableau or selection) in a CardBatch and
 * draws it with a ModelBatch. Adding a card puts it into the face state its pile type needs and
 * marks the pile dirty. The next render then lays out every card through CardActions animations
 * and recomputes the bottom edge used for point hit tests. Cards move between piles mostly through
 * add, so the target's rules apply. Snapshots are saved and restored as SCard arrays, with card
 * numbers mapped back through parent.getCard. create must run before anything that touches
 * cardsBatch, and setCamera must run before outline or drawLine.
 */
package com.dramenex.game.meraklondike;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.utils.Array;

public class CardPile {
    /**
     * Pile type codes. Selection piles have no case in resetPosition or rearrange, so their cards
     * are neither placed nor animated there.
     */
    public final static int PILE_STOCK = 1;
    public final static int PILE_WASTE = 2;
    public final static int PILE_FOUNDATION = 3;
    public final static int PILE_TABLEAU = 4;
    public final static int PILE_SELECTION = 5;
    /**
     * left, top and bottom bound the pile in world units. isCursorOnPile and outline use them.
     */
    float left;
    float top;
    float bottom;
    boolean isDirty;
    CardBatch cardsBatch;
    /**
     * Vertical step between fanned tableau cards: 0.15 below a closed card and 0.45 below an open
     * one.
     */
    float offsetClose;
    float offsetOpen;
    Globals globals = Globals.getInstance();
    float x;
    float y;
    int pileType;
    /**
     * Step count handed to every CardActions.animate call in rearrange.
     */
    final float STEPS = 8.0f;
    PerspectiveCamera cam;
    ImmediateModeRenderer20 lineRenderer;
    MyGame parent;
    CardActions actions;

    public CardPile(MyGame p) {
        isDirty = true;
        bottom = 0.0f;
        offsetClose = 0.15f;
        offsetOpen = 0.45f;
        lineRenderer = new ImmediateModeRenderer20(false, true, 0);
        parent = p;
        actions = new CardActions();
    }

    /**
     * Remembers the x given to create, so resetPosition can restore x after a pile has been moved.
     */
    float saveX = -100f;

    public void create(Material material, int type, float X) {
        cardsBatch = new CardBatch(material);
        pileType = type;
        x = X;
        left = x - Card.HALF_WIDTH;
        top = y - Card.HALF_HEIGHT;
        saveX = x;
        resetPosition();
    }

    public Vector3 getPosition() {
        return new Vector3(x, y, 0.01f);
    }

    public void resize(int width, int height) {
    }

    public void setCamera(PerspectiveCamera cam) {
        this.cam = cam;
    }

    public float getX() {
        return x;
    }

    public int getType() {
        return pileType;
    }

    public void setDirty() {
        isDirty = true;
    }

    /**
     * Drags every card by dx and dy, forcing each one open, flat and lifted to z 0.65. dz is not
     * read.
     */
    public void movePile(float dx, float dy, float dz) {
        for (Card c: cardsBatch) {
            c.position.x += dx;
            c.position.y += dy;
            c.position.z = 0.65f;               // to prevent movement to next pile
            c.setState(2);
            c.angle = 0f;
            c.update();
        }
    }

    public int getCount() {
        return cardsBatch.size;
    }

    /**
     * Returns the index of the lowest card that is not closed, or -1 when the pile is empty or
     * every card is closed.
     */
    public int getFirstVisibleIndex() {
        int i = 0;
        for (Card c: cardsBatch) {
            if (c.getState() != 0) return i;
            i++;
        }
        return -1;
    }

    public Card getCardAt(int ndx) {
        return (ndx >= 0 && ndx < cardsBatch.size) ? cardsBatch.get(ndx) : null;
    }

    /**
     * For example, a tableau at y 1.25 gets top 1.25 + 1.05 = 2.3 and left x - 0.75. A selection
     * pile keeps its current y.
     */
    public void resetPosition() {
        x = saveX;
        switch (pileType) {
            case PILE_STOCK:
                y = 3.75f;
                break;
            case PILE_WASTE:
                y = 3.75f;
                break;
            case PILE_FOUNDATION:
                y = 3.75f;
                break;
            case PILE_TABLEAU:
                y = 1.25f;
                break;
        }
        top = y + Card.HALF_HEIGHT;
        left = x - Card.HALF_WIDTH;
    }

    public Card getFirstCard() {
        // Returns the bottom card for selection piles only. Other pile types, or an empty
        // selection, give null.
        return ((PILE_SELECTION == pileType) && (cardsBatch.size > 0)) ? cardsBatch.get(0) : null;
    }

    public boolean isTopAce() {
        boolean ret = false;
        int x = cardsBatch.size - 1;
        if (x >= 0) {
            Card c = cardsBatch.get(x);
            if (c.pip == Card.Pip.Ace) ret = true;
        }
        return ret;
    }

    /**
     * Tableau cards keep whatever state they arrive with, and every other type forces closed or
     * open. The dirty flag makes the next render lay the pile out again.
     */
    public void add(Card c) {
        switch (pileType) {
            case PILE_STOCK:
                c.setState(0);
                break;
            case PILE_WASTE:
                c.setState(2);
                break;
            case PILE_FOUNDATION:
            case PILE_SELECTION:
                c.setState(2);
                break;
            case PILE_TABLEAU:
                break;
        }
        cardsBatch.add(c);
        c.update();
        isDirty = true;
    }

    /**
     * Clearing does not mark the pile dirty, so bottom keeps its old value until something else
     * does.
     */
    public void clear() {
        cardsBatch.clear();
    }

    public void update(float dt) {
        actions.update(dt);
    }

    /**
     * Removes every card from index top to the end. For example, with 5 cards and top 2, three
     * cards go. A top at or past the size removes nothing. The pile is not marked dirty.
     */
    public void remove(int top) {
        int nc = cardsBatch.size;
        while (top < nc) {
            cardsBatch.removeIndex(top);
            nc = cardsBatch.size;
        }
    }

    /**
     * Sends every card toward its slot, raising Z by 0.01 per card so later cards draw above
     * earlier ones. Stock and waste cards spin a full 360 degrees, while foundation and tableau
     * cards settle flat. In a tableau, the first card that is not closed and every card after it
     * are forced open. Y steps down, so at y 1.25 two closed cards then open ones sit at 1.25,
     * 1.10, 0.95, 0.50. The last card's Y feeds calcBottom.
     */
    private void rearrange() {
        float Y = y;
        float Z = 0.02f;
        // where the pile's last card comes to rest
        float restY = y;
        boolean show = false;
        float angle = 0.0f;
        switch (pileType) {
            case PILE_STOCK:
                for (Card c: cardsBatch) {
                    c.setState(0);
                    actions.animate(c, x, Y, Z, 360.0f, STEPS);
                    Z += 0.01f;
                }
                break;
            case PILE_WASTE:
                for (Card c: cardsBatch) {
                    c.setState(2);
                    actions.animate(c, x, Y, Z, 360.0f, STEPS);
                    Z += 0.01f;
                }
                break;
            case PILE_FOUNDATION:
                for (Card c: cardsBatch) {
                    c.setState(2);
                    actions.animate(c, x, Y, Z, angle, STEPS);
                    Z += 0.01f;
                }
                break;
            case PILE_TABLEAU:
                for (Card c: cardsBatch) {
                    if (!show && (c.getState() != 0)) show = true;
                    if (show) c.setState(2);
                    actions.animate(c, x, Y, Z, angle, STEPS);
                    restY = Y;
                    Y = Y - ((0 == c.getState()) ? offsetClose : offsetOpen);
                    Z += 0.01f;
                }
                break;
        }
        isDirty = false;
        calcBottom(restY);
    }

    public void render(ModelBatch modelBatch, Environment environment) {
        if (isDirty) {
            rearrange();
            // Once the serve has ended, each layout also opens the tableau's top card.
            if (globals.isServeEnded())
                showTopCard();
        }
        modelBatch.render(cardsBatch, environment);
    }

    /**
     * Draws a grey rectangle 0.05 outside the card slot, hanging one card height from top
     * regardless of how far the pile is fanned. Selection piles draw nothing.
     */
    public void outline() {
        if (pileType != PILE_SELECTION) {
            float Z = 0.02f;

            float c = 0.6f;
            Gdx.gl.glLineWidth(3.0f);
            float l = left - 0.05f;
            float r = l + Card.CARD_WIDTH + 0.1f;
            float t = top + 0.05f;
            // For example, with top 2.3 the rectangle spans t = 2.35 to b = 2.35 - 2.1 - 0.1 =
            // 0.15.
            float b = t - Card.CARD_HEIGHT - 0.1f;
            lineRenderer.begin(cam.combined, GL20.GL_LINE_LOOP);
            lineRenderer.color(c, c, c, 1.0f);
            lineRenderer.vertex(l, t, Z);
            c = c - 0.2f;
            lineRenderer.color(c, c, c, 1.0f);
            lineRenderer.vertex(r, t, Z);
            c = c - 0.2f;
            lineRenderer.color(c, c, c, 1.0f);
            lineRenderer.vertex(r, b, Z);
            c = 0.5f;
            lineRenderer.color(c, c, c, 1.0f);
            lineRenderer.vertex(l, b, Z);
            lineRenderer.end();
        }
    }

    /**
     * Draws a line that shades from red at from to green at to, using the camera set in setCamera.
     */
    public void drawLine(Vector3 from, Vector3 to) {
        Gdx.gl.glLineWidth(4.0f);
        lineRenderer.begin(cam.combined, GL20.GL_LINES);
        lineRenderer.color(1.0f, 0.0f, 0.0f, 1.0f);
        lineRenderer.vertex(from.x, from.y, from.z);
        lineRenderer.color(0.0f, 1.0f, 0.0f, 1.0f);
        lineRenderer.vertex(to.x, to.y, to.z);
        lineRenderer.end();
   }

    /**
     * bottom is the lower edge of the last card where it comes to rest, or one card height below
     * top when the pile is empty.
     */
    private void calcBottom(float restY) {
        if (cardsBatch.size > 0) {
            bottom = restY - Card.HALF_HEIGHT;
        } else {
            bottom = top - Card.CARD_HEIGHT;
        }
    }

    /**
     * Only tableau piles react. The top card is opened and the pile is laid out at once instead of
     * waiting for the next render.
     */
    public void showTopCard() {
        if (PILE_TABLEAU == pileType) {
            int s = cardsBatch.size - 1;
            if (s >= 0) {
                Card c = cardsBatch.get(s);
                c.setState(2);
                rearrange();
            }
        }
    }

    /**
     * The search runs from the top card down, so among overlapping fanned cards the one drawn
     * above wins. In a tableau, closed cards are passed over. Selection piles never report a hit.
     * The result is the hit card's number, or -1.
     */
    public int getIntersectingCard(Ray ray) {
        for (int i = cardsBatch.size - 1; i >= 0; i--) {
            Card c = cardsBatch.get(i);
            if (c.intersects(ray) > 0.0f) {
                if (PILE_TABLEAU == pileType) {
                    if (c.getState() != 0) return c.getNumber();
                } else if ((PILE_STOCK == pileType) || (PILE_WASTE == pileType) || (PILE_FOUNDATION == pileType)) {
                    return  c.getNumber();
                }
            }
        }
        return -1;
    }

    /**
     * Appends to the other batch directly, bypassing add. Card states are left unchanged, the
     * other pile is not marked dirty, and this pile keeps its cards.
     */
    public void copyTo(CardPile other) {
        for (Card c: cardsBatch) {
            other.cardsBatch.add(c);
        }
    }

    /**
     * Walks from the top down, so the order is reversed: [A,B,C] becomes C, B, A in the other
     * pile. Each card's state then follows the other pile's type through add.
     */
    public void moveAllTo(CardPile other) {
        for (int i = cardsBatch.size - 1; i >= 0; i--) {
            other.add(cardsBatch.get(i));
        }
        cardsBatch.clear();
    }

    public boolean isAnimating() {
        return actions.isAnimating();
    }

    public boolean isCursorOnPile(Vector3 p) {
        // x is half-open on the right edge, and y includes both top and bottom. bottom is only
        // current after rearrange has run.
        return (p.x >= left) && (p.x < (left + Card.CARD_WIDTH)) && (p.y <= top) && (p.y >= bottom);
    }

    public Card getTopCard(boolean remove) {            // if remove >> remove top card and return
        Card c = null;
        int x = cardsBatch.size - 1;
        if (x >= 0) {
            c = cardsBatch.get(x);
            if (remove) {
                cardsBatch.removeIndex(x);
            }
        }
        return c;
    }

    public int getOpenCards() {
        int nc = 0;
        for (Card c: cardsBatch)
            if (c.getState() != 0) nc++;
        return nc;
    }

    public void moveTo(CardPile other) {
        // The card is forced open before add, but add may still change it. For example, a stock
        // target closes it again.
        Card c = getTopCard(true);
        if (c != null) {
            c.setState(2);
            c.update();
            other.add(c);
        }
    }

    /**
     * Copies cards to the other pile in order through add, while this pile keeps them as well.
     */
    public void addTo(CardPile other) {
        for (Card c: cardsBatch) {
            other.add(c);
        }
    }

    public void remove(Array<SCard> other) {
       // Each SCard is mapped to its Card by number and removed by identity. An empty pile is left
       // untouched.
       if (cardsBatch.size >= 1) {
            for (int i = 0; i < other.size; i++) {
                SCard c = other.get(i);
                cardsBatch.removeValue(parent.getCard(c.getNo()), true);
            }
            setDirty();
        }
    }

    public void fillWith(CardPile other) {
        // Appends without add, so card states are kept, then lays the pile out immediately.
        for (Card c : other.cardsBatch) {
            cardsBatch.add(c);
        }
        rearrange();
    }

    public void makeCopy(Array<Card> other) {
        for (Card c : cardsBatch) {
            other.add(c);
        }
    }

    /**
     * Snapshots the pile from bottom to top as SCard objects, for fillFrom or invFillFrom to
     * restore later.
     */
    public void copy(Array<SCard> other) {
         for (Card c : cardsBatch) {
            other.add(new SCard(c));
        }
    }

    public void fillFrom(Array<SCard> other) {
         // Restores each card's saved state and appends the cards in snapshot order. invFillFrom
         // below does the same in reverse order.
         for (SCard c : other) {
            Card n = parent.getCard(c.getNo());
            n.setState(c.getState());
            cardsBatch.add(n);
        }
        rearrange();
    }

    public void invFillFrom(Array<SCard> other) {
        for (int i = (other.size - 1); i >= 0; i--) {
            SCard c = other.get(i);
            Card n = parent.getCard(c.getNo());
            n.setState(c.getState());
            cardsBatch.add(n);
        }
        rearrange();
    }


    public int getTopCardState() {
        // An empty pile reports 0, the closed state.
        return (cardsBatch.size > 0) ? getTopCard(false).getState() : 0;
    }

    public void setTopCardState(int s) {
        if (0 != cardsBatch.size) {
            int i = cardsBatch.size - 1;
            cardsBatch.get(i).setState(s);
        }
    }

    public boolean isEmpty() {
        return 0 == cardsBatch.size;
    }

    public void dispose() {
       cardsBatch.dispose();
       lineRenderer.dispose();
    }

    void moveFrom(int cn, CardPile other) {
        int ndx;
        // Finds the index of card cn. Below, that card and every card above it go to other through
        // add in their current order, and removeRange then drops that inclusive span. For example,
        // with 6 cards and cn at index 3, cards 3, 4 and 5 move and removeRange(3, 5) runs.
        for (ndx = 0; ndx < cardsBatch.size; ndx++) {
            Card c = cardsBatch.get(ndx);
            if (c.getNumber() == cn) break;
        }
        int sx = ndx;
        for (; ndx < cardsBatch.size; ndx++) other.add(cardsBatch.get(ndx));
        cardsBatch.removeRange(sx, ndx - 1);
        // no rearrange() required!!
    }

    // determine if cards after cn are sequential
    boolean isSequential(int cn) {
        // False if cn is the top card or is not found. Otherwise each card must differ in colour
        // (suit ordinal parity, as in getDropTarget) from the one below it and be one pip lower;
        // e.g. a Nine of Hearts then an Eight of Clubs passes.
        int cn1, cn2, ndx;
        Card c1, c2;
        // Stops at the index of card cn, or at size if it is absent.
        for (ndx = 0; ndx < cardsBatch.size; ndx++) {
            Card c = cardsBatch.get(ndx);
            if (c.getNumber() == cn) break;
        }
        if (ndx < cardsBatch.size-1) {
            for (; ndx < cardsBatch.size - 1; ndx++) {
                c1 = cardsBatch.get(ndx);
                c2 = cardsBatch.get(ndx + 1);
                // Clubs and Spades have even ordinals and Diamonds and Hearts odd ones, so equal
                // parity means both cards share a colour.
                if (c1.suit.ordinal() % 2 == c2.suit.ordinal() % 2) return false;
                cn1 = c1.pip.ordinal() - 1;
                cn2 = c2.pip.ordinal();
                if (cn1 != cn2) return false;
            }
        } else return false;
        return true;
    }

    /**
     * Prints each card as "suit,pip" on its own line, from the bottom card to the top.
     */
    public void dump() {
        for (Card c : cardsBatch) {
            System.out.print(c.suit); System.out.print(","); System.out.println(c.pip);
        }
    }

}
