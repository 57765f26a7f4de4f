/*
 * Runs a Klondike solitaire table: it deals a shuffled 52-card order one card per frame into seven
 * tableau piles and the stock, then turns touch input into picks, drags and drops between the
 * stock, waste, tableau and foundation piles. A press calls getObject to move cards into the
 * translucent selection pile, dragging shifts that pile across the table plane, and a release
 * either sends a tapped single card to a foundation or drops the selection on the pile from
 * getDropTarget, otherwise returning it to sourcePile. Moves are recorded in stkUndo with pile
 * codes and a copy of the moved cards, and a new move clears stkRedo. render drives the deal, so
 * it must run every frame, and the clock in renderText shares start and saved with the score in
 * ServeCards.
 */
package com.dramenex.game.meraklondike;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;

import java.util.Random;

/**
 * Subclasses supply gameOver. setCam must be called before any touch arrives, because getObject
 * and the release handler build pick rays from cam.
 */
public abstract class  MyGame {
    final int MAX_TABLEAU = 7;
    final int MAX_FOUNDATION = 4;
    /**
     * Card numbers 0 to 51 split into deck.getCard(c / 13, c % 13); for example 27 becomes
     * getCard(2, 1).
     */
    final int MAX_CARDS = 13;
    boolean btnPressed = false;

    Card.Suit firstCardSuit;
    Card.Suit trumpSuit;

    /**
     * Scales the ray parameter at which a pick ray meets the plane y = 0, giving the table point
     * that piles test the cursor against and that drags follow.
     */
    final float factor = -7.5f;
    /**
     * With pileRow, picks the tableau pile that gets the next dealt card, producing the triangular
     * deal in serveNextCard.
     */
    int pileIndex;
    CardPile nextPile;
    CardPile sourcePile = null;
    /**
     * start is the millisecond time the clock counts from; saved is the last clock reading, frozen
     * while newGame is set.
     */
    long start, saved;

    boolean gameStarted = false;
    boolean newGame=false;
    boolean hintOn = false;

    Globals globals = Globals.getInstance();

    /**
     * False while the deal runs; touch input is ignored until serveNextCard sets it after the last
     * card.
     */
    boolean allCardServed=false;
    /**
     * Pile codes used in undo records, Undo.STOCK_PILE to Undo.TABLEAU_PILE. The index is -1
     * for stock and waste, which have only one pile each.
     */
    int srcPile = -1;
    /**
     * Filled by getObject for the pick and by getDropTarget or the tap path for the drop, then
     * passed to stkUndo.add.
     */
    int destPile = -1;
    int srcPileIndex = -1;
    int destPileIndex = -1;
    int downY = -1;
    private final CardDeck deck;
    CardPile[] foundationPile;
    CardPile[] tableauPile;
    CardPile stockPile;
    CardPile wastePile;
    /**
     * Holds the cards being dragged; while it is empty no drag is in progress and a new press may
     * pick cards.
     */
    CardPile selectionPile;
    Vector3 v;
    Vector3 v2;
    Vector3 v3;
    /**
     * Last table point used to move the selection; Vector3.Zero means the drag has not yet
     * recorded an anchor point.
     */
    Vector3 position;
    Vector3 p2;
    DisplayText dispTime;
    PerspectiveCamera cam;
    Menu menu;
    Vector3 hintStart;
    Vector3 hintEnd;
    /**
     * Screen point of the press; on release it becomes press minus release, and its length tells a
     * tap from a drag.
     */
    Vector3 ptStart;
    Vector3 ptUp;
    /**
     * stkRedo receives entries taken back by undo; any new move clears it, so redo only replays
     * directly undone moves.
     */
    Undo stkRedo;
    Undo stkUndo;
    /**
     * Scratch list that receives a copy of the moved cards for each undo entry.
     */
    Array<Card> saveStack;
    GameOver go;

