package com.dramenex.game.meraklondike;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;

/**
 * Draws overlay text and a time and score panel. It keeps best time, games played, games won and
 * total time, in seconds, in the "MCScore" preferences.
 */
public class DisplayText {
    BitmapFont font;
    Preferences prefs;
    SpriteBatch spriteBatch;
    int bestTime;
    int gamePlayed;
    int gameWon;
    long totalTime;
    long startTime;
    /**
     * Creates a font to display text
     *
     */
    public DisplayText() {
        bestTime=0;
        gamePlayed=0;
        gameWon=0;
        totalTime=0;
        startTime=0;
        font=new BitmapFont();
        spriteBatch = new SpriteBatch();
        text=new Array<Text>();
        // Off the desktop the font is drawn 1.5 times larger.
        if(!Globals.getInstance().getRunOnDesktop())
            font.getData().setScale(1.5f,1.5f);
        // Stored values replace the zero defaults, and a missing key reads as 0.
        prefs = Gdx.app.getPreferences("MCScore");
        if(prefs!=null) {
            bestTime=prefs.getInteger("BestTime",0);
            gamePlayed=prefs.getInteger("GamePlayed",0);
            gameWon=prefs.getInteger("GameWon",0);
            totalTime=prefs.getLong("TotalTime",0);
        }
    }

    public static class Text{
        public CharSequence s;
        public float x,y;
    }
    Array<Text> text;

    public void setStartTime(long t){
        startTime=t;
    }
    /**
     * Adds text the text to be displayed
     * @param s
     * @param x
     * @param y
     * @return index of this text
     */
    public int addText(String s, float x, float y){
        // Callers give y measured from the top of the screen. The font draws bottom-up, so y 20 on
        // a 480-high screen becomes 460.
        float Y=Gdx.graphics.getHeight()-y;
        Text t=new Text();
        t.s=s; t.x=x; t.y=Y;
        text.add(t);
        // The index holds only until an earlier entry is removed or the list is cleared, because
        // removal shifts later entries down.
        return text.size-1;
    }

    /**
     * Removes all texts
     */
    public void clear(){
        text.clear();
    }

    /**
     * Removes a certain text specified by it's index
     * @param index
     */
    public void remove(int index){
        // An index outside 0..size-1 is ignored.
        if(index>=0 && index<=text.size-1){
            text.removeIndex(index);
        }
    }

    /**
     * Render all texts in the list
     */
    public void render(){
        spriteBatch.begin();
        for (Text t: text){
            font.draw(spriteBatch,t.s,t.x,t.y);
        }
        spriteBatch.end();
    }

    public void displayTime(long hrs,long min,long sec){
        // Time elapsed
        CharSequence txt = String.format("Time: %d:%d.%d",hrs,min,sec);

        // Best time
        long tm=bestTime;
        // Splits seconds into h:m.s without zero padding, so 3725 shows as 1:2.5.
        hrs=tm/3600; if (tm>=3600) tm-=3600*hrs;
        min=tm/60; if(tm>=60) tm-=60*min;
        sec=tm;
        CharSequence time = String.format("Best Time: %d:%d.%d",hrs,min,sec);

        // Game won
        float percent=(float)gameWon/gamePlayed*100.0f;
        CharSequence game = String.format("Won: %d/%d %3.0f%%",gameWon,gamePlayed,percent);

        // Total Time
        tm=totalTime;
        hrs=tm/3600; if (tm>=3600) tm-=3600*hrs;
        min=tm/60; if(tm>=60) tm-=60*min;
        sec=tm;
        CharSequence tt = String.format("Total Time: %d:%d.%d",hrs,min,sec);

        // Draw all
        font.setColor(Color.GRAY);
        // Each line is drawn twice, first in gray one pixel lower-right, then in blue, to give a
        // shadow.
        spriteBatch.begin();
        font.draw(spriteBatch, txt, 2, 16);
        font.draw(spriteBatch, time, 2, 36);
        font.draw(spriteBatch, game, 2, 56);
        font.draw(spriteBatch, tt, 2, 76);

        font.setColor(Color.BLUE);
        font.draw(spriteBatch, txt, 1, 15);
        font.draw(spriteBatch, time, 1, 35);
        font.draw(spriteBatch, game, 1, 55);
        font.draw(spriteBatch, tt, 1, 75);
        spriteBatch.end();
    }

    /**
     * seconds is the game's time and is added to the total whether the game was won or not. A
     * best time of 0 means none yet, so the first win always sets it. Games played are counted by
     * newGame, not here.
     */
    public void setScore(long seconds,boolean won){
        if(won) {
            if(bestTime==0)
                bestTime=(int)seconds;
            else if(seconds<bestTime)
                bestTime=(int)seconds;
            gameWon++;
        }
        totalTime+=seconds;
        if(prefs!=null){
            prefs.clear();
            prefs.flush();
            prefs.putInteger("BestTime", bestTime);
            prefs.putInteger("GamePlayed", gamePlayed);
            prefs.putInteger("GameWon", gameWon);
            prefs.putLong("TotalTime", totalTime);
            prefs.flush();
        }
    }
    /**
     * Counts a game as played, separately from the score recorded by setScore.
     */
    public void newGame(){
        gamePlayed++;
    }
    public void dispose(){
        font.dispose();
        spriteBatch.dispose();
    }
}
