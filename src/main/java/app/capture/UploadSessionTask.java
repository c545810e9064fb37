/*
 * Uploads recorded session streams and removes them once the server accepts them. uploadPending
 * lists stream folders, deletes those older than seven days, keeps the ones up to the current
 * stream and retries uploadStreams while a shared flag stays set. uploadStreams sends all
 * meta.stream files in one request and screens.bin files in size-limited batches, then deletes
 * stream folders. uploadSession posts the files and returns 0 for success, 2 when the server
 * declines video, or -1 for failure.
 */
package app.capture;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import json.JsonSerializer;
import pro.userx.UserXConfig;
import pro.userx.server.model.response.BaseApiResponse;
import pro.userx.server.model.response.Status;
import pro.userx.server.model.response.UploadMetaApiResponse;

public final class UploadSessionTask extends NetworkTask {

    public UploadSessionTask(Context context) {
        super(context);
    }

    /**
     * The request body is the raw concatenation of the files, sent as one stream. On 0 or 2 each
     * sent path is deleted; on -1 all stay for a retry.
     */
    public final int uploadSession(String streamName, String urlAddress, List<String> dataPaths, boolean isMetaStream) {
        Context context = this.context;

        try {
            URL url = new URL(urlAddress);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            NetworkTask.configureConnection(urlConnection, connectionOptions);
            urlConnection.setRequestMethod("POST");
            // 30-second connect and read timeouts; a timeout throws and gives -1.
            urlConnection.setConnectTimeout(30000);
            urlConnection.setReadTimeout(30000);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.setRequestProperty("Api-Key", PreferencesStore.getApiKey());
            urlConnection.setRequestProperty("StreamName", streamName);
            urlConnection.setRequestProperty("AppPackage", context.getPackageName());
            urlConnection.setRequestProperty("OSName", "ANDROID");
            // The platform's ANDROID_ID setting identifies the device.
            urlConnection.setRequestProperty("DeviceId", Settings.Secure.getString(context.getContentResolver(), "android_id"));
            urlConnection.setRequestProperty("DeviceIdV2", VersionUtils.getDeviceIdV2());
            urlConnection.setRequestProperty("Sdk-Version", String.valueOf(255));
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Connection", "Close");
            urlConnection.setDoInput(true);

            urlConnection.connect();

            OutputStream oos = urlConnection.getOutputStream();

            for (String dataPath : dataPaths) {
                InputStream in = new FileInputStream(dataPath);
                byte[] buf = new byte[8192];
                int d;
                // read returns -1 at end of file, which ends the loop; each file goes in 8 KB
                // chunks.
                while ((d = in.read(buf)) > 0) {
                    oos.write(buf, 0, d);
                }
                in.close();
            }
            oos.flush();
            oos.close();

            // Only HTTP 200 is parsed; any other code returns -1 and keeps the files.
            int code = urlConnection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                final InputStream is = urlConnection.getInputStream();

                JSONObject json = JsonSerializer.readJson(is);
                BaseApiResponse response = JsonSerializer.parseResponse(json);

                // A body whose status is not OK also counts as a failure.
                if (response.getStatus() != Status.OK) {
                    UserXLog.logWarning("UploadSessionTask", "Upload status != OK, response: " + json.toString());
                    return -1;
                }

                // Missing response data is taken as permission to upload video.
                boolean canUploadVideo = response.getData() == null || ((UploadMetaApiResponse) response.getData()).isCanUploadVideo();

                int result = 0;

                // Result 2 comes only from a meta request for which the server refuses video; the
                // files are still deleted below.
                if (isMetaStream && !canUploadVideo) {
                    result = 2;
                }

                for (String dataPath : dataPaths) {
                    FileUtils.deleteRecursively(dataPath);
                }

                return result;
            } else {
                UserXLog.logError("Upload error " + code);
                return -1;
            }
        } catch (Exception e) {
            // Any exception, including a missing file or a malformed URL, gives -1.
            UserXLog.logException("UploadSessionTask", "Unable to upload data!", e);
            return -1;
        }
    }

    /**
     * Builds an upload plan from each stream's folder, then sends the meta files and screen
     * batches. Returns the last uploadSession result, or -1 if the plan could not be built.
     */
    public final int uploadStreams(ArrayList<TimedEntry> streamNames, final boolean isMetaStream) {
        UploadPlan data = null;

        try {
            List<String> metaStreamDataWithoutImages = new ArrayList<>();
            List<StreamBatch> lsbs = new ArrayList<>();
            List<String> metaStreamDataWithImages = new ArrayList<>();
            List<String> imagesStreamData = new ArrayList<>();

            long metaStreamSize = 0;
            long screenStreamSize = 0;

            for (TimedEntry stream : streamNames) {
                String streamName = stream.name;

                boolean hasAdded = false;

                String metaStreamData = SessionRecorder.getStreamsDirectory() + "/" + streamName + "/meta.stream";
                File f = new File(metaStreamData);
                // Meta files are collected for one request; their sizes add up for the log.
                if (f.exists()) {
                    metaStreamDataWithoutImages.add(metaStreamData);

                    metaStreamSize += FileUtils.directorySize(f);

                    hasAdded = true;
                }

                final String screenStreamData = SessionRecorder.getStreamsDirectory() + "/" + streamName + "/screens.bin";

                f = new File(screenStreamData);
                if (f.exists()) {
                    imagesStreamData.add(streamName);

                    long curSize = FileUtils.directorySize(f);
                    screenStreamSize += curSize;

                    // Batching example with 3 MiB as the limit: screen files of 2, 1.5 and 1 MB
                    // first give a 2 MB batch, within the limit, so 1.5 joins it to make 3.5 MB.
                    // Then 3.5 MB is over the limit, so 1 MB starts a new batch. A batch can thus
                    // pass the limit by one file.
                    if (lsbs.isEmpty()) {
                        lsbs.add(new StreamBatch(curSize, new ArrayList<>(Arrays.asList(screenStreamData))));
                    } else {
                        StreamBatch sb = lsbs.get(lsbs.size() - 1);

                        // keep filling the last batch until it exceeds 3 MB
                        if (sb.bytes <= 3 * 1024 * 1024) {
                            sb.paths.add(screenStreamData);
                            sb.bytes += curSize;
                        } else {
                            lsbs.add(new StreamBatch(curSize, new ArrayList<>(Arrays.asList(screenStreamData))));
                        }
                    }

                    hasAdded = true;
                }

                if (hasAdded) {
                    metaStreamDataWithImages.add(streamName);
                }

            }

            data = new UploadPlan(metaStreamDataWithImages, imagesStreamData, metaStreamDataWithoutImages, lsbs, metaStreamSize, screenStreamSize);
        } catch (Exception e) {
            UserXLog.logException("FileUtils", "getStreamsGroups err!", e);
        }


        if (data == null) {
            return -1;
        }

        // Every request of this call carries the same comma-joined names, e.g. "100,200".
        String streamName = TextUtils.join(",", data.streamIds);
        UserXLog.logInfo("UploadSessionTask", "data to upload: " + data.streamIds + " streams with images, meta bytes: " + data.metaBytes + ", images bytes: " + data.imageBytes);

        int result = 0;

        // With isMetaStream true only screen batches are sent. Otherwise the meta files go first,
        // and a result of 2 there skips all batches.
        if (!isMetaStream && !data.metaPaths.isEmpty()) {
            result = uploadSession(streamName, UserXConfig.getBaseUrl(PreferencesStore.getApiKey()) + "api/uploadSessionV2", data.metaPaths, true);
        }

        if (result == 0 && !data.batches.isEmpty()) {
            // Stops at the first failing batch; files of batches already sent are deleted by then.
            for (StreamBatch sb : data.batches) {
                result = uploadSession(streamName, UserXConfig.getBaseUrl(PreferencesStore.getApiKey()) + "api/uploadVideo", sb.paths, false);
                if (result != 0) {
                    break;
                }
            }
        }

        // On 0 or 2 the folders of the plan's screen streams are removed, so with 2 their screens
        // are dropped without being sent.
        if (result == 0 || result == 2) {
            for (String s : data.screenIds) {
                FileUtils.deleteRecursively(SessionRecorder.getStreamFolder(s));
            }
        }

        return result;
    }

    public final void uploadPending(String currentStreamName, boolean isMetaStream) {
        // The shared flag is checked here and before each attempt; null or false means no upload
        // work.
        AtomicBoolean continueFlag = UploadSwitch.shouldContinue;
        if (continueFlag == null || !continueFlag.get()) {
            UserXLog.logInfo("UploadSessionTask", "stop data uploading (immediately after doWork), reason: shouldContinue = false");
            return;
        }

        if (isMetaStream) {
            UserXLog.logInfo("UploadSessionTask", "upload video only");
        }

        ArrayList<TimedEntry> streamsNames = new ArrayList<>();

        String streamsPath = SessionRecorder.getStreamsDirectory();

        File splitFile = new File(streamsPath);
        List<TimedEntry> streams;

        // A missing streams directory gives an empty list and the "No data to upload" return
        // below.
        if (!splitFile.exists()) {
            streams = new ArrayList<>();
        } else {
            streams = new LinkedList<>();

            File[] folders = splitFile.listFiles();
            if (folders != null) {
                for (File streamFolder : folders) {
                    final String streamFolderName = streamFolder.getName();
                    FileUtils.directorySize(streamFolder);
                    // Folder names are parsed as start timestamps; a non-numeric name throws
                    // NumberFormatException out of this method.
                    long streamTimestampStart = Long.parseLong(streamFolderName);
                    streams.add(new TimedEntry(streamFolderName, streamTimestampStart));
                }
            }

            Collections.sort(streams, new TimestampComparator());
        }

        for (final TimedEntry s : streams) {
            final String streamName = s.name;
            boolean isOld;

            try {
                final String streamFolderPath = SessionRecorder.getStreamFolder(streamName);
                final File streamFolder = new File(streamFolderPath);
                // Folders last modified over 7 days (604,800,000 ms) ago are deleted, not
                // uploaded; an error reading them keeps the stream.
                isOld = streamFolder.exists() && (System.currentTimeMillis() - streamFolder.lastModified()) > 7L * 24 * 3600 * 1000;
            } catch (Exception e) {
                UserXLog.logWarning("FileUtils", "Error in isOldStreamFolder! Msg: " + e.getMessage());
                isOld = false;
            }

            if (isOld) {
                FileUtils.deleteRecursively(SessionRecorder.getStreamFolder(streamName));
                UserXLog.logDebug("old stream removed");
            } else {
                streamsNames.add(s);
            }
        }

        ArrayList<TimedEntry> streamsToUpload = new ArrayList<>();

        // Takes streams in sorted order up to and including currentStreamName; if no name matches,
        // every stream is taken.
        for (final TimedEntry stream : streamsNames) {
            streamsToUpload.add(stream);
            if (stream.name.equals(currentStreamName)) {
                break;
            }
        }

        if (streamsToUpload.isEmpty()) {
            UserXLog.logDebug("No data to upload");
            return;
        }

        UserXLog.logDebug("Streams to upload: " + streamsToUpload.size());
        int attempt = 0;
        // any non-zero result keeps the loop going; only -1 counts as a failed attempt
        int result = 1;

        // A -1 counts toward five attempts, with no delay between them. A 2 repeats the call
        // without counting. By then the sent meta files and screen folders are gone, so when the
        // deletes succeeded the repeat finds nothing and returns 0.
        while (result != 0 && attempt < 5) {
            if (continueFlag.get()) {
                try {
                    UserXLog.logDebug("trying to upload data. attempts: " + attempt);
                    // An exception escaping uploadStreams ends the whole upload without retrying.
                    result = uploadStreams(streamsToUpload, isMetaStream);
                } catch (Exception e) {
                    UserXLog.logError("Unable to upload data! Msg: " + e.getMessage());
                    return;
                }

                if (result == -1) {
                    attempt++;
                    continue;
                }
                UserXLog.logDebug("stream successfully uploaded");
            } else {
                UserXLog.logInfo("UploadSessionTask", "stop data uploading, reason: shouldContinue = false");
                break;
            }
        }
    }
}
