/*
 * Holds the package name sent with every score submission and rank lookup.
 */
package com.solbelor.gamebox;

public class Constant
{
    public static final String PACKAGE_NAME = "com.solbelor.physical";
}
