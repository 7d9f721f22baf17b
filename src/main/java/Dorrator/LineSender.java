/*
 * Writes a text line to the terminal output one character at a time, ending it with carriage
 * return and line feed. It also prints an exception together with the current thread's name.
 */
package Dorrator;

final class LineSender
{
  private TermOutput writer;
  
  LineSender(TermOutput output)
  {
    this.writer = output;
  }
  
  public final synchronized void writeLine(String line) {
    for (int i = 0; i < line.length(); i++) {
      this.writer.writeChar(line.charAt(i));
    }
    this.writer.writeChar('\r');
    this.writer.writeChar('\n');
  }
  
  public static void printException(Exception exception) {
    System.out.println("Thread: " + Thread.currentThread().getName());
    System.out.println("Exception:");
    exception.printStackTrace();
  }
}
