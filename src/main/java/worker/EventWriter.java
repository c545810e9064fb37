package worker;

import java.util.concurrent.BlockingQueue;

import app.capture.FileUtils;
import app.capture.RecordingTimers;
import app.capture.SessionRecorder;
import json.JsonSerializer;

/**
 * Writer thread body: takes user events from the queue and appends each, as JSON with its time,
 * to the current stream until the thread is interrupted.
 */
public final class EventWriter implements Runnable {
    public final BlockingQueue queue;

    public EventWriter(BlockingQueue queue) {
        this.queue = queue;
    }

    @Override
    public void run() {
        while (!Thread.currentThread().isInterrupted()) {
            try {
                Object event = queue.take();
                long now = System.currentTimeMillis();
                String line = "{\"time\":" + now + ",\"event\":" + JsonSerializer.serialize(event) + "}";
                if (FileUtils.writeMetaLine(line)) {
                    SessionRecorder.pendingCount.incrementAndGet();
                    RecordingTimers.timestamp.set(now);
                }
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
