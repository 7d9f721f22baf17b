package Dorrator;

/**
 * The handler argument is ignored; running this task only calls NodeDetailsPanel.refresh().
 */
final class StartupTask implements Runnable {

	StartupTask(NodeInputHandler handler) {
	}

	@Override
	public final void run() {
		NodeDetailsPanel.refresh();
	}
}
