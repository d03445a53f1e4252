/*
 * Scores a byte grid of 0/1 cells with four penalty measures: runs (c), 2x2 blocks (d),
 * finder-like patterns (e) and dark-cell balance (f). ak tells whether a mask pattern selects a
 * cell. Every scorer reads the grid through aPV and treats only cells equal to 1 as dark.
 */
package com.google.zxing.qrcode.a;

final class d {

    private d() {
    }

    // Penalty for runs of five or more equal cells, in rows and in columns.
    static int c(b matrix) {
        return a(matrix, true) + a(matrix, false);
    }

    // Penalty for 2x2 blocks of equal cells.
    static int d(b matrix) {
        byte[][] array = matrix.aPV();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int penalty = 0;
        // The loops stop one short of each edge so that x+1 and y+1 stay in range, and overlapping
        // blocks each count; e.g. a 3x3 grid of equal cells has four blocks and scores 12.
        for (int y = 0; y < height - 1; ++y) {
            for (int x = 0; x < width - 1; ++x) {
                byte value = array[y][x];
                if (value == array[y][x + 1] && value == array[y + 1][x] && value == array[y + 1][x + 1]) {
                    penalty++;
                }
            }
        }
        return 3 * penalty;
    }

    // Penalty for 1:1:3:1:1 finder-like patterns with four clear cells on either side.
    static int e(b matrix) {
        byte[][] array = matrix.aPV();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int penalty = 0;
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                byte[] arrayY = array[y];
                // The x+6 bound keeps the seven-cell window inside the row, and only one side
                // needs to be clear. Because an clamps its range, a pattern at x=0 has an empty
                // left range that counts as clear.
                if (x + 6 < width &&
                        arrayY[x] == 1 &&
                        arrayY[x+1] == 0 &&
                        arrayY[x+2] == 1 &&
                        arrayY[x+3] == 1 &&
                        arrayY[x+4] == 1 &&
                        arrayY[x+5] == 0 &&
                        arrayY[x+6] == 1 &&
                        (an(arrayY, x-4, x) || an(arrayY, x+7, x+11))) {
                    penalty++;
                }
                // The same pattern is tested down column x; both directions are checked at every
                // cell, so one cell can add two matches, each worth 40.
                if (y + 6 < height &&
                        array[y][x] == 1 &&
                        array[y + 1][x] == 0 &&
                        array[y + 2][x] == 1 &&
                        array[y + 3][x] == 1 &&
                        array[y + 4][x] == 1 &&
                        array[y + 5][x] == 0 &&
                        array[y + 6][x] == 1 &&
                        (a(array, x, y-4, y) || a(array, x, y+7, y+11))) {
                    penalty++;
                }
            }
        }
        return penalty * 40;
    }

    // True if no cell of the row in [from, to) is set.
    private static boolean an(byte[] array, int from, int to) {
        // Clamping lets callers pass ranges that run past either end of the row; the out-of-range
        // part counts as clear.
        from = Math.max(from, 0);
        to = Math.min(to, array.length);
        for (int i = from; i < to; i++) {
            if (array[i] == 1) {
                return false;
            }
        }
        return true;
    }

    // True if no cell of column x in rows [from, to) is set.
    private static boolean a(byte[][] array, int x, int from, int to) {
        from = Math.max(from, 0);
        // to is clamped to the row count because this range runs over rows; x must be a valid
        // column.
        to = Math.min(to, array.length);
        for (int i = from; i < to; i++) {
            if (array[i][x] == 1) {
                return false;
            }
        }
        return true;
    }

    // Penalty for the deviation of the dark-cell ratio from one half.
    static int f(b matrix) {
        byte[][] array = matrix.aPV();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int bitCount = 0;
        for (int y = 0; y < height; ++y) {
            byte[] byteY = array[y];
            for (int x = 0; x < width; ++x) {
                if (byteY[x] == 1) {
                    bitCount++;
                }
            }
        }
        int total = matrix.getHeight() * matrix.getWidth();
        // Twice the dark count minus the total is the distance from half, scaled by ten, divided
        // by the total with truncation, then multiplied by ten. For example, 30 dark cells out of
        // 50 give |60-50|*10/50 = 2, so 20. A grid with no cells divides by zero.
        return Math.abs(bitCount * 2 - total) * 10 / total * 10;
    }

    // Whether the given mask pattern applies to cell (x, y).
    static boolean ak(int maskPattern, int x, int y) {
        int temp;
        switch (maskPattern) {
            case 0: temp = (y + x) & 0x1; break;
            case 1: temp = y & 0x1; break;
            case 2: temp = x % 3; break;
            case 3: temp = (y + x) % 3; break;
            case 4: temp = ((y / 2) + (x / 3)) & 0x1; break;
            case 5: {
                int temp1 = y * x;
                // Zero only when the product is divisible by both 3 and 2; e.g. x=2, y=3 gives 6,
                // so the cell is selected.
                temp = temp1 % 3 + (temp1 & 0x1);
                break;
            } case 6: {
                int temp2 = y * x;
                temp = (temp2 % 3 + (temp2 & 0x1)) & 0x1;
                break;
            } case 7: {
                int temp3 = y * x;
                temp = ((temp3 % 3) + ((y + x) & 1)) & 0x1;
                break;
            } default: throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
        }
        return temp == 0;
    }

    /**
     * Counts runs along each row, or each column when isHorizontal is false. A run of five or more
     * scores 3 plus one for each extra cell, so a run of 7 scores 5.
     */
    private static int a(b matrix, boolean isHorizontal) {
        int outerBound = isHorizontal ? matrix.getHeight()  : matrix.getWidth();
        int innerBound = isHorizontal ? matrix.getWidth() : matrix.getHeight();
        byte[][] array = matrix.aPV();
        int penalty = 0;
        for (int outer = 0; outer < outerBound; ++outer) {
            byte previousValue = -1;
            int consecutiveCount = 0;
            for (int inner = 0; inner < innerBound; ++inner) {
                byte value = isHorizontal ? array[outer][inner] : array[inner][outer];
                if (value == previousValue) {
                    consecutiveCount++;
                } else {
                    if (consecutiveCount >= 5) {
                        penalty += 3 + (consecutiveCount - 5);
                    }
                    consecutiveCount = 1;
                    previousValue = value;
                }
            }
            // The run still open at the end of a line is scored here, since inside the loop a run
            // is scored only when the value changes.
            if (consecutiveCount >= 5) {
                penalty += 3 + (consecutiveCount - 5);
            }
        }
        return penalty;
    }

}
