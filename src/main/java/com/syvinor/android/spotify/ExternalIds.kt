package com.syvinor.android.spotify

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Outside identifiers of an album; upc is its barcode.
 */
@Keep
data class ExternalIds(val upc: String) : Serializable
