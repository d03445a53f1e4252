/*
 * Empty final class with no members, state or behavior.
 */
package com.yy.bi.feedback;

public final class FeedbackMarker {

}
