/*
 * Finds the first and last visible adapter positions of a RecyclerView, whatever kind of layout
 * manager it uses, and throws if none is set. Grid and linear managers answer directly. A
 * staggered grid reports one position per span, and the helper methods reduce these to the minimum
 * for the first position and the maximum for the last. A manager of any other type yields 0.
 */
package com.yy.bimodule.resourceselector.resource.util;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class RecyclerPositions {
    public static int findFirstVisiblePosition(@NonNull RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
        } else {
            int firstVisiblePosition;
            // GridLayoutManager extends LinearLayoutManager, so this branch and the next make the
            // same call; with no items laid out they return RecyclerView.NO_POSITION, which is -1.
            if (layoutManager instanceof GridLayoutManager) {
                firstVisiblePosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
            } else if (layoutManager instanceof LinearLayoutManager) {
                firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager mStaggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                // The array holds one entry per span; if the first visible positions of three
                // spans are [3, 0, 1], the result is 0.
                int[] lastPositions = new int[mStaggeredGridLayoutManager.getSpanCount()];
                mStaggeredGridLayoutManager.findFirstVisibleItemPositions(lastPositions);
                firstVisiblePosition = findMinValue(lastPositions);
            } else {
                // An unrecognized manager type reports 0 instead of throwing, so callers cannot
                // tell it apart from a real position 0.
                firstVisiblePosition = 0;
            }
            return firstVisiblePosition;
        }
    }

    public static int findLastVisiblePosition(@NonNull RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
        } else {
            int lastVisiblePosition;
            if (layoutManager instanceof GridLayoutManager) {
                lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof LinearLayoutManager) {
                lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager mStaggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                // The array holds one entry per span; if the last visible positions of three spans
                // are [10, 12, 11], the result is 12.
                int[] lastPositions = new int[mStaggeredGridLayoutManager.getSpanCount()];
                mStaggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                lastVisiblePosition = findMaxValue(lastPositions);
            } else {
                lastVisiblePosition = 0;
            }

            return lastVisiblePosition;
        }
    }


    /**
     * The scan starts from element 0, which is also compared in the loop, and ties leave the value
     * unchanged. An empty array would throw at index 0, so the array must hold at least one span.
     */
    private static int findMaxValue(int[] lastPositions) {
        int max = lastPositions[0];
        int count = lastPositions.length;

        for (int i = 0; i < count; ++i) {
            int value = lastPositions[i];
            if (value >= max) {
                max = value;
            }
        }

        return max;
    }

    /**
     * Mirrors findMaxValue but keeps the smallest value, so an empty span reporting -1 would make
     * the result -1.
     */
    private static int findMinValue(int[] lastPositions) {
        int min = lastPositions[0];
        int count = lastPositions.length;

        for (int i = 0; i < count; ++i) {
            int value = lastPositions[i];
            if (value < min) {
                min = value;
            }
        }

        return min;
    }
}
