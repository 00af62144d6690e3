package com.obvomex.app14319.CustomViews

/**
 * Request code of the permission request that asks for the camera and storage together.
 */
object PermissionUtility {
    /**
     * The permission result is told apart by this number; request codes must not be negative.
     */
    const val REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124
}
