package ru.gardavex.util;

import java.util.List;

import ru.gardavex.ui.PatternLockView;

public final class PatternLockUtils {

    private PatternLockUtils() {
    }

    /**
     * The pattern as the cells' indexes in drawing order, row by row from the top left:
     * top row 0 1 2, middle 3 4 5, bottom 6 7 8; an "L" down the left and along the bottom is
     * "03678". A null pattern gives "".
     */
    public static String patternToString(List<PatternLockView.Cell> pattern) {
        if (pattern == null) {
            return "";
        }
        final StringBuilder result = new StringBuilder(pattern.size());
        for (PatternLockView.Cell cell : pattern) {
            result.append(cell.getRow() * PatternLockView.SIZE + cell.getColumn());
        }
        return result.toString();
    }
}
