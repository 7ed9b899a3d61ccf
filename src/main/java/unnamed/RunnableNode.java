/*
 * Singly linked node holding one task and a mutable link to the next node.
 */
package unnamed;

public final class RunnableNode {
    public static final RunnableNode EMPTY = new RunnableNode(null, null);
    public final Runnable task;
    public RunnableNode next;

    public RunnableNode(Runnable runnable, java.util.concurrent.Executor context) {
        this.task = runnable;
    }
}
