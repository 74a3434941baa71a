/*
 * Stands in for an enum entries list during serialization, keeping only the enum class and
 * rebuilding the list from its constants on read.
 */
package enums

import media.EnumEntriesFactory
import java.io.Serializable

class EnumEntriesSerialized(entries: Array<out Enum<*>>): Serializable {
  /**
   * The array's component type is the enum class itself.
   */
  private val c = entries.javaClass.run {
    @Suppress("UNCHECKED_CAST")
    componentType!! as Class<Enum<*>>
  }

  private fun readResolve(): Any {
    return EnumEntriesFactory.create(c.enumConstants)
  }

  private companion object {
    private const val serialVersionUID: Long = 0
  }
}
