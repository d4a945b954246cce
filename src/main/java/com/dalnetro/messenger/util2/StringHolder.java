/*
 * Mutable pair of strings with getters and setters. Both fields start null and are
 * package-visible, so same-package code can also set them directly.
 */
package com.dalnetro.messenger.util2;

/**
 * Simple class that holds two strings
 */
public class StringHolder {
    String first;
    String second;

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }
}
