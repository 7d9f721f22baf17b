/*
 * Feeds a string, one character at a time, through editor.host.forwardChar, waiting up to 100 ms
 * after each newline; an interrupt only cuts that wait short.
 */
package Dorrator;

final class TypewriterTask implements Runnable {

	private String text;
	private SelectionEditor editor;

	TypewriterTask(SelectionEditor editor, String text) {
		this.editor = editor;
		this.text = text;
	}

	@Override
	public final void run() {
		int i = 0;
		while (i < this.text.length()) {
			this.editor.host.forwardChar(this.text.charAt(i));
			// pause briefly after each line
			if (this.text.charAt(i) == '\n') {
				try {
					synchronized (this) {
						this.wait(100);
					}
				}
				catch (InterruptedException e) {}
			}
			++i;
		}
	}
}
