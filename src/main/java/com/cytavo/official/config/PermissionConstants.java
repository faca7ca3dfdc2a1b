/*
 * Permission groups passed together to one runtime request; the camera group repeats both storage
 * permissions after CAMERA.
 */
package com.cytavo.official.config;

import android.Manifest;

/**
 * 运行时权限组
 */
public class PermissionConstants {

    public static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static final String[] CAMERA_AND_STORAGE = {
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
