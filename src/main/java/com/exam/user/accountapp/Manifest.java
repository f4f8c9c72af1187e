/*
 * Declares one string constant naming a custom permission within the app's package.
 */
package com.exam.user.accountapp;

public final class Manifest {
    public final static class permission {
        public static final java.lang.String C2D_MESSAGE = "com.exam.user.accountapp.permission.C2D_MESSAGE";
    }
}
