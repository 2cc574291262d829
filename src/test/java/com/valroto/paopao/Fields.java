package com.valroto.paopao;

import java.lang.reflect.Field;

import unnamed.Ball;

/** Test access to private state of the game's objects, and boards written as text. */
final class Fields {
    static Object get(Object target, String name) {
        try {
            return field(target, name).get(target instanceof Class ? null : target);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    static void set(Object target, String name, Object value) {
        try {
            field(target, name).set(target instanceof Class ? null : target, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Object target, String name) {
        for (Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new AssertionError("no field " + name);
    }

    /** A 12x8 board: one string per row from the top, '.' empty, a digit the ball's colour (9 gold). */
    static Ball[][] board(String... rows) {
        Ball[][] grid = new Ball[12][8];
        for (int i = 0; i < rows.length; i++) {
            for (int j = 0; j < rows[i].length(); j++) {
                if (rows[i].charAt(j) != '.') {
                    grid[i][j] = new Ball(rows[i].charAt(j) - '0');
                }
            }
        }
        return grid;
    }

    /** Puts rows on the board and a ball of colour shot on the launcher, which stands in the middle (x 124). */
    static void setUp(BubbleBoard board, int shot, String... rows) {
        set(board, "grid", board(rows));
        set(get(board, "cursor"), "x", 124);
        Ball ball = new Ball(shot);
        ball.setX(124);
        ball.setY(288);
        set(board, "shooter", ball);
    }
}
