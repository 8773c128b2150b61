package view;

/**
 * The task that the Prepare For Submission progress bar follows: once started it counts up to its
 * length in the background.
 */
public class LongTask {

	private int lengthOfTask;
	private volatile int current = 0;

	public void setLengthOfTask(int lengthOfTask) {
		this.lengthOfTask = lengthOfTask;
	}

	public int getLengthOfTask() {
		return lengthOfTask;
	}

	/**
	 * Starts counting from 0, one step every 20 milliseconds, until the length is reached.
	 */
	public void go() {
		current = 0;
		new Thread(new Runnable() {
			public void run() {
				while (current < lengthOfTask) {
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						return;
					}
					current++;
				}
			}
		}).start();
	}

	public int getCurrent() {
		return current;
	}

	public boolean isDone() {
		return current >= lengthOfTask;
	}
}
