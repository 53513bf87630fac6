/*
 * Worker loop that keeps taking commands from the shared CommandQueueManager and runs each one on
 * its own named thread until stop is called.
 */
package framework.command;

import framework.model.IModel;

/**
 * 执行命令的工作线程：循环从命令队列取出命令并执行，stop后结束
 */
public class CommandThread implements Runnable {
	private final Thread thread;
	/**
	 * volatile so that the loop sees a stop made from another thread.
	 */
	private volatile boolean running;

	public CommandThread(int threadId) {
		thread = new Thread(this, "CommandThread-" + threadId);
	}

	public void start() {
		running = true;
		thread.start();
	}

	public void stop() {
		running = false;
		// The interrupt wakes the thread if it is blocked or sleeping, so it can see that running
		// is now false.
		thread.interrupt();
	}

	@Override
	public void run() {
		while (running) {
			IModel command = CommandQueueManager.getInstance().getNextCommand();
			// A null command just loops again, and a command taken after stop is dropped without
			// running.
			if (command == null || !running) {
				continue;
			}
			command.execute();
		}
	}
}
