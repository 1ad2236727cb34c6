package wrappers

// Kind 24 runs the task.
class TaskAdapter(@JvmField val kind: Int, @JvmField val task: () -> Unit) : Runnable {
    override fun run() = task()
}
