/*
 * Orders map entries by ascending value; each entry's value must be Comparable with the other's
 * value.
 */
package com.syvinor.android.utility

import java.util.Comparator

internal object AscendingValueComparator : Comparator<Map.Entry<*, *>> {
    override fun compare(entry: Map.Entry<*, *>, entry1: Map.Entry<*, *>): Int {
        return (entry.value as Comparable<Any?>).compareTo(entry1.value)
    }
}
