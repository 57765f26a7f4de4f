package com.dramenex.game.meraklondike;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * The desktop start: a landscape window, with the desktop flag set before the game builds its
 * text and menu.
 */
public class DesktopLauncher {
    public static void main(String[] arg) {
        new Lwjgl3Application(new MeraKlondike(), config());
    }

    /** Sets the desktop flag and gives the window's configuration. */
    static Lwjgl3ApplicationConfiguration config() {
        Globals.getInstance().setRunOnDesktop(true);
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Klondike");
        config.setWindowedMode(800, 480);
        return config;
    }
}
