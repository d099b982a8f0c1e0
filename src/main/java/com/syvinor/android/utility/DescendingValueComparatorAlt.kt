/*
 * Orders map entries by descending value, comparing the second entry's value against the first
 * entry's.
 */
package com.syvinor.android.utility

import java.util.Comparator

internal object DescendingValueComparatorAlt : Comparator<Map.Entry<*, *>> {
    override fun compare(entry: Map.Entry<*, *>, entry1: Map.Entry<*, *>): Int {
        return (entry1.value as Comparable<Any?>).compareTo(entry.value)
    }
}
