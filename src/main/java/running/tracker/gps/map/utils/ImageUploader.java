/*
 * Uploads one file as a multipart/form-data POST and reports the outcome through an
 * UploadCallback. startUpload hands the work to a new thread via UploadTask, and uploadMultipart
 * does the blocking network exchange, calling the callback on that same thread before returning
 * "1" or "0". A 200 response body is read as JSON and its imageurl value is passed to onSuccess.
 * The callback is fixed at construction and used by every upload made through the instance.
 */
package running.tracker.gps.map.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 上传图片
 */
public class ImageUploader {
    String tag;
    /**
     * uploadMultipart takes its own url parameter, which shadows this field inside that method.
     */
    private final String url = "https://files.example/file/store";

    public interface UploadCallback {
        void onSuccess(String data);

        void onFailure(String message);
    }

    public ImageUploader(String tag, UploadCallback callback) {
        this.tag = tag;
        mCallback = callback;
    }

    public void startUpload() {
        // Returns immediately; each call starts a new thread, so callbacks arrive off the calling
        // thread.
        new Thread(new UploadTask(this)).start();
    }


    private final String logTag = "uploadFile";
    private final int timeoutMillis = 10000;

    private UploadCallback mCallback;
    private final String charset = "utf-8";
    /**
     * Return codes of uploadMultipart: "1" means the server answered 200, even if no image URL was
     * found, and "0" covers every other outcome.
     */
    private final String successResult = "1";
    private final String failureResult = "0";

    final String uploadMultipart(File file, String url) {
        // A random UUID as boundary makes a clash with bytes inside the file very unlikely; the
        // same string must appear in the Content-Type header and in every part delimiter below.
        String boundary = UUID.randomUUID().toString();

        HttpURLConnection httpURLConnection = null;
        OutputStream outputStream = null;
        DataOutputStream dataOutputStream = null;
        FileInputStream fileInputStream = null;
        InputStreamReader isr = null;

        try {
            URL httpUrl = new URL(url);
            httpURLConnection = (HttpURLConnection) httpUrl.openConnection();
            httpURLConnection.setReadTimeout(timeoutMillis);
            httpURLConnection.setConnectTimeout(timeoutMillis);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Charset", charset);
            httpURLConnection.setRequestProperty("connection", "keep-alive");
            httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

            // A null file is rejected after the connection is configured but before any data is
            // sent, and no callback is made in this case.
            if (file == null) {
                return failureResult;
            }

            outputStream = httpURLConnection.getOutputStream();
            dataOutputStream = new DataOutputStream(outputStream);
            StringBuffer param = new StringBuffer();

            // First part: a plain form field filetype with the value png, sent regardless of the
            // file's actual name or type.
            param.append("--").append(boundary).append("\r\n");
            param.append("Content-Disposition:form-data;name=\"" + "filetype" + "\"").append("\r\n").append("\r\n");
            param.append("png").append("\r\n");


            // Second part header: the file goes in field upfile under its own name; the blank line
            // ends the headers and the raw bytes follow.
            param.append("--").append(boundary).append("\r\n");
            param.append("Content-Disposition: form-data; name=\"upfile\"; filename=\"" + file.getName() + "\"\r\n");
            param.append("Content-Type: application/octet-stream; charset=" + charset).append("\r\n");
            param.append("\r\n");
            Log.e("--param--", param.toString());
            dataOutputStream.write(param.toString().getBytes());
            fileInputStream = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int len;
            // Streams the file in 1024-byte chunks so it is never held whole in memory.
            while ((len = fileInputStream.read(buffer)) != -1) {
                dataOutputStream.write(buffer, 0, len);
            }
            dataOutputStream.write("\r\n".getBytes());
            // The closing delimiter is the boundary with a trailing "--", telling the server no
            // more parts follow.
            byte[] end_data = ("--" + boundary + "--\r\n").getBytes();
            dataOutputStream.write(end_data);
            dataOutputStream.flush();
            int code = httpURLConnection.getResponseCode();
            Log.e(logTag, "response code:" + code);
            // Only status 200 counts; any other code, for example 500, triggers onFailure("500")
            // and returns "0".
            if (code == HttpURLConnection.HTTP_OK) {
                isr = new InputStreamReader(httpURLConnection.getInputStream());
                int ch = -1;
                char[] chars = new char[8192];
                StringBuffer sb = new StringBuffer();
                while ((ch = isr.read(chars)) != -1) {
                    sb.append(chars, 0, ch);
                }
                String temp = sb.toString();
                String imgUrl = "";
                try {
                    JSONObject jsonObject = new JSONObject(temp);
                    // A body that is not JSON or lacks imageurl leaves imgUrl empty, which leads
                    // to onFailure instead of an exception.
                    imgUrl = jsonObject.getString("imageurl");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("--result--", temp + "--");
                if (mCallback != null) {
                    if (!TextUtils.isEmpty(imgUrl)) {
                        mCallback.onSuccess(imgUrl);
                    } else {
                        mCallback.onFailure("url为空");
                    }
                }
                return successResult;

            }
            if (mCallback != null) {
                mCallback.onFailure(code + "");
            }

            return failureResult;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return failureResult;
        } catch (IOException e) {
            e.printStackTrace();
            if (mCallback != null) {
                mCallback.onFailure(e.toString());
            }
            return failureResult;
        } finally {
            // Runs on every exit, including the early null-file return, to release the streams and
            // the connection.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }

                if (isr != null) {
                    isr.close();
                }

                if (fileInputStream != null) {
                    fileInputStream.close();

                }

                if (dataOutputStream != null) {
                    dataOutputStream.close();
                }
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


}
