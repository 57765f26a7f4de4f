/*
 * Shows the logo image for five seconds after setVisible, and grows it from a tenth of its size to
 * full size. update advances the timer and the growth factor. render scales both the drawing
 * position and the size by that factor. setScreenSize must run first so that the full-size logo is
 * centred.
 */
package com.dramenex.game.meraklondike;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

public class LogoMC {
    Texture tex;
    Rectangle rect;
    boolean visible;
    SpriteBatch batch;
    float startTime=0;
    float factor=0;
    float left,top,scalex,scaley;
    float screenWidth,screenHeight;
    Sprite spriteNewGame;

    public LogoMC(){
        tex = new Texture("logoMC.png");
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

    /**
     * Resetting factor and startTime restarts both the growth and the five-second timer on each
     * call.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        factor=0.1f;
        startTime=0;

    }
    public void update(float dt){
        if(visible){
            startTime+=dt;
            if(startTime>5.0f)
                visible=false;
            // The growth happens per update, not per second: 0.1×1.1^24 ≈ 0.985, so the 25th
            // update clamps factor to 1, well under a second at 60 fps.
            factor*=1.1f;
            if(factor>1)
                factor=1;

        }
    }

    public void setScreenSize(float w,float h){
        rect.y=h/2 - tex.getHeight()/2;
        rect.x=w/2 - tex.getWidth()/2;
    }
    public void render(OrthographicCamera camera){
        if(visible) {
            // Scaling the corner as well as the size makes the logo start near the origin and
            // slide toward its centred place as it grows. For example, factor 0.5 draws it at half
            // size at half the centred offsets.
            float left = rect.x * factor;
            float top = rect.y * factor;
            scaley = tex.getHeight() * factor;
            scalex = rect.width * factor;
            batch.setProjectionMatrix(camera.combined);
            batch.begin();
            batch.draw(tex, left,top, scalex, scaley);
            batch.end();
        }
    }
}