    /**
     * Handles touch only; key, mouse-move and scroll events return false so they pass to other
     * processors.
     */
    InputProcessor ip = new InputProcessor(){
        @Override
        public boolean keyDown(int keycode) {
            return false;
        }

        @Override
        public boolean keyUp(int keycode) {
            return false;
        }

        @Override
        public boolean keyTyped(char character) {
            return false;
        }

        @Override
        public boolean touchDown(int screenX, int screenY, int pointer, int button) {
            int item;
            int selecting;
            boolean result = true;

            // No picks during the deal, and only the first pointer is handled, so multi-touch
            // cannot start a second drag.
            if (allCardServed==false) return false;
            if (pointer!=0) return false;
            // While a stock, foundation or tableau pile animates, the touch is consumed but does
            // nothing.
            if (animating()) return true;

            if (button==Input.Buttons.LEFT) {
                // A press while cards are still selected is ignored, because the current drag has
                // not been released.
                if (selectionPile.isEmpty()) {
                    selectionPile.clear();
                    hintOn = false;
                    // menuItemClick returns -1 when no button is hit, and the touch then goes to
                    // the table.
                    item = menu.menuItemClick(screenX, screenY);
                    // While the congratulations show only Exit is taken, so that the won game is
                    // scored as won before anything else can change the table or deal.
                    if (go.isVisible() && item != Menu.EXIT_BUTTON) return true;
                    if (item != -1) {
                        switch (item) {
                            case Menu.EXIT_BUTTON: {
                                Gdx.app.exit();
                                break;
                            }
                            case Menu.NEW_BUTTON: {
                                // ServeCards(false) scores the abandoned game as not won before
                                // dealing again.
                                parent.showAd();
                                ServeCards(false);
                                break;
                            }
                            case Menu.HINT_BUTTON: {
                                findHint();
                                break;
                            }
                            case Menu.UNDO_BUTTON: {
                                stkRedo.push(stkUndo.restore());
                                break;
                            }
                            case Menu.REDO_BUTTON: {
                                // Redo returns null when nothing is left to redo; only a real
                                // entry goes back on the undo stack.
                                Item i = stkRedo.redo();
                                if (i != null) stkUndo.push(i);
                                break;
                            }
                        }
                    } else {
                        // Returns 1 for a pick; a stock tap is already completed inside getObject
                        // and leaves the selection empty.
                        selecting = getObject(screenX, screenY);
                        // The clock starts at the first press on the table, not at the end of the
                        // deal.
                        if (gameStarted==false) startGame();
                        if (selecting > 0) ptStart.set(screenX, screenY, 0);
                        // Zeroed so the first drag event only sets the anchor instead of jumping
                        // the selection.
                        position.set(Vector3.Zero);
                        btnPressed = true;
                    }
                }
            }else{
                result=false;
            }
            return result;
        }

        @Override
        public boolean touchUp(int screenX, int screenY, int pointer, int button) {

            if (allCardServed==false)return false;
            if (animating())return true;

            if (pointer==0) {
                downY = -1;
                // The selection can be empty here after a stock tap or a waste recycle, and then
                // the release does nothing.
                if (btnPressed && !selectionPile.isEmpty()) {
                    p2.set(position);
                    p2.z = 0;
                    // For example, a press at (100, 200) released at (104, 203) leaves (-4, -3,
                    // 0), length 5, which is under 8 and counts as a tap.
                    ptStart.sub(screenX,screenY,0);
                    // A tapped single card goes to a foundation if it can: an ace to the first
                    // empty one, otherwise onto the same-suit card one pip below it.
                    if (ptStart.len()<8f && selectionPile.getCount()==1){
                        Card cs=selectionPile.getTopCard(false);
                        if (cs.pip== Card.Pip.Ace){
                            for (int i=0; i<MAX_FOUNDATION;i++){
                                if (foundationPile[i].isEmpty()){
                                    destPile=Undo.FOUNDATION_PILE;
                                    destPileIndex=i;
                                    selectionPile.movePile(0,0,0.6f);
                                    // fillWith leaves the cards in the selection, which is why
                                    // makeCopy can still read them before clear.
                                    foundationPile[i].fillWith(selectionPile);
                                    selectionPile.makeCopy(saveStack);
                                    // The source's top-card state is read before showTopCard runs
                                    // on that pile, so the entry keeps the state from before that
                                    // call.
                                    stkUndo.add(srcPile,srcPileIndex,destPile,destPileIndex, sourcePile.getTopCardState(),saveStack);
                                    sourcePile.showTopCard();

                                    selectionPile.clear();
                                    stkRedo.clear();
                                    return true;
                                }
                            }
                        }
                        // Empty foundations give null and are skipped; for example a tapped card
                        // whose pip ordinal is 6 fits on a same-suit foundation topped by ordinal
                        // 5.
                        for (int i=0; i<MAX_FOUNDATION;i++){
                            Card cd=foundationPile[i].getTopCard(false);
                            if (cd!=null) {
                                if (cs.suit== cd.suit && cd.pip.ordinal()+1== cs.pip.ordinal()) {
                                    destPile=Undo.FOUNDATION_PILE;
                                    destPileIndex=i;
                                    selectionPile.movePile(0,0,0.6f);
                                    foundationPile[i].fillWith(selectionPile);
                                    selectionPile.makeCopy(saveStack);
                                    stkUndo.add(srcPile,srcPileIndex,destPile,destPileIndex, sourcePile.getTopCardState(),saveStack);
                                    sourcePile.showTopCard();
                                    selectionPile.clear();
                                    stkRedo.clear();
                                    return true;
                                }
                            }
                        }
                    }
                    // Not a tap, or no foundation fits: the pile under the release point decides,
                    // and getDropTarget also sets destPile and destPileIndex.
                    Ray ray = cam.getPickRay(screenX, screenY);
                    CardPile ps=getDropTarget(ray);
                    if (ps!=null) {
                        ps.fillWith(selectionPile);
                        selectionPile.movePile(0,0,0.6f);
                        selectionPile.makeCopy(saveStack);
                        stkUndo.add(srcPile,srcPileIndex,destPile,destPileIndex, sourcePile.getTopCardState(),saveStack);
                        sourcePile.showTopCard();
                        ps.setDirty();
                        stkRedo.clear();
                    }else{
                        // No legal target: the cards go back onto the pile they were picked from,
                        // and no undo entry is made.
                        returnSelection();
                    }
                    selectionPile.clear();
                    btnPressed = false;
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean touchDragged(int screenX, int screenY, int pointer) {

            boolean result = true;

            if (pointer==0) {
                if (btnPressed && !selectionPile.isEmpty()) {
                    Ray ray = cam.getPickRay(screenX, screenY);
                    // Ray parameter where the ray crosses y = 0; for an origin at y = 10 and a
                    // direction with y = -0.5 it is 20.
                    float distance = -ray.origin.y / ray.direction.y;
                    // v2 and v3 get the same point; v2 is consumed by the subtraction below while
                    // v3 keeps it for the new anchor.
                    v2.set(ray.direction).scl(distance * factor).add(ray.origin);
                    v3.set(ray.direction).scl(distance * factor).add(ray.origin);
                    if (position.len()<0.01f) position.set(v3);
                    else{
                        v.set(v2.sub(position));
                        // Steps under 0.01 leave position unchanged, so tiny moves add up until
                        // they pass the limit.
                        if (v.len()>0.01f) {
                            position.set(v3);
                            selectionPile.movePile(v.x , v.y , v.z);
                        }
                    }
                } else return false;
            }
            return result;
        }

        @Override
        public boolean mouseMoved(int screenX, int screenY) {
            return false;
        }

        @Override
        public boolean scrolled(float amountX, float amountY) {
            return false;
        }
    };

    int thisPlayer = -1;
    int playerToPlay = 0;
    int top = 0;
    int currentRound = -1;
    int firstPlayer = 0;
    boolean newRound = true;
    int roundsPlayed = 0;
    int gamePlayed = -1;
    boolean firstTime = true;
    /**
     * Index into cardsServed of the next card to deal; 52 means the deal is finished.
     */
    int topCard = 0;
    int pileRow = 0;
    final float GAP = 2.0f;
    /**
     * Shuffled deal order of card numbers 0 to 51, each appearing once.
     */
    Array<Integer> cardsServed;

    public MyGame(MeraKlondike prnt){
        parent = prnt;
        asset = new AssetManager();
        cardsServed = new Array<Integer>();
        atlas = new TextureAtlas("carddeck.atlas");
        Material material = new Material(TextureAttribute.createDiffuse(atlas.getTextures().first()),
                new BlendingAttribute(false, 1.0f), FloatAttribute.createAlphaTest(0.2f));
        // translucent material for the cards being dragged
        Material material2 = new Material(TextureAttribute.createDiffuse(atlas.getTextures().first()),
                new BlendingAttribute(true, 0.6f), FloatAttribute.createAlphaTest(0.5f));

        Random rand = new Random(System.currentTimeMillis());
        // rand.nextInt(6) + 1 passes a value from 1 to 6 to the deck.
        deck = new CardDeck(atlas, rand.nextInt(6) + 1);
        Gdx.input.setInputProcessor(ip);
        top = 0;

        foundationPile = new CardPile[MAX_FOUNDATION];
        tableauPile = new CardPile[MAX_TABLEAU];
        stockPile = new CardPile(this);
        wastePile = new CardPile(this);
        for (int i = 0; i < MAX_TABLEAU; i++) tableauPile[i] = new CardPile(this);
        for (int i = 0; i < MAX_FOUNDATION; i++) foundationPile[i] = new CardPile(this);
        selectionPile = new CardPile(this);

        // Tableau x positions run from -6.25 in steps of GAP: -6.25, -4.25 and so on up to 5.75
        // for the seventh pile; stock shares the first and waste the second.
        float left = -6.25f;
        stockPile.create(material, CardPile.PILE_STOCK, left);
        wastePile.create(material, CardPile.PILE_WASTE, left + GAP);
        // The selection starts over the waste column and uses the translucent material.
        selectionPile.create(material2, CardPile.PILE_SELECTION, left + GAP);
        for (CardPile p : tableauPile) {
            p.create(material, CardPile.PILE_TABLEAU, left);
            left += GAP;
        }
        // foundation piles start above the fourth tableau pile
        left = tableauPile[3].getX();
        for (CardPile p : foundationPile) {
            p.create(material, CardPile.PILE_FOUNDATION, left);
            left += GAP;
        }

        v = new Vector3();
        v2 = new Vector3();
        v3 = new Vector3();
        position = new Vector3();
        p2 = new Vector3();
        dispTime = new DisplayText();
        menu = new Menu();
        hintStart = new Vector3();
        hintEnd = new Vector3();
        ptStart = new Vector3();
        ptUp = new Vector3();
        stkRedo = new Undo(this);
        stkUndo = new Undo(this);
        // Both start disabled; render updates them every frame from the stack contents.
        menu.setButtonEnabled(Menu.UNDO_BUTTON, false);
        menu.setButtonEnabled(Menu.REDO_BUTTON, false);
        saveStack = new Array<Card>();
        go = new GameOver(parent);
    }

    public InputProcessor getInputProcessor(){
        return ip;
    }

    /**
     * Checks in order: recycle of the waste into an empty stock, a stock card, the waste top, a
     * tableau pile, then a foundation. Returns 1 when a pick or stock move happened and -1
     * otherwise.
     */
    public int getObject(int screenX, int screenY){

        Ray ray = cam.getPickRay(screenX, screenY);
        int cn;

        // Cleared so an undo entry never carries cards from the previous move.
        saveStack.clear();

        float distance = -ray.origin.y / ray.direction.y;
        selectionPile.clear();
        p2.set(ray.direction).scl(distance * factor).add(ray.origin);

        if (stockPile.isEmpty() && !wastePile.isEmpty() && stockPile.isCursorOnPile(p2)){
            //if stock pile is empty and its place is pressed move wastepile to stockpile
            stkUndo.add(Undo.WASTE_PILE,0,Undo.STOCK_PILE,0,0,saveStack);
            // Recorded with an empty card copy, and -1 is returned so the press starts no pick.
            wastePile.moveAllTo(stockPile);
            stkRedo.clear();
            return -1;
        }

        // A stock tap completes at once: the card passes through the selection to the waste, is
        // recorded, and the selection is emptied so the release has nothing to drop.
        if ((cn=stockPile.getIntersectingCard(ray))>=0) {
            srcPile = Undo.STOCK_PILE;
            srcPileIndex=-1;
            destPile = Undo.WASTE_PILE;
            destPileIndex=-1;
            stockPile.moveTo(selectionPile);
            selectionPile.movePile(0,0,0.7f);
            selectionPile.addTo(wastePile);
            selectionPile.makeCopy(saveStack);
            stkUndo.add(srcPile,srcPileIndex,destPile,destPileIndex, 0,saveStack);
            saveStack.clear();
            selectionPile.clear();
            stkRedo.clear();
            return 1;
        }

        // The waste top is picked; its destination is set later by the drop or tap path.
        if (wastePile.getIntersectingCard(ray)>=0) {
            srcPile = Undo.WASTE_PILE;
            srcPileIndex=-1;
            wastePile.moveTo(selectionPile);
            sourcePile=wastePile;
            return 1;
        }

        for (int i = 0; i< MAX_TABLEAU; i++){
            if ((cn= tableauPile[i].getIntersectingCard(ray))>=0){
                // From a sequential run the cards from the touched one up are taken; otherwise
                // only the top card moves.
                if (tableauPile[i].isSequential(cn)){
                    sourcePile = tableauPile[i];
                    sourcePile.moveFrom(cn,selectionPile);
                }else{
                    sourcePile = tableauPile[i];
                    sourcePile.moveTo(selectionPile);
                }
                srcPile = Undo.TABLEAU_PILE;
                srcPileIndex=i;
                return 1;
            }
        }

        // Foundation cards may be picked back, so a card can return to the tableau.
        for (int i=0; i<MAX_FOUNDATION;i++) {
            if (foundationPile[i].getIntersectingCard(ray) >= 0) {
                srcPile=Undo.FOUNDATION_PILE;
                srcPileIndex=i;
                sourcePile=foundationPile[i];
                foundationPile[i].moveTo(selectionPile);
                return 1;
            }
        }
        return -1;
    }

    /**
     * Returns the pile under the ray that may legally take the selection, or null. The bottom card
     * of the selection decides. Foundations, which take a single card only, are checked before
     * tableau piles. As a side effect it sets destPile and destPileIndex.
     */
    public CardPile getDropTarget(Ray ray){
        CardPile foundPile=null;
        float distance = -ray.origin.y / ray.direction.y;
        p2.set(ray.direction).scl(distance * factor).add(ray.origin);
        Card sc=selectionPile.getFirstCard();
        Card dc;
        for (int j=0; j<MAX_FOUNDATION;j++){
            // Foundations are tested only for a single selected card.
            if (selectionPile.getCount()==1 && foundationPile[j].isCursorOnPile(p2)){
                if(foundationPile[j].isEmpty() && sc.pip== Card.Pip.Ace){
                    foundPile=foundationPile[j];
                    destPile=Undo.FOUNDATION_PILE;
                    destPileIndex=j;
                    break;
                }
                else {
                    dc=foundationPile[j].getTopCard(false);
                    if (dc!=null) {
                        if (sc.suit == dc.suit && dc.pip.ordinal() + 1 == sc.pip.ordinal()) {
                            foundPile = foundationPile[j];
                            destPile=Undo.FOUNDATION_PILE;
                            destPileIndex=j;
                            break;
                        }
                    }
                }
            }
        }
        if (foundPile==null){
            for (int j = 0; j< MAX_TABLEAU; j++) {
                if (tableauPile[j].isCursorOnPile(p2)) {
                    if (!tableauPile[j].isEmpty()) {
                        // Suits whose ordinals differ in parity count as opposite colours, for
                        // example ordinals 0 and 1; the bottom selected card must also be one pip
                        // below the target top card.
                        int os = sc.suit.ordinal() % 2;
                        dc = tableauPile[j].getTopCard(false);
                        int od=dc.suit.ordinal()%2;
                        if (os!=od && sc.pip.ordinal() == dc.pip.ordinal()-1){
                            foundPile = tableauPile[j];
                            destPile=Undo.TABLEAU_PILE;
                            destPileIndex=j;
                            break;
                        }
                    }
                    else{
                        // An empty tableau pile takes only a king.
                        if (sc.pip== Card.Pip.King){
                            foundPile=tableauPile[j];
                            destPile=Undo.TABLEAU_PILE;
                            destPileIndex=j;
                            break;
                        }
                    }
                }
            }
        }
        return foundPile;
    }

    /**
     * Maps a card number to the deck by suit index c / 13 and pip index c % 13.
     */
    public Card getCard(int c){
        return deck.getCard(c/MAX_CARDS, c%MAX_CARDS);
    }

    /**
     * True when the stock, any foundation or any tableau pile is animating; the deal and input
     * both wait on it.
     */
    boolean animating(){

        boolean result=false;

        if (stockPile.isAnimating()==true) return true;

        for (int i=0; i<MAX_FOUNDATION;i++) {
            if (foundationPile[i].isAnimating()) return true;
        }
        for (int i = 0; i< MAX_TABLEAU; i++){
                if (tableauPile[i].isAnimating()) return true;
        }
        return result;
    }

    /**
     * Every pile gets the same camera so its hit tests match the pick rays built here.
     */
    public void setCam(PerspectiveCamera cm){
        this.cam=cm;
        stockPile.setCamera(cam);
        wastePile.setCamera(cam);
        selectionPile.setCamera(cam);
        for (CardPile p:tableauPile) p.setCamera(cam);
        for (CardPile p:foundationPile) p.setCamera(cam);
    }

    public void resize(int width, int height){
        stockPile.resize(width,height);
        wastePile.resize(width,height);
        selectionPile.resize(width,height);
        for (CardPile p:tableauPile) p.resize(width,height);
        for (CardPile p:foundationPile) p.resize(width,height);
    }

    abstract boolean gameOver();

    /**
     * Resets start, which the clock and the score both measure from.
     */
    private void startGame(){
        start = TimeUtils.millis();
        gameStarted=true;
        dispTime.newGame();
    }

    public void renderText(){

        if (gameStarted) {
            long seconds;
            long hrs, mins;

            long now = TimeUtils.millis();
            // From the win to the next deal (newGame is set with the game-over view and kept
            // until the deal), the clock stays at the last saved time. Otherwise saved follows
            // the current time every frame.
            if (newGame) now = saved;
            else saved = now;

            // For example 3725 seconds gives 1 hour, leaving 125, then 2 minutes, leaving 5, shown
            // as 1:02:05.
            seconds = (now - this.start) / 1000;
            hrs = seconds / 3600;
            if (seconds >= 3600) seconds -= (3600 * hrs);
            mins = seconds / 60;
            if (seconds >= 60) seconds -= (60 * mins);
            dispTime.displayTime(hrs, mins, seconds);
        }
    }

    public void drawOutline(){
        for (int i=0; i<MAX_FOUNDATION; i++) foundationPile[i].outline();
        for (int i=0;i<MAX_TABLEAU; i++) tableauPile[i].outline();
        stockPile.outline();
        wastePile.outline();
    }

    public void setScreenSize(int w, int h){
        go.setScreenSize(w,h);
    }

    public void update(float delta){
        go.update(delta);
        for (int i=0; i<MAX_FOUNDATION;i++) {
            foundationPile[i].update(delta);
        }
        for (int i = 0; i< MAX_TABLEAU; i++) {
            tableauPile[i].update(delta);
        }
        stockPile.update(delta);
        wastePile.update(delta);
    }

    public void ServeCards(boolean won){
        // No score for the very first deal, nor for a deal whose game never started.
        if (firstTime==false && gameStarted){
            //update score
            long seconds = (saved - this.start) / 1000;
            // Elapsed time uses saved, the last clock reading, so a frozen clock after a win gives
            // the time at the win.
            dispTime.setScore(seconds, won);
        }
        firstTime=false;
        // Empties every pile and both undo stacks, so undo never reaches into the previous deal.
        clear();
        gameStarted=false;
        cardsServed.clear();
        currentRound=0;
        top=0;
        roundsPlayed=0;
        gamePlayed++;
        pileRow=0;

        Random rand=new Random(System.currentTimeMillis());

        // Draws numbers until all 52 distinct values are in the list, skipping repeats.
        while (cardsServed.size<52){
            int c=rand.nextInt() % 52;
            // nextInt() % 52 lies in -51 to 51, so abs folds it into 0 to 51.
            c=Math.abs(c);
            boolean found = false;
            for (int x : cardsServed){
                if (x==c) {
                    found=true;
                    break;
                }
            }
            if (found==false)cardsServed.add(c);
        }

        topCard=0;
        nextPile = tableauPile[0];
        // Leaving allCardServed false makes render deal the new order card by card.
        allCardServed = false;
        globals.setServeEnded(false);
        pileIndex=0;
    }//ServeCards

    /**
     * sourcePile was set by getObject when the cards were picked.
     */
    private void returnSelection(){
        sourcePile.fillWith(selectionPile);
    }

    /**
     * Deals one card per call: the first 28 go row by row, piles 0 to 6, then 1 to 6, and so on,
     * so pile k gets k + 1 cards; once pile 6 holds 7 cards the remaining 24 go to the stock.
     */
    private void serveNextCard(){
        if (topCard>=52){
            allCardServed=true;
            // The clock restarts when the deal ends and each tableau pile's top card is shown.
            start = TimeUtils.millis();
            globals.setServeEnded(true);
            for (int i=0; i<MAX_TABLEAU;i++) tableauPile[i].showTopCard();
            dispTime.setStartTime(start);
        }
        else {
            if (topCard<28) nextPile=tableauPile[pileIndex];
            if (tableauPile[6].getCount()==7) nextPile=stockPile;
            pileIndex++;
            if (pileIndex>6){
                // After pile 6 the next row starts one pile further right; for example card 7 goes
                // to pile 1.
                ++pileRow;
                pileIndex=pileRow;
            }
            int c=cardsServed.get(topCard++);
            Card card = deck.getCard(c/MAX_CARDS, c%MAX_CARDS);
            // Every dealt card starts from the same angle, state and position before the pile
            // takes it.
            card.angle=720; card.setState(0);
            card.position.set(0, -6, 5.5f);
            nextPile.add(card);
            allCardServed=false;
        }
    }

    void clear(){
        for (int i = 0; i< MAX_TABLEAU; i++) {
            tableauPile[i].clear();
        }
        for (int i=0; i<MAX_FOUNDATION; i++) foundationPile[i].clear();
        stockPile.clear();
        wastePile.clear();
        selectionPile.clear();
        stkUndo.clear();
        stkRedo.clear();
    }

    public void render(Environment environment,ModelBatch modelBatch){
        // A card is dealt only when no pile animates, so each card's move settles before the next
        // starts.
        if (allCardServed==false && animating()==false) serveNextCard();

        stockPile.render(modelBatch,environment);
        wastePile.render(modelBatch,environment);

        for (int i=0; i<MAX_TABLEAU; i++){
            tableauPile[i].render(modelBatch,environment);
        }
        for (int i=0; i<MAX_FOUNDATION; i++){
            foundationPile[i].render(modelBatch, environment);
        }

        // The translucent selection is drawn after the other piles so it blends over them.
        selectionPile.render(modelBatch,environment);
        menu.setButtonEnabled(Menu.UNDO_BUTTON,!stkUndo.isEmpty());
        menu.setButtonEnabled(Menu.REDO_BUTTON,!stkRedo.isEmpty());
    }

    public void renderMenu(OrthographicCamera camera){
        if (allCardServed) {
            // Any hint line is drawn through tableauPile[0] from hintStart to hintEnd.
            if (hintOn) tableauPile[0].drawLine(hintStart, hintEnd);
            menu.render(camera);
            go.render(camera);
        }
    }

    TextureAtlas atlas;
    MeraKlondike parent;
    AssetManager asset;

    public void dispose(){
        atlas.dispose();
        for (int i=0; i<MAX_FOUNDATION; i++) foundationPile[i].dispose();
        for (int i = 0; i< MAX_TABLEAU; i++) tableauPile[i].dispose();
        stockPile.dispose();
        wastePile.dispose();
        selectionPile.dispose();
        dispTime.dispose();
        menu.dispose();
        asset.dispose();
    }

    /**
     * The first tableau top that fits a foundation wins: an ace on an empty foundation, or the
     * next pip of the same suit.
     */
    private boolean findHintFromTableauToFoundation() {
        boolean result = true;

        for (int f = 0; f < MAX_FOUNDATION; f++) {
            Card foundCard = foundationPile[f].getTopCard(false);
            for (int t = 0; t < MAX_TABLEAU; t++) {
                Card tableCard = tableauPile[t].getTopCard(false);
                if (tableCard != null) {
                    if (foundCard == null) {
                        if (tableCard.pip == Card.Pip.Ace) {
                            hintOn = true;
                            hintStart.set(tableCard.position);
                            hintEnd.set(foundationPile[f].getPosition());
                            return result;
                        }
                    } else {
                        if ((foundCard.suit == tableCard.suit) && (foundCard.pip.ordinal() + 1 == tableCard.pip.ordinal())) {
                            hintOn = true;
                            hintStart.set(tableCard.position);
                            hintEnd.set(foundCard.position);
                            return result;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Checks only the waste top card against each foundation, in the same way as the tableau
     * check.
     */
    private boolean findHintFromWasteToFoundation() {
        boolean result = false;

        if (wastePile.isEmpty()) return result;

        Card wasteCard = wastePile.getTopCard(false);
        for (int f = 0; f < MAX_FOUNDATION; f++) {
            Card foundCard = foundationPile[f].getTopCard(false);
            if (wasteCard.pip.ordinal() == Card.Pip.Ace.ordinal() && foundCard == null) {
                hintOn = true;
                hintStart.set(wasteCard.position);
                hintEnd.set(foundationPile[f].getPosition());
                return true;
            } else if (foundCard != null) {
                if ((wasteCard.suit == foundCard.suit) && (foundCard.pip.ordinal() + 1 == wasteCard.pip.ordinal())) {
                    hintOn = true;
                    hintStart.set(wasteCard.position);
                    hintEnd.set(foundCard.position);
                    return true;
                }
            }
        }
        return result;
    }

    /**
     * The waste top must be of opposite parity and one pip below a tableau top card.
     */
    private boolean findHintFromWasteToTableau() {
        boolean result = false;

        if (wastePile.isEmpty()) return result;
        Card wasteCard = wastePile.getTopCard(false);
        for (int t = 0; t < MAX_TABLEAU; t++) {
            Card tableCard = tableauPile[t].getTopCard(false);
            if (tableCard != null) {
                int bo = wasteCard.suit.ordinal() % 2;
                int co = tableCard.suit.ordinal() % 2;
                if (bo != co && wasteCard.pip.ordinal() + 1 == tableCard.pip.ordinal()) {
                    hintOn = true;
                    hintStart.set(wasteCard.position);
                    hintEnd.set(tableCard.position);
                    return true;
                }
            }
        }
        return result;
    }

    /**
     * Only piles with at most one open card are tested, moving their lone top card onto another
     * tableau top.
     */
    private boolean findHintTableauToTableau() {

        boolean result = true;

        for (int t = 0; t < MAX_TABLEAU; t++) {
            if (tableauPile[t].getOpenCards() <= 1) {
                Card a = tableauPile[t].getTopCard(false);
                if (a != null) {

                    for (int tt = 0; tt < MAX_TABLEAU; tt++) {
                        if (tt != t) {
                            Card b = tableauPile[tt].getTopCard(false);
                            if (b != null) {
                                int ao = a.suit.ordinal() % 2;
                                int bo = b.suit.ordinal() % 2;
                                if (ao != bo && a.pip.ordinal() + 1 == b.pip.ordinal()) {
                                    hintOn = true;
                                    hintStart.set(a.position);
                                    hintEnd.set(b.position);
                                    return result;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * For piles with two or more open cards, the lead card of the open run is tested against the
     * other tableau tops.
     */
    private boolean findHintTableauToTableauGroup() {
        boolean result = true;
        for (int t = 0; t < MAX_TABLEAU; t++) {

            if (tableauPile[t].getOpenCards() >= 2) {

                int i = tableauPile[t].getFirstVisibleIndex();
                Card a = tableauPile[t].getCardAt(i);
                if (a != null) {

                    for (int tt = 0; tt < MAX_TABLEAU; tt++) {
                        if (tt != t) {
                            if (tableauPile[tt].getOpenCards() >= 1) {
                                Card b = tableauPile[tt].getTopCard(false);
                                if (b != null) {
                                    int ao = a.suit.ordinal() % 2;
                                    int bo = b.suit.ordinal() % 2;
                                    if (ao != bo && a.pip.ordinal() + 1 == b.pip.ordinal()) {
                                        hintOn = true;
                                        Vector3 p = new Vector3(a.position);
                                        // The hint line starts 0.2 below the lead card's top edge,
                                        // the part of it that the run leaves in view;
                                        // findEmptyPlaceForKing does the same.
                                        p.y += Card.HALF_HEIGHT - 0.2f;
                                        hintStart.set(p);
                                        hintEnd.set(b.position);
                                        return result;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * A king with cards under it (first visible index above 0) is suggested for an empty pile; a
     * king already at index 0 gains nothing by moving.
     */
    private boolean findEmptyPlaceForKing() {
        boolean result = true;
        for (int t = 0; t < MAX_TABLEAU; t++) {
            if (tableauPile[t].isEmpty()) {
                for (int tt = 0; tt < MAX_TABLEAU; tt++) {
                    if (tt != t) {
                        int i = tableauPile[tt].getFirstVisibleIndex();
                        if (i > 0) {
                            Card c = tableauPile[tt].getCardAt(i);
                            if (c != null & (c.pip == Card.Pip.King)) {
                                hintOn = true;
                                Vector3 p = new Vector3(c.position);
                                p.y += Card.HALF_HEIGHT - 0.2f;
                                hintStart.set(p);
                                hintEnd.set(tableauPile[t].getPosition());
                                return result;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Tries the finders in priority order and stops at the first hit; if none fits, hintOn stays
     * false as set by the press.
     */
    private void findHint() {

        if (findEmptyPlaceForKing()) return;
        if (findHintFromTableauToFoundation()) return;
        if (findHintFromWasteToFoundation()) return;
        if (findHintTableauToTableauGroup()) return;
        if (findHintFromWasteToTableau()) return;
        if (findHintTableauToTableau()) return;
    }
}
