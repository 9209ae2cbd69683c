/*
 * Holds two custom permission name strings as constants for code that refers to them.
 */
package com.fenvizo.ltw;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.fenvizo.ltw.permission.C2D_MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.fenvizo.ltw.permission.MIPUSH_RECEIVE";
  }
}
