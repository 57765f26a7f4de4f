/*
 * Shows a congratulation image centred on the screen for about three seconds, then hides it and
 * calls the parent's showAd. setVisible resets the timer. update adds each frame's time while the
 * image is visible, and render draws only while it is visible. setScreenSize must run before the
 * image is drawn in the centre, because the position starts at the origin.
 */
package com.dramenex.game.meraklondike;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

public class GameOver {
    Texture tex;
    Rectangle rect;
    SpriteBatch batch;
    boolean visible=false;
    MeraKlondike parent;
    float startTime=0.0f;



    public GameOver(MeraKlondike game){
        parent=game;
        tex = new Texture("congrat.png");
        rect = new Rectangle();
        rect.x=0.0f; rect.y=0.0f;
        rect.height=tex.getHeight();
        rect.width=tex.getWidth();
        visible=false;
        batch= new SpriteBatch();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        startTime=0;

    }
    public void update(float dt){
        if(visible){
            startTime+=dt;
            // startTime counts seconds since setVisible, so at 60 fps (dt about 0.0167) this
            // passes 3 after about 180 frames. showAd runs once, because visible turns false on
            // the same step.
            if(startTime>3.0f){
                visible=false;
                parent.showAd();
            }
        }
    }

    public void setScreenSize(float w,float h){
        rect.y=h/2 - tex.getHeight()/2;
        rect.x=w/2 - tex.getWidth()/2;
    }
    public void render(OrthographicCamera camera){
        if(visible) {
            batch.setProjectionMatrix(camera.combined);
            batch.begin();
            batch.draw(tex, rect.x, rect.y);
            batch.end();
        }
    }
}
