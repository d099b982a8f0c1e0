/*
 * Wraps runtime permissions for fragments. requestPermissions asks the system only for permissions
 * not yet held. The system's result is then reduced to a single success flag and sent to
 * onPermissionsGranted or onPermissionsFailed, which subclasses implement.
 */
package com.syvinor.android.fragment

import android.content.pm.PackageManager
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.log.Log2

abstract class BasePermissionFragment : Fragment() {
    /**
     * PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when every entry
     * is granted, for example [0,-1] sums to -1 and fails. An empty array, as on a cancelled
     * request, also fails.
     */
    private fun onRequestedPermissionsSuccess(grantResults: IntArray): Boolean {
        var areAllAccessed = 0
        for (result in grantResults) {
            areAllAccessed += result
        }
        return grantResults.isNotEmpty() && areAllAccessed == 0
    }

    fun arePermissionsGranted(vararg permissions: String): Boolean {
        // Below API 23, permissions are granted at install time, so this returns true. The
        // activity!! throws if the fragment is detached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (permission in permissions) {
                val result = ContextCompat.checkSelfPermission(
                    activity!!,
                    permission
                )
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
        }
        return true
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (onRequestedPermissionsSuccess(grantResults)) {
            onPermissionsGranted(requestCode)
            Log2.debug(TAG, "Granted false")
        } else {
            onPermissionsFailed(requestCode)
        }
    }

    fun requestPermissions(requestCode: Int, vararg permissions: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When every permission is already held, no request is made and neither callback
            // fires, so callers should check arePermissionsGranted first.
            if (!arePermissionsGranted(*permissions)) {
                requestPermissions(permissions, requestCode)
            }
        }
    }

    abstract fun onPermissionsGranted(reqCode: Int)
    abstract fun onPermissionsFailed(reqCode: Int)

    companion object {
        const val TAG = "BasePermissionFragment"
    }
}
