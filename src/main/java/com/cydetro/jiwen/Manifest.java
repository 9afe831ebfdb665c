/*
 * Declares one permission-name string constant inside a nested permission class.
 */
package com.cydetro.jiwen;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.fgnhjyuj.rbhrthy.permission.JPUSH_MESSAGE";
  }
}
