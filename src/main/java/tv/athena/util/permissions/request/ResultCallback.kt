package tv.athena.util.permissions.request

/** Marks a request that reports its result through its success and failure receivers. */
interface ResultCallback
