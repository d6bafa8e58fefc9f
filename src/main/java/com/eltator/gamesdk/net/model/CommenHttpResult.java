package com.eltator.gamesdk.net.model;

/**
 * Reply that carries only ret and msg.
 */
public class CommenHttpResult extends BaseData {
}
