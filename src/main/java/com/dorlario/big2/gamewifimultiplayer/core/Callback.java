/*
 * Declares a single no-argument action that code can pass around and run later.
 */
package com.dorlario.big2.gamewifimultiplayer.core;

public interface Callback {
    void execute();
}
