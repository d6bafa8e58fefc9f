/*
 * Reply model adding one int, state, to ret and msg; zero until set.
 */
package com.eltator.gamesdk.net.model;

public class ChackAccountUpgradeBean extends BaseData {
    private int state;

    public int getState() {
        return state;
    }
}
