/*
 * The whole lookup holds the object's lock, so concurrent first lookups build one instance. If
 * buildAxisPoint returns null or init throws, nothing is cached and a later call tries again.
 */
package tv.athena.base.service

/**
 * Finds the implementation of a service interface through its generated binder,
 * `<interface name>$$AxisBinder` (an AxisPointBuilder). The first lookup builds the service and
 * runs init() if it is Initializable; later lookups return the same instance. Null when the
 * interface has no binder.
 */
object ServiceLocator {
    private val services = HashMap<Class<*>, Any>()

    @Synchronized
    fun <T> getService(iface: Class<T>): T? {
        services[iface]?.let { return iface.cast(it) }
        val binder = try {
            // Other failures, such as a binder with no no-argument constructor, reach the caller.
            Class.forName(iface.name + "\$\$AxisBinder").newInstance()
        } catch (e: ClassNotFoundException) {
            return null
        }
        @Suppress("UNCHECKED_CAST")
        val service = (binder as AxisPointBuilder<T>).buildAxisPoint(iface) ?: return null
        (service as? Initializable)?.init()
        services[iface] = service as Any
        return service
    }
}
