/*
 * Uploads the file whose path is held in the host's tag field as a multipart request to a fixed
 * storage endpoint, using the host's uploadMultipart.
 */
package running.tracker.gps.map.utils;

import java.io.File;

class UploadTask implements Runnable {
    final ImageUploader host;

    UploadTask(ImageUploader host) {
        this.host = host;
    }

    @Override
    public void run() {
        ImageUploader imageUploader = this.host;
        imageUploader.uploadMultipart(new File(imageUploader.tag), "https://storage.example/file/store");
    }
}
