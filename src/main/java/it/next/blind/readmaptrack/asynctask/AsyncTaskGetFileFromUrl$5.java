package it.next.blind.readmaptrack.asynctask;

/**
 * The run method has an empty body, so running this Runnable has no effect.
 */
class AsyncTaskGetFileFromUrl$5 implements Runnable {
    final AsyncTaskGetFileFromUrl outer;

    AsyncTaskGetFileFromUrl$5(AsyncTaskGetFileFromUrl outer) {
        this.outer = outer;
    }

    public void run() {

    }
}
