/*
 * Base Runnable that runs the subclass's work in doRun, then tells each registered listener that
 * the task finished, even when doRun throws.
 */
package aiuto.utils;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class NotifyingRunnable implements Runnable{

	public interface TaskListener {
	    void threadComplete(Runnable task);
	}
	
    /**
     * The copy-on-write set lets listeners be added or removed from other threads, or during
     * notification, without errors; adding the same listener twice keeps one entry.
     */
    private final Set<RunnableCompleteListener> listeners = new CopyOnWriteArraySet<RunnableCompleteListener>();
    
    public final void addListener(RunnableCompleteListener listener) {
        listeners.add(listener);
    }
    
    public final void removeListener(RunnableCompleteListener listener) {
        listeners.remove(listener);
    }
    
    private void notifyListeners() {
        for (RunnableCompleteListener listener : listeners) {
            listener.notifyOnThreadComplete(this);
        }
    }
    
    @Override
    public final void run() {
        try {
            doRun();
        } finally {
            notifyListeners();
        }
    }    
    
    public abstract void doRun();
}
