package extras

/**
 * Key/value extras handed to a factory when it creates an object. Subclasses fill map.
 */
abstract class BaseExtras {
    @JvmField
    val map: MutableMap<Any?, Any?> = LinkedHashMap()
}
