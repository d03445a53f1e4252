package tv.athena.util.permissions.listener

/** Marks the no-op callbacks used to touch a device (camera, sensor) in order to probe a permission. */
interface HardwareCallback
