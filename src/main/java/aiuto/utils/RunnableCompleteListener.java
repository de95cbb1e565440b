/*
 * Callback that receives the finished Runnable, so one listener can tell tasks apart.
 */
package aiuto.utils;

public interface RunnableCompleteListener {
    void notifyOnThreadComplete(Runnable r);
}
