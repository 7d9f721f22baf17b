package Dorrator;

/**
 * The scanner argument is ignored; running this task only calls NodeDetailsPanel.refresh().
 */
final class StartupTask implements Runnable {

	StartupTask(NodeInputHandler scanner) {
	}

	@Override
	public final void run() {
		NodeDetailsPanel.refresh();
	}
}
