/*
 * Builds a row of five image buttons (exit, new, hint, undo, redo) near the top of the screen,
 * draws them, and maps a touch point to a 1-based button number that matches the *_BUTTON
 * constants. Each Button keeps its rect with y measured down from the top of the screen. render
 * flips that into the batch's bottom-up space, so menuItemClick expects y measured from the top as
 * well. A disabled button ignores clicks and draws its gray texture, or draws nothing if it has
 * none.
 */
package com.dramenex.game.meraklondike;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

public class Menu {
    /**
     * Side of each square button in pixels. It must be final before any Button is built, because
     * the Button constructor reads it.
     */
    private int BUTTON_SIZE=40;
    final float left=16;

    /**
     * Each number is the button's 1-based position in buttons, in the order the constructor adds
     * them.
     */
    static final int EXIT_BUTTON=1;
    static final int NEW_BUTTON=2;
    static final int HINT_BUTTON=3;
    static final int UNDO_BUTTON=4;
    static final int REDO_BUTTON=5;
    float hy=0;

    Array<Sprite> spriteArray;
    SpriteBatch batch;

    Sprite spriteNewGame;
    Array<Rectangle> btnPos;
    Array<Integer> btnClickable;

    public Menu(){
        if(Globals.getInstance().getRunOnDesktop())
            BUTTON_SIZE=18;
        spriteArray=new Array<Sprite>();
        batch= new SpriteBatch();
        spriteNewGame=new Sprite();
        btnPos=new Array<Rectangle>();
        btnClickable=new Array<Integer>();

        buttons=new Array<Button>();
        float bx=left,by=3;
        buttons.add(new Button(bx,by,"exit.png",""));
        // Exit gets a wider gap (3.25 sizes) than the others (2 sizes). With size 40 the x
        // positions are 16, 146, 226, 306 and 386; with the desktop size 18 they are 16, 74.5,
        // 110.5, 146.5 and 182.5.
        bx+=BUTTON_SIZE*3.25f;
        buttons.add(new Button(bx,by,"New.png",""));
        bx+=BUTTON_SIZE*2;
        buttons.add(new Button(bx,by,"Hint.png",""));
        bx+=BUTTON_SIZE*2;
        buttons.add(new Button(bx,by,"Undo.png","UndoGray.png"));
        bx+=BUTTON_SIZE*2;
        buttons.add(new Button(bx,by,"Redo.png","RedoGray.png"));
    }

    Array<Button> buttons;
    class Button{
        public Button(float x, float y, String texName,String disTexName) {
            // An empty disTexName means no disabled image: texGray and sprite2 stay null, and the
            // button is then invisible while disabled.
            if(!disTexName.isEmpty()) {
                texGray = new Texture(disTexName);
                sprite2 = new Sprite(texGray);
                sprite2.setSize(BUTTON_SIZE, BUTTON_SIZE);
                sprite2.setPosition(x, y-BUTTON_SIZE/2);
            }
            tex = new Texture(texName);
            rect=new Rectangle();
            rect.x=x; rect.y=y;
            enabled = true;
            this.sprite1 = new Sprite(tex);
            sprite1.setSize(BUTTON_SIZE, BUTTON_SIZE);

            sprite1.setPosition(x, y-BUTTON_SIZE/2);
            rect.height = BUTTON_SIZE;
            rect.width = BUTTON_SIZE;
        }
        public void dispose(){
            tex.dispose();
            if(texGray!=null)
                texGray.dispose();
        }
        Sprite sprite1,sprite2;
        Rectangle rect;
        boolean enabled;
        Texture tex,texGray;

        /**
         * A disabled button reports no hit, so a point over it falls through to the next button or
         * gives -1.
         */
        public boolean click(float x,float y){
            if(!enabled) return false;
            return rect.contains(x,y);
        }
        public void setEnabled(boolean e){
            enabled=e;
        }
        public boolean isEnabled(){
            return enabled;
        }
        public void render(SpriteBatch batch,float oy) {
            if(enabled) {
                // Converts the top-down rect into bottom-up sprite space. With oy 799 on an
                // 800-high screen, rect.y 3 and size 40, the sprite's bottom edge is at 799 - 43 =
                // 756.
                sprite1.setPosition(rect.x, oy - (rect.y+rect.height));
                sprite1.draw(batch);
            }
            else {
                if(texGray!=null) {
                    sprite2.setPosition(rect.x, oy - (rect.y+rect.height));
                    sprite2.draw(batch);
                }
            }
        }
    }

    public void dispose() {
        for (Button b : buttons)
            b.dispose();
        batch.dispose();
    }

    public void render(OrthographicCamera camera){
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        for (Button b : buttons) {
            b.render(batch, Gdx.graphics.getHeight() - 1);
        }
        batch.end();
    }
    /**
     * Returns the 1-based number of the first enabled button that contains the point, or -1 if
     * none does.
     */
    public int menuItemClick(float x,float y){
        int btn=1;
        for (Button b : buttons) {
            if (b.click(x, y)){
                return btn;
            }
            btn++;
        }
        return -1;
    }
    /**
     * Numbers outside 1..buttons.size read as disabled, and setButtonEnabled ignores them.
     */
    public boolean buttonEnabled(int btn){
        if(btn<1 || btn>buttons.size)
            return false;
        return buttons.get(btn-1).isEnabled();
    }
    public void setButtonEnabled(int btn, boolean e){
        if(btn<1 || btn>buttons.size)
            return;
        buttons.get(btn-1).setEnabled(e);
    }
}
