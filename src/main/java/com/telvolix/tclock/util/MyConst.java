/*
 * Holds one shared string constant, the preference name.
 */
package com.telvolix.tclock.util;

public class MyConst {
    public static final String PREFERENCE = "preference";
}
