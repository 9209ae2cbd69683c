package com.fenvizo.ltw;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
