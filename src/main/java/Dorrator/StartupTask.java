package Dorrator;

/**
 * The scanner argument is ignored; running this task only calls StartupAction.perform().
 */
final class StartupTask implements Runnable {

	StartupTask(NodeInputHandler scanner) {
	}

	@Override
	public final void run() {
		StartupAction.perform();
	}
}
