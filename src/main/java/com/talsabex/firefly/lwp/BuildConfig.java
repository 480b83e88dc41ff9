package com.talsabex.firefly.lwp;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
