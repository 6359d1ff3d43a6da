package com.xiaomi.gamecenter.sdk.entry;

/**
 * The game's entry in the game-centre SDK, handed to the floating menu's reporting.
 */
public class MiAppEntry {
}
