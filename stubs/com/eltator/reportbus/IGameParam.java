/*
 * Part of the analytics bus stand-in (outside code that cannot be had): the game's fixed fields.
 */
package com.eltator.reportbus;

import java.util.HashMap;

public interface IGameParam {
    HashMap<String, String> getGameParams();
}
