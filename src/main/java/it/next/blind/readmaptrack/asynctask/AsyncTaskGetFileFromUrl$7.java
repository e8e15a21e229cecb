package it.next.blind.readmaptrack.asynctask;

class AsyncTaskGetFileFromUrl$7 implements Runnable {
    final AsyncTaskGetFileFromUrl outer;
    final String message;

    AsyncTaskGetFileFromUrl$7(AsyncTaskGetFileFromUrl outer, String str) {
        this.outer = outer;
        this.message = str;
    }

    /**
     * Replaces the outer dialog's text with the message captured at construction.
     */
    public void run() {
        this.outer.dialog.setMessage(message);
    }
}
