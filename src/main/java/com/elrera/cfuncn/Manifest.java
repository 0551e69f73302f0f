/*
 * Holds the app's custom push-message permission name as a constant.
 */
package com.elrera.cfuncn;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.elrera.cfuncn.permission.JPUSH_MESSAGE";
  }
}
