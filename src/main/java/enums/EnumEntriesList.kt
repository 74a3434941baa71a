/*
 * Exposes an enum's entries array as a read-only, serializable list whose lookups use each
 * constant's ordinal instead of scanning, and which serializes through EnumEntriesSerialized.
 */
package enums

import java.io.Serializable
import kotlin.collections.AbstractList

class EnumEntriesList<E : Enum<E>>(private val entries: Array<E>) : AbstractList<E>(), EnumValueList<E>, Serializable {
  override val size: Int get() = entries.size

  override fun get(index: Int): E {
    val length = entries.size
    if (index < 0 || index >= length) {
      throw IndexOutOfBoundsException("index: $index, size: $length")
    }
    return entries[index]
  }

  /**
   * The ordinal is the index only if this array holds that same constant there; otherwise the
   * result is -1.
   */
  override fun indexOf(element: E): Int {
    val ordinal = element.ordinal
    return if (entries.getOrNull(ordinal) == element) ordinal else -1
  }

  /**
   * Enum constants are unique, so the first and last index agree.
   */
  override fun lastIndexOf(element: E): Int = indexOf(element)

  override fun contains(element: E): Boolean = entries.getOrNull(element.ordinal) == element

  // Serialized through a proxy that only keeps the enum class.
  private fun writeReplace(): Any = EnumEntriesSerialized(entries)
}
