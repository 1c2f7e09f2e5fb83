package com.ralrirex.game.sdk;

/**
 * The game's listener for an ad loaded through RewardAdLoader; it is handed on to the ad plugin
 * unchanged.
 */
public interface TfzRewardADLinstener {
}
