// Stand-in for GSYVideoPlayer (not served): the player's callback, under the names the app's loggers
// implement. The stand-in player calls q (start tapped), x (resume tapped), z (pause tapped),
// u (video prepared and playing), p (full screen entered) and r (full screen left).
package com.shuyu.gsyvideoplayer.c;

public interface h {
    void o(String url, Object... objects);
    void p(String url, Object... objects);
    void q(String url, Object... objects);
    void r(String url, Object... objects);
    void s(String url, Object... objects);
    void t(String url, Object... objects);
    void u(String url, Object... objects);
    void x(String url, Object... objects);
    void y(String url, Object... objects);
    void z(String url, Object... objects);
    void A(String url, Object... objects);
    void B(String url, Object... objects);
    void C(String url, Object... objects);
    void D(String url, Object... objects);
    void E(String url, Object... objects);
    void F(String url, Object... objects);
    void G(String url, Object... objects);
    void H(String url, Object... objects);
    void I(String url, Object... objects);
    void J(String url, Object... objects);
    void K(String url, Object... objects);
    void L(String url, Object... objects);
}
