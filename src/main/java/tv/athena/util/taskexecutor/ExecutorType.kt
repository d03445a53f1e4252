/*
 * BACKGROUND is the only value and TaskExecutor's default.
 */
package tv.athena.util.taskexecutor

/** Where a TaskExecutor runs its task. */
enum class ExecutorType {
    BACKGROUND
}
