package com.dramenex.game.meraklondike;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

import java.util.concurrent.Semaphore;

/**
 * Test helper: runs the real MeraKlondike in an Lwjgl3 window as DesktopLauncher does (with a
 * preferences folder of its own) and runs a test's script on its own thread, one frame of the
 * real loop at a time, while the loop waits.
 */
abstract class GameRun {
    interface Script {
        void run() throws Exception;
    }

    /** Thrown out of frame() when the application has ended. */
    static class Ended extends Error {
    }

    MeraKlondike game;
    MyGame table;
    private final Semaphore frameDone = new Semaphore(0);
    private final Semaphore nextFrame = new Semaphore(0);
    private volatile boolean scriptDone;
    private Throwable failure;
    static final String PREFS = newPrefsFolder();

    private static String newPrefsFolder() {
        try {
            return java.nio.file.Files.createTempDirectory("mcprefs").toString();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    void play(final Script script) throws Throwable {
        Lwjgl3ApplicationConfiguration config = DesktopLauncher.config();
        config.setPreferencesConfig(PREFS, Files.FileType.Absolute);
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    frameDone.acquire();
                    script.run();
                } catch (Ended e) {
                    // the application ended under the script
                } catch (Throwable t) {
                    failure = t;
                }
                scriptDone = true;
                nextFrame.release();
            }
        });
        game = new MeraKlondike() {
            @Override
            public void create() {
                super.create();
                table = this.game;
                thread.start();
            }

            @Override
            public void render() {
                super.render();
                if (scriptDone) {
                    Gdx.app.exit();
                } else {
                    frameDone.release();
                    nextFrame.acquireUninterruptibly();
                }
            }
        };
        new Lwjgl3Application(game, config);
        thread.interrupt();
        thread.join();
        if (failure != null) throw failure;
    }

    /** Lets the loop run n frames. */
    void frames(int n) {
        for (int i = 0; i < n; i++) {
            nextFrame.release();
            try {
                frameDone.acquire();
            } catch (InterruptedException e) {
                throw new Ended();
            }
        }
    }

    /** Runs r on the loop's thread, where GL is current. */
    void onLoop(Runnable r) {
        Gdx.app.postRunnable(r);
        frames(1);
    }

    boolean moving() {
        return table.animating() || table.wastePile.isAnimating() || table.selectionPile.isAnimating();
    }

    /** Frames until the deal has ended and no card moves. */
    void settle() {
        frames(1);
        for (int i = 0; i < 3000 && (!table.allCardServed || moving()); i++) frames(1);
        if (!table.allCardServed || moving()) throw new AssertionError("the table did not settle");
    }

    /** Hides the splash and waits for the deal to end. */
    void deal() {
        game.logo.setVisible(false);
        settle();
    }

    InputProcessor input() {
        return Gdx.input.getInputProcessor();
    }

    /** The screen point (y down) of a table point. */
    int[] at(float x, float y, float z) {
        Vector3 v = table.cam.project(new Vector3(x, y, z));
        return new int[]{Math.round(v.x), Math.round(Gdx.graphics.getHeight() - v.y)};
    }

    int[] at(Card c) {
        return at(c.position.x, c.position.y, c.position.z);
    }

    int[] at(CardPile p) {
        return at(p.x, p.y, 0.01f);
    }

    void tap(int[] p) {
        input().touchDown(p[0], p[1], 0, Input.Buttons.LEFT);
        input().touchUp(p[0], p[1], 0, Input.Buttons.LEFT);
        settle();
    }

    void drag(int[] from, int[] to) {
        input().touchDown(from[0], from[1], 0, Input.Buttons.LEFT);
        input().touchDragged(from[0], from[1], 0);
        input().touchDragged(to[0], to[1], 0);
        input().touchUp(to[0], to[1], 0, Input.Buttons.LEFT);
        settle();
    }

    void button(int number) {
        Rectangle r = table.menu.buttons.get(number - 1).rect;
        tap(new int[]{Math.round(r.x + r.width / 2), Math.round(r.y + r.height / 2)});
    }

    /**
     * Lays cards (numbers suit * 13 + pip index) into a pile, the first `closed` of them face
     * down, flying in from the deal's start point.
     */
    void lay(CardPile pile, int closed, int... cards) {
        for (int i = 0; i < cards.length; i++) {
            Card c = table.getCard(cards[i]);
            c.setState(i < closed ? 0 : 2);
            c.position.set(0, -6, 5.5f);
            pile.add(c);
        }
        settle();
    }

    static final int CLUBS = 0, DIAMONDS = 13, SPADES = 26, HEARTS = 39;
}
