package com.eltator.mobile.eventbus;

/**
 * Posted after the player logged out of the own platform.
 */
public class LogoutEvent {
}
