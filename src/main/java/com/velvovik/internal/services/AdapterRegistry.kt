package com.velvovik.internal.services

import android.util.Log
import com.velvovik.internal.lastpagead.LastPageAdapter
import com.velvovik.internal.mediation.InvalidAdapter
import com.velvovik.mediation.core.MediationAdapter
import networks.AdNetworkNames
import java.util.Locale

/**
 * The network adapters, each created on first use from its class name
 * (com.velvovik.adapters.<Name>Adapter) and kept: by network id in 32 slots, or by name past
 * them. A class that cannot be created is kept as [InvalidAdapter] and never looked up again.
 */
class AdapterRegistry {

    @JvmField
    val lock = Any()

    @JvmField
    val adapters = arrayOfNulls<MediationAdapter>(32)

    @JvmField
    val byName = HashMap<String, MediationAdapter?>()

    init {
        // Slot 31 is filled with LastPageAdapter here, so getOrCreateAdapter(31, ...) returns it
        // without any reflection.
        val lastPage: MediationAdapter = LastPageAdapter()
        lastPage.config.adapterName = "LastPageAdapter"
        lastPage.config.attachAdapter(31, lastPage)
        adapters[31] = lastPage
    }

    companion object {
        @JvmStatic
        fun adapterClassName(adapterName: String): String {
            // For example, "admob" resolves to "com.velvovik.adapters.AdmobAdapter".
            return "com.velvovik" + adapterClassSuffix(adapterName)
        }

        /**
         * Builds the class-name tail from an adapter name. For example, "admob" gives
         * ".adapters.AdmobAdapter". An empty name throws, because `name[0]` is read
         * unconditionally.
         */
        @JvmStatic
        fun adapterClassSuffix(adapterName: String): String {
            var name = adapterName
            val first = name[0]
            if (first.isLowerCase()) {
                // Only the first character is title-cased. The English locale keeps the result the
                // same on every device locale.
                name = first.titlecase(Locale.ENGLISH) + name.substring(1)
            }
            return ".adapters.$name" + "Adapter"
        }

        @JvmStatic
        fun loadAdapterDefault(holder: AdapterRegistry, adapterCode: Int, adapterName: String?, kind: Int): MediationAdapter {
            // Bit 2 of `kind` drops the name, so lookup goes by index only. Bit 4 turns on the
            // warning log for a missing SDK or adapter class.
            val adapterKey = if ((kind and 2) != 0) null else adapterName
            return holder.getOrCreateAdapter(adapterCode, adapterKey, (kind and 4) != 0)
        }
    }

    fun findCachedAdapter(index: Int, adapterName: String?): MediationAdapter? {
        return if (index < adapters.size) {
            adapters[index]
        } else {
            synchronized(lock) { byName[adapterName ?: AdNetworkNames.getNetworkName(index)] }
        }
    }

    fun getOrCreateAdapter(index: Int, adapterName: String?, logMissing: Boolean): MediationAdapter {
        val cached = findCachedAdapter(index, adapterName)
        if (cached != null) {
            return cached
        }
        // Double-checked: the unlocked lookup above serves the common case, and this second lookup
        // under the lock stops two threads from building the same adapter twice.
        synchronized(lock) {
            val found = findCachedAdapter(index, adapterName)
            if (found == null) {
                val name = adapterName ?: AdNetworkNames.getNetworkName(index)
                val adapter: MediationAdapter = try {
                    val created = Class.forName(adapterClassName(name)).getDeclaredConstructor().newInstance() as MediationAdapter
                    created.config.attachAdapter(index, created)
                    created
                } catch (e: NoClassDefFoundError) {
                    if (logMissing) {
                        val message = name + " SDK not found: " + e.localizedMessage
                        Log.println(5, "CAS.AI", "Service: $message")
                    }
                    // A failed load is stored like a real adapter, so later calls for this slot
                    // get InvalidAdapter from the cache and never retry the class lookup.
                    InvalidAdapter
                } catch (e: ClassNotFoundException) {
                    if (logMissing) {
                        val message = name + " Adapter not found: " + e.localizedMessage
                        Log.println(5, "CAS.AI", "Service: $message")
                    }
                    InvalidAdapter
                } catch (e: Throwable) {
                    val details = ": " + Log.getStackTraceString(e)
                    Log.println(5, "CAS.AI", "Service: " + name + " Adapter exception" + details)
                    InvalidAdapter
                }
                // Indexes inside the array are cached by position; anything past its end goes in
                // the map under `name`, which is the network's name when no adapter name was
                // passed.
                if (index < adapters.size) {
                    adapters[index] = adapter
                } else {
                    byName[name] = adapter
                }
                return adapter
            }
            return found
        }
    }
}
