// Stand-in for the game-center SDK (not served by any registry): the exit prompt's callback.
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {

    void onExit(int code);
}
