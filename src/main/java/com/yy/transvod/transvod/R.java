package com.yy.transvod.transvod;

public final class R {

    private R() {

    }

}
