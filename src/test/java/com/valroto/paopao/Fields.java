/*
 * Reflection helpers for the tests. get and set reach a named field, static when the target is a
 * Class, searching up through the superclasses, and they turn access failures into AssertionError.
 * board and setUp build a 12 by 8 Ball grid from row strings and install it in a BubbleBoard with
 * a new shooter.
 */
package com.valroto.paopao;

import java.lang.reflect.Field;

import unnamed.Ball;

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
        // The first class that declares the name wins, so a subclass field hides a superclass
        // field of the same name.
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

    static Ball[][] board(String... rows) {
        Ball[][] grid = new Ball[12][8];
        for (int i = 0; i < rows.length; i++) {
            for (int j = 0; j < rows[i].length(); j++) {
                if (rows[i].charAt(j) != '.') {
                    // '1' gives new Ball(1). More than 12 rows or 8 columns throws.
                    grid[i][j] = new Ball(rows[i].charAt(j) - '0');
                }
            }
        }
        return grid;
    }

    static void setUp(BubbleBoard board, int shot, String... rows) {
        set(board, "grid", board(rows));
        set(get(board, "cursor"), "x", 124);
        Ball ball = new Ball(shot);
        ball.setX(124);
        ball.setY(288);
        set(board, "shooter", ball);
    }
}
