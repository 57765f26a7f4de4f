/*
 * Process-wide singleton holding two flags: whether a serve has ended, and whether the program
 * runs on desktop, which changes font scale and button size.
 */
package com.dramenex.game.meraklondike;

public class Globals {
    private Globals(){
    }
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static Globals globals = new Globals();
    private boolean serveEnded=false;
    private boolean runOnDesktop=false;

    public void setServeEnded(boolean serveEnded) {
        this.serveEnded = serveEnded;
    }

    public boolean isServeEnded() {
        return serveEnded;
    }
    public static Globals getInstance(){
        return globals;
    }
    public void setRunOnDesktop(boolean f){
        runOnDesktop=f;
    }
    public boolean getRunOnDesktop(){
        return runOnDesktop;
    }
}
