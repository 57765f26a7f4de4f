/*
 * Observer that MeraKlondike notifies with update(true) and polls each frame through isAdShowing.
 */
package com.dramenex.game.meraklondike;

public interface MyObserver {
    void update(boolean enableText);
    boolean isAdShowing();
}
