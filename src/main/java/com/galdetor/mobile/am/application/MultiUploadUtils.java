/*
 * Builds a multipart/form-data POST by hand over HttpURLConnection. It sends either files read
 * from disk or in-memory bitmaps as parts named File[], followed by one text part per map entry.
 * It then reads the whole response as UTF-8 and hands it to ResponseData. Both upload methods
 * report through the single CommitCallback held in the field, so setCommitCallback has to be
 * called before an upload for any result to be seen.
 */
package com.galdetor.mobile.am.application;

import android.graphics.Bitmap;
import android.util.Log;

import com.galdetor.mobile.am.commoncomponents.netdataprocess.ResponseData;
import com.galdetor.mobile.am.core.netroid.toolbox.ByteArrayPool;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.magic.utils.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

/**
 * 封装文件上传工具类，可以上传多文件与键值对，并且可以接收返回的参数
 */

public class MultiUploadUtils {
    /**
     * Shared by both upload methods; when it is null, every outcome is dropped without notice.
     */
    private CommitCallback commitCallback;

    public void setCommitCallback(CommitCallback commitCallback) {
        this.commitCallback = commitCallback;
    }


    /**
     * Blocks on network I/O for the whole exchange, so it cannot run on Android's main thread;
     * isOneKeyOrder selects how the response data becomes callback arguments.
     */
    public void upload(ArrayList<String> filePaths, Map<String, String> params, URL targetUrl
            , String twoHyphens, String boundary, String lineEnd,boolean isOneKeyOrder) {
        HttpURLConnection httpConn = null;
        DataOutputStream dos = null;
        InputStream is = null;
        try {
            httpConn = (HttpURLConnection) targetUrl.openConnection();
            if (null == httpConn) {
                if (commitCallback != null) {
                    commitCallback.onFailed();
                }
                return;
            }
            // Chunked mode sends the body in 128 KiB chunks without a Content-Length instead of
            // buffering it all first; it has to be set before getOutputStream connects.
            httpConn.setChunkedStreamingMode(128 * 1024);// 128K
            httpConn.setDoInput(true);
            httpConn.setDoOutput(true);
            httpConn.setUseCaches(false);
            httpConn.setRequestMethod("POST");
            httpConn.setRequestProperty("Connection", "Keep-Alive");
            httpConn.setRequestProperty("charset", "UTF-8");
            httpConn.setRequestProperty("Accept-Charset", "utf-8");
            // The boundary here must be the same string written between the parts below, or the
            // server cannot split the body.
            httpConn.setRequestProperty("Content-Type", "multipart/form-data;charset=UTF-8;boundary=" +
                    boundary);
            dos = new DataOutputStream(httpConn.getOutputStream());
            // 上传文件
            for (String filePath : filePaths) {
                // With twoHyphens "--", boundary "abc" and lineEnd "\r\n", each part opens with
                // the line --abc\r\n.
                dos.writeBytes(twoHyphens + boundary + lineEnd);
                // Every file goes under the same field name File[] and the filename sent is the
                // full path as given; writeBytes keeps only the low eight bits of each char.
                dos.writeBytes("Content-Disposition: form-data; name=\"File[]\"; filename=\""
                        + filePath + "\"" + lineEnd);
                dos.writeBytes(lineEnd);
                // A missing or unreadable path throws an IOException here, which ends the upload
                // through the catch block with onFailed.
                FileInputStream fis = new FileInputStream(filePath);
                try {
                    byte[] buffer = new byte[1024];
                    int count = 0;
                    while ((count = fis.read(buffer)) != -1) {
                        dos.write(buffer, 0, count);
                    }
                } finally {
                    fis.close();
                }
                dos.writeBytes(lineEnd);
            }
//             写入键值对
            for (String key : params.keySet()) {
                // StrToBinstr returns its input unchanged, so text parts are encoded by getBytes
                // with the platform default charset, unlike the file headers above.
                dos.write(StrToBinstr(twoHyphens + boundary + lineEnd).getBytes());
                dos.write(StrToBinstr(
                        "Content-Disposition: form-data; name=\"" + key + "\"")
                        .getBytes());
                dos.write(StrToBinstr(lineEnd).getBytes());
                // The first line end finishes the Content-Disposition line and the second is the
                // blank line that separates part headers from the value.
                dos.write(StrToBinstr(lineEnd).getBytes());
                // A value that StringUtils.isEmpty reports as empty yields a part with an empty
                // body rather than no part.
                if (!StringUtils.isEmpty(params.get(key))) {
                    dos.write(StrToBinstr(params.get(key)).getBytes());
                }
                dos.write(StrToBinstr(lineEnd).getBytes());
            }
            // Closing delimiter: with the same example pieces this writes --abc--\r\n.
            dos.write(StrToBinstr(twoHyphens + boundary + twoHyphens + lineEnd).getBytes());
            // Closing the stream here completes the chunked body before the response is requested.
            dos.close();
            is = httpConn.getInputStream();
            // The response is accumulated in bao, which grows past its initial 256 bytes as
            // needed.
            byte[] tempBytes = ByteArrayPool.get().getBuf(1024);
            ByteArrayOutputStream bao = new ByteArrayOutputStream(256);
            int count = 0;
            while ((count = is.read(tempBytes)) != -1) {
                bao.write(tempBytes, 0, count);
            }
            tempBytes = bao.toByteArray();
            // The response bytes are decoded as UTF-8 regardless of any charset the server
            // declares.
            String result = new String(tempBytes, "utf-8");
            ResponseData responseData = ResponseData.create(result);
            String myData = responseData.getData();
            // Default path: the data field of the response is parsed again as JSON into
            // UploadBean, and the callback receives that bean's return message and data.
            if (!isOneKeyOrder) {
                UploadBean uploadBean = null;
                Log.d("devlog111", " 资质认证 data is " + myData);
                try {
                    // If parsing throws and a callback is set, the method reports failure, closes
                    // the streams and returns; with no callback it carries on with a null bean.
                    uploadBean = GsonUtil.jsonToBean(myData, UploadBean.class);
                } catch (Exception e) {
                    if (commitCallback != null) {
                        commitCallback.onFailed();
                        if (dos != null) {
                            dos.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                        return;
                    }
                }
                if (commitCallback != null) {
                    // Success needs both a parsed bean and HTTP 200; the status is read only after
                    // the body has been consumed.
                    if (uploadBean != null && httpConn.getResponseCode() == 200) {
                        commitCallback.onSuccess(uploadBean.getReturnMsg(), uploadBean.getData());
                    } else {
                        commitCallback.onFailed();
                    }
                }
            }else {
                // One-key-order path: the callback gets ResponseData's own return message and
                // data, with HTTP 200 as the only check.
                if (commitCallback != null&&responseData!=null) {
                    if (httpConn.getResponseCode() == 200) {
                        commitCallback.onSuccess(responseData.getReturnMsg(), responseData.getData());
                    } else {
                        commitCallback.onFailed();
                    }
                }
            }
            is.close();
        } catch (IOException e) {
            // An IOException anywhere above, including opening the connection, reading a file or
            // reading the response, drops the connection and reports onFailed.
            if (httpConn != null) {
                httpConn.disconnect();
            }
            if (commitCallback != null) {
                commitCallback.onFailed();
            }
        } finally {
            // Streams closed earlier are closed again here; closing an already closed stream has
            // no effect, and any IOException is swallowed.
            closeQuietly(dos);
            closeQuietly(is);
        }
    }

    /**
     * Same as the full upload with isOneKeyOrder set to false.
     */
    public void upload(ArrayList<String> filePaths, Map<String, String> params, URL targetUrl
            , String twoHyphens, String boundary, String lineEnd){
        upload(filePaths,params,targetUrl, twoHyphens, boundary,  lineEnd,false);
    }
    /**
     * Same request layout and response handling as upload, but part bytes come from in-memory
     * bitmaps. Every bitmap in the list is recycled when the method ends, whatever the outcome, so
     * the caller must not use them afterwards.
     */
    public void uploadBitmap(ArrayList<Bitmap> bitmaps, Map<String, String> params, URL targetUrl
            , String twoHyphens, String boundary, String lineEnd,boolean isOneKeyOrder) {
        HttpURLConnection httpConn = null;
        DataOutputStream dos = null;
        InputStream is = null;
        try {
            httpConn = (HttpURLConnection) targetUrl.openConnection();
            if (null == httpConn) {
                if (commitCallback != null) {
                    commitCallback.onFailed();
                }
                return;
            }
            httpConn.setChunkedStreamingMode(128 * 1024);// 128K
            httpConn.setDoInput(true);
            httpConn.setDoOutput(true);
            httpConn.setUseCaches(false);
            httpConn.setRequestMethod("POST");
            httpConn.setRequestProperty("Connection", "Keep-Alive");
            httpConn.setRequestProperty("charset", "UTF-8");
            httpConn.setRequestProperty("Accept-Charset", "utf-8");
            httpConn.setRequestProperty("Content-Type", "multipart/form-data;charset=UTF-8;boundary=" +
                    boundary);
            dos = new DataOutputStream(httpConn.getOutputStream());
            // 上传文件
            for (Bitmap bitmap : bitmaps) {
                dos.writeBytes(twoHyphens + boundary + lineEnd);
                // The filename comes from the bitmap's position: the third bitmap is sent as
                // testImag2.jpg. indexOf returns the first match, so the same Bitmap object listed
                // twice gets the same name both times.
                dos.writeBytes("Content-Disposition: form-data; name=\"File[]\"; filename=\""
                        + "testImag" + bitmaps.indexOf(bitmap) +".jpg"+"\"" + lineEnd);
                dos.writeBytes(lineEnd);
                InputStream fis = BitmapUtils.bitmapToInputStream(bitmap, 100);
                byte[] buffer = new byte[1024];
                int count = 0;
                while ((count = fis.read(buffer)) != -1) {
                    dos.write(buffer, 0, count);
                }
                fis.close();
                dos.writeBytes(lineEnd);
            }
//             写入键值对
            for (String key : params.keySet()) {
                dos.write(StrToBinstr(twoHyphens + boundary + lineEnd).getBytes());
                dos.write(StrToBinstr(
                        "Content-Disposition: form-data; name=\"" + key + "\"")
                        .getBytes());
                dos.write(StrToBinstr(lineEnd).getBytes());
                dos.write(StrToBinstr(lineEnd).getBytes());
                if (!StringUtils.isEmpty(params.get(key))) {
                    dos.write(StrToBinstr(params.get(key)).getBytes());
                }
                dos.write(StrToBinstr(lineEnd).getBytes());
            }
            dos.write(StrToBinstr(twoHyphens + boundary + twoHyphens + lineEnd).getBytes());
            is = httpConn.getInputStream();
            byte[] tempBytes = ByteArrayPool.get().getBuf(1024);
            ByteArrayOutputStream bao = new ByteArrayOutputStream(256);
            int count = 0;
            while ((count = is.read(tempBytes)) != -1) {
                bao.write(tempBytes, 0, count);
            }
            tempBytes = bao.toByteArray();
            String result = new String(tempBytes, "utf-8");
            ResponseData responseData = ResponseData.create(result);
            String myData = responseData.getData();
            if (!isOneKeyOrder) {
                UploadBean uploadBean = null;
                try {
                    uploadBean = GsonUtil.jsonToBean(myData, UploadBean.class);
                } catch (Exception e) {
                    if (commitCallback != null) {
                        commitCallback.onFailed();
                        if (dos != null) {
                            dos.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                        return;
                    }
                }
                if (commitCallback != null) {
                    if (uploadBean != null && httpConn.getResponseCode() == 200) {
                        commitCallback.onSuccess(uploadBean.getReturnMsg(), uploadBean.getData());
                    } else {
                        commitCallback.onFailed();
                    }
                }
            }else {
                if (commitCallback != null&&responseData!=null) {
                    if (httpConn.getResponseCode() == 200) {
                        commitCallback.onSuccess(responseData.getReturnMsg(), responseData.getData());
                    } else {
                        commitCallback.onFailed();
                    }
                }
            }
            dos.close();
            is.close();
        } catch (IOException e) {
            if (httpConn != null) {
                httpConn.disconnect();
            }
            if (commitCallback != null) {
                commitCallback.onFailed();
            }
        } finally {
            closeQuietly(dos);
            closeQuietly(is);
            // Null entries and bitmaps already recycled are skipped.
            for (Bitmap bitmap : bitmaps) {
                if (null!=bitmap&&!bitmap.isRecycled()){
                    bitmap.recycle();
                }
            }
        }
    }

    /**
     * Identity function: returns the same string, so callers get exactly the text they pass.
     */
    public static String StrToBinstr(String str) {
        return str;
    }

    /**
     * Closes c if it is not null and discards any IOException, so cleanup in finally blocks cannot
     * throw.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Receives the outcome of an upload; onSuccess gets a return message and a data string taken
     * from the response.
     */
    public interface CommitCallback {
        void onSuccess(String returnMsg,String data);

        void onFailed();
    }
}
