/*
 * Holds permission name strings as constants: two scoped to this app's package and one Android
 * system permission.
 */
package com.torsarex.ylyq;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.torsarex.ylyq.permission.JPUSH_MESSAGE";
    public static final String MOUNT_UNMOUNT_FILESYSTEMS = "android.permission.MOUNT_UNMOUNT_FILESYSTEMS";
    public static final String RECEIVE_MSG = "com.torsarex.ylyq.permission.RECEIVE_MSG";
  }
}
