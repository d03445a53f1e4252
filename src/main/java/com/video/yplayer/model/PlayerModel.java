/*
 * Empty class with no fields or methods; it holds no state.
 */
package com.video.yplayer.model;

public class PlayerModel {
}
