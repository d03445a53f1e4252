/*
 * Abstract base holding a private, empty default implementation of MusicContract.
 */
package com.yy.bimodule.music.contract;

public abstract class MusicContractBase {

    private static final class DefaultContract implements MusicContract {

    }
}
