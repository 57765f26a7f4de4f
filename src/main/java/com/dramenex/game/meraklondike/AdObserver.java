/*
 * Declares the subject side of an observer pattern, which registers, removes and notifies
 * MyObserver listeners.
 */
package com.dramenex.game.meraklondike;

public interface AdObserver
{
    public void register(MyObserver o);

    public void unregister(MyObserver o);

    public void notifyObservers();
}
