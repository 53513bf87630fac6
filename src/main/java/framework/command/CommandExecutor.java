/*
 * Maps integer command ids to model classes and turns each enqueue request into a fresh model
 * instance handed to the shared CommandQueueManager. The single instance is created eagerly, and
 * its constructor registers IdentityModel under id 1; other ids are added or removed through the
 * register methods. Callers run ensureInitialized before enqueuing so the queue manager is
 * initialized once.
 */
package framework.command;

import framework.bean.Request;
import framework.controller.IResponseListener;
import framework.model.IModel;
import framework.model.impl.IdentityModel;

import java.lang.reflect.Modifier;
import java.util.HashMap;

public final class CommandExecutor {
	public static final int COMMAND_ID_BASE = 1000;
	/**
	 * identity command id
	 */
	public final static int COMMAND_ID_IDENTITY = 1;

	private final static CommandExecutor instance = new CommandExecutor();

	private final HashMap<Integer, Class<? extends IModel>> commands = new HashMap<>();

	private boolean initialized = false;

	private CommandExecutor() {
		commands.put(COMMAND_ID_IDENTITY, IdentityModel.class);
	}

	public static CommandExecutor getInstance() {
		return instance;
	}

	/**
	 * The flag lets only the first call reach the queue manager's initialize; later calls do
	 * nothing.
	 */
	public void ensureInitialized() {
		if (!initialized) {
			initialized = true;
			CommandQueueManager.getInstance().initialize();
		}
	}

	public void terminateAll() {
		CommandQueueManager.getInstance().shutdown();
	}

	public void enqueueCommand(int commandId, Request request,
			IResponseListener listener) {
		// An unknown id, or a class that cannot be instantiated, yields null, and the command is
		// dropped without telling the listener.
		IModel command = getCommand(commandId);
		if (command == null)
			return;
		command.setRequest(request);
		command.setResponseListener(listener);
		CommandQueueManager.getInstance().enqueue(command);
	}

	private IModel getCommand(int commandId) {
		if (commands.containsKey(commandId)) {
			Class commandClass = commands.get(commandId);
			if (commandClass != null) {
				int m = commandClass.getModifiers();
				// only concrete classes can be instantiated
				if ((m & Modifier.INTERFACE) == 0
						&& (m & Modifier.ABSTRACT) == 0) {
					try {
						return (IModel) commandClass.newInstance();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return null;
	}

	public void registerCommand(int commandId, Class<? extends IModel> model) {
		// A null class is ignored; registering an existing id replaces its class.
		if (model != null)
			this.commands.put(commandId, model);
	}

	public void unregisterCommand(int commandId) {
		this.commands.remove(commandId);
	}

	public void unregisterAllCommand() {
		this.commands.clear();
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (commands != null) {
			commands.clear();
		}
	}
}
