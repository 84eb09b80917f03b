/*
 * Arrow directions, each carrying an integer code from 0 to 4, with byValue mapping each code back
 * to its constant.
 */
package cz.alrenex.androidskeleton.ui.view.tips;

import java.util.HashMap;
import java.util.Map;

public enum ArrowDirection {
    None(0),
    Left(1),
    Up(2),
    Right(3),
    Down(4);

    /**
     * Filled by the static block once all constants exist, and get returns null for an unknown
     * code.
     */
    public static final Map<Integer, ArrowDirection> byValue = new HashMap<>();

    static {
        for (ArrowDirection i : ArrowDirection.values())
            byValue.put(i.value, i);
    }

    public int value = 0;

    ArrowDirection(int _val) {
        value = _val;
    }

    public boolean isLeft() {
        return (this == Left);
    }

    public boolean isRight() {
        return (this == Right);
    }

    public boolean isDown() {
        return (this == Down);
    }

    public boolean isUp() {
        return (this == Up);
    }
}
