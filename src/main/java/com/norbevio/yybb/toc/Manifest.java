/*
 * Holds the app's custom JPush message permission name as a constant.
 */
package com.norbevio.yybb.toc;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.norbevio.yybb.toc.permission.JPUSH_MESSAGE";
  }
}
