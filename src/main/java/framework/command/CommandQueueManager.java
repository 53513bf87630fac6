/*
 * Process-wide singleton that owns the single command queue the worker threads share. Callers
 * enqueue models, worker threads take them through the package-private getNextCommand, and
 * initialize and shutdown start and stop the ThreadPool.
 */
package framework.command;

import framework.model.IModel;

/**
 * 命令队列管理：持有唯一的命令队列，并启动/停止执行命令的线程池
 */
public final class CommandQueueManager {
	private static final CommandQueueManager instance = new CommandQueueManager();

	private final CommandQueue queue = new CommandQueue();

	private CommandQueueManager() {
	}

	public static CommandQueueManager getInstance() {
		return instance;
	}

	public void initialize() {
		ThreadPool.getInstance().start();
	}

	public void enqueue(IModel command) {
		queue.enqueue(command);
	}

	/**
	 * Package-private, so only classes in the command package can take commands off the queue.
	 */
	IModel getNextCommand() {
		return queue.getNextCommand();
	}

	/**
	 * 先停止线程，再清空队列
	 */
	public void shutdown() {
		ThreadPool.getInstance().shutdown();
		queue.clear();
	}
}
