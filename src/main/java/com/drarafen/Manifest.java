package com.drarafen;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  public static final class permission {
    public static final String GETUI_SERVICE_PERMISSION="getui.permission.GetuiService.com.drarafen";
  }
}
