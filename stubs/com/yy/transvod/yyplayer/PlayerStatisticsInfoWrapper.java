package com.yy.transvod.yyplayer;

/**
 * Stand-in for the transvod player's statistics snapshot (the player SDK is not available); the
 * stand-in player collects none, so it is empty.
 */
public class PlayerStatisticsInfoWrapper {
}
