/*
 * Wraps an unbounded LinkedBlockingQueue so models are handed out in insertion order, and
 * consumers block until one arrives.
 */
package framework.command;

import framework.model.IModel;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * A queue of commands, handed out in FIFO manner (First In First Out)
 */
public class CommandQueue {
	private LinkedBlockingQueue<IModel> theQueue;

	public CommandQueue() {
		theQueue = new LinkedBlockingQueue<>();
	}

	public void enqueue(IModel theCommand) {
		theQueue.add(theCommand);
	}

	public IModel getNextCommand() {
		IModel theCommand = null;
		try {
			// Blocks while the queue is empty; if the waiting thread is interrupted, null is
			// returned instead.
			theCommand = theQueue.take();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return theCommand;
	}

	public synchronized void clear() {
		theQueue.clear();
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (theQueue != null) {
			theQueue.clear();
		}
	}
}
