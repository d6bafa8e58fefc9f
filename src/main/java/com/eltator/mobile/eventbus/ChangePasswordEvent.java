package com.eltator.mobile.eventbus;

/**
 * Posted after the password changed; the player must log in again.
 */
public class ChangePasswordEvent {
}
