package com.danikula.videocache;

/**
 * Stand-in for the AndroidVideoCache source-info type (not served) that the copied storage pieces
 * in src/main pass around as {@code r}; none of its members is called.
 */
public class r {
}
