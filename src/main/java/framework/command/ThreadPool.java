/*
 * Holds one set of CommandThread workers, sized by the COMMAND_THREAD_NUMBER property, which is
 * read once when the singleton is built; start and shutdown switch between running and stopped.
 */
package framework.command;

import framework.util.FrameworkUtils;

public class ThreadPool {
	private static int MAX_THREADS_COUNT = 10;
	private static ThreadPool instance = new ThreadPool();

	private CommandThread[] threads = null;
	private boolean started;

	private ThreadPool() {
		try {
			String result = FrameworkUtils
					.readAssetsPropertiesValue(
							"/assets/SystemConfiguration.properties",
							"COMMAND_THREAD_NUMBER");
			// Any exception here, such as a non-numeric value, sets the count to 10.
			MAX_THREADS_COUNT = Integer.parseInt(result);
		} catch (Exception e) {
			e.printStackTrace();
			MAX_THREADS_COUNT = 10;
		}
		started = false;
	}

	public static ThreadPool getInstance() {
		return instance;
	}

	public void start() {
		if (!started) {
			int threadCount = MAX_THREADS_COUNT;
			threads = new CommandThread[threadCount];
			for (int i = 0; i < threadCount; i++) {
				threads[i] = new CommandThread(i);
				threads[i].start();
			}
			started = true;
		}
	}

	public void shutdown() {
		if (started) {
			for (CommandThread thread : threads) {
				thread.stop();
			}
			// Dropping the array lets a later start build a fresh set of threads.
			threads = null;
			started = false;
		}
	}

	/**
	 * 析构函数将调用shutdown
	 * 
	 * @throws Throwable
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		shutdown();
	}
}
