package com.eltator.gamesdk.utils;

/**
 * Plain static flags, seen by every caller, with no locking.
 */
public class Constants {
    /** The pay dialog has already reported this pay's result to the game. */
    public static boolean ISPAYCALLBACK = false;
    /** The pay dialog is open and a pay method was chosen. */
    public static boolean TWPAYDIALOGSHOWING = false;
}
