package com.flyco.tablayout.a;

/**
 * Callback for tab events at a position.
 */
public interface b {
    /**
     * Both callbacks take the same position; implementations tell them apart only by method.
     */
    void kM(int position);

    void kN(int position);
}
